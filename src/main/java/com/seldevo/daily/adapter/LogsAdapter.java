/*
 * Lists log entries; each row shows the entry's time formatted by TimeUtils.formatDate and its log
 * text.
 */
package com.seldevo.daily.adapter;

import android.widget.TextView;

import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.R;
import com.seldevo.daily.model.LogModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LogsAdapter extends BaseQuickAdapter<LogModel, BaseViewHolder> {

    public LogsAdapter(List<LogModel> data) {
        super(R.layout.item_logs, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogModel item) {
        TextView mTvLogTime = helper.getView(R.id.mTvLogTime);
        // item.time is passed as is; the output format is whatever TimeUtils.formatDate produces.
        String desc = TimeUtils.formatDate(item.time);
        mTvLogTime.setText(desc);
        TextView mTvLog = helper.getView(R.id.mTvLog);
        mTvLog.setText(item.log);
    }
}
