/*
 * Tests the SDK's login flows from a cold start of the app: registration, account login with its
 * input checks and account history, phone login by SMS code, automatic login on a restart until
 * logout, and login through the web platform's page. Each test gets a fresh start from the
 * FreshStart runner, opens the chooser dialog through Device.start, and drives it by id.
 * SdkSupport.login fills the account form and waits for the request, and assertLoggedIn checks
 * both the SDK's login state and the box token handed to the app. SdkSupport.restart clears the
 * singletons to imitate a new process, so anything that survives a restart came from stored data.
 */
package com.sdk;

import static com.sdk.SdkSupport.assertLoggedIn;
import static com.sdk.SdkSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.app.AlertDialog;

import com.cynoren.gameBox.ui.activity.LoginWebViewActivity;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.dialog.ZWAcountLoginDialog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.sdk.inner.ui.dialog.ZWRegDialog;
import com.yesdk.sdkbx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import host.FreshStart;

/** The SDK's login jobs, each from the app's start against the stand-in account service. */
@RunWith(FreshStart.class)
public class SdkLoginTest {

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        Device d = Device.start();
        d.click(R.id.layout_account).click(R.id.login_textview_reg);
        assertTrue(d.dialog() instanceof ZWRegDialog);
        // The name is "reg" plus the clock's last six digits. For example, 123456789 % 1000000
        // gives 456789, so the name is "reg456789": nine characters, inside the 4–20 rule checked
        // in the next test, and new on each run.
        String account = "reg" + System.nanoTime() % 1000000;
        d.type(R.id.dialog_layout_login_acount_editacount, account).type(R.id.dialog_layout_login_acount_psd, "secret6");
        d.click(R.id.submit);
        // Submitting without ticking the user agreement only shows a toast and registers nothing.
        assertEquals("请勾选同意用户协议，即可进入游戏", ShadowToast.getTextOfLatestToast());
        // Ticking the box and submitting again registers, then the pump waits for the registration
        // and login requests to finish.
        d.click(R.id.dialog_checkbox).click(R.id.submit).pump(800, 15000);
        assertLoggedIn();
        // the registration is reported to the attribution SDK of the build's channel (channel_name gdt)
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("GDTAction").stream().anyMatch(l -> l.msg.startsWith("action REGISTER")));

        // The first login opens a guide over the main screen, so the test goes back to the main
        // screen before logging out. The pump afterwards lets the chooser appear.
        SdkSupport.toMain(d);
        ControlCenter.getInstance().logout();
        d.pump();
        d.click(R.id.layout_account);
        login(d, account, "secret6");
        assertLoggedIn();
        // The session belongs to the new account, not to an account from an earlier test.
        assertEquals(account, ControlCenter.getInstance().getBaseInfo().login.getU());
    }

    @Test
    public void shortInputAndWrongPasswordShowTheSdksMessagesThenTheHistoryOfAccounts() throws Exception {
        Device d = Device.start();
        d.click(R.id.layout_account);
        // "abc" has three characters, so the length rule rejects it before any request is made.
        login(d, "abc", "123456");
        assertEquals("账号应为4–20个数字，字母或下划线", ShadowToast.getTextOfLatestToast());
        login(d, "test01", "wrong1");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ControlCenter.getInstance().isLogin());
        // closing the account dialog after the failed try leads back to the chooser
        d.click(R.id.float_close);
        assertTrue(d.dialog() instanceof ZWLoginDialog);
        d.click(R.id.layout_account);
        // The same dialog flow logs in once the password is correct.
        login(d, "test01", "123456");
        assertLoggedIn();

        // the history: newest first; picking one fills it in, deleting one forgets it
        SdkSupport.toMain(d);
        ControlCenter.getInstance().logout();
        // A second account is logged in so the history holds two entries, which are then listed
        // newest first.
        d.pump().click(R.id.layout_account);
        login(d, "player02", "abc123");
        SdkSupport.toMain(d);
        ControlCenter.getInstance().logout();
        d.pump().click(R.id.layout_account).click(R.id.zw_iv_login_more_account);
        // The account history opens as a popup window whose content is the ListView itself.
        ListView history = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, history.getCount());
        ViewGroup newest = (ViewGroup) history.getAdapter().getView(0, null, history);
        ViewGroup older = (ViewGroup) history.getAdapter().getView(1, null, history);
        // In a history row, child 1 holds the account name as its first child and child 2 is the
        // delete button.
        assertEquals("player02", ((TextView) ((ViewGroup) newest.getChildAt(1)).getChildAt(0)).getText().toString());
        newest.getChildAt(2).performClick();
        // Deleting asks for confirmation, and the positive button forgets player02.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((ViewGroup) older.getChildAt(1)).getChildAt(0).performClick();
        d.pump();
        assertEquals("test01", SdkSupport.text(d, R.id.dialog_layout_login_acount_editacount));
        assertEquals("123456", SdkSupport.text(d, R.id.dialog_layout_login_acount_psd));
        // loginList now holds only test01, so the deletion also reached the stored history.
        assertEquals(1, ControlCenter.getInstance().getBaseInfo().loginList.size());
        // The forgot-password link opens the customer-service screen.
        d.click(R.id.dialog_layout_forget_pass_txt);
        assertTrue(d.top() instanceof SobotMainActivity);
    }

    @Test
    public void phoneLoginWithSmsCodeThenAgainByItselfOnTheSecondStart() throws Exception {
        Device d = Device.start();
        d.click(R.id.layout_phone).type(R.id.dialog_layout_login_acount_editacount, "13912345678");
        String code = d.smsCode(R.id.submit_code);
        // After the code is sent, the button is disabled and its text counts down the code's
        // validity.
        assertFalse(d.find(R.id.submit_code).isEnabled());
        assertTrue(SdkSupport.text(d, R.id.submit_code).endsWith("秒内有效"));
        // The SMS code goes into the password field, which phone login uses for the code.
        d.type(R.id.dialog_layout_login_acount_psd, code).click(R.id.submit).pump(800, 15000);
        assertEquals("手机登陆成功", ShadowToast.getTextOfLatestToast());
        assertLoggedIn();

        // After a restart the phone account logs in by itself from what was stored.
        d = SdkSupport.restart(d);
        assertLoggedIn();
        assertEquals("13912345678", ControlCenter.getInstance().getBaseInfo().login.getU());
    }

    @Test
    public void secondStartLogsInByItselfUntilLogoutBringsTheLoginBack() throws Exception {
        Device d = SdkSupport.startLoggedIn();
        String account = ControlCenter.getInstance().getBaseInfo().login.getU();
        // The first session id is kept to compare with the one obtained after the restart.
        String firstSession = ControlCenter.getInstance().getBaseInfo().gSessionId;

        d = SdkSupport.restart(d);
        assertLoggedIn();
        // A different session id shows that the restart made a new login, not a reuse of the old
        // session.
        assertFalse(firstSession.equals(ControlCenter.getInstance().getBaseInfo().gSessionId));
        assertEquals(account, ControlCenter.getInstance().getBaseInfo().login.getU());

        // Me tab: 退出登录
        SdkSupport.toMain(d);
        // Logging out from the app's Me tab also logs the SDK out and brings back its chooser.
        d.click(com.cynoren.gameBox.R.id.ll_persionfr_logout);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.dialog() instanceof ZWLoginDialog);
        d = SdkSupport.restart(d);
        // After that logout, a restart no longer logs in by itself and shows the chooser instead.
        assertTrue(d.dialog() instanceof ZWLoginDialog);
        d.click(R.id.layout_account);
        assertTrue(d.dialog() instanceof ZWAcountLoginDialog);
        // The account form is still filled in with the last account.
        assertEquals(account, SdkSupport.text(d, R.id.dialog_layout_login_acount_editacount));
    }

    @Test
    public void webPlatformLogsInThroughItsPage() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Setting the platform_id meta-data to "zw" before the start makes the app open its login
        // web page instead of the SDK chooser.
        info.applicationInfo.metaData.putString("platform_id", "zw");
        Device d = Device.start();
        assertTrue(d.top() instanceof LoginWebViewActivity);
        // The WebView is the first child of the activity's content view.
        WebView page = (WebView) ((ViewGroup) d.top().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://gamecdn.boxhost.example/pages/login.html?platform=zw", shadowOf(page).getLastLoadedUrl());
        // the page's login form submitted: it goes to the box login with the account
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://gameapi.gamebox.example/login/index?username=test01&password=123456&platform=zw");
        d.pump(800, 15000);
        // The pump lets the box login finish: the SDK then holds the app's box token, and the web
        // page has been closed.
        assertTrue(com.cynoren.gameBox.api.ApiConfig.BX_TOKEN.equals(ControlCenter.getInstance().boxData.getBx_token()));
        assertFalse(d.top() instanceof LoginWebViewActivity);
    }
}
