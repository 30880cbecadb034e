/*
 * Tracks subscription state in static fields. queryPurchases sends the stored purchase token to
 * the server through HttpUtil and sets the paid flag from the reply. When a saved token is found
 * to be no longer valid, a one-time retention flag is raised and the token is cleared;
 * showRetainDialog consumes that flag. obtainProductIds gives the billing product ids.
 */
package com.seldevo.daily.utils;

import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.daily.callback.QueryPurchasesCallback;
import com.seldevo.daily.http.HttpCallback;
import com.seldevo.daily.http.HttpUtil;
import com.seldevo.daily.model.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅工具类
 */
public class SubscribeUtil {

    private static final String TAG = "SubscribeUtil";
    /**
     * Filled once in the static initializer; obtainProductIds returns this same list object.
     */
    private static final List<String> mProductIds;
    
    static {
        mProductIds = new ArrayList<>();
        //年度，7天免费试用
        mProductIds.add("habit_annual_fee_7_day_trial");
        //年度
        mProductIds.add("habit_annual_fee");
        //季度
        mProductIds.add("habit_quarter_fee");
        //月度
        mProductIds.add("habit_month_fee");
        //年度优惠
        mProductIds.add("habit_annual_fee_discount");
        //年度优惠，7天免费试用
        mProductIds.add("habit_annual_fee_discount_7_day_trial");
        //挽留年度
        mProductIds.add("habit_retain_annual_fee");
        //年度，30天免费试用
        mProductIds.add("habit_annual_fee_30_day_trial");
    }

    //当前是否为付费状态
    private static boolean mSubscribe;
    //取消订阅后，是否显示挽留弹窗
    private static boolean mShowRetain;

    private SubscribeUtil() {
    }

    public static boolean isSubscribe() {
        return mSubscribe;
    }

    // 订阅失效且存在保存的token时，标记显示挽留弹窗，并清空保存的token
    public static void setSubsStatus(boolean subs) {
        // Clearing the token means a later check without a new token ends early in queryPurchases,
        // so mShowRetain is raised once per lost subscription.
        if (!subs && StringUtil.isNotEmpty(BillingUtil.obtainToken())) {
            mShowRetain = true;
            BillingUtil.saveToken("");
        }

        mSubscribe = subs;
    }

    public static List<String> obtainProductIds() {
        return mProductIds;
    }

    public static void queryPurchases(QueryPurchasesCallback callback) {
        String token = BillingUtil.obtainToken();
        // With no stored token there is nothing to verify, so the callback finishes at once and
        // mSubscribe keeps its current value.
        if (StringUtil.isEmpty(token)) {
            callback.queryFinish();
            return;
        }

        queryPurchases(token, callback);
    }

    public static void queryPurchases(String token, QueryPurchasesCallback callback) {
        if (StringUtil.isEmpty(token)) {
            if (callback != null) { callback.queryFinish(); }
            return;
        }

        HttpUtil.queryPurchases(token, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                SubscribeModel model = (SubscribeModel)result;
                if (model.statusCode == 200) {
                    SubscribeModel.TokenInfo dataInfo = model.data;
                    // A paymentState of 1 or 2 counts as subscribed. Any other state, a null data
                    // block or a status code other than 200 sets the flag false.
                    boolean subs = dataInfo != null && (dataInfo.paymentState == 1 || dataInfo.paymentState == 2);
                    setSubsStatus(subs);
                } else {
                    setSubsStatus(false);
                }

                if (callback != null) { callback.queryFinish(); }
            }

            @Override
            public void onFail(String error) {
                L.w(TAG, "queryPurchases error: " + error);
                if (callback != null) { callback.queryFinish(); }
            }
        });
    }

    //订阅失效后，只显示一次挽留弹窗
    public static boolean showRetainDialog() {
        // Reading the flag resets it, so only the first call after a lost subscription returns
        // true.
        if (mShowRetain) {
            mShowRetain = false;
            return true;
        }

        return false;
    }
}
