/*
 * Screen that lists preset habits in a four-column grid and offers a custom-habit button. The
 * presenter is built in the constructor and drives setup from init: initViews, then
 * setViewListener, then updateHabits. Tapping a preset or the custom button opens
 * CustomHabitActivity, prefilled or blank. When a result comes back with request code 258 and
 * RESULT_OK, this screen closes too.
 */
package com.seldevo.daily.ui.main.daily.add;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.GalleryHabitAdapter;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.ui.main.daily.edit.CustomHabitActivity;

import java.util.List;

/**
 * 描述 : 新增习惯 ;
 */
@ViewInJect(bindLayoutId = R.layout.activity_add_habit)
public class AddHabitActivity extends BaseActivity implements IAddHabitControl.IView, View.OnClickListener {

    private AddHabitPresenter mPresenter;
    private RecyclerView mRvHabitLib;
    private GalleryHabitAdapter mAdapter;

    public AddHabitActivity() {
        // The presenter is created here, before the lifecycle runs, so it already exists when init
        // calls loadPage.
        mPresenter = new AddHabitPresenter(this);
    }

    @Override
    protected void init() {
        mPresenter.loadPage();
    }

    @Override
    public void initViews() {
        mRvHabitLib = findViewById(R.id.mRvHabitLib);
    }

    @Override
    public void setViewListener() {
        findViewById(R.id.mImageBack).setOnClickListener(this);
        findViewById(R.id.mCustomizeHabit).setOnClickListener(this);
    }

    @Override
    public void updateHabits(List<HabitLite> habits) {
        // The first call creates the adapter, layout manager and click listener. Later calls only
        // replace the adapter's data.
        if (mAdapter == null) {
            mAdapter = new GalleryHabitAdapter(habits);
            mRvHabitLib.setLayoutManager(new GridLayoutManager(mContext, 4));
            mRvHabitLib.setAdapter(mAdapter);
            // A tap passes the preset at that grid position to the presenter, which opens the
            // custom-habit screen prefilled with it.
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                //默认是创建习惯
                HabitLite hl = habits.get(position);
                mPresenter.pickHabit(hl);
            });
        } else {
            mAdapter.setNewInstance(habits);
        }
    }

    @Override
    public void startToCustomizeHabit() {
        CustomHabitActivity.start(this, true);
    }

    @Override
    public void startToCustomizeHabit(HabitLite hl) {
        CustomHabitActivity.start(this, hl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 258 closes this screen. Cancelling the custom
        // screen returns the user to the gallery.
        if (requestCode == 258 && resultCode == Activity.RESULT_OK) {
            finishThis();
        }
    }

    @Override
    public void finishThis() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when ClickUtil.isTooFast reports it, so a quick double tap does not
        // act twice.
        if (ClickUtil.isTooFast()) {
            return;
        }

        switch (v.getId()) {
            case R.id.mImageBack:
                finish();
                break;
            case R.id.mCustomizeHabit:
                mPresenter.customizeHabit();
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // The presenter reference is cleared before the base class tears down.
        mPresenter = null;

        super.onDestroy();
    }
}
