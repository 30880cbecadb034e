/*
 * Retention offer screen that shows one of two panels depending on mSubsType from the base class.
 * One is a high-price panel setting the monthly price against a yearly price; the other offers a
 * 30-day free period before yearly renewal. Either price callback stores the yearly SKU, and the
 * subscribe button buys whichever was stored last.
 */
package com.seldevo.daily.ui.subscribe;

import android.view.View;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.daily.R;
import com.android.billingclient.api.SkuDetails;

@ViewInJect(bindLayoutId = R.layout.activity_retain_subs)
public class RetainSubsActivity extends BaseSubsActivity {

    private TextView mTvHighRetainPrice;
    private TextView mTvUncertainRetainPrice;

    private SkuDetails yearSku;

    @Override
    protected void init() {
        initViews();
        setViewListener();
        setBomText();
    }

    private void initViews() {
        View mHighRetainView = findViewById(R.id.mHighRetainView);
        mTvHighRetainPrice = findViewById(R.id.mTvHighRetainPrice);

        View mUncertainRetainView = findViewById(R.id.mUncertainRetainView);
        mTvUncertainRetainPrice = findViewById(R.id.mTvUncertainRetainPrice);

        //高概率挽留
        if (mSubsType == 260) {
            // Only the exact value 260 selects the high panel, and every other value selects the
            // uncertain one; the hidden panel is GONE, so it takes no space.
            mHighRetainView.setVisibility(View.VISIBLE);
            mUncertainRetainView.setVisibility(View.GONE);
        } else {
        //不定概率挽留
            mHighRetainView.setVisibility(View.GONE);
            mUncertainRetainView.setVisibility(View.VISIBLE);
        }
    }

    private void setViewListener() {
        findViewById(R.id.mTvRestore).setOnClickListener( view -> {
            restore();
        });

        findViewById(R.id.mTvSubscribe).setOnClickListener( view -> {
            subscribe(yearSku);
        });
    }

    @Override
    protected void showHighPriceSubs(SkuDetails yearSku, SkuDetails monthSku) {
        this.yearSku = yearSku;
        // The prefix starts empty, so a missing monthly SKU yields text that begins with " Now
        // only"; a month price of $4.99 and a year price of $29.99 give "$4.99 Now only
        // $29.99/YEAR".
        String price = "";

        if (monthSku != null) {
            price += monthSku.getPrice();
        }

        if (yearSku != null) {
            String text = price + " Now only " + yearSku.getPrice() + "/YEAR";
            mTvHighRetainPrice.setText(text);
        }
    }

    @Override
    protected void showUncertainSubs(SkuDetails yearSku) {
        // The SKU is stored even when null, and the label is left untouched in that case.
        this.yearSku = yearSku;
        if (yearSku != null) {
            String text = "30-day Free, then renews at " + yearSku.getPrice() + "/year.\n" +
                    "cancel anytime";
            mTvUncertainRetainPrice.setText(text);
        }
    }

    private void setBomText() {
        TextView textView = findViewById(R.id.mTvBomText);
        setBomText(textView);
    }
}
