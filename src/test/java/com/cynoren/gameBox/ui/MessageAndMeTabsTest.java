/*
 * Robolectric tests for the messages tab, which lists notices from followed games, and the Me tab.
 * Each test starts its own session with `loggedIn`. Helpers find views by their text, climb from a
 * view to its nearest clickable ancestor, and drive the swipe-to-delete rows with hand-built
 * `MotionEvent` sequences sent to the list. A row view found before an action is found again after
 * it, because the list may rebind or move it.
 */
package com.cynoren.gameBox.ui;

import static com.sdk.SdkSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.NoticeBean;
import com.cynoren.gameBox.ui.activity.ChargeActivity;
import com.cynoren.gameBox.ui.activity.ChatActivity;
import com.cynoren.gameBox.ui.activity.GameDetailActivity;
import com.cynoren.gameBox.ui.activity.ImageTextWebViewActivity;
import com.cynoren.gameBox.ui.activity.MainActivity;
import com.cynoren.gameBox.ui.activity.ShopActivity;
import com.cynoren.gameBox.ui.adapter.MsgRemindAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import com.sdk.SdkSupport;

import host.Device;
import host.FreshStart;

/** The messages tab (followed games' notices) and the Me tab, from the app's start with a quick login. */
@RunWith(FreshStart.class)
public class MessageAndMeTabsTest {

    @Test
    public void followingShowsNoticesReadingClearsTheMarkSwipingUnfollows() throws Exception {
        Device d = loggedIn();
        // The text view itself may not take clicks, so `click` climbs to the game row that does.
        click(d, text(d.top().getWindow().getDecorView(), "方块消消乐"));
        assertEquals(GameDetailActivity.class, d.top().getClass());
        // Following the game on its detail screen is what puts its notices on the messages tab.
        d.click(R.id.btn_follow).back();
        tab(d, 3);
        RecyclerView rv = (RecyclerView) d.find(R.id.rv_message);
        // Three notice rows, the tab's red dot visible, and a count of "1" on the followed game's
        // row.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, d.find(R.id.iv_message_red_point).getVisibility());
        View row = row(rv, "方块消消乐");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_message_account)).getText().toString());

        // Opening the chat shows the notice, and on return the row's count is hidden. The row is
        // looked up again because it may have been rebound.
        click(d, row);
        assertEquals(ChatActivity.class, d.top().getClass());
        assertTrue(d.texts().contains("第500-550关已开放。"));
        d.back();
        row = row(rv, "方块消消乐");
        assertEquals(View.GONE, row.findViewById(R.id.tv_message_account).getVisibility());
        // a notice inserted above through addData, as its callers do; the row is not bound again
        ArrayList<NoticeBean> notices = ReflectionHelpers.getField(rv.getAdapter(), "mDatas");
        // Gson's lenient reading accepts the unquoted keys.
        notices.add(0, new Gson().fromJson("{game_id:'12',game_name:'棋牌乐园',number:'0'}", NoticeBean.class));
        ((MsgRemindAdapter) rv.getAdapter()).addData(0);
        d.pump();
        row = row(rv, "方块消消乐");

        // A 300-pixel swipe opens the menu fully: the row's horizontal scroll equals the width of
        // the delete button.
        swipeLeft(d, rv, row, 300);
        View delete = row.findViewById(R.id.tv_msg_remind_delete);
        assertEquals(delete.getWidth(), row.getScrollX());
        click(d, delete);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertNull(row(rv, "方块消消乐"));
    }

    /** A short swipe springs back, a tap beside an open menu only closes it; image-text notices open their page or fetched content. */
    @Test
    public void swipeRulesAndImageTextNotices() throws Exception {
        Device d = loggedIn();
        tab(d, 3);
        RecyclerView rv = (RecyclerView) d.find(R.id.rv_message);
        View row = row(rv, "三国策略");
        // A swipe of a third of the delete button's width is too short and springs back to scroll
        // 0.
        swipeLeft(d, rv, row, row.findViewById(R.id.tv_msg_remind_delete).getWidth() / 3);
        assertEquals(0, row.getScrollX());
        swipeLeft(d, rv, row, 300);
        // A tap at x = 20, far from the open menu on the right, closes the menu without opening
        // the chat, so the main screen stays on top.
        tap(d, rv, 20, row.getTop() + 20);
        assertEquals(0, row.getScrollX());
        assertEquals(MainActivity.class, d.top().getClass());
        // This notice opens the web view at a page address.
        click(d, row);
        click(d, text(d.top().getWindow().getDecorView(), "新武将上线"));
        assertEquals(ImageTextWebViewActivity.class, d.top().getClass());
        assertEquals("https://gamecdn.boxhost.example/pages/event.html", shadowOf((WebView) d.find(R.id.webview)).getLastLoadedUrl());
        // Two backs leave the web screen and then the chat.
        d.back().back();
        click(d, row(rv, "星辰远征"));
        // This notice has no page address, so its content is handed to the web view with
        // `loadDataWithBaseURL`.
        click(d, text(d.top().getWindow().getDecorView(), "五一活动"));
        assertTrue(shadowOf((WebView) d.find(R.id.webview)).getLastLoadDataWithBaseURL().data.startsWith("五一期间登录即送限定称号"));
    }

    @Test
    public void meTabShowsTheMemberAndSignsInOnceADay() throws Exception {
        Device d = loggedIn();
        tab(d, 4);
        // A new account has 0 points, 0 coins and no sign-in. Signing in adds 10 points. A second
        // attempt the same day only shows a toast and leaves the points at 10.
        assertTrue(d.texts().containsAll(Arrays.asList("积分：0", "游币：0", "未签到")));
        d.click(R.id.btn_person_sign);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.texts().containsAll(Arrays.asList("积分：10", "已签到")));
        d.click(R.id.ll_sign);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertTrue(d.texts().contains("积分：10"));
    }

    @Test
    public void meTabEntriesGiftRecordShopRechargeAgreementServiceLogout() throws Exception {
        Device d = loggedIn();
        tab(d, 3);
        // The welfare gift is claimed from the messages tab, and its code is kept to compare with
        // the Me tab's record.
        d.click(R.id.ll_gift).click(R.id.item_gift_btnstate);
        String code = str(d.find(R.id.txt_dialog_gift_content), R.id.txt_dialog_gift_content);
        d.click(R.id.img_dialog_gift_close).back();
        tab(d, 4);
        d.click(R.id.ll_persionfr_gift_record);
        // The first gift record holds the game's name, the gift's name and the claimed code in
        // these three views.
        View record = ((RecyclerView) d.find(R.id.shop_rv_category_good)).getChildAt(0);
        assertEquals("星辰远征", str(record, R.id.txt_items_gift_gain_giftname));
        assertEquals("星辰新手礼包", str(record, R.id.txt_items_goods_gain_code));
        assertEquals(code, str(record, R.id.txt_items_goods_gain_time));
        d.click(R.id.back);

        assertEquals(ShopActivity.class, d.click(R.id.ll_persionfr_shop).top().getClass());
        assertEquals(ChargeActivity.class, d.back().click(R.id.ll_charge).top().getClass());
        d.back().click(R.id.ll_agreement_chenmi);
        assertEquals("https://gamecdn.boxhost.example/pages/addiction.html", d.top().getIntent().getStringExtra("game_url"));
        d.back().click(R.id.ll_kefu);
        assertEquals("https://gamecdn.boxhost.example/pages/service.html", d.top().getIntent().getStringExtra("address"));
        // The sign-in button's text, read before logout, must differ after a quick login with a
        // new account.
        String id = str(d.back().top().getWindow().getDecorView(), R.id.btn_person_sign);
        d.click(R.id.ll_persionfr_logout);
        // After logout the login chooser with its quick-play entry shows again.
        assertTrue(d.texts().contains("快速游戏"));
        assertNotEquals(id, str(d.quickLogin().top().getWindow().getDecorView(), R.id.btn_person_sign));
    }

    /** A new user's first start: quick login from the SDK's chooser, then back from the first-start guide. */
    private static Device loggedIn() throws Exception {
        return SdkSupport.toMain(Device.start().quickLogin());
    }

    private static void click(Device d, View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        d.click(v);
    }

    private static String str(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View text(View v, String s) {
        // `contentEquals` compares the characters of any `CharSequence`, including styled text.
        // The search is depth-first and returns the first match.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    private static View row(RecyclerView rv, String gameName) {
        // Only rows that are laid out are searched, so a removed row, or one that is not laid out,
        // gives `null`.
        for (int i = 0; i < rv.getChildCount(); i++) if (text(rv.getChildAt(i), gameName) != null) return rv.getChildAt(i);
        return null;
    }

    private static void tap(Device d, RecyclerView rv, float x, float y) {
        // DOWN and then UP 50 ms later at the same point, with times taken from the uptime clock
        // that touch handling reads.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        d.pump();
    }

    private static void swipeLeft(Device d, RecyclerView rv, View row, int distance) {
        long t = SystemClock.uptimeMillis();
        // The swipe starts 10 pixels in from the list's right edge, at the row's vertical middle.
        float x = rv.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are ten MOVE events 10 ms apart, each a tenth further, and the UP comes at the
        // full distance. For 300, the moves land at x-30, x-60 and so on up to x-300, with the UP
        // at 110 ms.
        for (int i = 1; i <= 10; i++) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * distance / 10f, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - distance, y, 0));
        d.pump();
    }
}
