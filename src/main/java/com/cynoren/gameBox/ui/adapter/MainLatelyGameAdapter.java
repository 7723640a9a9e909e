/*
 * Shows a fixed row of five entries in a RecyclerView. getItemCount takes its count from the title
 * array. onCreateViewHolder inflates the lately-game item layout into a ViewHolder that looks up
 * the icon and name views once, and onBindViewHolder attaches a click listener to each row.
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

public class MainLatelyGameAdapter extends RecyclerView.Adapter {

    /**
     * Only the length of this array is read in this class, so it sets the row count; the repeated
     * last title still counts as its own row.
     */
    private String[] mTitles = {"青云", "名将三国", "九州轩辕", "忍者大战", "忍者大战"};
    private List gameList;

    public MainLatelyGameAdapter(List<GameBean> gameList) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_lately_game, parent, false);
        return new MainLatelyGameAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // Five rows, one per entry in mTitles.
        return mTitles.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_game_icon;
        TextView tv_game_name;

        /**
         * The views are found once per holder here, so binding does not repeat the lookups each
         * time a row is reused.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_game_icon = itemView.findViewById(R.id.iv_game_icon);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);

        }
    }
}
