// Stand-in for PickerView of top.defaults:view (duanhong169/PickerView): only the members the app
// calls, built on the framework's NumberPicker.
package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

public class PickerView extends FrameLayout {

    public interface PickerItem {
        String getText();
    }

    public interface OnItemSelectedListener<T extends PickerItem> {
        void onItemSelected(T item);
    }

    private final NumberPicker mPicker;
    private Runnable mNotify;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mPicker.setOnValueChangedListener((picker, oldVal, newVal) -> mNotify.run());
        addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** NumberPicker draws a flat wheel; the curved look is not reproduced. */
    public void setCurved(boolean curved) {
    }

    /** NumberPicker shows three rows, so its height is three items. */
    public void setItemHeight(int itemHeight) {
        mPicker.getLayoutParams().height = itemHeight * 3;
        mPicker.requestLayout();
    }

    public <T extends PickerItem> void setItems(List<? extends T> items, OnItemSelectedListener<T> listener) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(texts.length - 1);
        mPicker.setDisplayedValues(texts);
        mNotify = () -> listener.onItemSelected(items.get(mPicker.getValue()));
    }

    /** Reports the item like a user pick, so a preset choice counts without scrolling. */
    public void setSelectedItemPosition(int position) {
        mPicker.setValue(position);
        mNotify.run();
    }

    public int getSelectedItemPosition() {
        return mPicker.getValue();
    }
}
