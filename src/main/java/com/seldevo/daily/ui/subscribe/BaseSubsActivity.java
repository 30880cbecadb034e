/*
 * Common base for the subscription pages: it picks which page subclass to open, queries the
 * store's subscription products and hands the matching ones to the subclass. start chooses the
 * activity from a type code and passes the type and a banner index as extras. onCreate reads them,
 * registers with EventBus and starts the product query. Each returned product is matched to one of
 * eight ids by its position in SubscribeUtil.obtainProductIds(), and mSubsType decides which show*
 * hook receives the results. The purchase and restore flows share a loading indicator that is
 * driven by mToSubscribe and the cancel and success events.
 */
package com.seldevo.daily.ui.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.common.googlesubs.CancelSubsEvent;
import com.seldevo.common.googlesubs.SubsSuccessEvent;
import com.seldevo.common.http.utils.NetUtil;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.T;
import com.seldevo.daily.R;
import com.seldevo.daily.listener.EULATextClick;
import com.seldevo.daily.listener.PrivacyPolicyTextClick;
import com.seldevo.daily.utils.SubscribeUtil;
import com.android.billingclient.api.SkuDetails;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSubsActivity extends BaseActivity {
    /**
     * Page type code. It defaults to 256, the same value used when the intent has no PAGE_TYPE
     * extra.
     */
    protected int mSubsType = 256;
    /**
     * Banner start position read from the intent; it is 0 when the extra is absent.
     */
    protected int mBannerIndex;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when a purchase flow is launched and cleared by the cancel or success event. onResume
     * uses it to show loading while the result is pending.
     */
    private volatile boolean mToSubscribe;

    /**
     * Opens the page at banner index 1.
     */
    public static void start(Context context, int type) {
        start(context, type, 1);
    }

    public static void start(Context context, int type, int index) {
        // Does nothing when SubscribeUtil already reports an active subscription.
        if (SubscribeUtil.isSubscribe()) {
            return;
        }
        try {
            Intent intent = new Intent();
            // Types 260 and 261 share RetainSubsActivity, and unknown codes fall back to
            // FreeTrialSubsActivity like 256.
            switch (type) {
                case 258://限时优惠
                    intent.setClass(context, DiscountSubsActivity.class);
                    break;
                case 257://倒计时优惠
                    intent.setClass(context, CountdownSubsActivity.class);
                    break;
                case 259://Banner订阅
                    intent.setClass(context, BannerSubsActivity.class);
                    break;
                case 260://高价
                case 261://免费试用,续订
                    intent.setClass(context, RetainSubsActivity.class);
                    break;
                case 256://免费试用
                    intent.setClass(context, FreeTrialSubsActivity.class);
                    break;
                default:
                    intent.setClass(context, FreeTrialSubsActivity.class);
                    break;
            }
            intent.putExtra("PAGE_TYPE", type);
            intent.putExtra("BANNER_INDEX", index);
            context.startActivity(intent);
        } catch (Exception e) {
            // If building or starting the intent throws, it retries once with
            // FreeTrialSubsActivity and the same extras. An exception from this retry is not
            // caught.
            Intent intent = new Intent();
            intent.setClass(context, FreeTrialSubsActivity.class);
            intent.putExtra("PAGE_TYPE", type);
            intent.putExtra("BANNER_INDEX", index);
            context.startActivity(intent);
        }
    }

    @Override
    protected void setAppTheme() {
        mFitSystemWindows = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The isRegistered check avoids EventBus's error on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getIntent() != null) {
            // The extras are read before super.onCreate, so mSubsType and mBannerIndex hold the
            // intent values for anything that super.onCreate triggers.
            mSubsType = getIntent().getIntExtra("PAGE_TYPE", 256);
            mBannerIndex = getIntent().getIntExtra("BANNER_INDEX", 0);
            L.i("XXX", "subscribe page type: " + mSubsType + ", mBannerIndex: " + mBannerIndex);
        }
        super.onCreate(savedInstanceState);
        obtainSubscribe();
    }

    //获取GP价格
    private void obtainSubscribe() {
        BillingUtil.queryAllSku40(skus -> {
            // A null or empty result calls no show* hook, so the plan labels keep their layout
            // text.
            if (skus != null && skus.size() > 0) {
                SkuDetails freeTrialSku = null;//免费试用
                SkuDetails countdownYearSku = null;//年订阅
                SkuDetails discountYearSku = null;//倒计时优惠
                SkuDetails mSku = null;//月订阅
                SkuDetails trialDiscountSku = null;//免费试用,限时优惠
                SkuDetails qSku = null;//季订阅
                SkuDetails highPriceSku = null;//高价
                SkuDetails uncertainSku = null;//免费试用,续订
                // Each product goes to the first id it matches in the else-if chain, and products
                // that match none are ignored. A slot with no match stays null, so every hook must
                // accept null arguments.
                for (SkuDetails item : skus) {
                    String productId = item.getSku();
                    L.i("XXX", "obtainSubscribe product id: " + productId);
                    // If the id list is shorter than the position asked for, the accessor returns
                    // "-1", so that slot matches no product unless a product id is literally "-1".
                    if (productId.equals(obtainFreeTrailPid())) {
                        freeTrialSku = item;
                    } else if (productId.equals(obtainAnnualPid())) {
                        countdownYearSku = item;
                    } else if (productId.equals(obtainQuarterPid())) {
                        qSku = item;
                    } else if (productId.equals(obtainMonthPid())) {
                        mSku = item;
                    } else if (productId.equals(obtainCountdownDiscountPid())) {
                        discountYearSku = item;
                    } else if (productId.equals(obtainFreeTrailDiscountPid())) {
                        trialDiscountSku = item;
                    } else if (productId.equals(obtainHighPriceSubsPid())) {
                        highPriceSku = item;
                    } else if (productId.equals(obtainUncertainSubsPid())) {
                        uncertainSku = item;
                    }
                }
                // The same type code that start() used chooses the hook. The banner type gets the
                // annual, quarterly and monthly products, and unknown codes get the 256 hook.
                switch (mSubsType) {
                    case 258:
                        showFreeTrailDiscount(trialDiscountSku, countdownYearSku);
                        break;
                    case 257://倒计时优惠
                        showCountdownDiscount(discountYearSku, countdownYearSku);
                        break;
                    case 260://高价
                        showHighPriceSubs(highPriceSku, countdownYearSku);
                        break;
                    case 256://普通免费试用
                        showFreeTrailSubs(freeTrialSku, mSku);
                        break;
                    case 261://免费试用续订
                        showUncertainSubs(uncertainSku);
                        break;
                    case 259://Banner订阅
                        showBannerSubs(countdownYearSku, qSku, mSku);
                        break;
                    default:
                        showFreeTrailSubs(freeTrialSku, mSku);
                        break;
                }
            }
        });
    }

    /**
     * Empty defaults: each subclass overrides only the hook for its own page type, and the rest
     * stay no-ops.
     */
    protected void showCountdownDiscount(SkuDetails discountYearSku, SkuDetails countdownYearSku) {

    }

    protected void showHighPriceSubs(SkuDetails highPriceSku, SkuDetails yearSku) {

    }

    protected void showFreeTrailSubs(SkuDetails freeTrialSku, SkuDetails mSku) {

    }

    protected void showFreeTrailDiscount(SkuDetails trialDiscountSku, SkuDetails countdownYearSku) {

    }

    protected void showUncertainSubs(SkuDetails uncertainSub) {

    }

    protected void showBannerSubs(SkuDetails ysku, SkuDetails qsku, SkuDetails msku) {

    }

    /**
     * Throttled by ClickUtil. When offline it shows the failure toast without querying. Otherwise
     * it shows loading, fetches the purchase history, lets SubscribeUtil.queryPurchases process it
     * and then checks isSubscribe. On success it posts SubsSuccessEvent, which this activity's
     * handler also receives, and closes the page. An empty history or no active subscription ends
     * in the failure toast.
     */
    protected void restore() {
        if (ClickUtil.isTooFast()) {
            return;
        }
        if (!NetUtil.isConnected(mContext)) {
            hideLoading();
            showRestoreFailToast();
            return;
        }
        showLoading();
        BillingUtil.queryPurchaseHistory(items -> {
            if (StringUtil.isEmpty(items)) {
                hideLoading();
                showRestoreFailToast();
                return;
            }
            SubscribeUtil.queryPurchases(items, () -> {
                hideLoading();
                if (SubscribeUtil.isSubscribe()) {
                    SubsSuccessEvent.post();
                    finish();
                } else {
                    showRestoreFailToast();
                }
            });
        });
    }

    private void showRestoreFailToast() {
        // Posting through the main-looper handler runs the toast on the main thread 300 ms later,
        // whichever thread calls this.
        mHandler.postDelayed(() -> T.showLong("No relevant subscription information is found"), 300);
    }

    /**
     * Throttled like restore. A null SKU, meaning the product is not loaded or was not returned,
     * gets an error toast instead of a purchase.
     */
    protected void subscribe(SkuDetails sku) {
        if (ClickUtil.isTooFast()) {
            return;
        }
        if (sku == null) {
            T.showShort("Parameter error");
            return;
        }
        // Set before launching, so that when the billing screen returns, onResume shows loading
        // until a cancel or success event arrives.
        mToSubscribe = true;
        BillingUtil.subscribeSku40(this, sku);
    }

    /**
     * The offsets are fixed character counts into bomText. The first sentence, including its
     * full-width stop, is 62 characters, and " Please refer to our " adds 21, so Privacy Policy
     * spans 83 to 97. " and " adds 5, which puts EULA from 102 to the end at 106. Any change to
     * the wording means recounting these numbers.
     */
    protected void setBomText(TextView textView) {
        String bomText = "Subscription will be automatically renewed unless unsubscribe。"
                + " Please refer to our " + "Privacy Policy" + " and " + "EULA";
        SpannableString spannableString = new SpannableString(bomText);
        int privacyStart = 83;
        int privacyEnd = privacyStart + 14;
        UnderlineSpan privacySpan = new UnderlineSpan();
        // Each link gets three spans over the same range: an underline, a click handler and a
        // colour.
        spannableString.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        PrivacyPolicyTextClick privacyPolicyTextClick = new PrivacyPolicyTextClick(
                mContext, "Privacy Policy");
        spannableString.setSpan(privacyPolicyTextClick, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        spannableString.setSpan(colorSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int eulaStart = privacyEnd + 5;
        int eulaEnd = bomText.length();
        UnderlineSpan eulaSpan = new UnderlineSpan();
        spannableString.setSpan(eulaSpan, eulaStart, eulaEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        EULATextClick eulaTextClick = new EULATextClick(mContext, "EULA");
        spannableString.setSpan(eulaTextClick, eulaStart, eulaEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan eulaColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        spannableString.setSpan(eulaColorSpan, eulaStart, eulaEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The eight accessors read fixed positions 0 to 7 of SubscribeUtil.obtainProductIds(), so that
     * list's order decides which product plays which role here. Any exception, such as one from a
     * short list, yields "-1".
     */
    private String obtainFreeTrailPid() {
        try {
            return SubscribeUtil.obtainProductIds().get(0);
        } catch (Exception e) {
            return "-1";
        }
    }

    private String obtainAnnualPid() {
        try {
            return SubscribeUtil.obtainProductIds().get(1);
        } catch (Exception e) {
            return "-1";
        }
    }

    private String obtainQuarterPid() {
        try {
            return SubscribeUtil.obtainProductIds().get(2);
        } catch (Exception e) {
            return "-1";
        }
    }

    private String obtainMonthPid() {
        try {
            return SubscribeUtil.obtainProductIds().get(3);
        } catch (Exception e) {
            return "-1";
        }
    }

    private String obtainCountdownDiscountPid() {
        try {
            return SubscribeUtil.obtainProductIds().get(4);
        } catch (Exception e) {
            return "-1";
        }
    }

    private String obtainFreeTrailDiscountPid() {
        try {
            return SubscribeUtil.obtainProductIds().get(5);
        } catch (Exception e) {
            return "-1";
        }
    }

    private String obtainHighPriceSubsPid() {
        try {
            return SubscribeUtil.obtainProductIds().get(6);
        } catch (Exception e) {
            return "-1";
        }
    }

    private String obtainUncertainSubsPid() {
        try {
            return SubscribeUtil.obtainProductIds().get(7);
        } catch (Exception e) {
            return "-1";
        }
    }

    @Override
    protected void onResume() {
        // While a purchase is pending, returning to the page shows loading until the cancel or
        // success event hides it.
        if (mToSubscribe) {
            showLoading();
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCancelSubsEvent(CancelSubsEvent subsEvent) {
        // Clears the pending flag and hides loading after one second; the page stays open.
        mToSubscribe = false;
        mHandler.postDelayed(() -> {
            hideLoading();
        }, 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSubsSuccessEvent(SubsSuccessEvent subsEvent) {
        L.i("XXX", "handlerSubsSuccessEvent");
        // Same as the cancel handler, but it also closes the page after the one-second delay.
        mToSubscribe = false;
        mHandler.postDelayed(() -> {
            hideLoading();
            finish();
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate, so EventBus stops delivering events to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler = null;
        super.onDestroy();
    }

}
