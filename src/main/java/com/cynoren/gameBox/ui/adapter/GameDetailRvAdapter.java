/*
 * Shows each tag string of one GameBean as a row of item_game_tag. The row count comes from the
 * tag array captured in the constructor, but binding calls getTags() again each time. Both calls
 * must therefore return arrays of the same length for positions to stay in range.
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

public class GameDetailRvAdapter extends RecyclerView.Adapter {
    private String[] tags;
    private GameBean mGameBean;
    private Context mContext;

    public GameDetailRvAdapter(Context mContext, GameBean gameBean) {
        this.mContext=mContext;
        this.mGameBean = gameBean;
        // The array is captured only once, and a null array gives zero rows through getItemCount.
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
        return tags != null ? tags.length : 0;
    }

    /**
     * Holds the single tag TextView. Because it is an inner class, each holder keeps a reference
     * to its adapter.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_tag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
