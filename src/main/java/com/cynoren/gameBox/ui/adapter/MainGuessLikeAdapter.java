/*
 * Backs the home page "guess you like" list. It starts with no data until setData supplies a list
 * and redraws every row. Each row shows a game's icon from the CDN, its name, its score and its
 * first tag. Tapping a row opens GameDetailActivity with that game under the "gamebean" extra.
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

import java.util.List;

/**
 * 首页猜你喜欢的adapter
 */
public class MainGuessLikeAdapter extends RecyclerView.Adapter {

    /**
     * A raw list whose elements are cast to GameBean on bind and on click, so any other element
     * type throws ClassCastException.
     */
    private List mGameList;
    private Context mContext;

    public MainGuessLikeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_guess_like, parent, false);
        return new LikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Position is below getItemCount, so the list is non-null here.
        GameBean gameBean = (GameBean) mGameList.get(position);

        LikeViewHolder viewholder = (LikeViewHolder) holder;
        //Glide加载
        Glide.with(mContext).load(ApiConfig.CDN_URL + gameBean.getIcon()).into(viewholder.iv_game_icon);
        viewholder.tv_game_name.setText(gameBean.getGame_name());
        viewholder.tv_score.setText(gameBean.getScore());
        // With a null or empty tag array the type view keeps its previous text from an earlier
        // bind.
        if (gameBean.getTags() != null && gameBean.getTags().length > 0) {

            viewholder.tv_game_type.setText(gameBean.getTags()[0]);
        }


        //点击跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到游戏详情
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                // The list is read again at click time using the position captured at bind. If
                // setData swapped the list in between, the row opens whatever game now sits at
                // that index, or throws if the index is gone.
                intent.putExtra("gamebean", (GameBean) mGameList.get(position));
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Zero rows until setData is called with a non-null list.
        return mGameList == null ? 0 : mGameList.size();
    }

    /**
     * Replaces the list reference rather than copying it and redraws all rows. Passing null
     * empties the list.
     */
    public void setData(List gameBeans) {
        mGameList = gameBeans;

        notifyDataSetChanged();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class LikeViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_game_icon;
        TextView tv_game_name;
        TextView tv_game_type;
        TextView tv_score;

        public LikeViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_game_icon = itemView.findViewById(R.id.iv_game_icon);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_score = itemView.findViewById(R.id.tv_star_num);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
        }
    }
}
