/*
 * Bottom sheet showing reminder contexts in a three-column grid with one selected item. The
 * initial selection is the entry whose getContext() equals the REMINDER_CONTEXT argument. Every
 * selection, initial or tapped, is written through ContextHelper.setSelectIndex, so that shared
 * index is the result callers read. Data loads on an io thread and binds on the main thread. The
 * add button opens AddHabitContextDialog and reloads the grid when it closes.
 */
package com.seldevo.daily.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.ContextAdapter;
import com.seldevo.daily.db.ContextLite;
import com.seldevo.daily.helper.ContextHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * @content "Context" | 提醒情景 Dialog
 */

@ViewInJect(bindLayoutId = R.layout.dialog_context)
public class ContextDialog extends BaseDialogFragment {

    private RecyclerView mRvContext;
    private ContextAdapter mAdapter;
    /**
     * This default applies only without arguments; with arguments but no REMINDER_CONTEXT key,
     * Bundle.getInt yields 0.
     */
    private int mRcType = 500;

    public static ContextDialog newInstance(int rcType) {
        ContextDialog dialog = new ContextDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("REMINDER_CONTEXT", rcType);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView(View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRcType = arguments.getInt("REMINDER_CONTEXT");
        }

        rootView.findViewById(R.id.mImageAddContext).setOnClickListener(v-> addContext());

        mRvContext = rootView.findViewById(R.id.mRvContext);

        initContext();
    }

    private void initContext() {
        // If obtainReminderContext returns null, nothing is emitted and the grid stays as it was.
        // If several entries match mRcType, each one is flagged isSelect but the last match's
        // index is the one stored.
        Observable.create((ObservableOnSubscribe<List<ContextLite>>) emitter -> {
            List<ContextLite> mSuggest = ContextHelper.obtainReminderContext();
            if (mSuggest != null) {
                for (int i=0;i<mSuggest.size();i++) {
                    if (mSuggest.get(i).getContext() == mRcType) {
                        mSuggest.get(i).isSelect = true;
                        ContextHelper.setSelectIndex(i);
                    } else {
                        mSuggest.get(i).isSelect = false;
                    }
                }
                emitter.onNext(mSuggest);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SimpleObserver<List<ContextLite>>() {
            @Override
            public void onNext(List<ContextLite> mSuggest) {
                setRvContext(mSuggest);
            }
        });

    }

    /**
     * The adapter is built once from the first list. Later calls ignore the mSuggest argument and
     * only refresh the adapter's existing data.
     */
    private void setRvContext(List<ContextLite> mSuggest) {
        if (mAdapter == null) {
            mAdapter = new ContextAdapter(mSuggest);
            mRvContext.setLayoutManager(new GridLayoutManager(mContext, 3));
            mRvContext.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                List<ContextLite> mSuggest1 = (List<ContextLite>) adapter.getData();
                // Tapping the already selected item does nothing. Otherwise the flags are
                // rewritten so that only the tapped position is selected, and that position
                // becomes the shared index.
                if (mSuggest1.get(position).isSelect) return;

                for (int i=0;i<mSuggest1.size();i++) {
                    mSuggest1.get(i).isSelect = i == position;
                }

                mAdapter.notifyDataSetChanged();

                ContextHelper.setSelectIndex(position);
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加 Context
     */
    private void addContext() {
        // This clears the shared selection before opening the editor, whose add or edit mode
        // depends on what ContextHelper.obtainSelect() returns.
        ContextHelper.setSelectIndex( - 1);
        AddHabitContextDialog dialog = AddHabitContextDialog.newInstance();
        dialog.show(getChildFragmentManager(), "AddContext");

        // On dismiss, the list is reloaded and the selection is recomputed from mRcType. A match
        // therefore replaces the -1 set above.
        dialog.setDismissCallback(this::initContext);
    }



}
