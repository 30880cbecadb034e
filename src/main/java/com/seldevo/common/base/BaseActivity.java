/*
 * Base for activities that take their layout from a ViewInJect annotation on the subclass.
 * onCreate runs in a fixed order: theme hook, layout, status bar setup, the subclass's init, then
 * intent handling. This order means init sees the inflated views, and handlerIntent runs after
 * them. It also wraps Intent construction for launches and keeps one lazily built loading dialog
 * shared by the show and hide calls.
 */
package com.seldevo.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.mvp.view.LifeCircleMvpActivity;
import com.seldevo.common.statusbar.StatusBarUtil;
import com.android.tu.loadingdialog.LoadingDialog;

/**
 *  基础Activity
 */
public abstract class BaseActivity extends LifeCircleMvpActivity {
    protected Context mContext;
    private LoadingDialog mLoading=null;
    protected boolean mFitSystemWindows=true;
    protected boolean mDarkTheme=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // setAppTheme runs before the layout is set, which is when a theme must be applied to
        // affect the views inflated from it.
        setAppTheme();

        ViewInJect viewInJect= getClass().getAnnotation(ViewInJect.class);
        // A subclass without the annotation, or with a layout id of zero or below, fails at
        // creation with a RuntimeException.
        if(viewInJect==null){
            throw new RuntimeException("ViewInJect is null");
        }
        int layoutId=viewInJect.bindLayoutId();
        if(layoutId<=0){
            throw new RuntimeException("layoutId < 0");
        }
        setContentView(layoutId);

        // mFitSystemWindows and mDarkTheme are read here, so subclasses must set them before this
        // point, for example in field initializers or setAppTheme.
        StatusBarUtil.setRootViewFitsSystemWindows(this,mFitSystemWindows);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, mDarkTheme)) {
            //如果不支持设置深色风格，则设置半透明黑色的状态栏背景
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }

        init();

        handlerIntent();
    }


    /**
     * 设置App的主题样式
     */
    protected void setAppTheme(){

    }

    /**
     * Calls the Intent overload only when the activity has an intent, so overrides never receive
     * null.
     */
    private void handlerIntent() {
        Intent intent=getIntent();
        if(intent==null)
            return;

        handlerIntent(intent);
    }

    /**
     * 子类重写 处理Intent intent
     * @param intent intent
     */
    protected void handlerIntent(Intent intent){

    }


    /**
     * The launch helpers build an explicit Intent from mContext; a null Bundle simply adds no
     * extras.
     */
    protected void startActivity(Class cls){
        Intent intent=new Intent(mContext,cls);
        startActivity(intent);
    }

    protected void startActivity(Class cls,Bundle data){
        Intent intent=new Intent(mContext,cls);
        if(data!=null){
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    protected void startActivityForResult(Class cls,int requsetCode){
        Intent intent=new Intent(mContext,cls);
        startActivityForResult(intent,requsetCode);
    }

    protected void startActivityForResult(Class cls,Bundle data,int requsetCode){
        Intent intent=new Intent(mContext,cls);
        if(data!=null){
            intent.putExtras(data);
        }
        startActivityForResult(intent,requsetCode);
    }

    /**
     * Activity初始化
     */
    protected abstract void init();

    protected void showLoading(){
        showLoading(null);
    }
    protected void showLoading(View bindView){

        // Posted to the UI thread so callers on any thread can use it. The dialog is built on
        // first use and reused afterwards, so repeated calls show the same instance.
        runOnUiThread(()->{
            if(mLoading==null){
                mLoading=new LoadingDialog.Builder(mContext)
                        .setMessage("Loading...")
                        .setCancelOutside(false)
                        .setCancelable(true)
                        .create();
            }
            mLoading.show();
        });

    }

    /**
     * A loading dialog still showing goes with the activity, so its window does not leak.
     */
    @Override
    protected void onDestroy() {
        if(mLoading != null && mLoading.isShowing()){
            mLoading.dismiss();
        }
        super.onDestroy();
    }

    protected void hideLoading(){
        hideLoading(null);
    }
    protected void hideLoading(View bindView){
        // Also posted to the UI thread, so it runs after a show queued earlier from another
        // thread. It does nothing if the dialog was never built or is already hidden.
        runOnUiThread(()->{
            if(mLoading != null && mLoading.isShowing()){
                mLoading.dismiss();
            }
        });
    }

}
