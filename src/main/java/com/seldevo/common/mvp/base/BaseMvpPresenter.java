/*
 * Base presenter that holds its view weakly and registers itself with the view's MvpControl when
 * constructed. getView falls back to getEmptyView once the reference is cleared, so callers never
 * receive null.
 */
package com.seldevo.common.mvp.base;

import com.seldevo.common.mvp.ILifeCircle;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

import java.lang.ref.WeakReference;

public abstract class BaseMvpPresenter<V extends IMvpView> implements ILifeCircle {
    private final WeakReference<V> mViewRef;

    public BaseMvpPresenter(V view) {
        mViewRef = new WeakReference<>(view);
        MvpControl control = view.getMvpControl();
        // With a null control the presenter is never told of onDestroy, and only garbage
        // collection clears the reference.
        if (control != null) {
            control.savePresenter(this);
        }
    }

    /**
     * No-op view returned by getView once the real view is gone.
     */
    protected abstract V getEmptyView();

    protected V getView() {
        V view = mViewRef.get();
        return view != null ? view : getEmptyView();
    }

    @Override
    public void onDestroy() {
        mViewRef.clear();
    }
}
