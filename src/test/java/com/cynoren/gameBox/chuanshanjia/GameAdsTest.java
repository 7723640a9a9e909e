/*
 * Logs in a new user, clears the first-login guide and the exit prompt, then starts one H5 game
 * from the home list. It checks that the game opens in GameWebViewActivity and that back returns
 * to MainActivity.
 */
package com.cynoren.gameBox.chuanshanjia;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.ui.activity.GameWebViewActivity;
import com.cynoren.gameBox.ui.activity.GuideActivity;
import com.cynoren.gameBox.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Device;
import host.FreshStart;

@RunWith(FreshStart.class)
public class GameAdsTest {

    /** An H5 game that shows ads (is_top 0) hears that no ad is filled and goes on: back leaves it. */
    @Test
    public void h5GameGoesOnWithoutAd() throws Exception {
        Device d = Device.start().quickLogin();
        // The guide may take several taps; the loop ends as soon as another screen is on top.
        while (d.top() instanceof GuideActivity) {
            d.click(R.id.iv_guide);
        }
        d.click(R.id.tv_exit);
        View item = d.findText("像素赛车");
        // Climbs from the title text to the first ancestor that contains the start button, which
        // is that game's item in the list.
        while (item.findViewById(R.id.tv_game_start) == null) {
            item = (View) item.getParent();
        }
        d.click(item.findViewById(R.id.tv_game_start));
        assertTrue(d.top() instanceof GameWebViewActivity);
        d.back();
        assertTrue(d.top() instanceof MainActivity);
    }
}
