/*
 * Runs the app's game flows end to end. Each test starts from a fresh quick login, reaches the
 * main screen through SdkSupport.toMain, and opens games from the home lists to drive downloads,
 * float balls, recent games and follows. The helpers read the app's state through Robolectric
 * shadows: url() takes the top WebView's last URL, balls() lists float windows from the window
 * manager, downloads() pumps until GameDownloadManager's queue has finished, and
 * assertInstallerGot drains started intents until it finds an APK install. A status of 1 is seen
 * while a download runs, 2 once it has finished, and 0 after it stops on failure.
 */
package com.cynoren.gameBox.gameutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.download.GameDownloadManager;
import com.cynoren.gameBox.ui.activity.ChargeActivity;
import com.cynoren.gameBox.ui.activity.DownloadActivity;
import com.cynoren.gameBox.ui.activity.GameDetailActivity;
import com.cynoren.gameBox.ui.activity.GameWebViewActivity;
import com.cynoren.gameBox.ui.activity.GuideActivity;
import com.cynoren.gameBox.ui.activity.GuideActivity2;
import com.cynoren.gameBox.ui.activity.MainActivity;
import com.cynoren.gameBox.ui.activity.RecentActivity;
import com.sdk.SdkSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Device;
import host.FreshStart;

/** The games' jobs from the app's start, after a new user's login. */
@RunWith(FreshStart.class)
public class GamesTest {
    /**
     * Replaced by SdkSupport.restart in the download-list test, so the helpers always act on the
     * current device.
     */
    private Device d;

    /**
     * Every test begins right after a new user's quick login. That is why the first test still
     * sees the guide, while the others go through toMain.
     */
    @Before
    public void start() throws Exception {
        d = Device.start().quickLogin();
    }

    @Test
    public void firstLoginGuideStartsTheConfiguredGames() throws Exception {
        assertTrue(d.top() instanceof GuideActivity);
        // Two taps on the guide picture end it and start the configured H5 game, while the
        // configured native game is queued in GameDownloadManager.
        d.click(R.id.iv_guide).click(R.id.iv_guide);
        assertTrue(d.top() instanceof GameWebViewActivity);
        assertEquals("https://gameapi.gamebox.example/h5/play?id=1", url());
        GameBean queued = GameDownloadManager.getInstance().downloadGameList.get(0);
        assertEquals("疾风剑客", queued.getGame_name());
        downloads();
        assertEquals(2, queued.getStatus());
        assertInstallerGot("game_4.apk");
        d.top().startActivity(new Intent(d.top(), GuideActivity2.class));
        d.pump();
        assertNotNull(((ImageView) d.find(R.id.iv_guide)).getDrawable()); // the app's own picture
    }

    @Test
    public void h5GameOpensWithItsFloatBall() {
        toMain();
        open("方块消消乐");
        assertTrue(d.texts().containsAll(List.of("方块消消乐", "8.8", "休闲", "消除", "开始游戏")));
        // The server counts plays live (3560 in its data, more once earlier tests played it).
        assertTrue(((TextView) d.top().findViewById(R.id.tv_player)).getText().toString().matches("最近有35[6-9]\\d人在玩"));
        d.click(R.id.btn_start_game).advance(Duration.ofSeconds(2));
        Activity game = d.top();
        assertTrue(url().startsWith("https://gameapi.gamebox.example/h5/play?id=2&username=zw"));
        assertTrue(url().contains("&platform=bx"));
        // The game's ball starts tucked away, so one tap brings it out and a second tap opens its
        // menu.
        bringOutBall();
        tapBall();
        assertTrue(ball().findViewById(R.id.rl_menu).isShown());
        ball().findViewById(R.id.ibtn_recomond).performClick();
        ball().findViewById(R.id.iv_recommend_1).performClick();
        d.pump();
        // Picking a recommended game loads it into the same game screen instead of starting
        // another activity.
        assertSame(game, d.top());
        assertEquals("https://gameapi.gamebox.example/h5/play?id=1", url());
        tapBall();
        // Once the menu closes, the ball tucks away again, so it has to be brought out before the
        // menu can open a second time.
        bringOutBall();
        tapBall();
        ball().findViewById(R.id.ibtn_charge).performClick();
        d.pump();
        assertTrue(d.top() instanceof ChargeActivity);
        d.back().back();
        assertTrue(d.top() instanceof MainActivity);
        // Only the main screen's ball is left, because the game's float window went away with the
        // game screen.
        assertEquals(1, balls().size());
    }

    @Test
    public void nativeGameDownloadsAndInstallsFromItsPage() throws Exception {
        toMain();
        open("疾风剑客");
        assertTrue(d.texts().containsAll(List.of("86.5mb", "下载游戏")));
        d.click(R.id.btn_download_game);
        downloads();
        assertInstallerGot("game_4.apk");
        d.confirmInstall();
        // Once the game is installed, the same button starts the game, and pressing it launches
        // the game's package.
        assertEquals("开始游戏", ((TextView) d.top().findViewById(R.id.btn_download_game)).getText());
        d.click(R.id.btn_download_game);
        assertEquals("com.standin.game4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
    }

    @Test
    public void nativeDownloadShowsItsProgressPausesAndResumes() throws Exception {
        toMain();
        open("疾风剑客");
        GameBean game = null;
        System.setProperty("standin.apkRate", "40000"); // a slow network, so the download is seen under way
        try {
            d.find(R.id.btn_download_game).performClick();
            d.pump(200, 600);
            game = GameDownloadManager.getInstance().downloadGameList.get(0);
            int shown = progressOn(d.top());
            // Strictly between 0 and the total, so the float shows a download that is under way,
            // neither not yet begun nor already finished.
            assertTrue(shown > 0 && shown < game.getTotalBytes());
            // Tapping the float pauses the download and hides the float.
            d.find(R.id.rl_download_float).performClick();
            d.pump(200, 600);
            int paused = game.getSoFarBytes();
            assertFalse(d.find(R.id.rl_download_float).isShown());
            d.pump(200, 600);
            // An unchanged byte count across another pump shows that the download really stopped.
            assertEquals(paused, game.getSoFarBytes());
            d.find(R.id.btn_download_game).performClick();
            d.pump(200, 600);
            // Pressing the page's download button again resumes the download, back to status 1.
            assertEquals(1, game.getStatus());
            d.top().onBackPressed();
            d.pump(200, 600);
            assertTrue(d.top() instanceof MainActivity);
            // The main screen's own float carries the same download and shows progress past the
            // point where it paused.
            assertTrue(progressOn(d.top()) > paused);
        } finally {
            // Cleared in finally, so a failed assertion does not leave later downloads slowed.
            System.clearProperty("standin.apkRate");
        }
        downloads();
        assertEquals(2, game.getStatus());
    }

    @Test
    public void aFailedDownloadStopsAndRestartsFromItsFloat() throws Exception {
        toMain();
        open("疾风剑客");
        GameBean game;
        System.setProperty("standin.apkRate", "40000");
        try {
            d.find(R.id.btn_download_game).performClick();
            game = GameDownloadManager.getInstance().downloadGameList.get(0);
            // Waits up to ten pumps for the first bytes, so the partial file exists before it is
            // deleted.
            for (int i = 0; i < 10 && game.getSoFarBytes() == 0; i++) d.pump(200, 600);
            // A cleaner takes the part downloaded so far: the download fails when it ends.
            assertTrue(new File(game.getDownload_path() + ".temp").delete());
            // Up to 30 pumps while the download still reports that it is running.
            for (int i = 0; i < 30 && game.getStatus() == 1; i++) d.pump(300, 1000);
        } finally {
            System.clearProperty("standin.apkRate");
        }
        assertEquals(0, game.getStatus());
        // The float of a failed download restarts it; this time it finishes and reaches the
        // installer.
        d.find(R.id.rl_download_float).performClick();
        downloads();
        assertEquals(2, game.getStatus());
        assertInstallerGot("game_4.apk");
    }

    /** What the download float of a screen shows, in bytes, when it is shown. */
    private static int progressOn(Activity a) {
        View bar = a.findViewById(R.id.pb_download_float);
        assertTrue(bar.isShown());
        return ReflectionHelpers.getField(bar, "progress");
    }

    @Test
    public void downloadListShowsStateAndIsKeptAcrossStarts() throws Exception {
        toMain();
        open("疾风剑客");
        d.click(R.id.btn_download_game);
        downloads();
        d.back().click(R.id.iv_download);
        assertTrue(d.top() instanceof DownloadActivity);
        assertTrue(d.texts().containsAll(List.of("疾风剑客", "86.5mb", "安装")));
        // restart hands back a new Device for the restarted app, and the downloaded entry must
        // survive it.
        d = SdkSupport.restart(d);
        toMain();
        d.click(R.id.iv_download);
        assertTrue(d.texts().containsAll(List.of("疾风剑客", "安装")));
        // tv_open on a downloaded entry sends it to the installer; after the install is confirmed,
        // the entry's action text changes to 打开.
        d.click(R.id.tv_open).confirmInstall();
        d.back().click(R.id.iv_download);
        assertTrue(d.texts().contains("打开"));
    }

    @Test
    public void landscapeGamesOpenInLandscapeWithOrWithoutAds() {
        toMain();
        open("三国策略");
        d.click(R.id.btn_start_game);
        // Each game screen must request landscape, checked before its page is read.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.top().getRequestedOrientation());
        d.back();
        open("像素赛车");
        d.click(R.id.btn_start_game);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.top().getRequestedOrientation());
        assertEquals("https://gameapi.gamebox.example/h5/play?id=7", url());
    }

    @Test
    public void fastStartPicksAndStartsARecentGame() {
        toMain();
        d.click(R.id.iv_fast_start);
        Activity recent = d.top();
        assertTrue(recent instanceof RecentActivity);
        assertTrue(d.texts().containsAll(List.of("星辰远征", "农场物语", "体验", "充值")));
        d.click(R.id.iv_recent_2);
        assertTrue(d.top().findViewById(R.id.iv_recent_2_selected).isShown());
        assertFalse(d.top().findViewById(R.id.iv_recent_1_selected).isShown());
        d.back();
        // RecentActivity answers with result code 2021 and the chosen GameBean under the gamebean
        // extra; the game returned is the second pick, iv_recent_2.
        assertEquals(2021, shadowOf(recent).getResultCode());
        assertEquals("农场物语", ((GameBean) shadowOf(recent).getResultIntent().getSerializableExtra("gamebean")).getGame_name());
        // With a game chosen, the two taps end in that game's web view, the one with id 5.
        d.click(R.id.iv_fast_start).click(R.id.iv_fast_start);
        assertTrue(url().startsWith("https://gameapi.gamebox.example/h5/play?id=5&username=zw"));
        d.back().click(R.id.iv_buy);
        assertTrue(d.top() instanceof ChargeActivity);
    }

    @Test
    public void mainFloatBallOpensMenuAndPicks() {
        toMain();
        bringOutBall();
        tapBall();
        assertTrue(ball().findViewById(R.id.rl_menu).isShown());
        ball().findViewById(R.id.ibtn_recomond).performClick();
        assertTrue(ball().findViewById(R.id.rl_recommend).isShown());
        ball().findViewById(R.id.iv_recommend_2).performClick();
        d.pump();
        assertTrue(d.top() instanceof GameWebViewActivity);
        assertTrue(url().startsWith("https://gameapi.gamebox.example/h5/play?id=2&"));
    }

    @Test
    public void followingAGameIsKept() {
        toMain();
        open("三国策略");
        assertEquals("已关注", ((TextView) d.top().findViewById(R.id.btn_follow)).getText());
        d.back();
        open("方块消消乐");
        assertEquals("关注", ((TextView) d.top().findViewById(R.id.btn_follow)).getText());
        // Following the game is kept after leaving its page and opening it again.
        d.click(R.id.btn_follow).back();
        open("方块消消乐");
        assertEquals("已关注", ((TextView) d.top().findViewById(R.id.btn_follow)).getText());
    }

    /**
     * Reaches the main screen, lets a second pass so the ball can appear, and requires exactly one
     * float ball window.
     */
    private void toMain() {
        SdkSupport.toMain(d);
        d.advance(Duration.ofSeconds(1));
        assertEquals(1, balls().size());
    }

    /** Taps a game of the home screen's lists, which opens its page. */
    private void open(String name) {
        // The text view itself has no click listener, so the walk climbs to the first ancestor
        // that has one, which is the game's item.
        View v = d.findText(name);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        d.pump();
        assertTrue(d.top() instanceof GameDetailActivity);
    }

    private String url() {
        // Requires the top screen to hold R.id.webview.
        return shadowOf((WebView) d.top().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The float windows (ball and menu) that are shown, oldest first. */
    private List<View> balls() {
        List<View> out = new ArrayList<>();
        // A view whose parent is null has been removed from its window, so only attached float
        // windows are counted.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(d.top().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(R.id.ibtn_float) != null && v.getParent() != null) out.add(v);
        }
        return out;
    }

    /**
     * Returns the newest float window and throws if none is shown.
     */
    private View ball() {
        List<View> w = balls();
        return w.get(w.size() - 1);
    }

    /** A tap: the finger is down 50 ms, and the screen draws its frames as the time passes (not all at once). */
    private void tapBall() {
        View b = ball().findViewById(R.id.ibtn_float);
        ShadowChoreographer.setPaused(true);
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        for (int t = 0; t < 50; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        b.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 300, 0));
        // Unpaused before the pump, so later frames run as usual.
        ShadowChoreographer.setPaused(false);
        d.pump();
    }

    /** A ball left alone tucks half behind the screen's edge; a first tap only brings it out. */
    private void bringOutBall() {
        // A negative X translation is the tucked state. The tap must set it to exactly 0 and must
        // not open the menu yet.
        assertTrue(ball().getTranslationX() < 0);
        tapBall();
        assertEquals(0, ball().getTranslationX(), 0);
        assertFalse(ball().findViewById(R.id.rl_menu).isShown());
    }

    /** Runs the app until the downloads end. */
    private void downloads() throws Exception {
        // At most 30 rounds, and an empty queue counts as finished at once. The loop does not fail
        // when time runs out, so the callers' status checks catch that case.
        for (int i = 0; i < 30 && !GameDownloadManager.getInstance().downloadGameList.stream().allMatch(g -> g.getStatus() == 2); i++) {
            d.pump(300, 1000);
        }
    }

    private void assertInstallerGot(String apk) {
        Intent i;
        // getNextStartedActivity takes each started intent off the record in order. Intents before
        // the install are dropped, and a later call sees only newer ones.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if ("application/vnd.android.package-archive".equals(i.getType())) {
                // The APK must come from the bingxuegame folder under the given file name.
                assertTrue(i.getData().toString().endsWith("/bingxuegame/" + apk));
                return;
            }
        }
        throw new AssertionError("no install of " + apk);
    }
}
