/*
 * Posts a new SortContextEvent on the default EventBus for subscribers of this type.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class SortContextEvent {
    public int eventId;

    public static void post() {
        SortContextEvent event = new SortContextEvent();
        EventBus.getDefault().post(event);
    }
}
