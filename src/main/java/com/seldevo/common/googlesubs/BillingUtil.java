/*
 * Static wrapper around the Play Billing client for subscriptions; one client, the connection
 * flag, the product ids and one callback are shared across all calls. init stores the ids and
 * callback, builds the client once and connects; on success it acknowledges any purchased but
 * unacknowledged subscriptions found in history. queryAllSku40 fetches details for the stored ids,
 * and subscribeSku40 launches the purchase flow. The purchase listener acknowledges new purchases,
 * saves the token to preferences, calls the callback and posts a success event. Failures,
 * cancellations and bad input post a cancel event instead.
 */
package com.seldevo.common.googlesubs;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.seldevo.common.BaseApplication;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.T;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

/**
 *  Google 内购支付工具类
 */
public class BillingUtil {
    private static final String TAG = "BillingUtil";
    /**
     * Created by the first init and reused by later calls, keeping the listener built at that
     * point. That listener reaches mCallback through acknowledgePurchase at call time, so it
     * always sees the latest callback.
     */
    private static BillingClient mBillingClient;
    /**
     * Set only by the connection listener. queryAllSku40, queryAllSku50 and subscribeSku40 check
     * it first and stop with a toast when it is false.
     */
    private static boolean mConnectSuccess;
    private static List<String> mProductIds;
    /**
     * Replaced on each init; only the last registered callback receives subscribeSuccess.
     */
    private static SubscribeCallback mCallback;


    /**
     * Preferences key for the last acknowledged purchase token; obtainToken returns an empty
     * string when none was saved.
     */
    private static final String PURCHASE_TOKEN_KEY = "PURCHASE_TOKEN_KEY";

    /**
     * 初始化
     * @param context context
     */
    public static void init(Context context,List<String> productIds,SubscribeCallback callback){
        // Ids and callback are assigned before the client check, so a repeat init updates them
        // even though the client is not rebuilt.
        mProductIds=productIds;

        mCallback=callback;
        if(mBillingClient==null){

            mBillingClient = BillingClient.newBuilder(context)
                    .setListener((billingResult, list) -> {

                        L.i(TAG, "ResponseCode: " + billingResult.getResponseCode() + "; message: " + billingResult.getDebugMessage());
                        // Only purchases that are PURCHASED and not yet acknowledged get
                        // acknowledged; pending or already acknowledged ones are skipped without
                        // any event. An OK code with a null or empty list falls through to the
                        // final branch and posts a cancel.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {//订阅成功
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase);

                                }
                            }

                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {//用户取消
                            L.d(TAG, ".. 用户取消 ..");
                            cancelSubs();
                        } else {//其他原因
                            cancelSubs();
                        }
                    }).enablePendingPurchases().build();
        }

        // startConnection runs on every init, even when the client already exists. A disconnect
        // only clears mConnectSuccess and nothing here reconnects, so another init is needed
        // before queries work again.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                mConnectSuccess = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                L.d(TAG, "onBillingSetupFinished responseCode == " + billingResult.getResponseCode());
                L.d(TAG, "onBillingSetupFinished debugMessage == " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mConnectSuccess = true;

                    //连接成功后检查是否有未确认的订单
                    queryConfirm();
                } else {
                    mConnectSuccess = false;
                    T.showShort("Google mall connect failed");
                }
            }
        });
    }


    /**
     *查询已配置的订阅商品的SKU详情
     * @param callback 回调
     */
    public static void queryAllSku40(QuerySku40Callback callback){
        if (!mConnectSuccess) {
            T.showShort("Google mall connect failed");
            return;
        }
        //1.创建SkuDetailsParams.Builder
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        //2.为构建器设置合适的SKU列表和类型为SUBS
        skuDetailsParamsBuilder.setSkusList(mProductIds).setType(BillingClient.SkuType.SUBS);
        //3.查询商品信息
        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), (billingResult, list) -> {

            // Results reach the callback on the main thread through a Handler. A non-OK code or an
            // empty list calls nothing, so the caller gets no reply in those cases.
            int responseCode=billingResult.getResponseCode();
            L.d(TAG,"queryAllSku40 responseCode: "+responseCode);

            L.d(TAG,"queryAllSku40 result: "+billingResult);

            if(responseCode == BillingClient.BillingResponseCode.OK){
                L.d(TAG,"queryAllSku40 list: "+list);
                if(list!=null && list.size()>0){
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        if(callback!=null)
                            callback.queryOk(list);
                    });
                }

            }
        });
    }

    /**
     *目前只检查商城连接状态
     * @param callback 回调
     */
    public static void queryAllSku50(QuerySku50Callback callback){
        if (!mConnectSuccess) {
            T.showShort("Google mall connect failed");
            return;
        }

    }


    /**
     *拉起订阅弹窗
     * @param skuDetails 商品详情
     */
    public static void subscribeSku40(Activity activity, SkuDetails skuDetails){

        // Each early exit posts a cancel event so CancelSubsEvent listeners learn the attempt
        // ended. An OK launch only means the purchase screen opened; the outcome arrives later in
        // the listener set up in init.
        if(!mConnectSuccess){
            T.showShort("Google mall connect failed");
            cancelSubs();
            return;
        }

        if(activity == null || skuDetails == null){
            L.i(TAG,"activity is null or Sku is null");
            T.showShort("Parameter error");
            cancelSubs();
            return;
        }

        //拉起订阅弹窗
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult responseCode = mBillingClient.launchBillingFlow(activity, params);
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            L.i(TAG,"拉起订阅弹窗");
        } else {
            T.showShort("Failed to open Google subscription page");
            cancelSubs();
        }


    }

    /**
     * 确认购买
     *
     * @param purchase 订阅订单
     */
    private static void acknowledgePurchase(Purchase purchase) {
        //确认购买
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        // On success, the token is saved before the callback and the success event fire, so
        // obtainToken already returns it when they run. On failure, a cancel event is posted.
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                L.i(TAG,"Acknowledge purchase success");
                String purchaseToken = purchase.getPurchaseToken();
                L.i(TAG,"purchase token received");
                saveToken(purchaseToken);
                if(mCallback!=null)mCallback.subscribeSuccess(purchaseToken);
                subsSuccess();
            } else {
                L.i(TAG,"Acknowledge purchase failed" +
                        ",code=" + billingResult.getResponseCode() +
                        ",\nerrorMsg=" + billingResult.getDebugMessage());
                cancelSubs();
            }
        };
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgePurchaseResponseListener);
    }

    /**
     * 确认尚未确认的订阅订单
     */
    private static void queryConfirm() {
        // Returns quietly if init has not built the client yet.
        if (mBillingClient == null) {
            return;
        }
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS,
                (billingResult, list) -> {
                    // History records are rebuilt as Purchase objects from their JSON and
                    // signature so their state and acknowledgement can be read. A record that
                    // fails to parse is logged and skipped, and the rest are still checked.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (PurchaseHistoryRecord purchase : list) {
                            try {
                                Purchase p = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                                int purchaseState = p.getPurchaseState();
                                if (purchaseState == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged()) {
                                    acknowledgePurchase(p);
                                }
                                L.i(TAG,"queryConfirm: --->> state=" + purchaseState);
                            } catch (Exception e) {
                                L.i(TAG,"purchase --->> Exception");
                            }
                        }
                    }
                });
    }

    /**
     * 查询并返回订阅的token
     */
    public static void queryPurchaseHistory(QueryHistoryCallback callback) {
        if (mBillingClient == null) {
            return;
        }
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, (billingResult, list) -> {
            // Tokens of purchased or pending records are joined with semicolons: tokens a then b
            // give "a;b". The callback gets an empty string when the query fails or finds no such
            // record.
            StringBuilder purchaseToken = new StringBuilder();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (PurchaseHistoryRecord purchase : list) {
                    try {
                        Purchase p = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                        if ((p.getPurchaseState() == Purchase.PurchaseState.PURCHASED || p.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                            if (purchaseToken.toString().isEmpty()) {
                                purchaseToken.append(p.getPurchaseToken());
                            } else {
                                purchaseToken.append(";").append(p.getPurchaseToken());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.i(TAG,"purchase --->> Exception");
                    }
                }
            }
            L.i(TAG,"purchase --->> " + (purchaseToken.length() > 0 ? "token found" : "no token"));

            if(callback!=null)callback.onQueryResult(purchaseToken.toString());

        });
    }

    /**
     * 获取订阅的token
     */
    public static String obtainToken() {
        // Reads through the static context set in BaseApplication.onCreate, so it only works once
        // that has run.
        return (String) SPUtils.get(BaseApplication.mContext, PURCHASE_TOKEN_KEY, "");
    }


    /**
     * Overwrites any earlier token, so only the most recently acknowledged purchase is kept.
     */
    public static void saveToken(String purchaseToken){
        SPUtils.put(BaseApplication.mContext,PURCHASE_TOKEN_KEY,purchaseToken);
    }


    /**
     * 订阅成功后发送通知触发页面的改变
     */
    private static void subsSuccess() {
        L.i(TAG,"subsSuccess SubsSuccessEvent.post()");
        SubsSuccessEvent.post();
    }

    /**
     * 订阅失败或者取消后的状态触发
     */
    private static void cancelSubs() {
        // Reached from the purchase listener on cancel or error, from the early exits of
        // subscribeSku40, and after a failed acknowledgement.
        CancelSubsEvent.post();
    }
}
