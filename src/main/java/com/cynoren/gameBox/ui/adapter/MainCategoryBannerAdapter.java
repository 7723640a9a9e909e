/*
 * Shows banner records as a scrolling list of rounded images, one per row. Each image comes from
 * the CDN base URL joined with the banner's own path. The list and context are stored as given in
 * the constructor and never replaced, so a caller that edits the list must notify the adapter
 * itself.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.BannerBean;
import com.cynoren.gameBox.utils.GlideUtils;

import java.util.List;

/**
 * 分类页的游戏分类头部横幅
 */
public class MainCategoryBannerAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder never reads it.
     */
    private List<BannerBean> mBannerList;
    private Context mContext;

    public MainCategoryBannerAdapter(Context context, List<BannerBean> bannerList) {
        mBannerList = bannerList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Position is always below getItemCount, so the list is non-null and the index is in range
        // here.
        BannerBean bannerBean = mBannerList.get(position);

        ViewHolder viewholder = (ViewHolder) holder;

        //Glide加载
        GlideUtils.roundCorners(mContext, ApiConfig.CDN_URL + bannerBean.getBanner_url(), viewholder.iv_game_icon);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mBannerList != null ? mBannerList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_game_icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder keeps the image view it finds once, so later binds for this row skip the
            // lookup.
            iv_game_icon = itemView.findViewById(R.id.iv_category_banner);
        }
    }
}
