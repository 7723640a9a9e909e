/*
 * Fills the home page "hot games" list, where each row has a video player, icon, name, score,
 * first tag and an action button. Rows appear only after setData supplies a list, which also
 * redraws them. On bind the row's video is set up from the CDN path, and only the first row starts
 * playing by itself, and only on wifi. The button label reflects whether the game can be played,
 * installed or only downloaded, while the tap itself is left to GameUtils.startGame. Tapping the
 * row container opens GameDetailActivity with the game.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.ui.activity.GameDetailActivity;
import com.cynoren.gameBox.ui.view.MyJzvdStd;
import com.cynoren.gameBox.utils.GlideUtils;
import com.cynoren.gameBox.utils.InstallUtils;
import com.cynoren.gameBox.utils.NetworkUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 首页热门游戏的Adapter
 */
public class MainHotGameAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Raw list whose elements are cast to GameBean on bind; null means zero rows.
     */
    private List gameList;


    public MainHotGameAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_hot_game, parent, false);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        HotViewHolder viewHolder = (HotViewHolder) holder;

        // Captured once per bind; the click handlers below use this bean, not a fresh lookup.
        GameBean gameBean = (GameBean) gameList.get(position);

        viewHolder.tv_game_name.setText(gameBean.getGame_name());
        viewHolder.tv_star_num.setText(gameBean.getScore());


        //设置默认视频封面
        MyJzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Hidden on every bind, since holders are reused across rows.
        viewHolder.jzVideo.tinyBackImageView.setVisibility(View.GONE);
        Glide.with(mContext).load(ApiConfig.CDN_URL + gameBean.getGame_video_picture()).into(viewHolder.jzVideo.posterImageView);
        // Icon gets rounded corners through GlideUtils, while the poster above loads with Glide
        // directly.
        GlideUtils.roundCorners(mContext,ApiConfig.CDN_URL + gameBean.getIcon(),viewHolder.iv_game_icon);
        LogUtil.d("视频预览图：" + Uri.parse(ApiConfig.CDN_URL + gameBean.getGame_video_picture()));


        LogUtil.d("视频地址1：" + ApiConfig.CDN_URL + gameBean.getGame_video());
        //设置视频地址
        if (!TextUtils.isEmpty(gameBean.getGame_video())) {
            // Empty title; the URL is the CDN base joined with the game's video path.
            viewHolder.jzVideo.setUp(ApiConfig.CDN_URL + gameBean.getGame_video(), "");

            //首个item，并且当前是wifi
            if (position == 0 && NetworkUtils.getCurrentNetworkType(mContext).equals("wifi")) {
                // Auto-play needs both conditions: position 0 and a network type string exactly
                // "wifi". For example, row 0 on mobile data, or row 3 on wifi, only shows the
                // poster.
                viewHolder.jzVideo.startVideo();
            }
        } else {
            // When the video path is empty, the player is not set up for this bind, and a short
            // toast appears each time such a row is bound.
            Toast.makeText(mContext, "视频链接null", Toast.LENGTH_SHORT).show();
        }

        //根据状态设置按钮文字
        if (GameUtils.isH5Game(gameBean) || InstallUtils.isAppInstalled(mContext,gameBean.getPackage_name())) {
            //H5或者安装了的安卓游戏
            viewHolder.tv_start.setText("开始游戏");
        }else if(!TextUtils.isEmpty(gameBean.getDownload_path()) && GameUtils.isDownloaded(gameBean.getDownload_path())){
            // Reached only when the game is neither H5 nor installed. A non-empty download path
            // that GameUtils.isDownloaded accepts gives the install label; for example, a
            // downloaded but not yet installed game shows this text.
            viewHolder.tv_start.setText("立即安装");
        }else {
            // Covers an empty download path as well as a file that is not downloaded yet.
            viewHolder.tv_start.setText("立即下载");
        }


        viewHolder.jzVideo.fullscreenButton.setVisibility(View.GONE);

        // The label and the click handler of tv_start are set on every bind, with or without a
        // video. GameUtils.startGame decides what the click does.
        viewHolder.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works with the bean from this bind, so the action matches the label set above.
                GameUtils.startGame(mContext,gameBean);

            }
        });

        // Only the first tag is shown. With a null or empty tag array, the tag view is cleared.
        if(gameBean.getTags() != null && gameBean.getTags().length > 0){
            viewHolder.tv_game_tag.setText(gameBean.getTags()[0]);
        }else{
            viewHolder.tv_game_tag.setText("");
        }


        // Only the rl_hot_item container opens the detail screen; taps on the button are taken by
        // its own listener.
        viewHolder.rl_hot_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.d("点击拉");
              //跳转到游戏详情

                Intent intent = new Intent(mContext,GameDetailActivity.class);
                // Uses the bean captured at bind time, so the game opened is always the one shown
                // in this row.
                intent.putExtra("gamebean",gameBean);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows until setData gives a non-null list.
        return gameList == null ? 0 : gameList.size();
    }

    /**
     * Keeps the caller's list reference and redraws all rows; null empties the list.
     */
    public void setData(List gameList) {
        this.gameList = gameList;
        notifyDataSetChanged();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class HotViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_game_icon;
        MyJzvdStd jzVideo;
        /**
         * Set once in the constructor and never changed afterwards.
         */
        final TextView tv_start;
        TextView tv_game_name;
        TextView tv_star_num;
        TextView tv_game_tag;

        RelativeLayout rl_root;
        RelativeLayout rl_hot_item;

        public HotViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_game_name = itemView.findViewById(R.id.tv_hot_game_name);
            tv_game_tag = itemView.findViewById(R.id.tv_hot_game_tag);
            jzVideo = itemView.findViewById(R.id.video_hot_game_icon);
            tv_start = itemView.findViewById(R.id.tv_hot_game_start);

            rl_hot_item = itemView.findViewById(R.id.rl_hot_item);
            rl_root = itemView.findViewById(R.id.rl_hot_item_root);
            tv_star_num = itemView.findViewById(R.id.tv_star_num);
            iv_game_icon = itemView.findViewById(R.id.iv_game_icon);

        }
    }


}
