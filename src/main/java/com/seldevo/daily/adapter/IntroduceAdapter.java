/*
 * A plain RecyclerView adapter that repeats its list of intro icons eight times, so scrolling
 * cycles through the same entries. Each bind picks its entry as position modulo list size.
 */
package com.seldevo.daily.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.daily.R;
import com.seldevo.daily.model.IntroduceIconModel;

import java.util.List;

public class IntroduceAdapter extends RecyclerView.Adapter<IntroduceAdapter.SViewHolder> {

    private final Context mContext;
    private final List<IntroduceIconModel> mList;

    public IntroduceAdapter(Context context, List<IntroduceIconModel> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public SViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_introduce, parent, false);
        return new SViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SViewHolder holder, int position) {
        // An empty or null list binds nothing; getItemCount is then 0, so this is not reached in
        // normal binding.
        if (mList == null || mList.size() == 0) return;
        // The frame background must be a GradientDrawable, or the cast throws.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.mFrameLayout.getBackground();
        // With 3 entries, position 7 uses entry 7 % 3 = 1, the second one.
        int bgRes = mList.get(position % mList.size()).bgColor;
        gradientDrawable.setColor(mContext.getResources().getColor(bgRes));
        int imageRes = mList.get(position % mList.size()).resId;
        holder.mImageIcon.setImageResource(imageRes);
        holder.mTvName.setText(mList.get(position % mList.size()).name);
    }

    @Override
    public int getItemCount() {
        if (mList == null || mList.size() == 0) return 0;
        // Three entries give 24 rows.
        return mList.size() * 8;
    }

    /**
     * Caches the three views looked up once per inflated row.
     */
    static class SViewHolder extends RecyclerView.ViewHolder {

        private final FrameLayout mFrameLayout;
        private final ImageView mImageIcon;
        private final TextView mTvName;

        public SViewHolder(@NonNull View itemView) {
            super(itemView);
            mFrameLayout = itemView.findViewById(R.id.mFrameLayout);
            mImageIcon = itemView.findViewById(R.id.mImageIcon);
            mTvName = itemView.findViewById(R.id.mTvName);
        }

    }

}
