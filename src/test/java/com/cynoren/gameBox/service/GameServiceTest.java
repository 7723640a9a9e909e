/*
 * Calls GameService directly on the test thread against StandInServer, grouped by job: game lists
 * and play, member sign-in and points, gifts, the points shop, notices with their red dot,
 * recharge orders, and config. Before each test, loginNewUser registers a new account, logs the
 * box in and leaves its token in the static ApiConfig.BX_TOKEN. As a result, each test starts from
 * a new account's data.
 */
package com.cynoren.gameBox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.BaseResultBean;
import com.cynoren.gameBox.bean.BuyInfoBean;
import com.cynoren.gameBox.bean.ConfigBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.bean.GiftBean;
import com.cynoren.gameBox.bean.MenberInfo;
import com.cynoren.gameBox.bean.NoticeBean;
import com.cynoren.gameBox.bean.Orderbean;
import com.cynoren.gameBox.callback.IMessageRedCallback;
import com.cynoren.gameBox.manager.FuliMessageManager;
import com.cynoren.gameBox.utils.HttpUtils;
import com.google.gson.Gson;
import com.sdk.inner.bean.BoxData;
import com.sdk.inner.utils.MD5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** GameService's calls, by job, in the app as it starts, against the stand-in server (stubs/server/data.json). */
@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        loginNewUser();
    }

    /** A new account on the SDK's account service, then the box login of the web platforms (LoginWebViewActivity). */
    public static void loginNewUser() throws Exception {
        StandInServer.start();
        // nanoTime makes each user name new, so every call registers a fresh account instead of
        // reusing one.
        String user = "core" + System.nanoTime();
        // Only the MD5 of the password is sent, both to register and to log in.
        String passwd = MD5.getMD5String("pw");
        Map<String, String> reg = new HashMap<>();
        reg.put("service", "sdk.user.reg");
        reg.put("data", "{\"username\":\"" + user + "\",\"passwd\":\"" + passwd + "\"}");
        // Registration goes through HttpUtils.httpPost with a service name and a JSON data field;
        // its reply is not read.
        HttpUtils.httpPost("https://api.example/", reg);
        BoxData box = GameService.login("username=" + user + "&passwd=" + passwd + "&platform=zw");
        // The token is static, so ControlCenterTest, which also calls this method, shares it.
        ApiConfig.BX_TOKEN = box.getBx_token();
    }

    private static int code(String reply) throws Exception {
        // Throws JSONException if the reply is not JSON or has no code.
        return new JSONObject(reply).getInt("code");
    }

    @Test
    public void gameListsDetailAndPlay() {
        assertEquals("方块消消乐", GameService.index(context).getHot().get(0).getGame_name());
        assertEquals("策略", GameService.requestCategoryList().get(2).getName());
        assertEquals(2, GameService.requestRankList(2).size());
        assertEquals("农场物语", GameService.requestCategroyGame("2", 1).get(1).getGame_name());
        assertEquals(5, GameService.requestHotData("28").size());
        GameBean detail = GameService.requestGameDetail(8);
        assertEquals("com.standin.game8", detail.getPackage_name());
        assertEquals("养成", detail.getTags()[1]);
        // Playing game 8 puts it first in the play list of the index read below.
        GameService.playGame(8);
        GameService.playClick();
        assertEquals(8, GameService.index(context).getPlay().get(0).getId());
    }

    @Test
    public void memberSignInBindingAndPoints() throws Exception {
        MenberInfo before = GameService.getMenberInfo();
        assertEquals(0, before.getSign());
        assertEquals(1, code(GameService.signIn()));
        // A second sign-in is refused with code 0.
        assertEquals(0, code(GameService.signIn()));
        assertEquals(1, code(GameService.bindID("110105199003071234", "张三")));
        assertEquals(1, code(GameService.getpoint(1)));
        assertEquals(0, code(GameService.getpoint(0)));  // no phone bound
        assertEquals(1, code(GameService.sendCode("13900139000")));
        MenberInfo after = GameService.getMenberInfo();
        assertEquals(1, after.getSign());
        assertEquals(1, after.getCard());
        assertEquals(1, after.getPoint_card());
        assertEquals("60", after.getPoint());
        assertEquals("实名认证", GameService.getPointRecord(1, 1).get(0).getRemark());
        assertEquals("4", GameService.getTask().getList().get(3).getType());
    }

    @Test
    public void giftsClaimedOnce() throws Exception {
        ArrayList<GiftBean> day = GameService.requestGiftContent("");
        assertEquals(4, day.size());
        assertEquals(0, day.get(0).getStatus());
        assertEquals(1893456000L, GameService.requestGiftLimit("").get(0).getEnd_time());
        String claimed = new JSONObject(GameService.getGift(day.get(0).getGift_id())).getJSONObject("data").getString("gift_code");
        // A gift can be claimed only once: the second call fails, and the record keeps the code
        // from the first claim.
        assertEquals(0, code(GameService.getGift(day.get(0).getGift_id())));
        assertEquals(claimed, GameService.getgiftRecord().get(0).getGift_code());
        // The claimed gift's status then reads 3.
        assertEquals(3, GameService.requestGiftContent("").get(0).getStatus());
    }

    @Test
    public void pointsShop() {
        assertEquals("星辰豪华礼包", GameService.getGoods().getList().get(0).getGift_name());
        assertEquals("https://gamecdn.boxhost.example/", GameService.getGoods2().getUrl());
        assertEquals("img/red_5.png", GameService.getRedGift().getList().get(1).getImg_url());
        BaseResultBean sign = GameService.getmallSign(1);
        // A new user has too few points, so the mall sign fails with code 0.
        assertEquals(0, sign.getCode());
        assertEquals("积分不足", sign.getMsg());
        BuyInfoBean buy = new BuyInfoBean();
        buy.setId(1);
        buy.setSign("none");
        buy.setType(7);
        // A buy with a made-up sign fails, and no goods record is written.
        assertEquals(0, GameService.gainGoods(buy).getCode());
        assertTrue(GameService.getGoodsRecord().isEmpty());
    }

    @Test
    public void noticesFollowAndRedDot() {
        final List<String> red = new ArrayList<>();
        // The callback is static on FuliMessageManager and fires once for each game that
        // getGameNotice reports with unread messages.
        FuliMessageManager.setMessageRedCallback(new IMessageRedCallback() {
            public void redPointCallback() { red.add("red"); }
            public void cancelRed() { }
        });
        assertEquals(1, GameService.isFollowNotice(1));
        assertEquals(0, GameService.isFollowNotice(2));
        // Following game 2 turns its follow flag from 0 to 1.
        GameService.operGame("2", 1);
        assertEquals(1, GameService.isFollowNotice(2));
        ArrayList<NoticeBean> notices = GameService.getGameNotice();
        assertEquals(3, notices.size());
        assertEquals("2", notices.get(0).getNumber());
        assertEquals(3, red.size());  // every game with unread messages
        // Reading the first game's notice list and then one notice marks its messages read, so the
        // later count drops by one.
        assertEquals("五一活动", GameService.getNoticeList(notices.get(0).getGame_id()).get(1).getTitle());
        assertTrue(GameService.getNoticeContentText("102").getMsg().startsWith("五一期间"));
        assertEquals("五一活动", GameService.getNotice("102").getTitle());
        red.clear();
        GameService.getGameNotice();
        assertEquals(2, red.size());  // game 1's messages are read now
    }

    @Test
    public void rechargeOrderStaysUnpaid() {
        // charge makes an order with an https pay_url; nothing pays it, so checkOrder keeps
        // answering 0.
        BaseResultBean charge = GameService.charge(10, 3, "");
        assertEquals(1, charge.getCode());
        Orderbean order = new Gson().fromJson(charge.getJsonObject().toString(), Orderbean.class);
        assertTrue(order.getPay_url().startsWith("https://"));
        assertEquals(0, GameService.checkOrder(order.getCode()).getCode());
        assertEquals("订单未支付", GameService.checkOrder(order.getCode()).getMsg());
    }

    @Test
    public void configAgreementsRedPointAndLogout() {
        // Cleared, so the next assertion proves that sdkConfig sets the CDN address.
        ApiConfig.CDN_URL = "";
        ArrayList<ConfigBean> config = GameService.sdkConfig(context);
        assertEquals("https://gamecdn.boxhost.example/", ApiConfig.CDN_URL);
        assertEquals(4, config.get(1).getType());
        assertTrue(config.get(1).getRemark().contains("com.standin.game4"));
        assertEquals(6, GameService.getxieyi().size());
        assertTrue(GameService.getSDKPlatFormUrl("mh").endsWith("platform=mh"));
        assertFalse(GameService.requestRedPoint(null) == null);
        // Logout returns a URL ending in platform=zw, and after it the member info is gone.
        assertTrue(GameService.logout().endsWith("platform=zw"));
        assertNull(GameService.getMenberInfo());
    }
}
