/*
 * Fills a RecyclerView ranking list from the GameBean list given to setData, one row per game in
 * list order. onCreateViewHolder inflates a row and hands the current item-click listener to a
 * RankViewHolder, which looks up the row's views once. onBindViewHolder then writes the name, up
 * to three tags, the score and the rank into those views, and wires the button to start that game.
 * Rows 0 to 2 show a medal image instead of a number. Tapping a row reports its position to the
 * caller's OnItemClickListener.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.interfaces.OnItemClickListener;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.utils.InstallUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 排行榜适配器
 */
public class RankingRvAdapter extends RecyclerView.Adapter {

    /**
     * Used by bind for Glide loads, the installed-app check and starting a game.
     */
    private Context mContext;

    private OnItemClickListener onItemClickListener;

    /**
     * Null until setData is called; until then getItemCount reports 0 rows.
     */
    private List<GameBean> rankList;

    /**
     * Medal images for the first three rows, indexed by list position 0, 1 and 2.
     */
    private int[] rank_ic = {R.mipmap.rank_1, R.mipmap.rank_2, R.mipmap.rank_3};

    /**
     * The listener is read only when a holder is created, so it must be set before the list first
     * lays out rows; holders made earlier keep the value they were given.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public RankingRvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_game, parent, false);

        RankViewHolder vh = new RankViewHolder(v, onItemClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getTags() must not be null; with no entries the first tag label is left empty. The second
        // and third tag views are hidden when missing, so recycled rows do not keep old tags.
        final GameBean gameBean = rankList.get(position);
        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        rankViewHolder.tv_game_name.setText(gameBean.getGame_name());
        rankViewHolder.tv_game_type_1.setText(gameBean.getTags().length > 0 ? gameBean.getTags()[0] : "");
        if (gameBean.getTags().length > 1) {
            rankViewHolder.tv_game_type_2.setText(gameBean.getTags()[1]);
            rankViewHolder.tv_game_type_2.setVisibility(View.VISIBLE);
        } else {
            rankViewHolder.tv_game_type_2.setVisibility(View.GONE);
        }
        if (gameBean.getTags().length > 2) {
            rankViewHolder.tv_game_type_3.setText(gameBean.getTags()[2]);
            rankViewHolder.tv_game_type_3.setVisibility(View.VISIBLE);
        } else {
            rankViewHolder.tv_game_type_3.setVisibility(View.GONE);
        }
        rankViewHolder.tv_star_num.setText(gameBean.getScore());
        // Rank is 1-based: position 4 shows "5".
        rankViewHolder.tv_position.setText(position + 1 + "");

        // H5 games and games whose package is installed are labelled ready to start; all others
        // are labelled ready to download.
        if (GameUtils.isH5Game(gameBean) || InstallUtils.isAppInstalled(mContext, gameBean.getPackage_name())) {
            rankViewHolder.btn_download.setText("立即开始");
        } else {
            rankViewHolder.btn_download.setText("立即下载");
        }

        // Each branch sets the visibility of both the number view and the medal view, because a
        // recycled row may come from the other kind of position.
        if (position == 0) {
            rankViewHolder.tv_position.setVisibility(View.GONE);
            rankViewHolder.iv_rank.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(rank_ic[0]).into(rankViewHolder.iv_rank);
        } else if (position == 1) {
            rankViewHolder.tv_position.setVisibility(View.GONE);
            rankViewHolder.iv_rank.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(rank_ic[1]).into(rankViewHolder.iv_rank);

        } else if (position == 2) {
            rankViewHolder.tv_position.setVisibility(View.GONE);
            rankViewHolder.iv_rank.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(rank_ic[2]).into(rankViewHolder.iv_rank);

        } else {

            // Only rows past the top three show the number, on a round default background.
            rankViewHolder.tv_position.setBackgroundResource(R.drawable.shape_text_circle_bg_default);
            rankViewHolder.iv_rank.setVisibility(View.GONE);
            rankViewHolder.tv_position.setVisibility(View.VISIBLE);
        }
        // Icon paths are relative and are joined to the CDN base URL.
        Glide.with(mContext).load(ApiConfig.CDN_URL + gameBean.getIcon()).into(rankViewHolder.iv_game_icon);
        LogUtil.d("图片路径：" + ApiConfig.CDN_URL + gameBean.getSdk_url());

        // This is set on every bind and replaces the logging listener from the holder constructor.
        // It captures this row's game, so a recycled holder starts the game it currently shows.
        rankViewHolder.btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameUtils.startGame(mContext, gameBean);
            }
        });
    }

    /**
     * Keeps the caller's list reference and redraws every row; passing null leaves zero rows.
     */
    public void setData(List<GameBean> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (rankList != null) {
            return rankList.size();
        }
        return 0;

    }

    /**
     * Holds the row views, looked up once per inflated row so that binds do not search the layout
     * again.
     */
    class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener onItemClickListener;


        TextView tv_game_name;
        ImageView iv_game_icon;
        TextView tv_position;
        TextView tv_game_type_1;
        TextView tv_game_type_2;
        TextView tv_game_type_3;
        TextView tv_star_num;
        Button btn_download;
        ImageView iv_rank;

        public RankViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;

            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            iv_game_icon = itemView.findViewById(R.id.iv_game_icon);
            tv_position = itemView.findViewById(R.id.tv_position);
            tv_game_type_1 = itemView.findViewById(R.id.tv_game_type_1);
            tv_game_type_2 = itemView.findViewById(R.id.tv_game_type_2);
            tv_game_type_3 = itemView.findViewById(R.id.tv_game_type_3);
            tv_star_num = itemView.findViewById(R.id.tv_star_num);
            btn_download = itemView.findViewById(R.id.btn_download);
            iv_rank = itemView.findViewById(R.id.iv_rank);

            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list at the row's layout position at the time of the click.
                    LogUtil.d("开始下载： 位置 ：" + getLayoutPosition() + "地址" + rankList.get(getLayoutPosition()).getSdk_url());
                }
            });
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The whole row reports its layout position to the listener given at creation, with no
            // null check on that listener.
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
