/*
 * Binds the active habit list. Each row is a swipe layout holding a card and a menu with
 * important, pause, edit and delete actions. The card is tinted with the habit colour when
 * obtainStatus for the date taken at construction returns 256, and is white otherwise. Card taps
 * and each menu action pass ClickUtil's throttle and then forward the habit to the callback if one
 * is set. The pause and important labels flip with the item's flags, so each menu entry works as a
 * toggle.
 */
package com.seldevo.daily.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.callback.DailyHabitItemCallback;
import com.seldevo.daily.db.HabitLite;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class DailyHabitAdapter extends BaseQuickAdapter<HabitLite, BaseViewHolder> {
    /**
     * Captured once in the constructor, so a list kept open past midnight keeps judging status
     * against the earlier date until a new adapter is built.
     */
    private final long mPld;
    private DailyHabitItemCallback mCallback;

    public void setCallback(DailyHabitItemCallback callback) {
        mCallback = callback;
    }

    public DailyHabitAdapter(List<HabitLite> data) {
        super(R.layout.item_daily_habit, data);
        mPld = TimeUtils.getCurrentDate();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HabitLite item) {
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.mSwipeMenuLayout);
        CardView cardView = helper.getView(R.id.mCardFrameLayout);
        // background
        if (item.obtainStatus(mPld) == 256) {
            cardView.setCardBackgroundColor(item.habitColor);
        } else {
            // Any other status gets white explicitly, so a recycled row that was coloured does not
            // keep its tint.
            cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        cardView.setOnClickListener(v -> {
            // Prevent quick and repeated clicks.
            if (ClickUtil.isTooFast()) {
                return;
            }
            if (mCallback != null) {
                mCallback.onItemClick(item);
            }
        });
        // Same press-scale animation as the other cards. Returning false lets the card's click
        // listener above still fire.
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
        ((ImageView) helper.getView(R.id.mImageIcon)).setImageResource(
                ResourceUtil.obtainResIdByName(item.resName));
        ((TextView) helper.getView(R.id.mTvHabitName)).setText(item.habit);
        ((TextView) helper.getView(R.id.mTvPersisted)).setText(item.persisted + " D");

        helper.getView(R.id.mImportantLayout).setOnClickListener(v -> {
            // Prevent quick and repeated clicks.
            if (ClickUtil.isTooFast()) {
                return;
            }
            // The swipe menu is closed before the callback runs, so the row slides back regardless
            // of what the callback does to the list.
            swipeMenuLayout.smoothClose();
            if (mCallback != null) {
                mCallback.important(item);
            }
        });

        helper.getView(R.id.mPauseLayout).setOnClickListener(v -> {
            // Prevent quick and repeated clicks.
            if (ClickUtil.isTooFast()) {
                return;
            }
            swipeMenuLayout.smoothClose();
            if (mCallback != null) {
                mCallback.pause(item);
            }
        });

        helper.getView(R.id.mEditLayout).setOnClickListener(v -> {
            // Prevent quick and repeated clicks.
            if (ClickUtil.isTooFast()) {
                return;
            }
            swipeMenuLayout.smoothClose();
            if (mCallback != null) {
                mCallback.edit(item);
            }
        });
        helper.getView(R.id.mDeleteLayout).setOnClickListener(v -> {
            // Prevent quick and repeated clicks.
            if (ClickUtil.isTooFast()) {
                return;
            }
            swipeMenuLayout.smoothClose();
            if (mCallback != null) {
                mCallback.delete(item);
            }
        });
        ImageView pauseMark = helper.getView(R.id.mPauseHabit);
        ImageView pauseImg = helper.getView(R.id.mImagePause);
        TextView pauseText = helper.getView(R.id.mTvPause);
        ImageView importantMark = helper.getView(R.id.mImportant);
        ImageView importantImg = helper.getView(R.id.mImageImportant);
        TextView importantText = helper.getView(R.id.mTvImportant);
        // A paused habit shows the pause mark and offers Start. The important mark shows in both
        // states.
        if (item.pause) {
            pauseMark.setVisibility(View.VISIBLE);
            pauseImg.setImageResource(R.mipmap.icon_start_habit);
            pauseText.setText(getContext().getString(R.string.Start));
        } else {
            pauseMark.setVisibility(View.GONE);
            pauseImg.setImageResource(R.mipmap.icon_pause_habit);
            pauseText.setText(getContext().getString(R.string.Pause));
        }
        // The mark and the menu label are set in separate checks of the same flag.
        if (item.important) {
            importantMark.setVisibility(View.VISIBLE);
        } else {
            importantMark.setVisibility(View.GONE);
        }
        // An important habit offers "Unimportant" with its icon, and any other habit offers
        // "important", so one entry toggles the flag.
        if (item.important) {
            importantImg.setImageResource(R.mipmap.icon_unimportant_habit);
            importantText.setText(getContext().getString(R.string.Unimportant));
        } else {
            importantImg.setImageResource(R.mipmap.icon_important_habit);
            importantText.setText(getContext().getString(R.string.important));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the habit's database id cast to int (keeping its low 32 bits), so row
        // views are reused only among rows of the same habit.
        HabitLite habit = getData().get(position);
        return (int) habit.getBaseObjId();
    }
}
