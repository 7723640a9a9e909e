/*
 * Shows a two-image guide, moves to the second image on the first tap, and on the second tap
 * launches the games set in the SDK config, reports the spread id and closes. Each type 3 config
 * entry opens its URL in GameWebViewActivity. Each type 4 entry is built into a GameBean for
 * GameUtils.startGame.
 */
package com.cynoren.gameBox.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.ConfigBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONObject;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
    private int[] guidePicture= new int[]{
            R.mipmap.guide_1,
            R.mipmap.guide_2};
    /**
     * Counts taps: tap 1 makes it 1 and shows guidePicture[1]; tap 2 makes it 2, which is over 1,
     * so the guide ends.
     */
    private int clickTimes=0;
    private ImageView iv_guide;
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Defaults to 0 when the extra is missing; it is passed to GameService.spread when the
        // guide closes.
        id = getIntent().getIntExtra("id",0);
        iv_guide = findViewById(R.id.iv_guide);
        iv_guide.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
       clickTimes++;
       if(clickTimes>1){
           LogUtil.d("");
           // Games are launched before spread is reported and before finish, so the started
           // activities stack on top of this one as it closes.
           checkFirstGame(GameService.sdkConfig(MainActivity.mainActivity));
           GameService.spread(id);
           finish();
       }else {
           Glide.with(this).load(guidePicture[clickTimes]).into(iv_guide);
       }
    }

    /**
     * Every matching entry starts its own activity, so two type 3 entries open two game pages. One
     * try wraps the whole loop, so the first bad entry ends the scan silently.
     */
    private void checkFirstGame(ArrayList<ConfigBean> data) {
        if (data == null)return;
        try{
                for (int i = 0; i < data.size(); i++) {
                    ConfigBean configBean = data.get(i);
                    if (configBean != null){
                        //type 3h5游戏 4安卓原生游戏
                        int type = configBean.getType();
                        if (type == 3){
                            //url
                            String remark = configBean.getRemark();
                            LogUtil.d("checkFirstGame："+remark);
                            if (remark == null)continue;
                            JSONObject temp = new JSONObject(remark);
                            // The page URL is read from the "id" key; optString gives "" when the
                            // key is missing.
                            String url = temp.optString("id");
                            Intent mIntent = new Intent(this, GameWebViewActivity.class);
                            mIntent.putExtra("game_url", url);
                            startActivity(mIntent);
                        }
                        if (type == 4){
                            String remark = configBean.getRemark();
                            if (remark == null)continue;
                            JSONObject temp = new JSONObject(remark);
                            String sdkUrl = temp.optString("url");
                            String packageName = temp.optString("package_name");
                            String gameName = temp.optString("game_name");
                            String icon = temp.optString("icon");
                            String size = temp.optString("size");
                            LogUtil.d("checkFirstGame："+remark);

                            //安卓原生
                            GameBean gameBean = new GameBean();
                            gameBean.setSdk_url(sdkUrl);
                            gameBean.setGame_name(gameName);
                            gameBean.setId(0);
                            gameBean.setIcon(icon);
                            gameBean.setPackage_name(packageName);
                            // A missing size key gives "" and Float.parseFloat("") throws
                            // NumberFormatException, which the outer catch swallows, so later
                            // entries are skipped too.
                            gameBean.setSize(Float.parseFloat(size));
                            GameUtils.startGame(this,gameBean,null);
                        }
                    }
                }
        }catch (Exception e){
        }
    }
}
