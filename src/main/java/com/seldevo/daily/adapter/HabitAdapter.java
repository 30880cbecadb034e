/*
 * Binds habit cards, and each card holds an inner three-column grid of habit cells run by its own
 * HabitItemAdapter. Those inner adapters are cached in mHIAMap by card position. They are created
 * on a card's first bind with cells and reused on later binds. This lets setSelectDate,
 * updateBtnFrame, updateItem and removeItem reach the grids without rebinding the cards. Cell taps
 * and long presses come back as an index into the card's child list, are turned into a HabitLite,
 * and go to the HabitSelectCallback. mPageType is fixed at construction and picks the header icon,
 * whether cards can collapse, and whether taps are throttled, animated or allowed to long-press.
 */
package com.seldevo.daily.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.callback.HabitItemCallback;
import com.seldevo.daily.callback.HabitSelectCallback;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.helper.ContextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Habit card 适配器
 */
public class HabitAdapter extends BaseQuickAdapter<HabitLite, BaseViewHolder> {

    /**
     * May stay null; cell taps and long presses are then dropped without effect.
     */
    private HabitSelectCallback mCallback;

    public void setCallback(HabitSelectCallback callback) {
        mCallback = callback;
    }

    /**
     * 更新全部数据
     *
     * @param data - 数据
     */
    public void updateData(List<HabitLite> data, long pld) {
        // The list is replaced first, then the date is stored and pushed to the inner adapters the
        // map still holds from earlier binds.
        setNewInstance(data);
        setSelectDate(pld);
    }

    /**
     * Selected day handed to the inner grids; it starts as TimeUtils.getCurrentDate() and is
     * replaced by setSelectDate or updateData.
     */
    private long mPld;

    // 设置选择的日期
    public void setSelectDate(long pld) {
        mPld = pld;

        // Until some card with cells has been bound, the map is null, so only mPld is stored.
        if (mHIAMap == null) return;
        Set<Map.Entry<Integer, HabitItemAdapter>> entries = mHIAMap.entrySet();
        for (Map.Entry<Integer, HabitItemAdapter> mEntry : entries) {
            HabitItemAdapter adapter = mEntry.getValue();
            // Grids with no cells are skipped because they have nothing to redraw.
            if (adapter != null && adapter.getData().size() > 0) {
                adapter.setSelectDate(mPld);
            }
        }
    }

    /**
     * 更新 Item，精确刷新
     */
    public void updateItem(HabitLite hl) {
        if (mHIAMap == null || hl == null) return;
        Set<Map.Entry<Integer, HabitItemAdapter>> entries = mHIAMap.entrySet();
        // Refreshes only the one cell equal to hl in the first grid that contains it. The labelled
        // break stops the scan there, so a habit present in two grids is redrawn in just one of
        // them, and map iteration order decides which.
        A:
        for (Map.Entry<Integer, HabitItemAdapter> entry : entries) {
            HabitItemAdapter adapter = entry.getValue();
            if (adapter != null && adapter.getData().size() > 0) {
                List<HabitLite> hls = adapter.getData();
                if (hls.contains(hl)) {
                    int index = hls.indexOf(hl);
                    L.d("XXX", "updateItem index: " + index);
                    adapter.notifyItemChanged(index);
                    break A;
                }
            }
        }
    }

    /**
     * 删除 Item
     *
     * @param position - ViewHolder position
     * @param index    - ChildViewAdapter index
     */
    public void removeItem(int position, int index) {
        // position must be a valid index into getData(); only the child removal is wrapped in try.
        // When index is past the child list end, the exception is printed and the grid is still
        // reset to the unchanged list.
        if (position < 0 || index < 0) return;
        // The card's own list is edited: data replaced while the list was not laid out leaves the
        // child adapter cached at this position with an older card's list, or none.
        HabitLite hl = getData().get(position);
        try {
            hl.child.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HabitItemAdapter adapter = mHIAMap == null ? null : mHIAMap.get(position);
        // setList makes the cached grid show the edited list and redraw.
        if (adapter != null) adapter.setList(hl.child);
    }

    public void updateBtnFrame(int frameType) {
        // Frame types of zero or below are ignored; others reach every grid that has cells.
        if (mHIAMap != null && frameType > 0) {
            Set<Map.Entry<Integer, HabitItemAdapter>> entries = mHIAMap.entrySet();
            for (Map.Entry<Integer, HabitItemAdapter> mEntry : entries) {
                HabitItemAdapter adapter = mEntry.getValue();
                if (adapter != null && adapter.getData().size() > 0) {
                    adapter.setFrameType(frameType);
                }
            }
        }
    }

    /**
     * Compared with 257 and 258 in convert and in the cell callbacks.
     */
    private final int mPageType;

    public HabitAdapter(List<HabitLite> data, int pageType) {
        super(R.layout.item_habit, data);

        mPageType = pageType;
        mPld = TimeUtils.getCurrentDate();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only hands a card holder back to the
        // same position.
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, HabitLite item) {
        ImageView mImageIden = helper.getView(R.id.mImageIden);
        ImageView mImageXiaL = helper.getView(R.id.mImageXiaL);
        // Page type 257 shows mImageIden and hides mImageXiaL; any other type does the reverse.
        if (mPageType == 257) {
            mImageIden.setVisibility(View.VISIBLE);
            mImageXiaL.setVisibility(View.GONE);
        } else {
            mImageIden.setVisibility(View.GONE);
            mImageXiaL.setVisibility(View.VISIBLE);
        }
        // description
        String desc = ContextHelper.obtainDescByContext(item.reminderContext);
        helper.setText(R.id.mTvHabitDesc, desc);
        // habitItem
        RecyclerView habitItemRv = helper.getView(R.id.mHabitItemRv);
        // The key is the card's current index in getData(); a negative index makes setHabitItem
        // return without touching the grid.
        setHabitItem(habitItemRv, item.child, getItemPosition(item));
        // Only page type 258 gets the collapse toggle. It flips the inner grid between VISIBLE and
        // GONE and swaps the arrow icon, and taps that ClickUtil.isTooFast rejects are ignored.
        if (mPageType == 258) {
            helper.getView(R.id.mPutAwayLayout).setOnClickListener(v -> {
                if (ClickUtil.isTooFast()) {
                    return;
                }
                if (habitItemRv.getVisibility() == View.VISIBLE) {
                    habitItemRv.setVisibility(View.GONE);
                    mImageXiaL.setImageResource(R.mipmap.icon_shangla_black);
                } else {
                    habitItemRv.setVisibility(View.VISIBLE);
                    mImageXiaL.setImageResource(R.mipmap.icon_xiala_black);
                }
            });
        }
    }

    /**
     * Inner grid adapters keyed by card position. The map is null until the first card with cells
     * binds, and every method above checks for that.
     */
    private Map<Integer, HabitItemAdapter> mHIAMap;

    // habit item
    private void setHabitItem(RecyclerView itemRv, List<HabitLite> hls, int position) {
        // A null or empty child list leaves the inner RecyclerView without an adapter and drops
        // the map entry, so a card reused at this position shows no older card's cells.
        if (itemRv == null || position < 0) return;
        if (hls == null || hls.size() <= 0) {
            itemRv.setAdapter(null);
            if (mHIAMap != null) mHIAMap.remove(position);
            return;
        }
        // Created lazily on the first card that has cells.
        if (mHIAMap == null) mHIAMap = new HashMap<>();
        HabitItemAdapter adapter = null;
        if (mHIAMap.containsKey(position)) {
            adapter = mHIAMap.get(position);
        }
        // A cached adapter only gets setList; its layout manager and callback stay as set when it
        // was first created.
        if (adapter == null) {
            // Three cells per row.
            itemRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
            HabitItemAdapter itemAdapter = new HabitItemAdapter(hls);
            itemRv.setAdapter(itemAdapter);
            itemAdapter.setCallback(new HabitItemCallback() {
                @Override
                public void onHabitItemClick(View view, int index) {
                    if (mPageType == 258) {
                        if (ClickUtil.isTooFast()) return;
                    }
                    if (mCallback != null) {
                        // index comes from the inner adapter's click and picks the habit from the
                        // list passed in when this grid was created.
                        HabitLite hl = hls.get(index);
                        if (mPageType == 258) {
                            L.v("XXX", "----------- 打卡 -- > 执行动画 ----------- ");
                            // For page type 258 the cell flips from 180 to 360 degrees around Y
                            // over 400 ms. The owner is told only in onAnimationEnd, so it sees
                            // the tap after the flip finishes.
                            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "rotationY", 180F, 360F);
                            mAnimator.setDuration(400);
                            mAnimator.start();
                            mAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mCallback.onClickHabitItem(hl);
                                }
                            });
                        } else {
                            mCallback.onClickHabitItem(hl);
                        }
                    }
                }

                @Override
                public void onHabitItemLongClick(View view, int index) {
                    // Long presses are reported only for page type 258.
                    if (mPageType != 258) return;
                    if (mCallback != null) {
                        HabitLite hl = hls.get(index);
                        mCallback.onLongClickHabitItem(view, hl);
                    }
                }
            });
            // Cached so later binds and the broadcast methods reuse this adapter.
            mHIAMap.put(position, itemAdapter);
        } else {
            adapter.setList(hls);
        }
    }
}
