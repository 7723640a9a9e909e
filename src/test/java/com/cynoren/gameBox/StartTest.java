/*
 * Starts the app from its launcher through Device and checks where it lands. The top activity must
 * be MainActivity, AppManager's static activityStack must hold exactly one screen, and the visible
 * texts must include the three login choices.
 */
package com.cynoren.gameBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynoren.gameBox.controler.AppManager;
import com.cynoren.gameBox.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import host.Device;
import host.FreshStart;

/** The app's own start: SophixStubApplication → DingdingApplication → SplashActivity → MainActivity → SDK login. */
@RunWith(FreshStart.class)
public class StartTest {
    @Test
    public void startsThroughSplashToMainWithTheLoginChooser() throws Exception {
        Device device = Device.start();
        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals(1, ((java.util.List<?>) ReflectionHelpers.getStaticField(AppManager.class, "activityStack")).size()); // one main screen for both permissions
        // containsAll passes whatever other texts are also shown, so only the presence of the
        // three choices is checked.
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("账号登录", "手机登录", "快速游戏")));
    }
}
