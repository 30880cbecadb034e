/*
 * Callback pair that HttpUtil invokes on the main thread with each result.
 */
package com.seldevo.daily.http;

public interface HttpCallback {
    void onSuccess(Object response);
    void onFail(String errMsg);
}
