/*
 * Renders the tags of a single GameBean as one item_game_tag row per string, in array order.
 * getItemCount sizes the list from the array taken at construction and logs that length on every
 * call. onBindViewHolder fetches getTags() anew, so the two reads must agree in length.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.log.LogUtil;

public class GameTagRvAdapter extends RecyclerView.Adapter {
    private String[] tags;
    private GameBean mGameBean;
    private Context mContext;

    public GameTagRvAdapter(Context mContext, GameBean gameBean) {
        this.mContext=mContext;
        this.mGameBean = gameBean;
        // A null tags array here makes getItemCount return 0, so no bind ever indexes into it.
        this.tags = gameBean.getTags();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_tag, parent, false);
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        rankViewHolder.tv_tag.setText(mGameBean.getTags()[position]);
    }

    @Override
    public int getItemCount() {
        if (tags != null) {
            // RecyclerView calls getItemCount many times during layout, so this debug line is
            // written repeatedly on each pass.
            LogUtil.d("tags长度："+tags.length);
            return tags.length;
        }
        return 0;
    }

    class RankViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_tag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
