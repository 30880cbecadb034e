/*
 * Declares the Retrofit endpoint that posts a purchase token and package name as form fields and
 * returns a SubscribeModel call.
 */
package com.seldevo.daily.http;

import com.seldevo.daily.model.SubscribeModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST(HttpUrl.subscribe)
    Call<SubscribeModel> queryPurchases(@Field("purchaseTokens")String purchaseToken,
                                        @Field("packageName")String packageName);

}
