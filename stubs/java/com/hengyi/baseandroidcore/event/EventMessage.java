// Stand-in for the hengyi base-android-core event: a message carrying a code.
package com.hengyi.baseandroidcore.event;

public class EventMessage {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
