/*
 * Each post sends a new BestStreakEvent through the default EventBus to its registered
 * subscribers.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class BestStreakEvent {
    public int eventId;

    public static void post() {
        BestStreakEvent event = new BestStreakEvent();
        EventBus.getDefault().post(event);
    }
}
