package com.seldevo.common.mvp;

import java.util.ArrayList;
import java.util.List;

/**
 * Held by a view; its presenters register here and get the view's onDestroy.
 */
public class MvpControl<P extends ILifeCircle, V extends IMvpView> {
    private final List<P> mPresenters = new ArrayList<>();

    public void savePresenter(P presenter) {
        mPresenters.add(presenter);
    }

    public void onDestroy() {
        for (P presenter : mPresenters) {
            presenter.onDestroy();
        }
        mPresenters.clear();
    }
}
