/*
 * Shows up to eight recently played games in a RecyclerView. setDatas stores the list and
 * refreshes all rows; until it is called the list is null, getItemCount returns zero, and binding
 * never runs. Each bound row shows the game's name, loads its icon with Glide from the CDN base
 * plus the game's icon path, and starts that game through GameUtils when tapped.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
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
import com.cynoren.gameBox.log.LogUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class MainRecentGameAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<GameBean> gameList;

    public MainRecentGameAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_recent_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The bean is taken here and captured by the click listener below, so a tap starts the
        // game that was bound to this row.
        GameBean gameBean = gameList.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_game_name.setText(gameList.get(position).getGame_name());

        // The logged address is the same string that Glide loads next.
        LogUtil.d("图片地址："+ApiConfig.CDN_URL+gameBean.getIcon());
        //加载图片
        Glide.with(mContext)
                .load(ApiConfig.CDN_URL + gameBean.getIcon())
                .into(viewHolder.iv_game_icon);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("点击:"+position);
                GameUtils.startGame(mContext, gameBean);

            }
        });
    }

    @Override
    public int getItemCount() {

        if (gameList != null) {
            // Caps the rows at eight: a 12-game list shows 8 rows, and a 5-game list shows 5.
            if (gameList.size() > 8) {
                return 8;
            } else {
                return gameList.size();
            }
        } else {
            return 0;
        }
    }

    /**
     * The adapter keeps this list itself, so later changes made to it show only after another
     * notify call.
     */
    public void setDatas(List<GameBean> list) {
        gameList = list;
        notifyDataSetChanged();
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
