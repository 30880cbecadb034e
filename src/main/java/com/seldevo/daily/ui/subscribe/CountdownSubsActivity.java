/*
 * Shows a discounted yearly offer beside the struck-through regular yearly price, with a seconds
 * countdown that closes the page when it runs out. init builds the footer and binds the views,
 * then starts the countdown on its own main-looper handler, which reposts mCountdownRunnable every
 * second. showCountdownDiscount, called by the base after the product query, stores the discounted
 * SKU that the subscribe area buys.
 */
package com.seldevo.daily.ui.subscribe;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.daily.R;
import com.android.billingclient.api.SkuDetails;

@ViewInJect(bindLayoutId = R.layout.activity_countdown_subs)
public class CountdownSubsActivity extends BaseSubsActivity {
    private TextView mTvOriginal, mTvPrice, mTvSec;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Decrements before displaying. Starting from 59, the first tick one second in shows 58, the
     * tick at 59 s shows 00, and at 60 s the count reaches -1, which stops the ticking and
     * finishes the page 500 ms later.
     */
    private Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            mCountdown--;
            if (mCountdown >= 0) {
                String text;
                if (mCountdown >= 10) {
                    text = String.valueOf(mCountdown);
                } else {
                    // Single digits get a leading zero, so 7 is shown as 07.
                    text = "0" + String.valueOf(mCountdown);
                }
                mTvSec.setText(text);
                mHandler.postDelayed(this, 1000);
            } else {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(() -> {
                    finish();
                }, 500L);
            }
        }
    };
    private SkuDetails ySku;
    private int mCountdown;

    @Override
    protected void init() {
        setBomText();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.mImageClose).setOnClickListener(v -> finish());
        findViewById(R.id.mTvRestore).setOnClickListener(v -> restore());
        findViewById(R.id.mSubscribeLayout).setOnClickListener(v -> subscribe(ySku));
        mTvSec = findViewById(R.id.mTvSec);
        mTvOriginal = findViewById(R.id.mTvOriginal);
        mTvPrice = findViewById(R.id.mTvPrice);
        startCountdownRunnable();
    }

    @Override
    protected void showCountdownDiscount(SkuDetails discountYearSku, SkuDetails countdownYearSku) {
        // The subscribe area buys the discounted product; the regular yearly product is only shown
        // as the crossed-out comparison.
        this.ySku = discountYearSku;
        if (discountYearSku != null) {
            String price = discountYearSku.getPrice() + "/YEAR";
            mTvPrice.setText(price);
        }
        if (countdownYearSku != null) {
            // The <s> tag renders the price with a strikethrough.
            mTvOriginal.setText(Html.fromHtml("<s>" + countdownYearSku.getPrice() + "</s>"));
        }
    }

    private void startCountdownRunnable() {
        mCountdown = 59;
        mHandler.postDelayed(mCountdownRunnable, 1000);
    }

    private void setBomText() {
        setBomText((TextView) findViewById(R.id.mTvBomText));
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable stops further ticks after the page is destroyed.
        if (mHandler != null) {
            if (mCountdownRunnable != null) {
                mHandler.removeCallbacks(mCountdownRunnable);
                mCountdownRunnable = null;
            }
            mHandler = null;
        }
        super.onDestroy();
    }
}
