/*
 * Test screen for two widgets. A CustomCalendarView gets a callback that logs single-day and range
 * selections, four marked days and range-selection mode. Below it, a RecyclerView lists thirty
 * generated strings and removes an item when it is tapped. start launches the screen from any
 * Context.
 */
package com.seldevo.daily.ui.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.utils.L;
import com.seldevo.daily.R;
import com.seldevo.daily.widget.calendar.CustomCalendarView;
import com.seldevo.daily.widget.calendar.SimpleCalendarCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_test)
public class TestActivity extends BaseActivity {

    private CustomCalendarView mCalendarView;
    private RecyclerView mRecyclerView;

    @Override
    protected void init() {
        mCalendarView = findViewById(R.id.mCalendarView);
        // SimpleCalendarCallback lets just the two selection hooks be overridden here; both only
        // log the picked date under tag XXX.
        mCalendarView.setCalendarCallback(new SimpleCalendarCallback() {
            @Override
            public void onSelectCalendar(Calendar calendar) {
                L.i("XXX", "select --- >>> year: " + calendar.getYear() + ", month: " + calendar.getMonth() + ", day: " + calendar.getDay());
            }

            @Override
            public void onRangeSelectCalendar(Calendar calendar, boolean selectEnd) {
                L.i("XXX", "date: " + calendar.getYear() + " - " + calendar.getMonth() +
                        " - " + calendar.getDay() + ", isEnd: " + selectEnd);
            }
        });
        // Each call marks one day with a color and an integer. The first color's eight hex digits
        // are AARRGGBB, giving the same yellow as the others at low alpha.
        mCalendarView.addScheme(2022, 8, 5, Color.parseColor("#40FFE45B"), 2);
        mCalendarView.addScheme(2022, 8, 10, Color.parseColor("#FFE45B"), 3);
        mCalendarView.addScheme(2022, 8, 11, Color.parseColor("#FFE45B"), 1);
        mCalendarView.addScheme(2022, 8, 16, Color.parseColor("#FFE45B"), 2);


        mCalendarView.setSelectRange();

        mRecyclerView = findViewById(R.id.mRecyclerView);
        List<String> list = obtainData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RVAdapter adapter = new RVAdapter(list);
        mRecyclerView.setAdapter(adapter);

        // The handler removes from the list directly and then notifies the adapter, which relies
        // on the adapter holding this same list. Items from the position to the end are then
        // rebound so their positions stay current: with 30 items, tapping position 5 leaves 29 and
        // rebinds 29 - 5 = 24 items.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            list.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, list.size() - position);
        });
    }

    private List<String> obtainData() {
        // Builds 30 labels numbered 0 to 29; the returned list must stay mutable because the click
        // handler removes from it.
        List<String> list = new ArrayList<>();
        for (int i=0; i<30; i++) {
            list.add(" ----- item -- >>> " + i);
        }

        return list;
    }

    /**
     * Binds each string into the mTvText view of an item_adapter_test row.
     */
    private static class RVAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RVAdapter(List<String> data) {
            super(R.layout.item_adapter_test, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s) {
            TextView textView = holder.getView(R.id.mTvText);
            textView.setText(s);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TestActivity.class));
    }
}
