/*
 * Shows one promotional image loaded from the CDN path given in the intent, with a close button.
 * Tapping the image opens the given url through GameUtils.jumpUrl, reports the spread id and
 * closes the screen. The close button only closes it.
 */
package com.cynoren.gameBox.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.ConfigBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.utils.GlideUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GuideActivity3 extends AppCompatActivity implements View.OnClickListener {
    private int clickTimes = 0;
    private ImageView iv_guide;
    private ImageView iv_close;
    private int id;
    /**
     * A path relative to ApiConfig.CDN_URL; when null or empty no image is requested and the
     * layout's own content stays.
     */
    private String image;
    /**
     * Destination opened on an image tap, passed as is to GameUtils.jumpUrl.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide3);
        image = getIntent().getStringExtra("image");
        url = getIntent().getStringExtra("url");
        // Defaults to 0 when the extra is missing; it is sent to GameService.spread only when the
        // image is tapped.
        id = getIntent().getIntExtra("id", 0);
        iv_guide = findViewById(R.id.iv_guide);
        iv_close = findViewById(R.id.iv_huodon_close);
        if(!TextUtils.isEmpty(image)) {
            GlideUtils.setImage(this, ApiConfig.CDN_URL + image, iv_guide);
        }
        iv_guide.setOnClickListener(this);
        iv_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only a tap on the image reports the spread id; closing with the close button reports
        // nothing.
        if (v.getId() == R.id.iv_guide) {
            clickTimes++;
            // The jump is started before finish, so whatever it opens is already on its way when
            // this screen closes.
            GameUtils.jumpUrl(this, url);
            GameService.spread(id);
            finish();
       }else if (v.getId() == R.id.iv_huodon_close)
       {
           finish();
       }
    }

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
                            gameBean.setGeme_url(sdkUrl);
                            gameBean.setGame_name(gameName);
                            gameBean.setId(0);
                            gameBean.setIcon(icon);
                            gameBean.setPackage_name(packageName);
                            gameBean.setSize(Float.parseFloat(size));
                            GameUtils.startGame(this,gameBean,null);
                        }
                    }
                }
        }catch (Exception e){
        }
    }
}
