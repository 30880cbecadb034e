/*
 * Nearly full-height bottom sheet listing the habit contexts for editing, adding and drag
 * reordering. Tapping a row stores its position via ContextHelper.setSelectIndex and opens
 * AddHabitContextDialog as an editor. The add button first sets the index to -1. Each editor
 * dismissal, and each RemoveContextEvent delivered while registered, calls initHabitContextList to
 * refresh. EventBus registration happens in initView and ends in onDetach.
 */
package com.seldevo.daily.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.HabitContextAdapter;
import com.seldevo.daily.callback.RecyclerItemTouchHelper;
import com.seldevo.daily.db.ContextLite;
import com.seldevo.daily.event.RemoveContextEvent;
import com.seldevo.daily.helper.ContextHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @content "Habit Context" | 习惯列表 Dialog
 */

@ViewInJect(bindLayoutId = R.layout.dialog_habit_context)
public class HabitContextDialog extends BaseDialogFragment {

    private RecyclerView mRvHabitContext;
    private HabitContextAdapter mAdapter;

    public static HabitContextDialog newInstance() {
        return new HabitContextDialog();
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    protected int setDialogHeight() {
        // The sheet leaves 66dp of the screen uncovered at the top.
        return ScreenUtil.getScreenHeight(mContext) - ScreenUtil.dip2px(mContext,66F);
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView(View rootView) {
        // The isRegistered check stops a second register call for the same instance, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rootView.findViewById(R.id.mTvBack).setOnClickListener(v-> dismiss());
        rootView.findViewById(R.id.mImageAddContext).setOnClickListener(v-> showAddContextDialog());

        mRvHabitContext = rootView.findViewById(R.id.mRvHabitContext);

        initHabitContextList();
    }

    /**
     * 添加 习惯情景
     */
    private void showAddContextDialog() {
        ContextHelper.setSelectIndex( - 1);
        AddHabitContextDialog dialog = AddHabitContextDialog.newInstance();
        dialog.show(getChildFragmentManager(), "AddContext");
        // The list refreshes after the editor closes, whether or not anything was saved.
        dialog.setDismissCallback(this::initHabitContextList);
    }


    /**
     * 初始化习惯情景列表
     */
    private void initHabitContextList() {
        // The first call builds the adapter and the ItemTouchHelper around the one list instance
        // returned by obtainHabitContext. Later calls only notify the adapter, so they show
        // changes made to that instance, not a newly fetched list.
        if (mAdapter == null) {
            mRvHabitContext.setLayoutManager(new LinearLayoutManager(mContext));
            List<ContextLite> mHabitContext = ContextHelper.obtainHabitContext();
            mAdapter = new HabitContextAdapter(mHabitContext);
            mRvHabitContext.setAdapter(mAdapter);
            // The tapped position is stored before the editor is created, because the editor reads
            // the selection in its initView to choose edit mode and prefill the text.
            mAdapter.setCallback(position -> {
                ContextHelper.setSelectIndex(position);
                AddHabitContextDialog dialog = AddHabitContextDialog.newInstance();
                dialog.show(getChildFragmentManager(), "EditContext");
                dialog.setDismissCallback(this::initHabitContextList);
            });

            // RecyclerItemTouchHelper is given the same list and adapter the RecyclerView shows.
            ItemTouchHelper helper = new ItemTouchHelper(new RecyclerItemTouchHelper(mHabitContext, mAdapter));
            helper.attachToRecyclerView(mRvHabitContext);

        } else {
            mAdapter.notifyDataSetChanged();
        }
    }




    @Override
    public void onDetach() {
        // Unregistering here stops event delivery once the fragment leaves its host, matching the
        // register call in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }


    /**
     * 移除当前Context
     *
     * @param removeContextEvent 移除当前Context
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRemoveContextEvent(RemoveContextEvent removeContextEvent) {
        // The returned list is discarded; the refresh below only re-notifies the adapter's
        // existing list.
        ContextHelper.obtainHabitContext();
        initHabitContextList();
    }



}
