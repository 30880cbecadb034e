/*
 * Each post call creates a RemoveContextEvent and hands it to the default EventBus for delivery.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class RemoveContextEvent {
    public int eventId;

    public static void post() {
        RemoveContextEvent event = new RemoveContextEvent();
        EventBus.getDefault().post(event);
    }
}
