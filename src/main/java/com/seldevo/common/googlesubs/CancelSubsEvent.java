package com.seldevo.common.googlesubs;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted when a subscription fails or is cancelled.
 */
public class CancelSubsEvent {

    public static void post() {
        EventBus.getDefault().post(new CancelSubsEvent());
    }
}
