package com.seldevo.common.googlesubs;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted after a subscription succeeds or is restored.
 */
public class SubsSuccessEvent {

    public static void post() {
        EventBus.getDefault().post(new SubsSuccessEvent());
    }
}
