package com.seldevo.daily.http;

import com.seldevo.common.utils.L;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call. The body is read with peekBody, so the response is handed on unconsumed.
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        L.i(TAG, "Request: " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        L.i(TAG, "Response: " + response.code() + " " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
