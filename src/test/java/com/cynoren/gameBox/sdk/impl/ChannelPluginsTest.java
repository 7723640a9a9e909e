/*
 * Logs in through SdkSupport, builds Channel_gameUser and Channel_gamePay on the game's activity,
 * and walks through one session. The session covers a pay blocked until the real-name check, the
 * real-name form, an order that opens its pay page, and a paid result forwarded to ControlCenter
 * and Channel_gameSDK. It then covers game data, the exit dialog, a switch of account and a final
 * exit. Each step is checked through toasts, dialogs, the top activity or log tags.
 */
package com.cynoren.gameBox.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.chinagame.yegameSdk.yegame.param.PayParams;
import com.chinagame.yegameSdk.yegame.param.UserExtraData;
import com.sdk.SdkSupport;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.Activity.H5PayActivity;
import com.sdk.inner.ui.dialog.ZWExitDoalog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.sdk.inner.ui.web.WebDialog;
import com.yesdk.sdkbx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import host.FreshStart;

/**
 * The framework's part for the channel plug-ins, which nothing in the app creates: the framework makes
 * them with the game's activity and calls them; each call runs its SDK path against the stand-in service.
 */
@RunWith(FreshStart.class)
public class ChannelPluginsTest {

    @Test
    public void frameworkCallsRunTheSdkPaths() throws Exception {
        Device d = SdkSupport.startLoggedIn();
        Activity game = d.top();
        Channel_gameUser user = new Channel_gameUser(game);
        Channel_gamePay pay = new Channel_gamePay(game);
        PayParams params = new PayParams();
        params.setProductID("gem60");
        params.setProductName("60钻石");
        params.setPrice(6f);
        // nanoTime keeps each run's order ID distinct.
        params.setOrderID("cp" + System.nanoTime());

        // real name first: the pay gate asks for it
        pay.pay(params);
        d.pump();
        assertEquals("国家法规规定,手游充值消费前须进行实名认证,未成年玩家不可在游戏内消费", ShadowToast.getTextOfLatestToast());
        assertTrue(d.dialog() instanceof WebDialog);
        // This ID has 17 digits and is refused; the 18-digit one on the next line passes.
        d.type(R.id.zw_et_realname, "张三").type(R.id.zw_et_idcard, "11010119900101123").click(R.id.zw_btn_realname);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        d.type(R.id.zw_et_idcard, "110101199001011234").click(R.id.zw_btn_realname);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // Called after the form has succeeded, it shows no real-name dialog again.
        user.realNameRegister();
        d.pump();
        assertFalse(d.dialog() instanceof WebDialog);

        // then the order: its pay page (billing stand-in: it stays unpaid)
        pay.pay(params);
        // A longer pump, since the order is created before its pay page opens.
        d.pump(800, 15000);
        assertTrue(d.top() instanceof H5PayActivity);
        // The pay page is the first child of the activity's content view.
        WebView page = (WebView) ((ViewGroup) d.top().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("order/pay"));
        d.top().onBackPressed();
        d.pump();
        // a paid answer (the billing stand-in never gives one), handed on as the pay dialog does: the
        // purchase goes to the channel's SDK in fen
        params.setPrice(6.5f);
        // Both ControlCenter and Channel_gameSDK receive the result string; the GDTAction log must
        // show the price of 6.5 as value=650.
        ControlCenter.getInstance().onPayResult(params.toString());
        Channel_gameSDK.getInstance().onPayResult(params.toString());
        d.pump();
        assertTrue(ShadowLog.getLogsForTag("GDTAction").stream().anyMatch(l -> l.msg.contains("PURCHASE") && l.msg.contains(" value=650 ")));

        user.submitExtraData(new UserExtraData());
        d.pump();
        assertTrue(ShadowLog.getLogsForTag("ZWSDK").toString().contains("gameSDK submitGameData success."));

        user.exit();
        d.pump();
        assertTrue(d.dialog() instanceof ZWExitDoalog);
        // Copying puts the app's gzh string on the clipboard, read back from the primary clip.
        d.click(R.id.zw_exit_copy_gzh);
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(game.getString(R.string.gzh), clip.getPrimaryClip().getItemAt(0).getText().toString());
        d.click(R.id.zw_exit_continue);
        assertFalse(d.dialog() instanceof ZWExitDoalog);

        // Switching login logs the user out and shows the login dialog, and a quick login restores
        // the session.
        user.switchLogin();
        d.pump();
        assertFalse(ControlCenter.getInstance().isLogin());
        assertTrue(d.dialog() instanceof ZWLoginDialog);
        d.quickLogin();
        SdkSupport.assertLoggedIn();

        user.exit();
        d.pump();
        // The exit button finishes the game activity and hides its float ball.
        d.click(R.id.zw_exit_exit);
        assertTrue(game.isFinishing());
        assertEquals(View.GONE, game.findViewById(R.id.zw_float_ball).getVisibility());
    }
}
