/*
 * Lists games as rows showing name, score, first tag and a picture taken from the game's video
 * picture path on the CDN. Tapping the start label or anywhere else on the row opens
 * GameDetailActivity with the row's GameBean under the "gamebean" extra. The list is the caller's
 * own reference and is read directly on every bind, so changes to it show after the caller
 * notifies the adapter.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.cynoren.gameBox.ui.activity.GameDetailActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 游戏库服务的所有游戏的Rv
 */
public class MainClasssifyAdapter extends RecyclerView.Adapter {


    /**
     * Held by reference; a null list shows zero rows.
     */
    private ArrayList<GameBean> mGameList;
    private Context mContext;

    public MainClasssifyAdapter(Context context, ArrayList<GameBean> gameList) {
        mGameList = gameList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_classify_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The bean is captured here, so both click handlers open the game bound at this moment,
        // not whatever later sits at this index.
        GameBean gameBean = mGameList.get(position);

        ViewHolder viewholder = (ViewHolder) holder;

        viewholder.tv_game_name.setText(gameBean.getGame_name());
        viewholder.tv_star.setText(gameBean.getScore());
        // Only the first tag is shown; with a null or empty tag array the view is left untouched,
        // so a recycled holder keeps the text it had.
        if (gameBean.getTags() != null && gameBean.getTags().length > 0) {

            viewholder.tv_tag.setText(gameBean.getTags()[0]);
        }

        //Glide加载
        Glide.with(mContext).load(ApiConfig.CDN_URL + gameBean.getGame_video_picture()).into(viewholder.iv_game_icon);


        // The start label gets its own listener, but it opens the same detail screen as the whole
        // row.
        viewholder.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到游戏详情
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                // This putExtra overload compiles only because GameBean is Serializable or
                // Parcelable; the detail screen must read the same "gamebean" key.
                intent.putExtra("gamebean", gameBean);
                mContext.startActivity(intent);
            }
        });
        //点击跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到游戏详情

                Intent intent = new Intent(mContext, GameDetailActivity.class);

                intent.putExtra("gamebean", gameBean);

                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null list means zero rows, which keeps onBindViewHolder from reading it.
        if (mGameList != null) {
            return mGameList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_game_name;
        ImageView iv_game_icon;
        TextView tv_tag;
        TextView tv_star;

        /**
         * Assigned once in the constructor and never changed afterwards.
         */
        final TextView tv_start;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            iv_game_icon = itemView.findViewById(R.id.iv_hot_game_icon);
            tv_start = itemView.findViewById(R.id.tv_hot_game_start);
            tv_tag = itemView.findViewById(R.id.main_tv_category_game_tag);
            tv_star = itemView.findViewById(R.id.main_tv_category_star_num);
        }
    }

}
