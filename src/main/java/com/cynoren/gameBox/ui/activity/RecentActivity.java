/*
 * Shows up to six recently played games as icon slots, marks one as selected, and lets the user
 * launch it or choose another. The game list comes from ControlCenter's index result, and the
 * starting selection comes from the selected_game preference. initView fills the slots, and
 * onViewClicked moves the selection and writes it back to the preference. A first tap on a slot
 * selects it; a second tap on the already selected slot launches the game and closes the screen.
 * Back returns the selected game to the caller with result code 2021.
 */
package com.cynoren.gameBox.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.utils.GlideUtils;
import com.cynoren.gameBox.utils.PreferenceUtil;
import com.bumptech.glide.Glide;
import com.liji.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近玩过的游戏
 */
public class RecentActivity extends BaseActivity {

    /**
     * Six slots, each made of an icon, a selected marker and a name; initView gathers them into
     * three lists in slot order, so list index i means slot i+1.
     */
    @BindView(R.id.iv_recent_1)
    CircleImageView iv_recent_1; // 最近1
    @BindView(R.id.iv_recent_1_selected)
    ImageView iv_recent_1_selected;
    @BindView(R.id.tv_recent_1)
    TextView tv_recent_1;
    @BindView(R.id.iv_recent_2)
    CircleImageView iv_recent_2; // 最近2
    @BindView(R.id.iv_recent_2_selected)
    ImageView iv_recent_2_selected;
    @BindView(R.id.tv_recent_2)
    TextView tv_recent_2;
    @BindView(R.id.iv_recent_3)
    CircleImageView iv_recent_3; // 最近3
    @BindView(R.id.iv_recent_3_selected)
    ImageView iv_recent_3_selected;// 最近3选择
    @BindView(R.id.tv_recent_3)
    TextView tv_recent_3;
    @BindView(R.id.iv_recent_4)
    CircleImageView iv_recent_4;//最近4
    @BindView(R.id.iv_recent_4_selected)
    ImageView iv_recent_4_selected;
    @BindView(R.id.tv_recent_4)
    TextView tv_recent_4;
    @BindView(R.id.iv_recent_5)
    CircleImageView iv_recent_5;
    @BindView(R.id.iv_recent_5_selected)
    ImageView iv_recent_5_selected;
    @BindView(R.id.tv_recent_5)
    TextView tv_recent_5;
    @BindView(R.id.iv_recent_6)
    CircleImageView iv_recent_6;// 最近6
    @BindView(R.id.iv_recent_6_selected)
    ImageView iv_recent_6_selected;
    @BindView(R.id.tv_recent_6)
    TextView tv_recent_6;

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_fast_start)
    ImageView iv_fast_start; // 体验按钮
    @BindView(R.id.iv_buy)
    CircleImageView iv_buy;

    private List<GameBean> recentGames;
    private String selectedGameName;
    private List<CircleImageView> iconList = new ArrayList<>();
    private List<ImageView> iconSelected = new ArrayList<>();
    private List<TextView> tvGameName = new ArrayList<>();
    /**
     * Defaults to 0, so the first game is selected when no name matches the preference; when
     * several names match, the last one wins.
     */
    private int selectedPosition = 0;
    /**
     * The game that fast start and back press act on; stays null when the list is null or empty.
     */
    private GameBean selectedGame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        ButterKnife.bind(this);
        // The list may be null or empty. In that case no slot is filled and
        // selectedGame stays null.
        recentGames = ControlCenter.getInstance().index(this).getPlay();
        selectedGameName = PreferenceUtil.getString(this, "selected_game");
        initView();
    }

    /**
     * The three lists must be filled in the same slot order, because onViewClicked and the loop
     * below use one index across all three.
     */
    private void initView() {
        iconList.add(iv_recent_1);
        iconList.add(iv_recent_2);
        iconList.add(iv_recent_3);
        iconList.add(iv_recent_4);
        iconList.add(iv_recent_5);
        iconList.add(iv_recent_6);
        iconSelected.add(iv_recent_1_selected);
        iconSelected.add(iv_recent_2_selected);
        iconSelected.add(iv_recent_3_selected);
        iconSelected.add(iv_recent_4_selected);
        iconSelected.add(iv_recent_5_selected);
        iconSelected.add(iv_recent_6_selected);
        tvGameName.add(tv_recent_1);
        tvGameName.add(tv_recent_2);
        tvGameName.add(tv_recent_3);
        tvGameName.add(tv_recent_4);
        tvGameName.add(tv_recent_5);
        tvGameName.add(tv_recent_6);
        Glide.with(this).load(R.mipmap.fast_game).into(iv_fast_start);
        if (recentGames != null && !recentGames.isEmpty()) {
            // Caps at six slots, so games after the sixth are ignored; slots without a game keep
            // their layout visibility.
            for (int i = 0; i < recentGames.size() && i < 6; i++) {
                GameBean bean = recentGames.get(i);
                GlideUtils.setImage(this, ApiConfig.CDN_URL + bean.getIcon(), iconList.get(i));
                tvGameName.get(i).setText(bean.getGame_name());
                if (bean.getGame_name().equals(selectedGameName)) {
                    selectedPosition = i;
                }
                iconList.get(i).setVisibility(View.VISIBLE);
                tvGameName.get(i).setVisibility(View.VISIBLE);
            }
            // Example: games A, B and C with stored name B show the marker on slot 2 and select B.
            iconSelected.get(selectedPosition).setVisibility(View.VISIBLE);
            selectedGame = recentGames.get(selectedPosition);
        }
    }

    @OnClick({R.id.iv_buy, R.id.iv_recent_1, R.id.iv_recent_2, R.id.iv_recent_3, R.id.iv_recent_4, R.id.iv_recent_5,R.id.iv_recent_6, R.id.iv_fast_start,R.id.iv_close})
    public void onViewClicked(View view) {
        if (view.getId() == iv_fast_start.getId()) {
            GameUtils.startGame(this, selectedGame);
            return;
        } else if (view.getId() == iv_buy.getId()) {
            startActivity(new Intent(this, ChargeActivity.class));
            return;
        } else if (view.getId() == iv_close.getId()) {
            finish();
        }
        // The tapped slot either launches its game and closes, when its marker is already showing,
        // or shows its marker and stores its name. Every other slot's marker is hidden, so at most
        // one stays visible.
        for (int i = 0; i < iconList.size(); i++) {
            if (view.getId() == iconList.get(i).getId()) {
                selectedGame = recentGames.get(i);
                LogUtil.d("最近点击：" + selectedGame.getGame_name());
                if (iconSelected.get(i).getVisibility() == View.VISIBLE) {
                    GameUtils.startGame(this, selectedGame);
                    finish();
                } else {
                    iconSelected.get(i).setVisibility(View.VISIBLE);
                    PreferenceUtil.putString(this, "selected_game", recentGames.get(i).getGame_name());
                }
            } else {
                iconSelected.get(i).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Sends selectedGame, which may be null, back under the gamebean extra with result code
        // 2021, the pair MainActivity checks. The close button and game launches finish without
        // setting this result.
        Intent intent = new Intent();
        intent.putExtra("gamebean", selectedGame);
        setResult(2021, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
