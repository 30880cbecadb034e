/*
 * Shows clock-in log entries passed in through the starting Intent as rows in a vertical
 * RecyclerView, with a back image that closes the screen.
 */
package com.seldevo.daily.ui.main.daily.report.logs;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.LogsAdapter;
import com.seldevo.daily.model.LogModel;

import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_logs)
public class LogsActivity extends BaseActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {

        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.mRvLogs);
        Intent intent = getIntent();
        if (intent != null) {
            // The cast to List<LogModel> is unchecked because of type erasure, which is why init
            // suppresses that warning.
            List<LogModel> logModels = (List<LogModel>) intent.getSerializableExtra("CLOCK_IN_LOG");
            // When the extra is absent, no layout manager or adapter is set and the list stays
            // empty.
            if (logModels != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(new LogsAdapter(logModels));
            }
        }
    }

}
