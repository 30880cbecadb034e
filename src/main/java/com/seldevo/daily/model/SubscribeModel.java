/*
 * Response envelope with a status code, message and nested purchase token details.
 */
package com.seldevo.daily.model;

public class SubscribeModel {
    public int statusCode;
    public String message;
    public TokenInfo data;

    public static class TokenInfo {

        /**
         * Start and expiry in milliseconds, per the names; no conversion happens here.
         */
        public long expiryTimeMillis;
        public long startTimeMillis;
        public String purchaseToken;
        public int acknowledgementState;
        public int paymentState;
    }
}
