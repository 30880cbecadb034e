/*
 * Shows a subscription page with a swiping feature banner and three plan buttons for month, year
 * and quarter, and labels the buttons with store prices once the base class delivers them. init
 * binds the views, sets up the banner and its page indicator, wires the clicks, builds the footer
 * text and selects the year plan. Button clicks go through setSelectIndex, which keeps
 * mSelectIndex and the selected states of the three buttons in step. The subscribe button reads
 * mSelectIndex through obtainSku. showBannerSubs stores the three SkuDetails and writes each
 * plan's full price plus a per-month figure derived from it.
 */
package com.seldevo.daily.ui.subscribe;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.widget.BannerIndicator;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.SubsBannerAdapter;
import com.seldevo.daily.model.BannerModel;
import com.android.billingclient.api.SkuDetails;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_banner_subs)
public class BannerSubsActivity extends BaseSubsActivity {
    private BannerIndicator mBannerIndicator;
    private TextView mTvSkuMonth, mTvSkuYear, mTvSkuQuarter;
    private TextView mTvSkuMonthPrice, mTvSkuYearPrice, mTvSkuQuarterPrice;
    private Banner<BannerModel, SubsBannerAdapter> mBanner;
    /**
     * Filled only by showBannerSubs. Each one stays null until the store query answers, or for
     * good if its product was not returned; subscribe then shows an error instead of starting a
     * purchase.
     */
    private SkuDetails ySku, mSku, qSku;//年订阅,月订阅,季订阅
    /**
     * 0 is month, 1 is year and 2 is quarter. It starts at the int default 0 while no button is
     * marked selected, so init must select the year plan: setSelectMonth would see index 0, only
     * animate, and leave the month button unselected.
     */
    private int mSelectIndex;

    @Override
    protected void init() {
        mBanner = findViewById(R.id.mBanner);
        mBannerIndicator = findViewById(R.id.mBannerIndicator);
        mTvSkuMonth = findViewById(R.id.mTvSkuMonth);
        mTvSkuYear = findViewById(R.id.mTvSkuYear);
        mTvSkuQuarter = findViewById(R.id.mTvSkuQuarter);
        mTvSkuMonthPrice = findViewById(R.id.mTvSkuMonthPrice);
        mTvSkuYearPrice = findViewById(R.id.mTvSkuYearPrice);
        mTvSkuQuarterPrice = findViewById(R.id.mTvSkuQuarterPrice);
        // The views must be found above before these helpers use them. setSelectYear runs last so
        // exactly one plan is marked at start.
        initBanner();
        setViewListener();
        setBomText();
        setSelectYear();
    }

    private void initBanner() {
        try {
            // mBannerIndex comes from the launching intent. The banner starts at that position and
            // the indicator one lower, so the index 1 passed by BaseSubsActivity.start(context,
            // type) puts the indicator at 0. Any exception here is logged and setup carries on.
            mBanner.setStartPosition(mBannerIndex);
            mBannerIndicator.setPosition((mBannerIndex - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<BannerModel> data = obtainBannerRes();
        // The dot count comes from the same list the adapter shows, which holds nine entries from
        // obtainBannerRes.
        mBannerIndicator.setNum(data.size());
        mBanner.setAdapter(new SubsBannerAdapter(mContext, data));
        mBanner.addBannerLifecycleObserver(this);
        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dot in step with the page the user swipes to.
                mBannerIndicator.setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setViewListener() {
        findViewById(R.id.mImageClose).setOnClickListener(v -> finish());
        findViewById(R.id.mTvRestore).setOnClickListener(v -> restore());
        // The SKU is read at click time, so it reflects the current selection and whatever
        // showBannerSubs has stored by then; subscribe rejects a null SKU.
        findViewById(R.id.mTvSubscribe).setOnClickListener(v -> subscribe(obtainSku()));
        mTvSkuMonth.setOnClickListener(v -> setSelectIndex(0));
        mTvSkuYear.setOnClickListener(v -> setSelectIndex(1));
        mTvSkuQuarter.setOnClickListener(v -> setSelectIndex(2));
    }

    private SkuDetails obtainSku() {
        // Maps the index to a stored SKU: 0 gives month, 1 gives year and any other value gives
        // quarter.
        return mSelectIndex == 0 ? mSku : mSelectIndex == 1 ? ySku : qSku;
    }

    /**
     * Any index other than 0 or 1 falls through to the quarter plan, matching obtainSku.
     */
    private void setSelectIndex(int index) {
        if (index == 0) {
            setSelectMonth();
        } else if (index == 1) {
            setSelectYear();
        } else {
            setSelectQuarter();
        }
    }

    //选择月
    private void setSelectMonth() {
        // Tapping the plan that is already selected only replays the press animation and leaves
        // the selection states as they are.
        if (mSelectIndex == 0) {
            startScaleAnimation(mTvSkuMonth);
            return;
        }
        // After each switch exactly one of the three buttons is left selected.
        mSelectIndex = 0;
        mTvSkuMonth.setSelected(true);
        mTvSkuYear.setSelected(false);
        mTvSkuQuarter.setSelected(false);
        startScaleAnimation(mTvSkuMonth);
    }

    //选择年
    private void setSelectYear() {
        if (mSelectIndex == 1) {
            startScaleAnimation(mTvSkuYear);
            return;
        }
        mSelectIndex = 1;
        mTvSkuMonth.setSelected(false);
        mTvSkuYear.setSelected(true);
        mTvSkuQuarter.setSelected(false);
        startScaleAnimation(mTvSkuYear);
    }

    //选择季度
    private void setSelectQuarter() {
        if (mSelectIndex == 2) {
            startScaleAnimation(mTvSkuQuarter);
            return;
        }
        mSelectIndex = 2;
        mTvSkuMonth.setSelected(false);
        mTvSkuYear.setSelected(false);
        mTvSkuQuarter.setSelected(true);
        startScaleAnimation(mTvSkuQuarter);
    }

    //选中动画
    private void startScaleAnimation(View view) {
        // Scales from 95% to 100% around the view's centre (0.5 relative to itself) over 200 ms.
        // fillAfter keeps the full-size end state, which gives a short press-and-settle effect.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.95F, 1.0F, 0.95F, 1.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        view.startAnimation(scaleAnimation);
    }

    private void setBomText() {
        // Uses the shared footer builder in BaseSubsActivity for the renewal notice and the policy
        // links.
        setBomText((TextView) findViewById(R.id.mTvBomText));
    }

    @Override
    protected void showBannerSubs(SkuDetails ysku, SkuDetails qsku, SkuDetails msku) {
        this.ySku = ysku;
        this.mSku = msku;
        this.qSku = qsku;
        if (ysku != null) {
            // The plan button shows a count, a unit and the store's formatted price, each on its
            // own line.
            String text = "1" + "\nYear" + "\n\n" + ysku.getPrice();
            mTvSkuYear.setText(text);
            try {
                // Example: a price of $59.99 splits into the symbol $ and the amount 59.99. 59.99
                // / 12 is about 4.9992, which is cut down, not rounded, to two places as 4.99,
                // giving $4.99/M. Any parse failure is caught and leaves the per-month label
                // unchanged.
                String[] symbolPrice = obtainSymbol(ysku.getPrice());
                if (symbolPrice != null) {
                    String symbol = symbolPrice[0];
                    String price = formatSymbol(symbolPrice[1]);
                    float avgPrice = Float.parseFloat(price) / 12;
                    String avgPriceText = symbol + (new BigDecimal(avgPrice)
                            .setScale(2, BigDecimal.ROUND_DOWN)).floatValue() + "/M";
                    mTvSkuYearPrice.setText(avgPriceText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (msku != null) {
            String text = "1" + "\nMonth" + "\n\n" + msku.getPrice();
            mTvSkuMonth.setText(text);
            // The monthly plan needs no division, so its per-month label is the store price with
            // /M appended.
            String avgPriceText = msku.getPrice() + "/M";
            mTvSkuMonthPrice.setText(avgPriceText);
        }
        if (qsku != null) {
            String text = "3" + "\nMonth" + "\n\n" + qsku.getPrice();
            mTvSkuQuarter.setText(text);
            try {
                String[] symbolPrice = obtainSymbol(qsku.getPrice());
                if (symbolPrice != null) {
                    String symbol = symbolPrice[0];
                    String price = formatSymbol(symbolPrice[1]);
                    // Same steps as the yearly case with a divisor of 3. For example, 14.99 / 3 is
                    // about 4.9967, which is cut down to 4.99.
                    float avgPrice = Float.parseFloat(price) / 3;
                    String avgPriceText = symbol + (new BigDecimal(avgPrice)
                            .setScale(2, BigDecimal.ROUND_DOWN)).floatValue() + "/M";
                    mTvSkuQuarterPrice.setText(avgPriceText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits a formatted price at the first character that StringUtil.isNumeric accepts:
     * everything before it is the currency prefix and the rest is the amount. With an empty price
     * or no digit, both slots stay null, so formatSymbol then throws and the caller's catch skips
     * the per-month label. null is returned only if the scan itself throws.
     */
    private String[] obtainSymbol(String price) {
        try {
            String[] data = new String[2];
            if (StringUtil.isNotEmpty(price)) {
                int index = -1;
                for (int i = 0; i < price.length(); i++) {
                    if (StringUtil.isNumeric(price.charAt(i))) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    data[0] = price.substring(0, index);
                    data[1] = price.substring(index);
                }
                return data;
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String formatSymbol(String price) {
        // Strips grouping commas so that Float.parseFloat can read an amount such as 1,299.00 as
        // 1299.00. The ASCII comma is checked first, and only one kind of comma is removed.
        if (price.contains(",")) {
            return price.replace(",", "");
        } else if (price.contains("，")) {
            return price.replace("，", "");
        }
        return price;
    }


    private List<BannerModel> obtainBannerRes() {
        // Builds nine slides in a fixed order. The indicator's dot count and its start position
        // depend on this list's size and order.
        List<BannerModel> data = new ArrayList<>();
        BannerModel model1 = new BannerModel();
        model1.resId = R.mipmap.icon_subs_bannner_index_1;
        model1.text = "Long Diary in a page " + "\n" + "Easy Go-through of process";
        data.add(model1);
        BannerModel model2 = new BannerModel();
        model2.resId = R.mipmap.icon_subs_bannner_index_2;
        model2.text = "Handy habits statistics;" + "\n" + "Gain insights to improve;";
        data.add(model2);
        BannerModel model3 = new BannerModel();
        model3.resId = R.mipmap.icon_subs_bannner_index_3;
        model3.text = "Colorful themes to choose" + "\n" + "Seasonal swift with mood";
        data.add(model3);
        BannerModel model4 = new BannerModel();
        model4.resId = R.mipmap.icon_subs_bannner_index_4;
        model4.text = "Multiple reminders " + "\n" + "Customize your reminders";
        data.add(model4);
        BannerModel model5 = new BannerModel();
        model5.resId = R.mipmap.icon_subs_bannner_index_5;
        model5.text = "Pause the habit for a moment" + "\n" + "Resume it anytime,be flexible.";
        data.add(model5);
        BannerModel model6 = new BannerModel();
        model6.resId = R.mipmap.icon_subs_bannner_index_6;
        model6.text = "All buckets of good habits " + " Help" + "\n" + "you form the efficient life";
        data.add(model6);
        BannerModel model7 = new BannerModel();
        model7.resId = R.mipmap.icon_subs_bannner_index_7;
        model7.text = "Protect your daily routine" + "\n" + "Same easy unlock way as phone";
        data.add(model7);
        BannerModel model8 = new BannerModel();
        model8.resId = R.mipmap.icon_subs_bannner_index_8;
        model8.text = "See all your stats at once;" + "\n" + "Visualize your efforts";
        data.add(model8);
        BannerModel model9 = new BannerModel();
        model9.resId = R.mipmap.icon_subs_bannner_index_9;
        model9.text = "Make a heart on the habit" + "\n" + "Prioritize your day";
        data.add(model9);
        return data;
    }

}
