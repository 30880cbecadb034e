/*
 * Signals a successful query without passing any result data.
 */
package com.seldevo.common.googlesubs;

public interface QuerySku50Callback {
    void queryOk();
}
