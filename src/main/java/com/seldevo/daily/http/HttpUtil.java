/*
 * Sends a subscription purchase-token check to the server and hands the outcome back on the main
 * thread. queryPurchases builds a Retrofit instance over a lazily created, shared OkHttpClient and
 * creates the ApiService proxy. It then enqueues the call asynchronously and reposts each result
 * through a main-looper Handler to the HttpCallback.
 */
package com.seldevo.daily.http;

import android.os.Handler;
import android.os.Looper;

import com.seldevo.common.utils.L;
import com.seldevo.daily.model.SubscribeModel;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    private HttpUtil() {}

    /**
     * Bound to the main looper in the static block, so every callback posted through it runs on
     * the UI thread.
     */
    private static Handler mHandler;
    private static OkHttpClient mOkHttpClient;
    static {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds the client once with 15-second connect, read and write timeouts and the logging
     * interceptor, then returns that same instance on later calls.
     */
    private static OkHttpClient createOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(15, TimeUnit.SECONDS);
            builder.addInterceptor(new LogInterceptor());
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    /**
     * A new Retrofit is built on each call, but all of them share the single OkHttpClient.
     */
    private static Retrofit obtainRetrofit() {
        return new Retrofit.Builder().baseUrl(HttpUrl.BASE_URL)
                .client(createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void queryPurchases(String purchaseToken, final HttpCallback callback) {
        final ApiService apiService = obtainRetrofit().create(ApiService.class);
        Call<SubscribeModel> call = apiService.queryPurchases(purchaseToken, "com.habittracker.dailyplanner.routineorganizer");
        call.enqueue(new Callback<SubscribeModel>() {
            @Override
            public void onResponse(Call<SubscribeModel> call, final Response<SubscribeModel> response) {
                // onResponse also fires for non-2xx replies, where body() is null, so onSuccess
                // can receive null.
                L.i(TAG, "Response: " + response.body());
                mHandler.post(()->callback.onSuccess(response.body()));
            }

            @Override
            public void onFailure(Call<SubscribeModel> call, final Throwable throwable) {
                L.i(TAG, "Failure: " + throwable.getMessage());
                mHandler.post(()->callback.onFail(throwable.getMessage()));
            }
        });
    }
}
