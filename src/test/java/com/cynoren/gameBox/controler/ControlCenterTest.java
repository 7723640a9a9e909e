/*
 * Logs in a fresh user, then calls each of ControlCenter's request methods. Each check covers the
 * data returned and confirms that the matching getter afterwards hands back the same object, so
 * screens reading the getters see what was fetched.
 */
package com.cynoren.gameBox.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.bean.IndexResult;
import com.cynoren.gameBox.service.GameServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's ControlCenter: the box data it fetches and keeps for the screens and float windows. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {
    @Test
    public void fetchesAndKeepsBoxData() throws Exception {
        GameServiceTest.loginNewUser();
        Context context = RuntimeEnvironment.getApplication();
        ControlCenter cc = ControlCenter.getInstance();
        // Cleared first, so the next assertion proves that index() sets the CDN address from the
        // reply.
        ApiConfig.CDN_URL = "";
        IndexResult index = cc.index(context);
        assertEquals("https://gamecdn.boxhost.example/", ApiConfig.CDN_URL);
        assertEquals(2, index.getPlay().size());
        // assertSame, not equals: getIndexResult must return the kept result itself rather than a
        // newly built one.
        assertSame(index, cc.getIndexResult(context));
        List<GameBean> jingxuan = cc.jingxuan();
        assertEquals("像素赛车", jingxuan.get(4).getGame_name());
        assertSame(jingxuan, cc.getJingxuanList());
        cc.requestMenberInfo();
        assertEquals("https://gamecdn.boxhost.example/img/avatar.png", cc.getMenberInfo().getImage());
        cc.requestCategoryList();
        assertEquals("动作", cc.getCategoryList().get(3).getName());
        assertNotNull(cc.redPoint());
        assertTrue(cc.requestSDKPlatFormUrl("ll").endsWith("platform=ll"));
        // A second call with "ll" returns the very string that getmPlatformUrl holds.
        assertSame(cc.requestSDKPlatFormUrl("ll"), cc.getmPlatformUrl());
        // Index 5 is the sixth agreement address, and it already carries the CDN prefix.
        assertEquals("https://gamecdn.boxhost.example/pages/service.html", cc.getXieyiList().get(5));
    }
}
