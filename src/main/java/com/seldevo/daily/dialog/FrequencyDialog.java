/*
 * Bottom-sheet wheel picker for a habit's repeat frequency, offering Fixed, Weekly and Monthly.
 * The FREQUENCY_TYPE argument preselects a wheel position, and the picker listener tracks the
 * chosen item's text. Confirm maps that text back to an index from 0 to 2, hands it to the
 * SelectFrequencyCallback and dismisses; Cancel only dismisses. The owner must call setCallback
 * for any result to be delivered.
 */
package com.seldevo.daily.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.model.PickerItem;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.callback.SelectFrequencyCallback;

import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;

/**
 * @content "Frequency" | 选择习惯频率 Dialog
 */

@ViewInJect(bindLayoutId = R.layout.dialog_frequency)
public class FrequencyDialog extends BaseDialogFragment {

    private PickerView mFrequencyView;

    /**
     * 当前选择的重复频率
     */
    private String mSelectItem;

    /**
     * 所有重复频率
     */
    private List<PickerItem> mItems;

    private SelectFrequencyCallback mCallback;


    public static FrequencyDialog newInstance(int frequency) {
        FrequencyDialog dialog = new FrequencyDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("FREQUENCY_TYPE", frequency);

        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.mTvCancel).setOnClickListener(v-> dismiss());
        rootView.findViewById(R.id.mTvConfirm).setOnClickListener(v-> confirm());

        mFrequencyView = rootView.findViewById(R.id.mFrequencyView);

        initFrequencyView();
    }

    private void initFrequencyView() {
        mFrequencyView.setCurved(true);
        mFrequencyView.setItemHeight(ScreenUtil.dip2px(mContext, 40f));

        mItems = obtainFrequencyData();
        // mSelectItem is set only by this listener. If it has not fired before Confirm, the field
        // stays null and confirm reports 0.
        mFrequencyView.setItems(mItems, item -> mSelectItem = item.getText());

        int position = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("FREQUENCY_TYPE");
        }
        // The argument is used directly as a wheel position, so stored frequency types must match
        // the order in obtainFrequencyData: 0 Fixed, 1 Weekly, 2 Monthly. A missing key yields 0.
        mFrequencyView.setSelectedItemPosition(position);
    }

    /**
     * 频率选择完成
     */
    private void confirm() {
        if (mCallback != null) {
            // With no callback set, the choice is discarded, but the dialog still closes.
            int index = obtainFrequencyType(mItems, mSelectItem);
            L.i("XXX", "save frequencyType: " + index);
            mCallback.onFrequencyConfirm(index);
        }
        dismiss();
    }

    /**
     * The order matters because both the preselection and obtainFrequencyType treat a list index
     * as the frequency type.
     */
    private List<PickerItem> obtainFrequencyData() {
        List<PickerItem> items = new ArrayList<>();
        items.add(new PickerItem("Fixed"));
        items.add(new PickerItem("Weekly"));
        items.add(new PickerItem("Monthly"));
        return items;
    }


    /**
     * 根据值获取习惯频率
     * @param items         所有习惯频率
     * @param selectItem    要获取的值
     * @return  int         0 每日重复；1 每周重复；2 每月重复
     */
    private int obtainFrequencyType(List<PickerItem> items, String selectItem) {
        // A null or empty list, or null or empty text, defaults to 0.
        if (items == null || items.size() <= 0 || selectItem == null || selectItem.isEmpty()) {
            return 0;
        }

        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getText().equals(selectItem)) {
                index = i;
                break;
            }
        }

        // Text that matches nothing maps to 0, the same as the first item, and any index of 2 or
        // more maps to 2. Example: "Weekly" is found at i = 1 and returned as 1.
        if (index == -1 || index == 0) {
            return 0;
        } else if (index == 1) {
            return 1;
        } else {
            return 2;
        }
    }



    public void setCallback(SelectFrequencyCallback callback) {
        mCallback = callback;
    }
}
