/*
 * Renders games in item_main_category_item rows, each with a name, score, first tag, rounded icon,
 * video player with a poster image, and a start button. The button's label depends on whether the
 * game is H5, installed, or has a downloaded package. Its click always goes to
 * GameUtils.startGame, which makes the actual choice of action. Tapping anywhere else on the row
 * opens GameDetailActivity with the whole GameBean passed as an extra.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.ui.activity.GameDetailActivity;
import com.cynoren.gameBox.ui.view.MyJzvdStd;
import com.cynoren.gameBox.utils.GlideUtils;
import com.cynoren.gameBox.utils.InstallUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter {

    private List<GameBean> mGameList;
    private Context mContext;

    public MainCategoryAdapter(Context mContext, List<GameBean> gameList) {
        this.mGameList = gameList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_category_item, parent, false);
        return new MainCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GameBean gameBean = mGameList.get(position);

        MainCategoryViewHolder mHolder = (MainCategoryViewHolder) holder;
        mHolder.tv_game_name.setText(gameBean.getGame_name());
        mHolder.tv_star.setText(gameBean.getScore());
        // Only the first tag is shown. A row whose game has no tags keeps whatever tag text its
        // recycled view already had.
        if (gameBean.getTags() != null && gameBean.getTags().length > 0) {
            mHolder.tv_tag.setText(gameBean.getTags()[0]);
        }

        // H5 games and installed apps both show "开始游戏". A native game that is not installed shows
        // "立即安装" when its package file exists on disk and "立即下载" otherwise; an empty download path
        // counts as not downloaded.
        if (!GameUtils.isH5Game(gameBean) && !InstallUtils.isAppInstalled(mContext, gameBean.getPackage_name())) {
            // 安装包已下载
            if (!TextUtils.isEmpty(gameBean.getDownload_path()) && GameUtils.isDownloaded(gameBean.getDownload_path())) {
                mHolder.tv_start.setText("立即安装");
            } else {
                mHolder.tv_start.setText("立即下载");
            }
        } else {
            mHolder.tv_start.setText("开始游戏");
        }

        // The poster, icon and video addresses are each ApiConfig.CDN_URL plus the bean's relative
        // path. The fullscreen button is hidden again on every bind because holders are reused.
        Glide.with(mContext).load(ApiConfig.CDN_URL + gameBean.getGame_video_picture()).into(mHolder.video.posterImageView);
        GlideUtils.roundCorners(mContext, ApiConfig.CDN_URL + gameBean.getIcon(), mHolder.iv_game_icon);
        mHolder.video.setUp(ApiConfig.CDN_URL + gameBean.getGame_video(), "");
        mHolder.video.fullscreenButton.setVisibility(View.GONE);

        mHolder.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This two-argument startGame call differs from the three-argument one in
                // DownloadAdapter.
                GameUtils.startGame(mContext, gameBean);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                // Passing the bean with putExtra requires GameBean to be Serializable or
                // Parcelable, and GameDetailActivity has to read it back with the same "gamebean"
                // key.
                intent.putExtra("gamebean", gameBean);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return mGameList != null ? mGameList.size() : 0;
    }

    class MainCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_game_name, tv_tag, tv_star;
        TextView tv_start;
        MyJzvdStd video;
        ImageView iv_game_icon;

        public MainCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            video = itemView.findViewById(R.id.video_category_game_icon);
            tv_start = itemView.findViewById(R.id.tv_hot_game_start);
            tv_tag = itemView.findViewById(R.id.main_tv_category_game_tag);
            tv_star = itemView.findViewById(R.id.main_tv_category_star_num);
            iv_game_icon = itemView.findViewById(R.id.iv_game_icon);

        }
    }


}
