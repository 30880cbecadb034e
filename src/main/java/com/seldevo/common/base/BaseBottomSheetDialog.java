/*
 * Bottom sheet dialog whose content layout comes from the subclass's ViewInJect annotation. The
 * constructor inflates that layout and hands the view to initView. After layout, it sizes the
 * sheet to the screen width and the subclass's height. The theme argument is applied as the
 * sheet's background resource, not as a dialog theme.
 */
package com.seldevo.common.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.utils.ScreenUtil;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    /***
     *  为true时，显示后禁止滑动隐藏Dialog
     */
    protected boolean isCloseSlide = false;

    public BaseBottomSheetDialog(Context context, int theme) {
        super(context);
        ViewInJect viewInJect= getClass().getAnnotation(ViewInJect.class);
        if(viewInJect==null){
            throw new RuntimeException("layoutId < 0");
        }
        int layoutId=viewInJect.bindLayoutId();
        View view = getLayoutInflater().inflate(layoutId,null,false);
        // A null click listener still makes the view clickable, so taps inside the content are
        // consumed by it and do not fall through to views beneath.
        view.setOnClickListener(null);
        setContentView(view);
        initView(view);

        getWindow().setGravity(Gravity.BOTTOM);
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(theme);
            // Posted so the sheet's layout params exist when they are read. Because initView has
            // already run by then, setDialogHeight may depend on views that initView set up.
            bottomSheet.post(() -> {
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                params.width = ScreenUtil.getScreenWidth(context);
                params.height = setDialogHeight();
                bottomSheet.setLayoutParams(params);
                //peek高度设为屏幕高度，使弹窗直接完全展开
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(ScreenUtil.getScreenHeight(context));
            });
        }

    }

    protected abstract int setDialogHeight();

    protected abstract int setLayoutId();

    protected abstract void initView(View view);

    @Override
    public void show() {
        super.show();
        // Hideable is cleared only after super.show() and only when isCloseSlide is true, so the
        // flag must be set before show is called.
        if(isCloseSlide){
            BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(com.seldevo.common.R.id.design_bottom_sheet));
            //可以滑动隐藏，可以设置false禁止掉
            behavior.setHideable(false);
        }
    }
}
