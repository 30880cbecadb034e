/*
 * Binds archived habits into cards tinted with each habit's colour, showing its icon, name and a
 * Resume button. Pressing a card only plays a scale animation. Resume reports the item's current
 * position to the callback set through setCallback.
 */
package com.seldevo.daily.adapter;

import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.callback.ArchivedHabitCallback;
import com.seldevo.daily.db.HabitLite;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ArchivedHabitsAdapter extends BaseQuickAdapter<HabitLite, BaseViewHolder> {
    private ArchivedHabitCallback mCallback;

    public void setCallback(ArchivedHabitCallback callback) {
        mCallback = callback;
    }

    public ArchivedHabitsAdapter(List<HabitLite> data) {
        super(R.layout.item_archived_habits, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HabitLite item) {
        CardView cardView = helper.getView(R.id.mCardFrameLayout);
        cardView.setCardBackgroundColor(item.habitColor);
        // The card itself gets no click action, so pressing it only triggers the animation below.
        cardView.setOnClickListener(null);
        cardView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Shrinks the card to 95% around its centre over 200 ms. fillAfter holds the
                    // shrunken size until the finger lifts.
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
                    // Up and cancel both restore full size, so a gesture that is dragged away does
                    // not leave the card shrunk.
                    ScaleAnimation upAn = new ScaleAnimation(0.95f, 1, 0.95f, 1,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    upAn.setDuration(200);
                    upAn.setFillAfter(true);
                    upAn.setRepeatCount(0);
                    v.startAnimation(upAn);
                    break;
                }
            }
            // Returning false leaves the event for the view's normal handling, so the animation
            // never consumes the touch.
            return false;
        });
        ((ImageView) helper.getView(R.id.mImageIcon))
                .setImageResource(ResourceUtil.obtainResIdByName(item.resName));
        ((TextView) helper.getView(R.id.mTvHabitName)).setText(item.habit);
        ((Button) helper.getView(R.id.mBtnResume)).setOnClickListener(v -> {
            if (mCallback != null) {
                // The position is looked up when the button is clicked, not when the row is bound,
                // so it follows rows shifted by earlier removals.
                mCallback.resume(getItemPosition(item));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a row view is only reused for the same
        // position.
        return position;
    }
}
