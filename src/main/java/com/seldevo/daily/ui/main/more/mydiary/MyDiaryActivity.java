/*
 * Shows a diary list made of the punch-ins that have status 256, newest first, under a header
 * view. obtainData loads all punch-ins through PunchInHelper, filters and sorts them, and
 * initRvMyDiary hands the result to MyDiaryAdapter.
 */
package com.seldevo.daily.ui.main.more.mydiary;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.L;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.MyDiaryAdapter;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.helper.PunchInHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_my_diary)
public class MyDiaryActivity extends BaseActivity {
    private RecyclerView mRvMyDiary;

    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());
        mRvMyDiary = findViewById(R.id.mRvMyDiary);
        initRvMyDiary();
    }

    private void initRvMyDiary() {
        List<PunchInLite> diaries = obtainData();

        mRvMyDiary.setLayoutManager(new LinearLayoutManager(mContext));
        MyDiaryAdapter adapter = new MyDiaryAdapter(diaries);
        mRvMyDiary.setAdapter(adapter);

        // The header is inflated without a parent, then added through the adapter so that it
        // scrolls with the list.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_diary_head, null);
        adapter.addHeaderView(headView);
    }


    private List<PunchInLite> obtainData() {
        List<PunchInLite> allDiary = PunchInHelper.obtainAllPunchIn();
        if (allDiary != null && allDiary.size() > 0) {

            // Keep only punch-ins with status 256
            for (int i = allDiary.size() - 1; i >= 0; i--) {
                if (allDiary.get(i).status != 256) allDiary.remove(i);
            }

            // o2 is compared before o1, so larger timeStamp values come first; Long.compare avoids
            // the overflow that subtracting two longs can cause.
            Collections.sort(allDiary, (o1, o2) -> Long.compare(o2.timeStamp, o1.timeStamp));
            // In debug builds each kept entry is logged under the tag "XXX".
            if (GlobalApp.DEBUG) {
                for (int i = 0; i < allDiary.size(); i++) {
                    L.i("XXX", allDiary.get(i).toString());
                }
            }
        } else {
            // A null or empty result becomes an empty list, so the adapter never receives null.
            allDiary = new ArrayList<>();
        }
        return allDiary;
    }
}
