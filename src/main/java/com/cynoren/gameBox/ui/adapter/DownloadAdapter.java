/*
 * Binds a list of GameBean records into download rows that show the name, a CDN icon, the size,
 * and a state. The state is either a download progress bar or a single action button.
 * onBindViewHolder chooses the state by checking, in order, whether the package is installed,
 * whether a file exists at the download path, and how the byte counters compare. It then wires the
 * progress bar and the action button to handlers that launch, install or start the game.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.ui.view.NumberProgressBar;
import com.cynoren.gameBox.utils.InstallUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter {

    private List<GameBean> gameList;
    private Context mContext;

    public DownloadAdapter(Context mContext, List<GameBean> gameList) {
        this.gameList = gameList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GameBean gameBean = gameList.get(position);

        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.tv_game_name.setText(gameList.get(position).getGame_name());

        // 加载图片
        LogUtil.d("图片地址：" + ApiConfig.CDN_URL + gameBean.getIcon());
        // Icon paths are relative, so each one is appended to ApiConfig.CDN_URL before Glide loads
        // it into the row's ImageView.
        Glide.with(mContext).load(ApiConfig.CDN_URL + gameBean.getIcon()).into(mHolder.iv_game_icon);

        mHolder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("打开：" + position);
            }
        });

        mHolder.tv_game_size.setText(gameBean.getSize() + "mb");

        // 已安装
        if (InstallUtils.isAppInstalled(mContext, gameBean.getPackage_name())) {
            mHolder.pb_download.setVisibility(View.GONE);
            mHolder.tv_open.setVisibility(View.VISIBLE);
            mHolder.tv_progress.setVisibility(View.GONE);
            mHolder.tv_open.setText("打开");
        }
        // 已下载
        else if (GameUtils.isDownloaded(gameBean.getDownload_path())) {
            mHolder.pb_download.setVisibility(View.GONE);
            mHolder.tv_open.setVisibility(View.VISIBLE);
            mHolder.tv_progress.setVisibility(View.GONE);
            mHolder.tv_open.setText("安装");
        }
        // 需要重新下载
        else if (gameBean.getSoFarBytes() == gameBean.getTotalBytes()) {
            mHolder.pb_download.setVisibility(View.GONE);
            mHolder.tv_open.setVisibility(View.VISIBLE);
            mHolder.tv_progress.setVisibility(View.GONE);
            mHolder.tv_open.setText("重新下载");
        }
        // 未下载或者下载中...
        else if (gameBean.getSoFarBytes() <= gameBean.getTotalBytes()) {
            mHolder.pb_download.setVisibility(View.VISIBLE);
            mHolder.tv_open.setVisibility(View.GONE);
            mHolder.tv_progress.setVisibility(View.VISIBLE);

            // 修改百分比
            int temp = gameBean.getTotalBytes() / 100;
            mHolder.pb_download.setMaxProgress(100);
            mHolder.pb_download.setProgress(gameBean.getSoFarBytes() / temp);
        }

        // 进度条点击
        mHolder.pb_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("进度条点击");
                // The bar's click goes straight to GameUtils.startGame with a null third argument,
                // the same call the action button makes in its last branch.
                GameUtils.startGame(mContext, gameBean, null);
            }
        });

        // 打开按钮点击
        mHolder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果第三方游戏启动
                if (InstallUtils.isAppInstalled(mContext, gameBean.getPackage_name())) {
                    PackageManager packageManager = mContext.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(gameBean.getPackage_name());
                    // getLaunchIntentForPackage returns null when the installed package has no
                    // launcher activity; in that case a toast is shown and nothing is started.
                    if (intent == null) {
                        Toast.makeText(mContext, "未安装", Toast.LENGTH_LONG).show();
                    } else {
                        mContext.startActivity(intent);
                    }
                }
                // 判断下载的安装包是否存在，不存在则游戏再重新下载
                else if (GameUtils.isDownloaded(gameBean.getDownload_path())) {
                    InstallUtils.install(gameBean.getDownload_path(), mContext);
                } else {
                    // 游戏启动
                    GameUtils.startGame(mContext, gameBean, null);
                }
            }
        });

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("点击:" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return gameList != null ? gameList.size() : 0;
    }

    /**
     * Only the reference is replaced; no notify call is made here, so the caller has to trigger a
     * refresh for the rows to change.
     */
    public void setDatas(List<GameBean> datas) {
        this.gameList = datas;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_game_icon;
        TextView tv_game_name;
        TextView tv_open;
        NumberProgressBar pb_download;
        TextView tv_game_size;
        TextView tv_progress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_game_icon = itemView.findViewById(R.id.iv_game_icon);
            tv_game_name = itemView.findViewById(R.id.tv_download_game_name);
            tv_open = itemView.findViewById(R.id.tv_open);
            pb_download = itemView.findViewById(R.id.pb_download);
            tv_game_size = itemView.findViewById(R.id.tv_game_size);
            tv_progress = itemView.findViewById(R.id.tv_progress);
        }
    }
}
