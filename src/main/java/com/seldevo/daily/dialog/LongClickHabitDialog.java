/*
 * Shows a full-screen overlay that redraws a long-pressed habit tile at the touch position and
 * places a menu of actions beside it: view the report, edit, or delete. newInstance packs the
 * touch coordinates and a date into the arguments. initView reads them, takes the habit from
 * HabitHelper.obtainEditHabit, colours the tile by the habit's status on that date, and positions
 * the menu with calOperationViewX and calOperationViewY. If the arguments or the habit are
 * missing, initView stops before building anything. Tapping the backdrop dismisses the overlay,
 * and each action opens its screen or a confirmation dialog.
 */
package com.seldevo.daily.dialog;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.dialog.NormalTipDialog;
import com.seldevo.common.listener.NoDoubleClickListener;
import com.seldevo.common.statusbar.StatusBarUtil;
import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.ui.main.daily.edit.CustomHabitActivity;
import com.seldevo.daily.ui.main.daily.report.HabitReportActivity;
import com.seldevo.daily.utils.ThemeUtils;

@ViewInJect(bindLayoutId = R.layout.dialog_long_click_habit)
public class LongClickHabitDialog extends BaseDialogFragment {


    /**
     * Values go into the fragment arguments so they are restored when the system recreates the
     * fragment.
     */
    public static LongClickHabitDialog newInstance(int coordinateX, int coordinateY, long date) {
        LongClickHabitDialog dialog = new LongClickHabitDialog();
        Bundle args = new Bundle();
        args.putInt("COORDINATE_X", coordinateX);
        args.putInt("COORDINATE_Y", coordinateY);
        args.putLong("DATE", date);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // API 23 and up use the app's DialogTheme; older devices use the platform's
            // full-screen theme with no title bar. A failure here is only printed, and the default
            // style stays in place.
            if (Build.VERSION.SDK_INT >= 23) {
                setStyle(STYLE_NORMAL, R.style.DialogTheme);
            } else {
                setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setDialogGravity() {
        // With no gravity, the setX/setY offsets computed in initView act as absolute positions
        // inside the full-screen window.
        return Gravity.NO_GRAVITY;
    }

    @Override
    protected int setDialogWidth() {
        // The window spans the whole screen so the backdrop in mRootView catches every tap outside
        // the tile and the menu.
        return ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    protected int setDialogHeight() {
        return ScreenUtil.getScreenHeight(mContext);
    }

    @Override
    protected void initView(View view) {
        if (getArguments() == null) {
            return;
        }
        //坐标
        int coordinateX = getArguments().getInt("COORDINATE_X");
        int coordinateY = getArguments().getInt("COORDINATE_Y");
        long date = getArguments().getLong("DATE");
        HabitLite habit = HabitHelper.obtainEditHabit();
        if (habit == null) {
            return;
        }
        //初始化习惯
        ImageView imageFailed = view.findViewById(R.id.mImageFailed);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
        FrameLayout mOutsideLayout = view.findViewById(R.id.mOutsideLayout);
        // The tile's outer layout is placed 9dp up and to the left of the touch point. The same
        // shifted origin is reused for the menu below.
        mOutsideLayout.setX(coordinateX - ScreenUtil.dip2px(mContext, 9));
        // The status bar height is removed from Y first. For example, a touch at y=500 with a 60px
        // status bar gives 440, and the layout goes to 440 minus 9dp.
        coordinateY = coordinateY - statusBarHeight;
        mOutsideLayout.setY(coordinateY - ScreenUtil.dip2px(mContext, 9));

        FrameLayout mFrameLayout = view.findViewById(R.id.mFrameLayout);
        mFrameLayout.setBackgroundResource(ThemeUtils.obtainFrame());
        // The cast requires the frame drawable returned by ThemeUtils to be a GradientDrawable;
        // any other type throws a ClassCastException.
        GradientDrawable bgDrawable = (GradientDrawable) mFrameLayout.getBackground();
        if (bgDrawable != null) {
            // Status 256 fills the tile with the habit colour and hides the failed mark. Status
            // 768 shows the failed mark on white. Any other value gives plain white.
            // PunchInDialog's tabs assign these same codes (256 Done, 512 Pending, 768 Failed).
            int status = habit.obtainStatus(date);
            if (status == 256) {
                bgDrawable.setColor(habit.habitColor);
                imageFailed.setVisibility(View.GONE);
            } else if (status == 768) {
                imageFailed.setVisibility(View.VISIBLE);
                bgDrawable.setColor(getResources().getColor(R.color.white));
            } else {
                imageFailed.setVisibility(View.GONE);
                bgDrawable.setColor(getResources().getColor(R.color.white));
            }
        }
        // Even a null listener marks the view clickable, so the tile consumes its own taps instead
        // of passing them on.
        mFrameLayout.setOnClickListener(null);
        //习惯图标
        ImageView imageHabit = view.findViewById(R.id.mImageHabit);
        // The icon's drawable id is looked up by the resource name stored on the habit.
        imageHabit.setImageResource(ResourceUtil.obtainResIdByName(habit.resName));
        //是否标记
        ImageView imageImportant = view.findViewById(R.id.mImageImportant);
        if (habit.important) {
            imageImportant.setVisibility(View.VISIBLE);
        } else {
            imageImportant.setVisibility(View.GONE);
        }


        FrameLayout mRootView = view.findViewById(R.id.mRootView);
        //创建编辑视图
        View viewOperate = LayoutInflater.from(mContext).inflate(R.layout.layout_long_click_habit_operation, mRootView, false);
        mRootView.addView(viewOperate);
        //关闭弹窗
        mRootView.setOnClickListener(v -> dismiss());
        View mOperateRootView = viewOperate.findViewById(R.id.mOperateRootView);
        LinearLayout.LayoutParams operateLayoutParams = (LinearLayout.LayoutParams) mOperateRootView.getLayoutParams();
        // These sizes are read from layout params, not from measurement, because nothing is
        // measured yet. They only hold pixel sizes if the layout declares fixed dimensions;
        // match_parent or wrap_content would give negative constants.
        int operateWidth = operateLayoutParams.width;
        int operateHeight = operateLayoutParams.height;


        FrameLayout.LayoutParams outsideFrameLayoutParams = (FrameLayout.LayoutParams) mFrameLayout.getLayoutParams();
        //习惯视图高度
        int frameHeight = outsideFrameLayoutParams.height + outsideFrameLayoutParams.bottomMargin + outsideFrameLayoutParams.topMargin;
        //设置编辑视图位置
        viewOperate.setX(calOperationViewX(coordinateX - ScreenUtil.dip2px(mContext, 9), operateWidth));
        viewOperate.setY(calOperationViewY(coordinateY - ScreenUtil.dip2px(mContext, 9), operateHeight, frameHeight));

        //查看习惯
        viewOperate.findViewById(R.id.mViewHabitLayout).setOnClickListener(v -> viewHabit());
        //编辑
        viewOperate.findViewById(R.id.mEditHabitsLayout).setOnClickListener(v -> editHabit());
        //删除
        viewOperate.findViewById(R.id.mDeleteHabitsLayout).setOnClickListener(v -> deleteHabit(habit));

    }


    //查看习惯
    private void viewHabit() {
        // The overlay closes only after the report screen has been launched.
        startActivity(new Intent(mContext, HabitReportActivity.class));
        dismiss();
    }

    private void editHabit() {
        CustomHabitActivity.start(getActivity(), false);
        dismiss();
    }

    /**
     * 删除习惯
     *
     * @param habit 习惯
     */
    private void deleteHabit(final HabitLite habit) {
        // Nothing is deleted until the user presses the Delete button in the confirmation dialog.
        // Its no-double-click listener deletes the habit and then closes this overlay. The
        // confirmation uses the child fragment manager, so it belongs to this dialog.
        new NormalTipDialog.Builder()
                .setContent(getString(R.string.DeleteHabitTip))
                .setContinue(getString(R.string.Delete), new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        HabitHelper.deleteHabit(habit, 4);
                        LongClickHabitDialog.this.dismiss();
                    }
                })
                .build()
                .show(getChildFragmentManager(), "DeleteTip");
    }


    //////////////////////计算 编辑布局视图 位置//////////////////////////////////////

    /**
     * 计算 编辑布局视图 位置
     *
     * @param coordinateX   坐标X
     * @param operateWidth  编辑布局 宽度
     */
    private int calOperationViewX(int coordinateX, int operateWidth) {
        //屏幕宽度
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        //屏幕中心点
        int screenHalf = screenWidth / 2;
        //视图x值
        int operateViewX;
        // On the right half of the screen, the menu starts 38dp left of the tile and is pulled
        // back to keep a 20dp right margin. With 1080px width and 3px per dp: coordinateX 900
        // gives 786; with a 480px menu, 1080-1266-60=-246 is below zero, so x becomes
        // 1080-60-480=540.
        if (coordinateX + ScreenUtil.dip2px(mContext, 30) > screenHalf) {
            operateViewX = coordinateX - ScreenUtil.dip2px(mContext, 38);
            //右边剩余空间
            int left = screenWidth - (operateViewX + operateWidth) - ScreenUtil.dip2px(mContext, 20);
            if (left < 0) {
                operateViewX = screenWidth - ScreenUtil.dip2px(mContext, 20) - operateWidth;
            }
        } else {
            // On the left half, the menu starts 58dp left of the tile, and any negative result is
            // clamped to 20dp. For example, coordinateX 100 gives 100-174=-74, so x becomes 60 at
            // 3px per dp.
            operateViewX = coordinateX - ScreenUtil.dip2px(mContext, 38);
            operateViewX = operateViewX - ScreenUtil.dip2px(mContext, 20);
            if (operateViewX < 0) {
                operateViewX = ScreenUtil.dip2px(mContext, 20);
            }
        }
        return operateViewX;
    }

    /**
     * 计算 编辑布局视图 位置
     *
     * @param coordinateY    坐标Y
     * @param operateHeight  编辑布局 高度
     * @param frameLayoutHeight  习惯视图高度
     */
    private int calOperationViewY(int coordinateY, int operateHeight, int frameLayoutHeight) {
        // Space left under the tile is the screen height minus the tile top, the menu height, the
        // tile height and a 30dp margin. For example, 2000-1500-400-200-90=-190 is negative, so
        // the menu goes above the tile at 1500-400=1100.
        int bottom = ScreenUtil.getScreenHeight(mContext) - coordinateY - operateHeight - frameLayoutHeight - ScreenUtil.dip2px(mContext, 30);
        int operateViewY;
        if (bottom >= 0) {
            // Whenever that space is zero or more, the menu sits directly under the tile.
            operateViewY = coordinateY + frameLayoutHeight;
        } else {
            operateViewY = coordinateY - operateHeight;
        }
        return operateViewY;
    }
}
