/*
 * Base address and subscribe path that Retrofit joins to form requests.
 */
package com.seldevo.daily.http;

public interface HttpUrl {
    String BASE_URL = "http://api.service-host.example:7778";
    String subscribe = "/v1/googleplay/subscribe";
}
