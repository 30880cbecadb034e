/*
 * Renders each context entry as a text label whose selected state and bold weight follow the
 * item's isSelect flag.
 */
package com.seldevo.daily.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldevo.daily.R;
import com.seldevo.daily.db.ContextLite;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ContextAdapter extends BaseQuickAdapter<ContextLite, BaseViewHolder> {
    public ContextAdapter(List<ContextLite> contextLiteList) {
        super(R.layout.item_context, contextLiteList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ContextLite item) {
        TextView contextText = helper.getView(R.id.mTvContext);
        // Both branches set the selected state and the typeface, so a recycled row never keeps the
        // previous item's styling.
        if (item.isSelect) {
            contextText.setSelected(true);
            contextText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            contextText.setSelected(false);
            contextText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        contextText.setText(item.desc);
    }
}
