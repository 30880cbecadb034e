/*
 * Binds one habit cell in a card's grid: name, icon, streak label, importance mark, and a frame
 * whose fill follows the habit's status on day mPld. Frame style comes from mFrameType.
 * setSelectDate and setFrameType each store their value and rebind every cell, because both are
 * read in convert. A touch listener shrinks the frame on press and restores it on release or
 * cancel. Taps and long presses go to HabitItemCallback as a view plus the cell's current index.
 */
package com.seldevo.daily.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.common.utils.ImageLoader;
import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.callback.HabitItemCallback;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.utils.ThemeUtils;
import com.seldevo.daily.utils.VibratorUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HabitItemAdapter extends BaseQuickAdapter<HabitLite, BaseViewHolder> {

    /**
     * Day passed to obtainStatus; starts at the current date, not at any date the parent holds.
     */
    private long mPld;
    /**
     * Starts from ThemeUtils.obtainFrameType() and is replaced by setFrameType.
     */
    private int mFrameType;

    public void setFrameType(int frameType) {
        mFrameType = frameType;
        // Every cell is rebound, since the frame resource is chosen in convert.
        notifyDataSetChanged();
    }

    public HabitItemAdapter(List<HabitLite> data) {
        super(R.layout.item_habit_item, data);
        mPld = TimeUtils.getCurrentDate();
        mFrameType = ThemeUtils.obtainFrameType();
    }

    // 更新选择时间
    public void setSelectDate(long pld) {
        mPld = pld;
        notifyDataSetChanged();
    }

    private HabitItemCallback mCallback;

    public void setCallback(HabitItemCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, HabitLite item) {
        ImageView mImageFailed = helper.getView(R.id.mImageFailed);
        // 点击、长按事件
        FrameLayout mFrameLayout = helper.getView(R.id.mFrameLayout);
        // The background is set on each bind, before it is cast to GradientDrawable and recolored
        // further down. The frame resource must therefore be a GradientDrawable; it is mutated
        // first, so the color stays this cell's own.
        mFrameLayout.setBackgroundResource(ThemeUtils.obtainFrame(mFrameType));
        mFrameLayout.setOnClickListener(v -> {
            // Paused habits ignore taps, but the long-press listener below still fires for them.
            if (item.pause) {
                return;
            }
            if (mCallback != null) {
                int index = getItemPosition(item);
                mCallback.onHabitItemClick(v, index);
            }
        });
        mFrameLayout.setOnLongClickListener(v -> {
            // 震动反馈
            VibratorUtil.vibrator();
            // 回调处理
            if (mCallback != null) {
                int index = getItemPosition(item);
                mCallback.onHabitItemLongClick(v, index);
            }
            // Returning true consumes the press, so lifting the finger does not also tap the cell.
            return true;
        });
        // Returning false at the end lets the same touch events still reach the click and
        // long-click listeners.
        mFrameLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // 1.0f --> 0.8f
                    ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    //设置动画持续时间
                    mScaleAnimation.setDuration(200);
                    //动画完成时是否还原 true 保持
                    mScaleAnimation.setFillAfter(true);
                    //动画重复次数
                    mScaleAnimation.setRepeatCount(0);
                    //启动动画
                    v.startAnimation(mScaleAnimation);
                    break;
                }
                case MotionEvent.ACTION_UP:
                // CANCEL is handled with UP so a press that slides off the cell still scales back
                // from 0.8 to 1.0.
                case MotionEvent.ACTION_CANCEL: {
                    ScaleAnimation mScaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    //设置动画持续时间
                    mScaleAnimation.setDuration(200);
                    //动画完成时是否还原 true 保持
                    mScaleAnimation.setFillAfter(true);
                    //动画重复次数
                    mScaleAnimation.setRepeatCount(0);
                    //启动动画
                    v.startAnimation(mScaleAnimation);
                    break;
                }
                default:
            }
            return false;
        });
        // 习惯名字
        TextView mTvHabitName = helper.getView(R.id.mTvHabitName);
        mTvHabitName.setText(item.habit);
        // 习惯图片
        ImageView mImageHabitIcon = helper.getView(R.id.mImageHabitIcon);
        // The icon is found by resource name; ResourceUtil decides what an unknown name yields.
        int resId = ResourceUtil.obtainResIdByName(item.resName);
        ImageLoader.loadImage(getContext(), resId, mImageHabitIcon);
        // 完成状态
        GradientDrawable gradientDrawable = (GradientDrawable) mFrameLayout.getBackground().mutate();
        // A status of 256 fills the frame with the habit's color. A status of 768 shows
        // mImageFailed on a white frame. Any other value gives a white frame with no mark.
        int status = item.obtainStatus(mPld);
        if (status == 256) {
            mImageFailed.setVisibility(View.GONE);
            gradientDrawable.setColor(item.habitColor);
        } else if (status == 768) {
            mImageFailed.setVisibility(View.VISIBLE);
            gradientDrawable.setColor(getContext().getResources().getColor(R.color.white));
        } else {
            mImageFailed.setVisibility(View.GONE);
            gradientDrawable.setColor(getContext().getResources().getColor(R.color.white));
        }
        // 连续习惯
        TextView mTvSequential = helper.getView(R.id.mTvSequential);
        // A streak of 5 shows "Sequential 5 D". Otherwise the label is INVISIBLE rather than GONE,
        // so it keeps its space and the cell layout does not shift.
        if (item.sequential > 0) {
            mTvSequential.setText("Sequential " + item.sequential + " D");
            mTvSequential.setVisibility(View.VISIBLE);
        } else {
            mTvSequential.setVisibility(View.INVISIBLE);
        }
        // 比较重要的习惯
        ImageView mImportant = helper.getView(R.id.mImportant);
        if (item.important) {
            mImportant.setVisibility(View.VISIBLE);
        } else {
            mImportant.setVisibility(View.GONE);
        }
    }
}
