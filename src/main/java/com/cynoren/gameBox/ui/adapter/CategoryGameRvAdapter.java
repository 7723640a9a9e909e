/*
 * Fills category game rows from a list of GameBean with the game name, up to two tag labels, a
 * rounded icon and an action button. The icon is loaded from ApiConfig.CDN_URL plus the icon path.
 * The button label depends on whether the game is an H5 game or its package is installed, and
 * tapping the button hands the bean to GameUtils.startGame. A tap anywhere else on the row goes to
 * the OnItemClickListener that each holder captured when it was created, so setOnItemClickListener
 * has to run before the RecyclerView creates its holders.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.interfaces.OnItemClickListener;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.utils.GlideUtils;
import com.cynoren.gameBox.utils.InstallUtils;

import java.util.List;

public class CategoryGameRvAdapter extends RecyclerView.Adapter {
    private List<GameBean> gameList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public CategoryGameRvAdapter(Context context, List<GameBean> list) {
        this.gameList = list;
        this.mContext = context;
    }

    /**
     * Only holders created after this call receive the listener, since each RankViewHolder copies
     * it in its constructor.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_game, parent, false);
        return new RankViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getTags() must not be null; with no entries the first tag label is left empty.
        GameBean gameBean = gameList.get(position);
        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        rankViewHolder.tv_game_name.setText(gameBean.getGame_name());
        rankViewHolder.tv_game_type1.setText(gameBean.getTags().length > 0 ? gameBean.getTags()[0] : "");

        // H5 games and installed packages get the start-now label and everything else gets the
        // download label. Both cases start through the same GameUtils.startGame call below.
        if (GameUtils.isH5Game(gameBean) || InstallUtils.isAppInstalled(mContext, gameBean.getPackage_name())) {
            rankViewHolder.btn_download.setText("立即开始");
        } else {
            rankViewHolder.btn_download.setText("立即下载");
        }
        // The second tag label is filled and shown only when the game has more than one tag;
        // otherwise it is hidden.
        if (gameBean.getTags().length > 1) {
            rankViewHolder.tv_game_type2.setText(gameBean.getTags()[1]);
            rankViewHolder.tv_game_type2.setVisibility(View.VISIBLE);
        } else {
            rankViewHolder.tv_game_type2.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled button acts on the bean at its
        // current position rather than the one it showed before.
        rankViewHolder.btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameUtils.startGame(mContext, gameBean);
            }
        });
        GlideUtils.roundCorners(mContext, ApiConfig.CDN_URL + gameBean.getIcon(), rankViewHolder.iv_game_icon);
        LogUtil.d("图片路径：" + ApiConfig.CDN_URL + gameBean.getSdk_url());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can be built before data arrives.
        if (gameList != null) {
            return gameList.size();
        } else {
            return 0;
        }
    }

    /**
     * Swaps the list reference only, so the caller must notify the adapter for visible rows to
     * change.
     */
    public void setData(List list) {
        gameList = list;
    }

    class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener onItemClickListener;
        TextView tv_game_name;
        ImageView iv_game_icon;
        TextView tv_position;
        TextView tv_game_type1;
        TextView tv_game_type2;
        TextView tv_star_num;
        Button btn_download;

        public RankViewHolder(View view, OnItemClickListener listener) {
            super(view);
            onItemClickListener = listener;
            tv_game_name = view.findViewById(R.id.tv_game_name);
            iv_game_icon = view.findViewById(R.id.iv_game_icon);
            tv_position = view.findViewById(R.id.tv_position);
            tv_game_type1 = view.findViewById(R.id.tv_game_type_1);
            tv_game_type2 = view.findViewById(R.id.tv_game_type_2);
            tv_star_num = view.findViewById(R.id.tv_star_num);
            btn_download = view.findViewById(R.id.btn_download);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tapped row view and its laid-out position. A listener has to be set
            // before rows are tapped, since it is called without a null check.
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
