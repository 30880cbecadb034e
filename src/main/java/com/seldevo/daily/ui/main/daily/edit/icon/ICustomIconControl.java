/*
 * Defines the contract between the custom icon screen and its presenter. IView lists the calls the
 * presenter makes to draw and close the screen, IPresenter lists what the view calls on user
 * actions, and emptyView is an IView whose methods do nothing.
 */
package com.seldevo.daily.ui.main.daily.edit.icon;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.daily.model.IconColor;

import java.util.List;

public interface ICustomIconControl {

    /**
     * Implemented by CustomIconActivity; the presenter calls initViews and setViewListener before
     * any show or init method.
     */
    @SuppressWarnings("EmptyMethod")
    interface IView extends IMvpView {

        /**
         * 初始化控件
         */
        void initViews();

        /**
         * 设置监听器
         */
        void setViewListener();

        /**
         * 显示未选中图标
         *
         * @param iconBgId  背景框
         * @param iconResId 图标
         * @param iconColor 颜色
         */
        void showUncheckIcon(int iconBgId, int iconResId, int iconColor);

        /**
         * 显示选中图标
         *
         * @param iconBgId  背景框
         * @param iconResId 图标
         * @param iconColor 颜色
         */
        void showCheckedIcon(int iconBgId, int iconResId, int iconColor);

        /**
         * 初始化分类图标
         *
         * @param fragments 子Fragment
         */
        void initIconFragment(Fragment[] fragments);

        /**
         * 初始化图标颜色
         *
         * @param lists 颜色集合
         */
        void initIconColor(List<IconColor> lists);

        /**
         * 更新颜色选中状态
         *
         * @param position 颜色索引
         */
        void updateIconColor(int position);

        /**
         * 通过OK操作结束页面
         *
         * @param selectIcon  选中的图标
         * @param selectColor 选中的颜色
         */
        void finishByResultOk(String selectIcon, int selectColor);
    }

    /**
     * updateColorStatus receives both the swatch position and its color value, but the presenter
     * compares only the color.
     */
    interface IPresenter extends ILifeCircle {

        /**
         * 加载页面
         */
        void loadPage(Intent intent);

        /**
         * 更新颜色选中状态
         *
         * @param position 当前位置
         */
        void updateColorStatus(int position, int checkedColor);

        /**
         * 保存
         */
        void save();
    }

    /**
     * Returned by the presenter's getEmptyView; every method is empty and getMvpControl returns
     * null, so code using it must not rely on an MvpControl.
     */
    IView emptyView = new IView() {

        @Override
        public MvpControl getMvpControl() {
            return null;
        }

        @Override
        public void initViews() {
        }

        @Override
        public void setViewListener() {
        }

        @Override
        public void showUncheckIcon(int iconBgId, int iconResId, int iconColor) {
        }

        @Override
        public void showCheckedIcon(int iconBgId, int iconResId, int iconColor) {
        }

        @Override
        public void initIconFragment(Fragment[] fragments) {
        }

        @Override
        public void initIconColor(List<IconColor> lists) {
        }

        @Override
        public void updateIconColor(int checkedIndex) {
        }

        @Override
        public void finishByResultOk(String selectIcon, int selectColor) {
        }
    };
}
