/*
 * Shows a discounted yearly subscription offer. When BaseSubsActivity delivers SKU details through
 * showFreeTrailDiscount, the discounted price and the struck-through regular price are filled in,
 * and the subscribe button buys the stored discounted SKU. Close finishes the screen, and restore
 * is handed to the base class.
 */
package com.seldevo.daily.ui.subscribe;

import android.text.Html;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.daily.R;
import com.android.billingclient.api.SkuDetails;

@ViewInJect(bindLayoutId = R.layout.activity_discount_subs)
public class DiscountSubsActivity extends BaseSubsActivity {

    private TextView mTvSkuPrice;
    private TextView mTvSkuOriginal;

    private SkuDetails yearSku;

    @Override
    protected void init() {
        initViews();
        setViewListener();
        setBomText();
    }

    private void initViews() {
        mTvSkuPrice = findViewById(R.id.mTvSkuPrice);
        mTvSkuOriginal = findViewById(R.id.mTvSkuOriginal);
    }

    private void setViewListener() {
        findViewById(R.id.mImageClose).setOnClickListener( view -> {
            finish();
        });

        findViewById(R.id.mTvRestore).setOnClickListener( view -> {
            restore();
        });

        findViewById(R.id.mTvSubscribe).setOnClickListener( view -> {
            subscribe(yearSku);
        });
    }

    @Override
    protected void showFreeTrailDiscount(SkuDetails kit, SkuDetails normal) {
        // The SKU is stored before the null check, so a null kit clears any earlier SKU and the
        // subscribe button then passes null.
        yearSku = kit;
        if (kit != null) {
            String price = kit.getPrice() + "/YEAR.";
            mTvSkuPrice.setText(price);
        }

        if (normal != null) {
            String original = normal.getPrice() + "/year";
            // The regular price is wrapped in an HTML s tag so it renders struck through; a
            // regular price of $49.99 shows as a crossed-out "$49.99/year".
            mTvSkuOriginal.setText(Html.fromHtml("<s>" + original + "</s>"));
        }
    }

    private void setBomText() {
    }
}
