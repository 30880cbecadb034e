/*
 * Holds the picker's state (chosen icon name, its resource id and chosen color) and pushes it to
 * the view. loadPage subscribes to EventBus and has the view bind itself. It then resolves the
 * starting icon and color from the intent or ConfigUtil defaults, builds one IconFragment per
 * category and hands the color list to the view. Icon taps come back as SelectIconEvent from the
 * fragments, and color taps arrive through updateColorStatus; both repaint the previews. save
 * gives the current name and color to the view to return as the result.
 */
package com.seldevo.daily.ui.main.daily.edit.icon;

import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.daily.event.SelectIconEvent;
import com.seldevo.daily.model.CustomIcon;
import com.seldevo.daily.model.IconCategory;
import com.seldevo.daily.model.IconColor;
import com.seldevo.daily.ui.main.daily.edit.icon.frag.IconFragment;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class CustomIconPresenter extends BaseMvpPresenter<ICustomIconControl.IView> implements ICustomIconControl.IPresenter {

    // 显示图标的背景框
    private final int mFrame;
    // 未选中图标的颜色
    private final int mUncheckColor;

    // 选中图标的名称
    private String mSelectIconName;
    // 选中图标的图标
    private int mSelectIcon;
    // 选中图标的颜色
    private int mCheckedColor;

    // 分类图片
    private Fragment[] mFragments;

    public CustomIconPresenter(ICustomIconControl.IView view) {
        super(view);

        // The unselected preview always uses white; only mCheckedColor changes.
        this.mUncheckColor = Color.parseColor("#FFFFFF");
        this.mFrame = ThemeUtils.obtainFrame();
    }

    @Override
    protected ICustomIconControl.IView getEmptyView() {
        // Every method of this shared view has an empty body, so calls made through it have no
        // effect.
        return ICustomIconControl.emptyView;
    }

    @Override
    public void loadPage(Intent intent) {
        // EventBus throws if an object registers twice, so a repeated loadPage checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views and listeners must exist before initDefaultIcon calls the show methods.
        getView().initViews();
        getView().setViewListener();

        // 初始化默认图标
        initDefaultIcon(intent);
        // 初始化图标图片类别
        initIconFragment();
        // 初始化颜色
        initIconColor();
    }

    /**
     * 更新颜色选中状态
     *
     * @param position 当前位置
     */
    @Override
    public void updateColorStatus(int position, int checkedColor) {

        // Compares color values, not positions: clicking the swatch already in use, or another
        // swatch with an equal color, changes nothing.
        if (this.mCheckedColor == checkedColor) {
            return;
        }

        this.mCheckedColor = checkedColor;

        // 更新颜色选中状态
        getView().updateIconColor(position);

        // 更新选中图标颜色
        getView().showCheckedIcon(mFrame, mSelectIcon, mCheckedColor);
    }

    /**
     * 初始化默认图标
     *
     * @param intent 数据
     */
    private void initDefaultIcon(Intent intent) {
        // With no intent nothing is shown, and the name stays null while the icon id and color
        // stay 0.
        if (null == intent) {
            return;
        }

        mSelectIconName = intent.getStringExtra("CUSTOM_ICON");
        if (StringUtil.isEmpty(mSelectIconName)) {
            mSelectIconName = ConfigUtil.obtainHabitIconName();
        }
        mSelectIcon = ResourceUtil.obtainResIdByName(mSelectIconName);

        mCheckedColor = intent.getIntExtra("CUSTOM_COLOR", 0);
        // A value of 0 stands for a missing extra, so a passed color of 0 (fully transparent
        // black) is also replaced by the habit default.
        if (mCheckedColor == 0) {
            mCheckedColor = ConfigUtil.obtainHabitColor();
        }

        getView().showUncheckIcon(mFrame, mSelectIcon, mUncheckColor);
        getView().showCheckedIcon(mFrame, mSelectIcon, mCheckedColor);
    }

    /**
     * 初始化分类图标
     */
    private void initIconFragment() {

        List<IconCategory> categories = obtainCategory();

        // The array is sized once; later calls refill the same slots, which works because
        // obtainCategory always returns five entries.
        if (null == mFragments) {
            mFragments = new Fragment[categories.size()];
        }

        for (int index = 0; index < categories.size(); index++) {

            List<CustomIcon> lists = CustomIcon.obtainCategoryIcons(categories.get(index).categoryId);
            // The index passed in is the tab position; the fragment puts it in each
            // SelectIconEvent so the handler below can find the fragment again.
            mFragments[index] = IconFragment.newInstance(index, lists);
        }

        getView().initIconFragment(mFragments);
    }

    /**
     * 初始化颜色集合
     */
    private void initIconColor() {

        List<IconColor> lists = IconColor.obtainIconColors();
        getView().initIconColor(lists);
    }

    /**
     * 保存
     */
    @Override
    public void save() {
        // Before initDefaultIcon has run with an intent, this returns a null name and color 0.
        getView().finishByResultOk(mSelectIconName, mCheckedColor);
    }

    // 图标分类
    private List<IconCategory> obtainCategory() {

        // Category ids run 0 to 4 in list order, so each id equals its tab index; only the first
        // entry is marked selected.
        List<IconCategory> lists = new ArrayList<>();

        IconCategory category;

        category = new IconCategory();
        category.category = "Learn";
        category.categoryId = 0;
        category.isSelect = true;
        lists.add(category);

        category = new IconCategory();
        category.category = "Daily";
        category.categoryId = 1;
        category.isSelect = false;
        lists.add(category);

        category = new IconCategory();
        category.category = "Sports";
        category.categoryId = 2;
        category.isSelect = false;
        lists.add(category);

        category = new IconCategory();
        category.category = "Default";
        category.categoryId = 3;
        category.isSelect = false;
        lists.add(category);

        category = new IconCategory();
        category.category = "Practise";
        category.categoryId = 4;
        category.isSelect = false;
        lists.add(category);

        return lists;
    }

    /**
     * 处理事件：单击图标后选中的回调
     *
     * @param event 事件类型
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSelectIconEvent(SelectIconEvent event) {
        // IconFragment posts these events with its tab index and the icon's position in its list;
        // each check below drops an event it cannot map.
        if (null == mFragments || mFragments.length <= 0) {
            return;
        }

        if (event.tabIndex < 0 || event.tabIndex >= mFragments.length) {
            return;
        }

        IconFragment fragment = (IconFragment) mFragments[event.tabIndex];
        if (null == fragment) {
            return;
        }

        // Returns null when the index is out of range, or when the fragment has been detached and
        // has dropped its list.
        CustomIcon icon = fragment.obtainIcon(event.iconIndex);
        if (null == icon) {
            return;
        }

        mSelectIconName = icon.resName;
        mSelectIcon = ResourceUtil.obtainResIdByName(mSelectIconName);
        // The kept mCheckedColor is reused, so changing the icon preserves the color choice.
        getView().showUncheckIcon(mFrame, mSelectIcon, mUncheckColor);
        getView().showCheckedIcon(mFrame, mSelectIcon, mCheckedColor);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in loadPage, so the bus stops delivering events to this
        // presenter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
