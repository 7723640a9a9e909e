/*
 * Fills the home page "featured" list of large video cards. The screen width is read once in the
 * constructor, and every bind sizes the card root to that width minus 20 dp, so cards come out
 * close to square. Each card sets up a video player with a stretched poster, the game's icon,
 * name, score and first tag, and a button whose label reflects whether the game can be played,
 * installed or only downloaded. The button hands the tap to GameUtils.startGame, while the card
 * itself and its inner ll_jingxuan_item area open GameDetailActivity. Data arrives only through
 * setData.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.ui.activity.GameDetailActivity;
import com.cynoren.gameBox.ui.view.MyJzvdStd;
import com.cynoren.gameBox.utils.DimensionUtil;
import com.cynoren.gameBox.utils.InstallUtils;
import com.bumptech.glide.Glide;

import java.util.List;

//首页精选服务
public class MainJingXuanAdapter extends RecyclerView.Adapter {
    /**
     * Null until setData; getItemCount then reports zero rows.
     */
    private List<GameBean> mGameList;
    private Context mContext;
    //屏幕宽度
    private int screenWidth = 0;

    /**
     * Needs a context that provides the window service, because the width is read right away.
     */
    public MainJingXuanAdapter(Context context) {
        mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Pixel width of the default display, taken once; rows keep using this value even if the
        // display width changes later.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_jingxuan, parent, false);
        return new JxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        GameBean gameBean = mGameList.get(position);


        JxViewHolder jxViewHolder = (JxViewHolder) holder;

        ViewGroup.LayoutParams params = jxViewHolder.rl_jingxuan_item_root.getLayoutParams();
        // Height is screen width minus the pixel value of 20 dp. For example, on a 1080-pixel-wide
        // screen where dip2px(20) gives 60, every card root is 1020 pixels tall.
        params.height = screenWidth - DimensionUtil.dip2px(20, mContext);
        jxViewHolder.rl_jingxuan_item_root.setLayoutParams(params);


        //游戏Icon
        Glide.with(mContext).load(ApiConfig.CDN_URL + gameBean.getIcon()).into(jxViewHolder.iv_game_icon);

        //设置视频数据
        //视频

        MyJzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The video is set up on every bind with no empty check, using the CDN base plus the
        // game's video path and an empty title.
        jxViewHolder.jzvdStd.setUp(ApiConfig.CDN_URL + gameBean.getGame_video(), "");
        //视频封面
        jxViewHolder.jzvdStd.fullscreenButton.setVisibility(View.GONE);
        Glide.with(mContext).load(ApiConfig.CDN_URL + gameBean.getGame_video_picture()).into(jxViewHolder.jzvdStd.posterImageView);
        // FIT_XY stretches the poster to fill the player, so it ignores the aspect ratio.
        jxViewHolder.jzvdStd.posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        //游戏名
        jxViewHolder.tv_game_name.setText(gameBean.getGame_name());

        //分数
        jxViewHolder.tv_star_num.setText(gameBean.getScore());
        //根据状态设置按钮文字
        if (GameUtils.isH5Game(gameBean) || InstallUtils.isAppInstalled(mContext,gameBean.getPackage_name())) {
            //H5或者安装了的安卓游戏
            jxViewHolder.tv_start.setText("开始游戏");
        }else if(!TextUtils.isEmpty(gameBean.getDownload_path()) && GameUtils.isDownloaded(gameBean.getDownload_path())){
            // Reached only when the game is neither H5 nor installed; it needs a non-empty
            // download path that GameUtils.isDownloaded accepts.
            jxViewHolder.tv_start.setText("立即安装");
        }else {
            // Used for an empty download path too, not only a file that is missing.
            jxViewHolder.tv_start.setText("立即下载");
        }

        jxViewHolder.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bean bound here, the same one the label was chosen from.
                GameUtils.startGame(mContext, gameBean);
            }
        });

        // With a null or empty tag array the type view keeps its previous text, since holders are
        // recycled.
        if (gameBean.getTags() != null && gameBean.getTags().length > 0) {

            jxViewHolder.tv_game_type.setText(gameBean.getTags()[0]);
        }


        //点击跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到游戏详情
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                // Looks the game up again at click time using the position captured at bind. If
                // setData swapped the list, a different game, or an out-of-range index, can
                // result.
                intent.putExtra("gamebean", mGameList.get(position));
                mContext.startActivity(intent);
            }
        });

        //其他区域点击
        jxViewHolder.ll_jingxuan_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到游戏详情
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                // Unlike the itemView handler, this passes the bean captured at bind time.
                intent.putExtra("gamebean", gameBean);
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Null list gives zero rows, which keeps onBindViewHolder from reading it.
        return mGameList != null ? mGameList.size() : 0;
    }

    /**
     * Raw list, stored without copying; its elements must be GameBean or the typed field fails at
     * bind. The method redraws all rows, and null empties the list.
     */
    public void setData(List gameBeans) {

        this.mGameList = gameBeans;
        notifyDataSetChanged();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class JxViewHolder extends RecyclerView.ViewHolder {
        TextView tv_game_name;
        MyJzvdStd jzvdStd;
        ImageView iv_game_icon;
        TextView tv_game_type;
        TextView tv_star_num;
        TextView tv_start;
        LinearLayout ll_jingxuan_item;

        RelativeLayout rl_jingxuan_item_root;

        public JxViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            jzvdStd = itemView.findViewById(R.id.jz_video);
            iv_game_icon = itemView.findViewById(R.id.iv_game_icon);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_star_num = itemView.findViewById(R.id.tv_star_num);
            tv_start = itemView.findViewById(R.id.tv_game_start);
            ll_jingxuan_item = itemView.findViewById(R.id.ll_jingxuan_item);
            rl_jingxuan_item_root = itemView.findViewById(R.id.rl_jingxuan_item_root);


        }
    }
}
