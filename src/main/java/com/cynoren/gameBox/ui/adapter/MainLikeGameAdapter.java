/*
 * Lists three fixed game titles in a RecyclerView. getItemCount returns the length of the title
 * array, and onCreateViewHolder inflates the like-game item layout into a ViewHolder that caches
 * the icon and name views. onBindViewHolder writes the title at each position into the name view
 * and attaches a click listener to the row.
 */
package com.cynoren.gameBox.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GameBean;

import java.util.List;

public class MainLikeGameAdapter extends RecyclerView.Adapter {

    private String[] mTitles = {"青云", "名将三国", "九州轩辕"};
    private List gameList;

    public MainLikeGameAdapter(List<GameBean> gameList) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_like_game, parent, false);
        return new MainLikeGameAdapter.ViewHolder(view);
    }

    /**
     * The cast in the first line holds because onCreateViewHolder only returns this ViewHolder
     * type, and position runs from 0 to 2, which keeps mTitles[position] in range.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((MainLikeGameAdapter.ViewHolder) holder).tv_game_name.setText(mTitles[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Three rows, one per title in mTitles.
        return mTitles.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_game_icon;
        TextView tv_game_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_game_icon = itemView.findViewById(R.id.iv_game_icon);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);

        }
    }
}
