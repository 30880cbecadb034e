/*
 * ItemTouchHelper callback that lets context rows be dragged up or down but never swiped. Each
 * move swaps the two rows in the shared list, tells the adapter, then calls
 * ContextHelper.sortContext, so the list and the screen change together.
 */
package com.seldevo.daily.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.daily.adapter.HabitContextAdapter;
import com.seldevo.daily.db.ContextLite;
import com.seldevo.daily.helper.ContextHelper;

import java.util.Collections;
import java.util.List;

/**
 * Reorders the context rows by vertical drag. The list is ContextHelper's own, so sortContext
 * renumbers all rows and marks them for saving.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.Callback {

    private final List<ContextLite> mList;
    private final HabitContextAdapter mAdapter;

    public RecyclerItemTouchHelper(List<ContextLite> list, HabitContextAdapter adapter) {
        mList = list;
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag directions only; with 0 swipe flags, onSwiped is never called.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // onMove fires for each row passed, so a long drag is a chain of neighbour swaps: dragging
        // row 0 to row 2 swaps 0 with 1, then 1 with 2.
        Collections.swap(mList, from, to);
        mAdapter.notifyItemMoved(from, to);
        // Called after the swap, so ContextHelper sees the list in its new order.
        ContextHelper.sortContext(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
