/*
 * Base fragment that inflates the layout named by its @ViewInJect annotation and fills it through
 * setViewData and setClickEvent on the first onCreateView only. Later calls reuse that same root.
 * It also owns an MvpControl, exposes it through IMvpView and shuts it down in onDestroy.
 */
package com.seldevo.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

/**
 * Inflates its @ViewInJect layout once per instance and hands the same root view back when the
 * view is created again, so views keep their adapters.
 */
public abstract class BaseFragment extends Fragment implements IMvpView {
    private final MvpControl mMvpControl = new MvpControl();
    protected FragmentActivity mActivity;
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root may still sit in its former parent, so it is detached first; otherwise the
        // framework would throw when adding a view that already has a parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(getClass().getAnnotation(ViewInJect.class).bindLayoutId(), container, false);
            setViewData(mRootView);
            setClickEvent(mRootView);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    protected abstract void setViewData(View rootView);

    protected abstract void setClickEvent(View rootView);

    @Override
    public MvpControl getMvpControl() {
        return mMvpControl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMvpControl.onDestroy();
    }
}
