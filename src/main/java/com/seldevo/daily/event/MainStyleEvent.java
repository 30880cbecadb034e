/*
 * Posts a new MainStyleEvent on the default EventBus to notify subscribers of this type.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class MainStyleEvent {
    public long eventId;

    public static void post() {
        MainStyleEvent event = new MainStyleEvent();
        EventBus.getDefault().post(event);
    }
}
