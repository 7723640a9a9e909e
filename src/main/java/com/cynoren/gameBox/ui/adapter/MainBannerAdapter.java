/*
 * Adapts a list of BannerBean records for the youth banner carousel. Each page is a plain
 * full-size ImageView created in code. Binding loads the banner image from the CDN with rounded
 * corners through GlideUtils. The list is passed to the BannerAdapter superclass and is also kept
 * here so each page can be looked up by position.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.BannerBean;
import com.cynoren.gameBox.utils.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MainBannerAdapter extends BannerAdapter {
    private List<BannerBean> bannerList;
    private Context mContext;

    public MainBannerAdapter(Context mContext, List<BannerBean> bannerList) {
        super(bannerList);
        this.bannerList = bannerList;
        this.mContext = mContext;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(Object viewHolder, Object data, int position, int pageSize) {
        // With a null list nothing is loaded and the page's ImageView stays empty.
        if (bannerList != null) {
            BannerBean bean = bannerList.get(position);
            BannerViewHolder holder = (BannerViewHolder) viewHolder;
            // The banner path is relative, so it is appended to ApiConfig.CDN_URL before loading.
            GlideUtils.roundCorners(mContext, ApiConfig.CDN_URL + bean.getBanner_url(), holder.imageView);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
