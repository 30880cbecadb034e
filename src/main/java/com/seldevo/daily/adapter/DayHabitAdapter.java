/*
 * Lists a day's punch-in records. Each row shows the formatted punch-in time, the habit icon and
 * name, and two circles tinted with the habit colour, the larger one translucent. The card has no
 * click action and only plays a press-scale animation.
 */
package com.seldevo.daily.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.db.PunchInLite;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DayHabitAdapter extends BaseQuickAdapter<PunchInLite, BaseViewHolder> {
    public DayHabitAdapter(List<PunchInLite> list) {
        super(R.layout.item_day_habit, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PunchInLite item) {
        ((TextView) helper.getView(R.id.mTvPunchInTime)).setText(
                TimeUtils.formatDate2(item.timeStamp));
        ((ImageView) helper.getView(R.id.mImageIcon)).setImageResource(
                ResourceUtil.obtainResIdByName(item.resName));
        ((TextView) helper.getView(R.id.mTvHabitName)).setText(item.habit);
        // The background is cast to GradientDrawable. A null background skips the tint, while a
        // background of another drawable type would throw ClassCastException.
        GradientDrawable smallCircle =
                (GradientDrawable) helper.getView(R.id.mSmallCircleView).getBackground();
        if (smallCircle != null) {
            smallCircle.setColor(item.habitColor);
        }
        GradientDrawable bigCircle =
                (GradientDrawable) helper.getView(R.id.mBigCircleView).getBackground();
        if (bigCircle != null) {
            // Alpha 100 out of 255 makes the big circle about 39% opaque. For example, 0xFF4CAF50
            // becomes 0x644CAF50.
            bigCircle.setColor(ColorUtils.setAlphaComponent(item.habitColor, 100));
        }
        CardView cardView = helper.getView(R.id.mHabitCardView);
        // Clears any click listener, so pressing the card only animates.
        cardView.setOnClickListener(null);
        // Shrinks to 95% over 200 ms and holds there until up or cancel restores full size.
        // Returning false leaves the touch for normal handling.
        cardView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    ScaleAnimation downAn = new ScaleAnimation(1, 0.95f, 1, 0.95f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    downAn.setDuration(200);
                    downAn.setFillAfter(true);
                    downAn.setRepeatCount(0);
                    v.startAnimation(downAn);
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    ScaleAnimation upAn = new ScaleAnimation(0.95f, 1, 0.95f, 1,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    upAn.setDuration(200);
                    upAn.setFillAfter(true);
                    upAn.setRepeatCount(0);
                    v.startAnimation(upAn);
                    break;
                }
            }
            return false;
        });
    }
}
