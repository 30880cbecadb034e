/*
 * Bottom sheet with two wheel pickers for the hour (00–23) and the minute (00–59), preselected
 * from the newInstance arguments. Confirm passes the selected hour and minute to
 * AddReminderCallback. Users without a subscription are sent to the subscription screen instead,
 * and the dialog stays open.
 */
package com.seldevo.daily.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.model.PickerItem;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.callback.AddReminderCallback;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.utils.SubscribeUtil;

import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;

@ViewInJect(bindLayoutId = R.layout.dialog_reminder)
public class ReminderDialog extends BaseDialogFragment {

    private PickerView mHourView;
    private PickerView mMinView;
    private AddReminderCallback mCallback;

    public static ReminderDialog newInstance(int hour, int min) {
        ReminderDialog dialog = new ReminderDialog();
        Bundle args = new Bundle();
        args.putInt("REMINDER_HOUR", hour);
        args.putInt("REMINDER_MIN", min);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(AddReminderCallback callback) {
        mCallback = callback;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    protected int setDialogHeight() {
        // Fixed 301dp height across the full screen width, anchored at the bottom.
        return ScreenUtil.dip2px(mContext, 301);
    }

    @Override
    protected void initView(View view) {
        // Without arguments, the pickers start at 00:00.
        int hour = 0;
        int min = 0;
        if (getArguments() != null) {
            hour = getArguments().getInt("REMINDER_HOUR");
            min = getArguments().getInt("REMINDER_MIN");
        }
        //点击“取消”
        view.findViewById(R.id.mTvCancel).setOnClickListener(v -> dismiss());
        //点击“确定”
        view.findViewById(R.id.mTvConfirm).setOnClickListener(v -> confirm());
        //初始化小时
        mHourView = view.findViewById(R.id.mHourView);
        mHourView.setCurved(true);
        mHourView.setItemHeight(ScreenUtil.dip2px(mContext, 40));
        List<PickerItem> hours = obtainHour();
        // The selection listener is empty; the value is read only when confirm runs.
        mHourView.setItems(hours, item -> {
        });
        int hourPosition = -1;
        // Each list index equals the value it shows, so hour h in 0–23 selects position h (7 shows
        // "07"). Out-of-range values leave the picker's default selection.
        for (int i = 0; i < hours.size(); i++) {
            if (i == hour) {
                hourPosition = i;
                break;
            }
        }
        if (hourPosition != -1) {
            mHourView.setSelectedItemPosition(hourPosition);
        }

        //初始化分钟
        mMinView = view.findViewById(R.id.mMinView);
        mMinView.setCurved(true);
        mMinView.setItemHeight(ScreenUtil.dip2px(mContext, 40));
        List<PickerItem> mins = obtainMin();
        mMinView.setItems(mins, item -> {
        });
        int minPosition = -1;
        for (int i = 0; i < mins.size(); i++) {
            if (i == min) {
                minPosition = i;
                break;
            }
        }
        if (minPosition != -1) {
            mMinView.setSelectedItemPosition(minPosition);
        }
    }


    private List<PickerItem> obtainHour() {
        List<PickerItem> hours = new ArrayList<>();
        // Labels are zero-padded to two digits, and position i always holds the value i.
        for (int i = 0; i < 24; i++) {
            String h;
            if (i < 10) {
                h = "0" + i;
            } else {
                h = String.valueOf(i);
            }
            hours.add(new PickerItem(h));
        }
        return hours;
    }

    private List<PickerItem> obtainMin() {
        List<PickerItem> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String m;
            if (i < 10) {
                m = "0" + i;
            } else {
                m = String.valueOf(i);
            }
            mins.add(new PickerItem(m));
        }
        return mins;
    }

    private void confirm() {
        // Without a subscription, the subscription screen opens and this returns without
        // dismissing or reporting.
        if (!SubscribeUtil.isSubscribe()) {
            // 未订阅
            BaseSubsActivity.start(mContext, 259, 4);
            return;
        }
        // Because index equals value, the selected positions are used directly as the hour and
        // minute.
        int hour = mHourView.getSelectedItemPosition();
        int min = mMinView.getSelectedItemPosition();
        if (mCallback != null) {
            mCallback.selectReminder(hour, min);
        }
        dismiss();
    }
}
