/*
 * Feeds BannerModel items to a banner view. Each page is inflated from item_subs_banner and shows
 * the model's image resource and text. The context passed to the constructor is used only for
 * inflating pages.
 */
package com.seldevo.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.daily.R;
import com.seldevo.daily.model.BannerModel;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class SubsBannerAdapter extends BannerAdapter<BannerModel, SubsBannerAdapter.BannerViewHolder> {

    private final Context mContext;

    public SubsBannerAdapter(Context context, List<BannerModel> models) {
        super(models);
        mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_subs_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerModel data, int position, int size) {
        holder.mImage.setImageResource(data.resId);
        holder.mText.setText(data.text);
    }

    /**
     * Holds the image and text views, found once when the holder is created, so onBindView does
     * not search the view tree on each bind.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mText;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.mBannerImage);
            mText = itemView.findViewById(R.id.mBannerText);
        }
    }
}
