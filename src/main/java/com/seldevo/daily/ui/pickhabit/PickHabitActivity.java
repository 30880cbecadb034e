/*
 * Hosts the habit-picking screen as a passive view: init hands control to the presenter, which
 * calls back into initViews, setContinueBtnClick and showSimpleHabit in that order, so the views
 * are found before any method touches them. Taps on list items and on the continue button are
 * forwarded to the presenter, which answers with updateHabitItem and setContinueBtnState, and
 * finally start2Main leaves the screen.
 */
package com.seldevo.daily.ui.pickhabit;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.listener.NoDoubleClickListener;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.HabitAdapter;
import com.seldevo.daily.callback.HabitSelectCallback;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;

import java.util.List;

@ViewInJect(
        bindLayoutId = R.layout.activity_pick_habit
)
public class PickHabitActivity extends BaseActivity implements IPickHabitControl.IView {

    /**
     * Built with this activity as its view, so the presenter can call back into the methods below.
     */
    private final PickHabitPresenter mPresenter = new PickHabitPresenter(this);

    private RecyclerView mSimpleHabitRv;

    private Button mBtnContinue;

    private HabitAdapter mHabitAdapter;

    @Override
    protected void init() {
        mPresenter.loadPage();
    }

    @Override
    public void initViews() {
        mSimpleHabitRv = findViewById(R.id.mSimpleHabitRv);
        mBtnContinue = findViewById(R.id.mBtnContinue);
    }

    @Override
    public void setContinueBtnClick() {
        mBtnContinue.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mPresenter.saveSelectHabit();
            }
        });
    }

    @Override
    public void showSimpleHabit(List<HabitLite> hls) {
        mSimpleHabitRv.setLayoutManager(new LinearLayoutManager(mContext));
        mHabitAdapter = new HabitAdapter(hls, 257);
        mSimpleHabitRv.setAdapter(mHabitAdapter);
        mHabitAdapter.setCallback(new HabitSelectCallback() {
            @Override
            public void onClickHabitItem(HabitLite hl) {
                mPresenter.onHabitItemClick(hl);
            }

            @Override
            public void onLongClickHabitItem(View v, HabitLite hl) {

            }
        });
    }

    @Override
    public void updateHabitItem(HabitLite hl) {
        // The adapter exists only after showSimpleHabit, so an update arriving earlier is dropped.
        if (mHabitAdapter == null) return;
        mHabitAdapter.updateItem(hl);
    }

    @Override
    public void setContinueBtnState(boolean isEnable) {
        mBtnContinue.setEnabled(isEnable);
    }

    @Override
    public void start2Main() {
        // MainActivity and then a BaseSubsActivity are launched, and this screen is finished so
        // back does not return to it.
        startActivity(MainActivity.class);
        BaseSubsActivity.start(mContext, 256);
        finish();
    }
}
