/*
 * Supplies the More screen with the stored avatar path and nickname, the best streak text, whether
 * to hide the subscribe banner, and a fixed list of operation tiles built from id lookups.
 * loadPage registers the presenter on the default EventBus, then pushes user info and the tile
 * list; onDestroy unregisters it. Later best-streak and subscription-success events refresh the
 * streak label or hide the banner on the main thread. A new avatar or nickname is saved through
 * ConfigUtil and then everything is re-read, so the view shows the stored values.
 */
package com.seldevo.daily.ui.main.more;

import android.graphics.Color;

import com.seldevo.common.googlesubs.SubsSuccessEvent;
import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.event.BestStreakEvent;
import com.seldevo.daily.model.OperateModel;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.SubscribeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MorePresenter extends BaseMvpPresenter<IMoreControl.IView> implements IMoreControl.IPresenter {

    public MorePresenter(IMoreControl.IView view) {
        super(view);
    }

    @Override
    protected IMoreControl.IView getEmptyView() {
        return IMoreControl.emptyView;
    }

    @Override
    public void loadPage() {
        // The isRegistered check lets loadPage run more than once, since EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setUserInfo();

        // User info is pushed before the tile list, so for a subscribed user hideVIPLayout runs
        // while the fragment still has no adapter.
        List<OperateModel> models = obtainOperates();
        getView().showOperate(models);
    }

    @Override
    public void clickHead() {
        getView().gallery();
    }

    @Override
    public void clickNick() {
        getView().showSetNickDialog();
    }

    @Override
    public void setUserHead(String path) {
        ConfigUtil.saveUserHead(path);
        setUserInfo();
    }

    @Override
    public void setUserNick(String nick) {
        ConfigUtil.saveUserNick(nick);
        setUserInfo();
    }

    private void setUserInfo() {
        String head = ConfigUtil.obtainUserHead();
        String nick = ConfigUtil.obtainUserNick();
        // An empty stored nick is replaced by the literal "Nick name" before it reaches the view.
        if (StringUtil.isEmpty(nick)) {
            nick = "Nick name";
        }
        getView().setUserInfo(head, nick);
        setBestStreakText();
        // Checked on every refresh, so the banner is hidden whenever the stored subscription state
        // is set, not only when the success event arrives.
        if (SubscribeUtil.isSubscribe()) {
            getView().hideVIPLayout();
        }
    }

    private List<OperateModel> obtainOperates() {
        // The order here is the grid order; with three columns the six tiles fill two rows.
        List<OperateModel> models = new ArrayList<>();
        models.add(createOperate(514));
        models.add(createOperate(517));
        models.add(createOperate(520));
        models.add(createOperate(516));
        models.add(createOperate(530));
        models.add(createOperate(531));
        return models;
    }

    private OperateModel createOperate(int id) {
        // Each tile takes its name, icon and background from three separate lookups keyed by the
        // same id; an id missing from the name or icon lookup yields "" or 0.
        OperateModel model = new OperateModel();
        model.id = id;
        model.operate = obtainOperateNameById(id);
        model.resId = obtainOperateIconById(id);
        model.bgColor = obtainOperateBgColorById(id);
        return model;
    }

    /**
     * Returns a packed ARGB color from Color.parseColor, not a resource id.
     * Unknown ids give 0, which is fully transparent. Ids 515 and 519 share a color.
     */
    private int obtainOperateBgColorById(int id) {
        int bgColor;
        switch (id) {
            case 513:
                bgColor = Color.parseColor("#EBFAFA");
                break;
            case 514:
                bgColor = Color.parseColor("#FFF9E3");
                break;
            case 515:
            case 519:
                bgColor = Color.parseColor("#FFF0E3");
                break;
            case 516:
                bgColor = Color.parseColor("#F3FFD2");
                break;
            case 517:
                bgColor = Color.parseColor("#E4FFD2");
                break;
            case 518:
                bgColor = Color.parseColor("#FFEAEA");
                break;
            case 520:
                bgColor = Color.parseColor("#EFECFF");
                break;
            case 521:
                bgColor = Color.parseColor("#FFF9E3");
                break;
            case 528:
                bgColor = Color.parseColor("#FFEAEA");
                break;
            case 529:
                bgColor = Color.parseColor("#FFF9E3");
                break;
            case 530:
                bgColor = Color.parseColor("#E0F8F8");
                break;
            case 531:
                bgColor = Color.parseColor("#FFF9E3");
                break;
            default:
                bgColor = 0;
                break;
        }
        return bgColor;
    }

    /**
     * Both handlers run on the main thread, so they can update the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerBestStreakEvent(BestStreakEvent streakEvent) {
        setBestStreakText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSubscribeEvent(SubsSuccessEvent successEvent) {
        getView().hideVIPLayout();
    }

    private void setBestStreakText() {
        // The streak value is joined with no separator before "Day", so a value of 5 gives "Base
        // streak: 5Day".
        String text = "Base streak: " + ConfigUtil.obtainBestStreak() + "Day";
        getView().setBestStreak(text);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in loadPage, so events stop reaching this presenter once it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Maps a tile id to a mipmap resource id, with 0 for ids not listed.
     */
    private int obtainOperateIconById(int id) {
        int iconId;
        switch (id) {
            case 513:
                iconId = R.mipmap.image_vip;
                break;
            case 521:
                iconId = R.mipmap.image_setting;
                break;
            case 520:
                iconId = R.mipmap.image_galley;
                break;
            case 530:
                iconId = R.mipmap.image_contact;
                break;
            case 516:
                iconId = R.mipmap.image_paused;
                break;
            case 529:
                iconId = R.mipmap.image_help;
                break;
            case 519:
                iconId = R.mipmap.image_context;
                break;
            case 518:
                iconId = R.mipmap.image_privacy;
                break;
            case 515:
                iconId = R.mipmap.image_databackup;
                break;
            case 528:
                iconId = R.mipmap.image_reminder;
                break;
            case 517:
                iconId = R.mipmap.image_diary;
                break;
            case 514:
                iconId = R.mipmap.image_theme;
                break;
            case 531: iconId = R.mipmap.icon_rate_app;break;
            default:
                iconId = 0;
                break;
        }
        return iconId;
    }

    /**
     * Maps a tile id to its display label, with an empty string for ids not listed.
     */
    private String obtainOperateNameById(int id) {
        String name;
        switch (id) {
            case 513:
                name = "Go Boost!";
                break;
            case 521:
                name = "Setting";
                break;
            case 520:
                name = "Habit Gallery";
                break;
            case 530:
                name = "Contact Us";
                break;
            case 516:
                name = "Archived Habit";
                break;
            case 529:
                name = "Help";
                break;
            case 519:
                name = "Context";
                break;
            case 518:
                name = "Privacy";
                break;
            case 515:
                name = "Data backup";
                break;
            case 528:
                name = "Habit reminder";
                break;
            case 517:
                name = "My Diary";
                break;
            case 514:
                name = "Theme";
                break;
            case 531: name = "Rate App";break;
            default:
                name = "";
                break;
        }
        return name;
    }

}
