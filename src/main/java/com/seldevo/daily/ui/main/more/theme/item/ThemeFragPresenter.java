/*
 * Supplies the data for one theme tab, chosen by the THEME_TYPE argument: type 0 builds the style
 * list, and any other value builds the frame list. Both lists mark as selected the entry whose id
 * matches the value stored in ThemeUtils. The frame list is kept in mFrames so selectFrame can
 * move the selection and mCurrentFrame can report it. The style list is handed to the view and not
 * kept.
 */
package com.seldevo.daily.ui.main.more.theme.item;

import static android.graphics.Color.parseColor;

import android.os.Bundle;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.daily.model.ThemeModel;
import com.seldevo.daily.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragPresenter extends BaseMvpPresenter<IThemeFragControl.IView> implements IThemeFragControl.IPresenter {

    private int mCurrentStyle;
    private int mCurrentFrame;
    /**
     * Defaults to 0, so a fragment with no arguments shows the style page.
     */
    private int mThemeType;

    /**
     * Set only by setFramePage; selectFrame relies on it, so it is valid only on a frame tab after
     * loadPage.
     */
    private List<ThemeModel> mFrames;

    public ThemeFragPresenter(IThemeFragControl.IView view) {
        super(view);

        mThemeType = 0;
    }

    @Override
    public void loadPage(Bundle bundle) {
        if (bundle != null) {
            mThemeType = bundle.getInt("THEME_TYPE");
        }
        setPageByType();
    }

    @Override
    public void selectFrame(int position) {
        // Tapping the frame that is already selected does nothing and skips the redraw.
        if (mFrames.get(position).isSelect) return;

        // One pass clears every other flag and records the tapped entry's id. With the list order
        // 256, 257, 259, 258, tapping position 2 sets mCurrentFrame to 259.
        for (int i = 0; i < mFrames.size(); i++) {
            mFrames.get(i).isSelect = i == position;
            if (i == position) mCurrentFrame = mFrames.get(i).themeId;
        }

        getView().updateFrames();
    }

    @Override
    public int getSelectFrame() {
        // On a frame tab this is the stored frame id until the user picks another; on a style tab
        // it stays 0.
        return mCurrentFrame;
    }

    private void setPageByType() {
        if (mThemeType == 0) {
            setStylePage();
        } else {
            setFramePage();
        }
    }

    private void setStylePage() {
        mCurrentStyle = ThemeUtils.obtainThemeType();
        List<ThemeModel> themeList = obtainStyleThemes();

        // Falls back to 0 when no entry matches the stored style; otherwise the first matching
        // index wins. Ids are not in list order (id 7 sits at position 1, id 1 at position 2), so
        // a stored style 1 gives selectPosition 2.
        int selectPosition = 0;
        for (int i = 0; i < themeList.size(); i++) {
            if (!themeList.get(i).isSelect) continue;
            selectPosition = i;
            break;
        }

        getView().showStyles(themeList, selectPosition);
    }

    private void setFramePage() {
        mCurrentFrame = ThemeUtils.obtainFrameType();
        mFrames = obtainFrameThemes();

        getView().showFrames(mFrames);
    }

    @Override
    protected IThemeFragControl.IView getEmptyView() {
        return IThemeFragControl.emptyView;
    }

    private List<ThemeModel> obtainStyleThemes() {
        List<ThemeModel> rootList = new ArrayList<>();
        // Each entry takes an id, whether that id equals the stored style, a flag and three
        // colors; the flag is false only for ids 0 and 7 and true for the rest.
        rootList.add(new ThemeModel(0, mCurrentStyle == 0
                , false, new int[]{parseColor("#FFEBEB"), parseColor("#F8F0EA"), parseColor("#FEF4EE")}));

        rootList.add(new ThemeModel(7, mCurrentStyle == 7
                , false, new int[]{parseColor("#EBF5FF"), parseColor("#E2F2FD"), parseColor("#9DC3F1")}));

        rootList.add(new ThemeModel(1, mCurrentStyle == 1
                , true, new int[]{parseColor("#FFEBEB"), parseColor("#F8F0EA"), parseColor("#FEF4EE")}));

        rootList.add(new ThemeModel(2, mCurrentStyle == 2
                , true, new int[]{parseColor("#EBF3F7"), parseColor("#DCDFF7"), parseColor("#BFB5E6")}));

        rootList.add(new ThemeModel(3, mCurrentStyle == 3
                , true, new int[]{parseColor("#E6EDEF"), parseColor("#E5ECEE"), parseColor("#6AA8C1")}));

        rootList.add(new ThemeModel(4, mCurrentStyle == 4
                , true, new int[]{parseColor("#D2DEEC"), parseColor("#DDE4ED"), parseColor("#96ABCF")}));

        rootList.add(new ThemeModel(5, mCurrentStyle == 5
                , true, new int[]{parseColor("#FFEBEB"), parseColor("#A3D6E8"), parseColor("#7AB7CB")}));

        rootList.add(new ThemeModel(6, mCurrentStyle == 6
                , true, new int[]{parseColor("#FFE8E9"), parseColor("#FFF3F5"), parseColor("#FFABAF")}));

        rootList.add(new ThemeModel(8, mCurrentStyle == 8
                , true, new int[]{parseColor("#C4EDFA"), parseColor("#E7E7E5"), parseColor("#EBEBEB")}));

        rootList.add(new ThemeModel(9, mCurrentStyle == 9
                , true, new int[]{parseColor("#D5F4F9"), parseColor("#B2D6DC"), parseColor("#86BBC7")}));

        rootList.add(new ThemeModel(10, mCurrentStyle == 10
                , true, new int[]{parseColor("#DBF1F5"), parseColor("#BFDCE2"), parseColor("#8AC4CC")}));

        rootList.add(new ThemeModel(11, mCurrentStyle == 11
                , true, new int[]{parseColor("#FFEBEB"), parseColor("#FFEBEB"), parseColor("#FD9AB8")}));

        rootList.add(new ThemeModel(12, mCurrentStyle == 12
                , true, new int[]{parseColor("#AEDDFF"), parseColor("#64B0E6"), parseColor("#458AC0")}));

        rootList.add(new ThemeModel(13, mCurrentStyle == 13
                , true, new int[]{parseColor("#F8FCFF"), parseColor("#EEF7FB"), parseColor("#B2DBF4")}));

        rootList.add(new ThemeModel(14, mCurrentStyle == 14
                , true, new int[]{parseColor("#F2F3F7"), parseColor("#DDDDDF"), parseColor("#C0B0AE")}));

        rootList.add(new ThemeModel(15, mCurrentStyle == 15
                , true, new int[]{parseColor("#F2DBDB"), parseColor("#F5F1F1"), parseColor("#CAD8E2")}));

        return rootList;
    }

    private List<ThemeModel> obtainFrameThemes() {
        List<ThemeModel> frames = new ArrayList<>();
        frames.add(new ThemeModel(256, mCurrentFrame == 256));
        frames.add(new ThemeModel(257, mCurrentFrame == 257));
        frames.add(new ThemeModel(259, mCurrentFrame == 259));
        frames.add(new ThemeModel(258, mCurrentFrame == 258));
        return frames;
    }
}
