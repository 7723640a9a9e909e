// Stand-in for the Juliang (bytedance applog) attribution SDK: hears the device's OAID once it is read.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    /** The OAID read from the device. */
    class Oaid {
    }
}
