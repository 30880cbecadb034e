/*
 * Receives the purchase token of a completed subscription.
 */
package com.seldevo.common.googlesubs;

public interface SubscribeCallback {
    void subscribeSuccess(String purchaseToken);
}
