/*
 * Robolectric tests for the main screen's home, classify and ranking pages, its bottom tabs and
 * its back key. Each test begins from a fresh quick login that `startAndLogin` hands over as `d`.
 * Actions go through `d` or direct clicks and touches, and each is followed by `d.pump()` or
 * `d.advance(...)` before its results are checked. List sizes come from the adapters. Views that
 * have no unique id are found by walking the top activity's decor view with `all`.
 */
package com.cynoren.gameBox.ui;

import static com.sdk.SdkSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.ui.activity.DownloadActivity;
import com.cynoren.gameBox.ui.adapter.CategoryGameRvAdapter;
import com.cynoren.gameBox.ui.adapter.MainCategoryAdapter;
import com.cynoren.gameBox.ui.adapter.MainHotGameAdapter;
import com.cynoren.gameBox.ui.adapter.RankingRvAdapter;
import com.cynoren.gameBox.ui.activity.MainActivity;
import com.cynoren.gameBox.ui.activity.RecentActivity;
import com.cynoren.gameBox.ui.activity.ShopActivity;
import com.cynoren.gameBox.ui.view.NoScrollViewPager;
import com.cynoren.gameBox.utils.PreferenceUtil;
import com.cynoren.gameBox.ui.view.verticaltablayout.VerticalTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import com.sdk.SdkSupport;

import host.Device;
import host.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Main screen with its home and classify tabs, from the app's start with a login. */
@RunWith(FreshStart.class)
public class MainTabsTest {
    /**
     * Session for the running test; only `recreatedMainScreenWorksWithoutANewLogin` replaces it,
     * with the session from a restart.
     */
    private Device d;

    @Before
    public void startAndLogin() throws Exception {
        d = SdkSupport.toMain(Device.start().quickLogin()); // back from the first-login guide
    }

    @Test
    public void homeShowsServerGamesAndTapsReachTheirScreens() {
        // Three banner items, four hot games, four guessed games, five featured games and two
        // recent games, which are what a fresh login loads.
        assertEquals(3, ((Banner) d.find(R.id.banner)).getRealCount());
        assertEquals(4, rows(list(R.id.main_rv_hot_game)));
        assertEquals(4, rows(list(R.id.main_rv_guess_like)));
        assertEquals(5, rows(list(R.id.main_rv_yzjx)));
        assertTrue(d.texts().containsAll(List.of("疾风剑客", "宠物大冒险", "角色扮演", "休闲益智", "策略", "动作")));
        assertEquals(2, rows(list(R.id.main_rv_recent_game)));

        // `getChildAt(0)` is the first row laid out, which here is adapter position 0. A click on
        // the row body opens the game's screen, and that screen gets the game as the "gamebean"
        // serializable extra.
        list(R.id.main_rv_hot_game).getChildAt(0).findViewById(R.id.rl_hot_item).performClick();
        d.pump();
        assertEquals("方块消消乐", ((GameBean) d.top().getIntent().getSerializableExtra("gamebean")).getGame_name());
        d.back();
        // Starting the game puts it at the head of the recent list, so the list grows from 2 to 3
        // and its first row now names this game.
        list(R.id.main_rv_hot_game).getChildAt(0).findViewById(R.id.tv_hot_game_start).performClick(); // H5 game
        d.pump().back();
        assertEquals(3, rows(list(R.id.main_rv_recent_game)));
        assertEquals("方块消消乐", ((TextView) list(R.id.main_rv_recent_game).getChildAt(0).findViewById(R.id.tv_game_name)).getText());

        // `all` walks in pre-order, so index 0 is the first `ImageView` inside the banner.
        all(d.find(R.id.banner), ImageView.class).get(0).performClick(); // banner 1 jumps to #pointsMall
        d.pump();
        assertTrue(d.top() instanceof ShopActivity);
    }

    @Test
    public void featuredLoadMoreEndsWithToast() {
        ((SmartRefreshLayout) d.find(R.id.main_refresh)).autoLoadMore();
        d.pump();
        assertEquals("到底啦~", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows(list(R.id.main_rv_yzjx)));
    }

    @Test
    public void downloadDotShowsOnADownloadAndClearsInDownloads() {
        // The icon is held before the click so its drawable can be checked after the download
        // starts.
        ImageView download = (ImageView) d.find(R.id.iv_download);
        list(R.id.main_rv_hot_game).getChildAt(1).findViewById(R.id.tv_hot_game_start).performClick(); // native game
        d.pump();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // `getCreatedFromResId` names the resource the drawable came from, which shows the red-dot
        // variant is set.
        assertEquals(R.mipmap.download_red, shadowOf(download.getDrawable()).getCreatedFromResId());
        d.click(R.id.iv_download);
        assertTrue(d.top() instanceof DownloadActivity);
        d.back();
        // The default is `true`, so this passes only if opening the downloads screen stored
        // `false` under the key; a missing key would fail it.
        assertFalse(PreferenceUtil.getBoolean(d.top(), "show_download_red", true));
    }

    @Test
    public void classifyVerticalTabsShowEachCategoryPage() {
        tab(d, 1);
        // The layout's first child is the strip that holds one view per category, and index 2 is
        // the third category.
        VerticalTabLayout tabs = all(root(), VerticalTabLayout.class).get(0);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals("策略", ((TextView) strip.getChildAt(2)).getText());
        strip.getChildAt(2).performClick();
        d.pump();
        // Index 0 of the pre-order walk is the main pager, which holds the classify page, so index
        // 1 is the category pager.
        ViewPager pages = all(root(), NoScrollViewPager.class).get(1);
        assertEquals(2, pages.getCurrentItem());
        View page = categoryList(pages, 2);
        assertEquals(3, rows((RecyclerView) page));
        ((SmartRefreshLayout) page.getParent()).autoLoadMore();
        d.pump();
        assertEquals("到底啦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankingPagesOnAndMarksTheTopThree() {
        tab(d, 1);
        // The second `TabLayout` in tree order belongs to the classify page, and its tab 1 shows
        // the ranking.
        all(root(), TabLayout.class).get(1).getTabAt(1).select();
        d.pump();
        RecyclerView rank = list(R.id.rv_ranking);
        assertEquals(10, rows(rank));
        // Rows 0 to 2 show the rank image and hide the position text. Row 3 does the reverse and
        // shows its position as "4".
        for (int i = 0; i < 4; i++) {
            View row = rank.getChildAt(i);
            assertEquals(i < 3, row.findViewById(R.id.iv_rank).getVisibility() == View.VISIBLE);
            assertEquals(i < 3, row.findViewById(R.id.tv_position).getVisibility() == View.GONE);
        }
        assertEquals("4", ((TextView) rank.getChildAt(3).findViewById(R.id.tv_position)).getText());
        SmartRefreshLayout refresh = (SmartRefreshLayout) d.find(R.id.rank_refreshLayout);
        refresh.autoLoadMore();
        // Ranking loads are checked after two seconds of simulated time rather than after a single
        // `pump`.
        d.advance(Duration.ofSeconds(2));
        // Paging goes 10 rows, then 12, then the end toast. A refresh resets the list to 10.
        assertEquals(12, rows(rank));
        refresh.autoLoadMore();
        d.advance(Duration.ofSeconds(2));
        assertEquals("到底啦~", ShadowToast.getTextOfLatestToast());
        refresh.autoRefresh();
        d.advance(Duration.ofSeconds(2));
        assertEquals(10, rows(rank));
        refresh.autoLoadMore();
        d.advance(Duration.ofSeconds(2));
        // Tab 4's logout and a quick login give another account. The ranking list then starts
        // again at 10 and pages to 12, though it had already paged on the old account.
        tab(d, 4).click(R.id.ll_persionfr_logout).quickLogin(); // another account: paging starts again
        SdkSupport.toMain(d);
        assertEquals(10, rows(rank));
        refresh.autoLoadMore();
        d.advance(Duration.ofSeconds(2));
        assertEquals(12, rows(rank));
    }

    @Test
    public void recreatedMainScreenWorksWithoutANewLogin() throws Exception {
        tab(d, 3);
        // Count of receivers registered for package-added broadcasts, taken before the screen is
        // recreated.
        int receivers = installReceivers();
        d.recreate(); // e.g. the system's language changed: the pages come back, no login event comes
        assertEquals(receivers, installReceivers()); // the old pages' receivers released
        assertEquals(View.VISIBLE, d.find(R.id.ll_notice).getVisibility()); // the messages page again, with its notices
        tab(d, 0);
        assertEquals(4, rows(list(R.id.main_rv_category_game))); // the home page's category strip
        ((SmartRefreshLayout) d.find(R.id.main_refresh)).autoLoadMore();
        d.pump();
        assertEquals(5, rows(list(R.id.main_rv_yzjx)));
        tab(d, 1);
        all(root(), TabLayout.class).get(1).getTabAt(1).select();
        ((SmartRefreshLayout) d.find(R.id.rank_refreshLayout)).autoLoadMore();
        d.advance(Duration.ofSeconds(2));
        assertEquals(10, rows(list(R.id.rv_ranking)));
        tab(d, 4).click(R.id.ll_agreement_chenmi);
        assertEquals("https://gamecdn.boxhost.example/pages/addiction.html", d.top().getIntent().getStringExtra("game_url"));
        // After a full restart the receiver count must still equal the count from the first start,
        // so receivers do not pile up across starts.
        d = SdkSupport.toMain(SdkSupport.restart(d)); // a second start: the cached index, then the login's
        assertEquals(receivers, installReceivers());
    }

    @Test
    public void installBroadcastRelabelsTheStartButtons() {
        tab(d, 1); // category 角色扮演: 魔法学院 is a native game, not installed
        // Page 0 is the first category. Its third row is the native game that is not installed, so
        // its button offers a download.
        RecyclerView games = categoryList(all(root(), NoScrollViewPager.class).get(1), 0);
        TextView button = (TextView) games.getChildAt(2).findViewById(R.id.btn_download);
        assertEquals("立即下载", button.getText());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.standin.game8";
        // The package is installed in the shadow package manager before the broadcast, so a lookup
        // made when the broadcast arrives finds it.
        shadowOf(d.top().getPackageManager()).installPackage(game);
        d.top().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.game8")));
        d.pump();
        assertEquals("立即开始", ((TextView) games.getChildAt(2).findViewById(R.id.btn_download)).getText());
    }

    @Test
    public void tabsSwitchPagesFastStartOpensRecentAndBackTwiceLeaves() throws Exception {
        // Held across the tab switches so `getCurrentItem` can show which page is showing.
        NoScrollViewPager pager = (NoScrollViewPager) d.find(R.id.main_view_pager);
        // On the home tab its selected icon shows. After switching to tab 3 that icon is hidden
        // and the gray home icon shows.
        assertEquals(View.VISIBLE, d.find(R.id.iv_home_selected).getVisibility());
        tab(d, 3);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, d.find(R.id.iv_home_selected).getVisibility());
        assertEquals(View.VISIBLE, d.find(R.id.rl_home_gray).getVisibility());
        // Tab 2 opens the recent games screen instead of switching the pager, so the pager stays
        // at page 3 after coming back.
        tab(d, 2);
        assertTrue(d.top() instanceof RecentActivity);
        d.back();
        assertEquals(3, pager.getCurrentItem()); // tab 2 leaves the page as it was
        d.click(R.id.iv_fast_start);
        assertTrue(d.top() instanceof RecentActivity);
        d.back();

        // The first back press only shows the toast. The press after the 2.1-second sleep falls
        // outside the window and leaves the main screen open. The third press comes at once and
        // closes it, leaving no top activity.
        d.top().onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // too late for a second press (the code reads the wall clock)
        d.top().onBackPressed();
        d.pump();
        assertTrue(d.top() instanceof MainActivity);
        d.top().onBackPressed();
        d.pump();
        assertEquals(null, d.top());
    }

    /** A row bound again to another game, as in scrolling, shows that game's tags and start button. */
    @Test
    public void rowsBoundAgainShowTheirNewGame() {
        // Gson's `fromJson(String)` reads leniently, so single-quoted keys parse. `oneTag` has a
        // play URL and a video, while the other two have an install URL and a package name.
        GameBean oneTag = game("{'tags':['休闲'],'geme_url':'https://gameapi.gamebox.example/h5/play?id=2','game_video':'video/trailer.mp4'}");
        GameBean twoTags = game("{'tags':['动作','格斗'],'sdk_url':'https://gamecdn.boxhost.example/apk/game_4.apk','package_name':'com.standin.game4'}");
        GameBean noTags = game("{'tags':[],'sdk_url':'https://gamecdn.boxhost.example/apk/game_4.apk','package_name':'com.standin.game4'}");
        ViewGroup parent = list(R.id.main_rv_hot_game);
        // One holder is bound first to the one-tag game and then to the two-tag game. It must end
        // up showing the second tag view.
        RecyclerView.Adapter category = new CategoryGameRvAdapter(d.top(), List.of(oneTag, twoTags));
        RecyclerView.ViewHolder h = category.createViewHolder(parent, 0);
        category.bindViewHolder(h, 0);
        category.bindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.tv_game_type_2).getVisibility());
        MainHotGameAdapter hot = new MainHotGameAdapter(d.top());
        // The holder is bound to the video game and then to the game with no video or tags. Its
        // button must then read as a download.
        hot.setData(List.of(noTags, oneTag)); // no video, then a video
        h = hot.createViewHolder(parent, 0);
        hot.bindViewHolder(h, 1);
        hot.bindViewHolder(h, 0);
        assertEquals("立即下载", ((TextView) h.itemView.findViewById(R.id.tv_hot_game_start)).getText());
        // These binds make no assertion: the test only needs binding a game with an empty tag list
        // not to throw.
        RecyclerView.Adapter feed = new MainCategoryAdapter(d.top(), List.of(noTags));
        feed.bindViewHolder(feed.createViewHolder(parent, 0), 0);
        RankingRvAdapter rank = new RankingRvAdapter(d.top());
        rank.setData(List.of(noTags));
        rank.bindViewHolder(rank.createViewHolder(parent, 0), 0);
    }

    @Test
    public void aDeniedPermissionClosesTheMainScreenWithoutLoading() {
        Activity main = d.top();
        // Request code 100 with the phone-state permission denied must finish the main screen and
        // leave no dialog open.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
        assertEquals(null, d.dialog());
    }

    private static GameBean game(String json) {
        return new Gson().fromJson(json, GameBean.class);
    }

    /**
     * This needs `getItem` to return the fragment already on screen. A fresh fragment would have
     * no view, and `findViewById` would throw.
     */
    private static RecyclerView categoryList(ViewPager pages, int index) {
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(index).getView().findViewById(R.id.rv_category_game);
    }

    /**
     * Receivers matching a package-added intent for the test's package, as the shadow application
     * records them.
     */
    private static int installReceivers() {
        Intent install = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.game8"));
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(install).size();
    }

    private View root() {
        return d.top().getWindow().getDecorView();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) d.find(id);
    }

    private static int rows(RecyclerView list) {
        // Counts every item the adapter holds, including rows that are not laid out.
        return list.getAdapter().getItemCount();
    }

    /**
     * Depth-first pre-order: a parent comes before its children, and siblings keep their child
     * order.
     */
    private static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        return out;
    }
}
