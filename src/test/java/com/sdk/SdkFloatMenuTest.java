/*
 * Tests the SDK's float ball and its menu, each test starting from a fresh quick-registered login
 * made by SdkSupport.startLoggedIn. A test clicks views by id on the Device, whose calls return
 * the same Device so they chain, and then checks the current dialog, the top activity, the latest
 * toast or a view's text. After a step that changes windows or sends a request, pump runs the
 * pending work so the next assertion sees its result. The tests cover the menu's badges and
 * entries, reading messages, changing the password, and binding a phone before the wallet opens.
 */
package com.sdk;

import static com.sdk.SdkSupport.assertLoggedIn;
import static com.sdk.SdkSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.Activity.WebViewActivity;
import com.sdk.inner.ui.dialog.FloatGZHDialog;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.ui.dialog.FloatUserDialog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.yesdk.sdkbx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import host.FreshStart;

/** The SDK's float ball and its menu, after a login through the app, against the stand-in service. */
@RunWith(FreshStart.class)
public class SdkFloatMenuTest {

    @Test
    public void floatBallOpensTheMenuWithItsBadgesAndEntries() throws Exception {
        Device d = SdkSupport.startLoggedIn();
        assertEquals(View.VISIBLE, d.find(R.id.zw_float_ball).getVisibility());
        d.click(R.id.zw_float_ball);
        assertTrue(d.dialog() instanceof FloatHomeDialog);
        // The menu header shows the nickname that ControlCenter holds for the logged-in account.
        assertEquals(ControlCenter.getInstance().getBaseInfo().nickName, text(d, R.id.floatview_title_account));
        assertEquals("剩余游币：0", text(d, R.id.tv_youbi_balance));
        // The message badge shows the unread count, and a new account starts with three messages,
        // the same three the next test lists.
        assertEquals("3", text(d, R.id.float_icon_message_red));
        assertEquals(View.VISIBLE, d.find(R.id.float_icon_gongzhonghao_red).getVisibility());

        // The public-account badge stays visible until its dialog has been opened and then closed.
        d.click(R.id.rl_menu_gzh);
        assertTrue(d.dialog() instanceof FloatGZHDialog);
        d.click(R.id.float_close);
        assertEquals(View.GONE, d.find(R.id.float_icon_gongzhonghao_red).getVisibility());
        d.click(R.id.rl_menu_service);
        assertTrue(d.top() instanceof SobotMainActivity);
        // The pump after back is needed so the menu is the front window again before the exit
        // button is looked up.
        d.top().onBackPressed();
        d.pump();
        // Exit logs out, shows the logout toast and brings back the login chooser.
        d.click(R.id.float_btn_exit);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.dialog() instanceof ZWLoginDialog);
    }

    @Test
    public void readingMessagesLowersTheUnreadCountOncePerMessage() throws Exception {
        Device d = SdkSupport.startLoggedIn();
        d.click(R.id.zw_float_ball).click(R.id.rl_menu_message);
        ListView list = (ListView) d.find(R.id.zw_lv_message);
        assertEquals(3, list.getCount()); // newest first: ids 12, 2, 1
        // Row 0 is the newest message, and opening it shows its title in the message dialog.
        read(d, list, 0);
        assertEquals("防沉迷提示", text(d, R.id.zw_message_title));
        d.click(R.id.float_close);
        // The unread count goes from 3 to 2 after row 0 and from 2 to 1 after row 2. Row 0 is then
        // opened again, and the count stays at 1, so a message is counted once however often it is
        // read.
        read(d, list, 2);
        d.click(R.id.float_close);
        read(d, list, 0);
        d.click(R.id.float_close);
        assertEquals(1, FloatMessageManager.getInstance().getNewMessageSize());
        // This close is on the message list window, which leaves the menu under it.
        list.getRootView().findViewById(R.id.float_close).performClick(); // the list is over the menu
        d.pump();
        assertFalse(list.isShown());
        // The menu's badge has been updated to the new unread count.
        assertEquals("1", text(d, R.id.float_icon_message_red));
    }

    /**
     * Builds the row view from the adapter instead of looking for an on-screen child, clicks it
     * with the row as both position and id, then pumps so the message dialog opens.
     */
    private static void read(Device d, ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        d.pump();
    }

    @Test
    public void changePasswordChecksItsInputThenLogsOutForTheNewPassword() throws Exception {
        Device d = SdkSupport.startLoggedIn();
        // The stored account and password are read up front: the old password is needed as the
        // correct old input and again for the later failed login.
        String account = ControlCenter.getInstance().getBaseInfo().login.getU();
        String old = ControlCenter.getInstance().getBaseInfo().login.getP();
        d.click(R.id.zw_float_ball).click(R.id.rl_menu_account);
        assertTrue(d.dialog() instanceof FloatUserDialog);
        d.click(R.id.zw_user_change_pwd);
        // Rejected tries leave the password dialog open, so the same form is filled again without
        // reopening it.
        change(d, "wrong1", "newpass1");
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        // The new password here equals the account name, which the SDK refuses even with the
        // correct old password.
        change(d, old, account);
        assertEquals("账号和密码不能一致", ShadowToast.getTextOfLatestToast());
        change(d, old, "newpass1");
        assertTrue(ShadowToast.showedToast("密码重置成功,请重新登陆"));
        // The logout after a successful reset runs on a delay, so three seconds of clock must pass
        // before isLogin is false.
        d.advance(java.time.Duration.ofSeconds(3));
        assertFalse(ControlCenter.getInstance().isLogin());
        assertTrue(d.dialog() instanceof ZWLoginDialog);
        d.click(R.id.layout_account);
        SdkSupport.login(d, account, old);
        // The service now refuses the old password, which shows the change reached the account.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        SdkSupport.login(d, account, "newpass1");
        assertLoggedIn();
    }

    /**
     * The new password is typed into both the new and the confirm fields, so only the old-password
     * and account checks can fail.
     */
    private static void change(Device d, String old, String password) {
        d.type(R.id.edit_old_password, old).type(R.id.edit_new_password, password)
                .type(R.id.edit_new_password_confirm, password).click(R.id.submit);
    }

    @Test
    public void walletOpensOnceAPhoneIsBoundAndBuyCoinsOpensThePayCentre() throws Exception {
        Device d = SdkSupport.startLoggedIn();
        d.click(R.id.zw_float_ball).click(R.id.rl_menu_wallet);
        // With no phone bound the wallet does not open, and only a toast is shown.
        assertEquals("请先绑定手机号后再使用钱包", ShadowToast.getTextOfLatestToast());

        d.click(R.id.rl_menu_account).click(R.id.zw_user_bind_phone);
        d.type(R.id.zw_et_phone_number, "13700001111");
        // smsCode taps the get-code button and returns the code the service sent.
        String code = d.smsCode(R.id.zw_btn_get_code);
        d.type(R.id.zw_et_phone_code, code).click(R.id.zw_btn_binding);
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定手机：13700001111", text(d, R.id.zw_user_phone));
        // Closing the user dialog returns to the menu, where the wallet entry is clicked again.
        d.click(R.id.float_close);

        d.click(R.id.rl_menu_wallet);
        assertTrue(d.top() instanceof WebViewActivity);
        // The wallet opens as a web page whose address is passed in the url extra.
        assertEquals("https://gamecdn.boxhost.example/pages/wallet.html", d.top().getIntent().getStringExtra("url"));
        d.top().onBackPressed();
        d.pump();
        d.find(R.id.tv_buy_youbi).performClick();
        // Buying coins hands a VIEW intent to another app instead of opening a screen of its own,
        // and its address carries the user id in the uid query.
        Intent view = shadowOf(d.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("https://gamecdn.boxhost.example/pages/paycenter.html?uid="));
    }
}
