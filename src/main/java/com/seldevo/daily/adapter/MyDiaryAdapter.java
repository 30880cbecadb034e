/*
 * Lists punch-in records in data order and groups them by date. The date header shows day, month
 * and year only on the first record of each run of equal dates, so records must be sorted by date
 * for each day to get one header. Each row also shows the time, the habit icon and name, and a
 * frame filled with the habit's color.
 */
package com.seldevo.daily.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.utils.ThemeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

public class MyDiaryAdapter extends BaseQuickAdapter<PunchInLite, BaseViewHolder> {

    public MyDiaryAdapter(List<PunchInLite> data) {
        super(R.layout.item_my_diary, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchInLite item) {
        View mDateLayout = helper.getView(R.id.mDateLayout);
        TextView mTvDay = helper.getView(R.id.mTvDay);
        TextView mTvMonth = helper.getView(R.id.mTvMonth);
        TextView mTvYear = helper.getView(R.id.mTvYear);
        // Fields are read in the device's default time zone; Calendar.MONTH starts at 0, hence the
        // +1.
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(item.timeStamp);
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);
        int index = getItemPosition(item);
        // The header shows on the first row or when the previous row's date differs; for dates A,
        // A, B the headers appear on rows 0 and 2.
        if (index == 0 || getData().get(index - 1).date != item.date) {
            mDateLayout.setVisibility(View.VISIBLE);
            // Single-digit days are zero-padded, so 5 becomes "05".
            String sDay = day < 10 ? "0" + day : String.valueOf(day);
            mTvDay.setText(sDay);
            mTvMonth.setText(TimeUtils.formatMonthSimple(month));
            mTvYear.setText(String.valueOf(year));
        } else {
            mDateLayout.setVisibility(View.GONE);
        }
        TextView mTvTime = helper.getView(R.id.mTvTime);
        mTvTime.setText(TimeUtils.formatDate2(item.timeStamp));
        FrameLayout mFrameLayout = helper.getView(R.id.mFrameLayout);
        mFrameLayout.setBackgroundResource(ThemeUtils.obtainFrame());
        GradientDrawable gradientDrawable = (GradientDrawable) mFrameLayout.getBackground();
        // The color is applied only when the frame background is present.
        if (gradientDrawable != null) {
            gradientDrawable.setColor(item.habitColor);
        }
        ImageView mImageIcon = helper.getView(R.id.mImageIcon);
        int resId = ResourceUtil.obtainResIdByName(item.resName);
        mImageIcon.setImageResource(resId);
        TextView mTvName = helper.getView(R.id.mTvName);
        mTvName.setText(item.habit);
    }
}
