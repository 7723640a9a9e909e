package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynoren.gameBox.api.ApiConfig;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.yesdk.sdkbx.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import host.Device;

/** Starts of the app for the SDK's tests. */
public class SdkSupport {

    /** A new user's start: quick registration from the chooser, then back from the first-start guide to the main screen. */
    public static Device startLoggedIn() throws Exception {
        Device d = Device.start();
        assertTrue(d.dialog() instanceof ZWLoginDialog);
        d.quickLogin();
        assertLoggedIn();
        return toMain(d);
    }

    /** Back to the main screen (a first login opens the guide over it). */
    public static Device toMain(Device d) {
        while (!(d.top() instanceof com.cynoren.gameBox.ui.activity.MainActivity)) d.back();
        return d;
    }

    /** Taps tab i of the main screen's bottom bar. */
    public static Device tab(Device d, int i) {
        return d.click(((android.view.ViewGroup) d.find(com.cynoren.gameBox.R.id.main_bottome_switcher_container)).getChildAt(i));
    }

    /** Ends the app (every activity) and starts it again in a new process: its singletons start empty. */
    public static Device restart(Device d) throws Exception {
        while (d.top() != null) {
            d.top().finish();
            d.pump();
        }
        for (Class<?> c : new Class<?>[]{ChannelSDK.class, ControlCenter.class, com.sdk.inner.platform.ControlUI.class,
                com.sdk.inner.maneger.FloatMessageManager.class, com.sdk.inner.ui.floatmenu.FloatWindowManager.class,
                com.cynoren.gameBox.sdk.impl.Channel_gameSDK.class, com.cynoren.gameBox.controler.ControlCenter.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(com.cynoren.gameBox.download.GameDownloadManager.class, "singleInstance", null);
        com.sdk.inner.ui.uiState.timeAuth = 0;
        ShadowDialog.reset(); // the old process's windows are gone
        d = Device.start();
        // the app waits for the SDK: init, then a login by itself or the chooser
        for (int i = 0; i < 50 && !ControlCenter.getInstance().isLogin() && !(d.dialog() instanceof ZWLoginDialog); i++) {
            d.pump(300, 1000);
        }
        return d.pump();
    }

    /** The SDK logged in and the app got the box token with LOGIN_SUCCESS. */
    public static void assertLoggedIn() {
        assertTrue(ControlCenter.getInstance().isLogin());
        assertEquals(ControlCenter.getInstance().boxData.getBx_token(), ApiConfig.BX_TOKEN);
    }

    static String text(Device d, int id) {
        return ((android.widget.TextView) d.find(id)).getText().toString();
    }

    static void login(Device d, String account, String password) {
        d.type(R.id.dialog_layout_login_acount_editacount, account).type(R.id.dialog_layout_login_acount_psd, password)
                .click(R.id.submit).pump(800, 15000);
    }
}
