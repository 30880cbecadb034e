/*
 * Binds punch-in records to cards tinted with the habit color, each showing an icon, the habit
 * name and a count. Each card gets a touch listener that shrinks it to 95% on press and restores
 * it on release or cancel. The scale is only visual; the listener leaves all touch events to the
 * card's normal handling.
 */
package com.seldevo.daily.adapter;

import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.db.PunchInLite;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class WeekMonthAdapter extends BaseQuickAdapter<PunchInLite, BaseViewHolder> {

    public WeekMonthAdapter(List<PunchInLite> data) {
        super(R.layout.item_week_month, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PunchInLite item) {
        CardView mCardFrameLayout = holder.getView(R.id.mCardFrameLayout);
        mCardFrameLayout.setCardBackgroundColor(item.habitColor);

        // Passing null removes any click listener but still makes the card clickable. A clickable
        // view receives the whole touch sequence, so the release and cancel cases below run.
        mCardFrameLayout.setOnClickListener(null);
        mCardFrameLayout.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            ScaleAnimation animation;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Scales around the card's center, because both pivots are 0.5 relative to the
                    // view, over 200 ms. fillAfter keeps the card shrunk until the release
                    // animation starts again from 0.95.
                    animation = new ScaleAnimation(
                            1.0f, 0.95f, 1.0f, 0.95f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    animation.setRepeatCount(0);
                    v.startAnimation(animation);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animation = new ScaleAnimation(
                            0.95f, 1.0f, 0.95f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    animation.setRepeatCount(0);
                    v.startAnimation(animation);
                    break;
            }
            // Returning false leaves the event unconsumed, so the card's own touch handling still
            // runs after the animation starts.
            return false;
        });

        ImageView mImageIcon = holder.getView(R.id.mImageIcon);
        mImageIcon.setImageResource(ResourceUtil.obtainResIdByName(item.resName));
        TextView mTvHabitName = holder.getView(R.id.mTvHabitName);
        mTvHabitName.setText(item.habit);
        TextView mTvPunchInNum = holder.getView(R.id.mTvPunchInNum);
        // A piNum of 12 is shown as "12 D".
        mTvPunchInNum.setText(item.piNum + " D");
    }
}
