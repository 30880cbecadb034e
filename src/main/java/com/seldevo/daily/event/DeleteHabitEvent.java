/*
 * Sends pageType and the removeParent flag to default EventBus subscribers. post sets both fields
 * before posting, so they always arrive together.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class DeleteHabitEvent {
    public int pageType;
    public boolean removeParent;

    public static void post(int pageType, boolean removeParent) {
        DeleteHabitEvent event = new DeleteHabitEvent();
        event.pageType = pageType;
        event.removeParent = removeParent;
        EventBus.getDefault().post(event);
    }
}
