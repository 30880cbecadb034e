/*
 * Receives the SkuDetails list from a successful billing query.
 */
package com.seldevo.common.googlesubs;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface QuerySku40Callback {
    void queryOk(List<SkuDetails> list);
}
