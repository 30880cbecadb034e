/*
 * Base activity that owns one MvpControl and, after the framework's own teardown, passes onDestroy
 * on to every presenter registered with it.
 */
package com.seldevo.common.mvp.view;

import androidx.appcompat.app.AppCompatActivity;

import com.seldevo.common.mvp.IMvpView;
import com.seldevo.common.mvp.MvpControl;

public abstract class LifeCircleMvpActivity extends AppCompatActivity implements IMvpView {
    private final MvpControl mMvpControl = new MvpControl();

    @Override
    public MvpControl getMvpControl() {
        return mMvpControl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMvpControl.onDestroy();
    }
}
