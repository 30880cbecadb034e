/*
 * Signals that a purchases query has finished.
 */
package com.seldevo.daily.callback;

public interface QueryPurchasesCallback {
    void queryFinish();
}
