// Stand-in for the hengyi base-android-core event manager: hands on to greenrobot EventBus's default bus.
package com.hengyi.baseandroidcore.event;

import org.greenrobot.eventbus.EventBus;

public class EventManager {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * A fresh message to fill and send.
     */
    public static EventMessage getMessage() {
        return new EventMessage();
    }

    /**
     * Posts to every registered @Subscribe(EventMessage) method.
     */
    public static void sendMessage(EventMessage message) {
        EventBus.getDefault().post(message);
    }
}
