/*
 * Presents a 7-day free trial on the yearly plan beside a monthly plan. The base class calls
 * showFreeTrailSubs with both SKUs, which are kept in fields and written into the two text views.
 * A single onClick dispatches by view id, sending the trial area to the yearly SKU and the monthly
 * text to the monthly SKU. The footer text view is filled by the base class's setBomText.
 */
package com.seldevo.daily.ui.subscribe;

import android.view.View;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.daily.R;
import com.android.billingclient.api.SkuDetails;

@ViewInJect(bindLayoutId = R.layout.activity_free_trial_subs)
public class FreeTrialSubsActivity extends BaseSubsActivity implements View.OnClickListener {

    private TextView mTryFreeText;
    private TextView mMonthSubscribeLayout;

    private SkuDetails yearSku;
    private SkuDetails mSku;

    @Override
    protected void init() {
        initViews();
        setViewListener();
        setBomText();
    }

    private void initViews() {
        mTryFreeText = findViewById(R.id.mTryFreeText);
        mMonthSubscribeLayout = findViewById(R.id.mMonthSubscribeLayout);
    }

    @Override
    protected void showFreeTrailSubs(SkuDetails yearSku, SkuDetails monthSku) {
        this.yearSku = yearSku;
        mSku = monthSku;
        if (yearSku != null) {
            String text =  "7-day free trial,then renews at " + yearSku.getPrice() + "/\nyear. Cancel anytime";
            mTryFreeText.setText(text);
        }

        if (monthSku != null) {
            String text =  monthSku.getPrice()  + "/Month";
            mMonthSubscribeLayout.setText(text);
        }
    }

    private void setViewListener() {
        findViewById(R.id.mImageClose).setOnClickListener(this);
        findViewById(R.id.mTvRestore).setOnClickListener(this);
        findViewById(R.id.mTryFreeAndSubscribeLayout).setOnClickListener(this);
        // mMonthSubscribeLayout is a TextView that also acts as the monthly purchase button, so
        // initViews must run before this line.
        mMonthSubscribeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.mImageClose) {
            finish();
        } else if (viewId == R.id.mMonthSubscribeLayout) {
            subscribe(mSku);
        } else if (viewId == R.id.mTryFreeAndSubscribeLayout) {
            subscribe(yearSku);
        } else if (viewId == R.id.mTvRestore) {
            restore();
        }
    }

    private void setBomText() {
        TextView textView = findViewById(R.id.mTvBomText);
        setBomText(textView);
    }
}
