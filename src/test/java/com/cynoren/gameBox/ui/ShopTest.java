/*
 * Robolectric tests for the welfare gifts, the points shop's tasks, goods and records, and
 * recharge, each run on a new account with 0 points that `login` sets up. Many screens and pager
 * pages reuse the same list ids. Because of this, `row` first picks the list that is actually on
 * screen, inside the open dialog if there is one. It then scrolls the list to the wanted position
 * and pumps so the holder exists before a view is taken from it. Forms are filled through
 * `fillForm`, and each check reads the latest toast.
 */
package com.cynoren.gameBox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GiftBean;
import com.cynoren.gameBox.ui.activity.ChargeActivity;
import com.cynoren.gameBox.ui.activity.FuliActtivity;
import com.cynoren.gameBox.ui.activity.ShopActivity;
import com.cynoren.gameBox.ui.adapter.GiftIndexAdapter;
import com.cynoren.gameBox.ui.adapter.MoreGiftAdapter;
import com.cynoren.gameBox.ui.dialog.ChargeTipsDialog;
import com.cynoren.gameBox.ui.dialog.PayDialog;
import com.google.gson.Gson;
import com.sdk.inner.ui.Activity.H5PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sdk.SdkSupport;

import host.Device;
import host.FreshStart;

/** Welfare, the points shop and recharge, from the app's start with a new account (0 points). */
@RunWith(FreshStart.class)
public class ShopTest {
    /**
     * Session set by `login` before each test.
     */
    private Device d;

    @Before
    public void login() throws Exception {
        d = SdkSupport.toMain(Device.start().quickLogin());
    }

    @Test
    public void welfareGiftIsClaimedWithItsCodeAndAUsedUpPoolIsShown() {
        openTab(3).click(R.id.ll_gift);
        assertEquals(FuliActtivity.class, d.top().getClass());
        View claim = row(R.id.gift_rv_dayGift, 0, R.id.item_gift_btnstate);
        d.click(claim);
        String code = text(R.id.txt_dialog_gift_content);
        // The code must be "XC-", four digits, a dash and four word characters. The code itself is
        // the failure message.
        assertTrue(code, code.matches("XC-\\d{4}-\\w{4}"));
        // Submitting copies the code to the clipboard, where the primary clip's first item must
        // hold it.
        d.click(R.id.btn_dialog_gift_submit);
        ClipboardManager cm = (ClipboardManager) d.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        d.click(R.id.img_dialog_gift_close);
        // Once closed, the claimed gift's button shows as claimed and is disabled. In the gift
        // list, row 1's pool is used up, so its button is disabled too.
        assertEquals("已领取", text(claim));
        assertFalse(claim.isEnabled());
        // more gifts: the pool of the last one is used up
        d.click(R.id.tv_more_fuli);
        View soldOut = row(R.id.rv_gifts, 1, R.id.item_gift_btnstate);
        assertEquals("已抢完", text(soldOut));
        assertFalse(soldOut.isEnabled());
    }

    /** A gift row bound again, as in scrolling or the redraw after a claim, counts down for its new gift only. */
    @Test
    public void aGiftRowBoundAgainShowsOnlyItsNewGiftsCounter() {
        openTab(3).click(R.id.ll_gift);
        // Gift times are in seconds, so the wall clock is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        List<GiftBean> gifts = new ArrayList<>();
        for (long[] t : new long[][]{{0, 0}, {0, 0}, {0, 0}, {now - 60, now + 3600}, {now - 7200, now - 3600}}) {
            gifts.add(new Gson().fromJson("{start_time:" + t[0] + ",end_time:" + t[1] + "}", GiftBean.class));
        }
        ViewGroup parent = (ViewGroup) d.find(R.id.gift_rv_dayGift);
        // `GiftIndexAdapter` gets the gifts from index 2: one with no times, one that started a
        // minute ago and ends in an hour, and one that ended an hour ago.
        for (RecyclerView.Adapter a : new RecyclerView.Adapter[]{new GiftIndexAdapter(d.top(), gifts.subList(2, 5)), new MoreGiftAdapter(d.top(), gifts)}) {
            RecyclerView.ViewHolder h = a.createViewHolder(parent, 0);
            TextView counter = h.itemView.findViewById(R.id.item_gift_counter);
            a.bindViewHolder(h, 0); // no end time: no counter
            a.bindViewHolder(h, 1); // an hour left
            assertEquals(View.VISIBLE, counter.getVisibility());
            a.bindViewHolder(h, 2); // ended
            // Two seconds of looper time let any running countdown tick. The counter must read all
            // zeros for the ended gift, so the previous gift's hour must no longer be written into
            // the view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("倒计时:00:00:00", text(counter));
        }
    }

    @Test
    public void tasksPayOnceGoodsAreExchangedThroughTheFormAndRecordsShowBoth() {
        openTab(4).click(R.id.ll_persionfr_shop);
        assertEquals(ShopActivity.class, d.top().getClass());
        // Signing in completes task 0, which the tasks page (`btn_1`) then shows as done.
        d.click(R.id.btn_person_sign).click(R.id.btn_1);
        assertEquals("已完成", text(row(R.id.shop_rv_category_good, 0, R.id.btn_item_task_submit)));
        // bind phone with the code the server sends, then claim
        d.click(row(R.id.shop_rv_category_good, 3, R.id.btn_item_task_submit));
        d.type(R.id.zw_et_phone_number, "13900001111");
        // The get-code button is disabled while its countdown runs after a code is sent.
        String sms = d.smsCode(R.id.zw_btn_get_code);
        assertFalse(d.find(R.id.zw_btn_get_code).isEnabled());
        d.type(R.id.zw_et_phone_code, sms).click(R.id.zw_btn_binding).pump(1500, 10000);
        claimOnce(3);
        // real name, then claim
        d.click(row(R.id.shop_rv_category_good, 4, R.id.btn_item_task_submit));
        d.type(R.id.edit_trueName, "张三").type(R.id.edit_idcard, "110101199001011234").click(R.id.submit).pump(1500, 10000);
        claimOnce(4);
        // 110 is the 10 from the sign-in plus 100 from the two claimed tasks.
        assertEquals("积分：110", text(R.id.txt_person_point));
        // a red packet for 100 points, through the Alipay form
        d.click(R.id.btn_0);
        // Page 1 of the goods. The first item there costs 100 points and opens the account form,
        // leaving 110 - 100 = 10 points.
        page(1);
        d.click(row(R.id.shop_rv_category_good, 0, R.id.txt_items_goods_cost));
        assertTrue(d.texts().contains("[请输入支付宝账号]"));
        fillForm("13900001111", "张三", "zs@example.com", "12345");
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("积分：10", text(R.id.txt_person_point));
        // The records (`btn_2`) list points gained on their first page, with the sign-in at row 2,
        // and the exchange on page 1.
        d.click(R.id.btn_2);
        assertTrue(d.texts().containsAll(Arrays.asList("实名认证", "+50积分", "绑定手机")));
        assertEquals("每日签到", text(row(R.id.shop_rv_category_good, 2, R.id.txt_items_goods_gain_title)));
        assertEquals("+10积分", text(row(R.id.shop_rv_category_good, 2, R.id.txt_items_goods_gain_point)));
        page(1);
        assertEquals("兑换1元红包", text(row(R.id.shop_rv_category_good, 0, R.id.txt_items_goods_gain_title)));
    }

    @Test
    public void goodsFormIsCheckedFieldByFieldAndTooFewPointsAreRefused() {
        openTab(4).click(R.id.ll_persionfr_shop);
        // With 0 points, the first goods item is refused at once with a toast.
        d.click(row(R.id.shop_rv_category_good, 0, R.id.txt_items_goods_cost));
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        page(2);
        // The item's form opens from the parent of its avatar image.
        d.click((View) row(R.id.shop_rv_category_good, 0, R.id.image_items_goods_avatar).getParent());
        // Each step fills the four fields and expects one toast. The checks run in order: empty
        // phone, phone format, name, address, QQ, and finally points. Only the last step passes
        // every field check.
        String[][] steps = {{"", "", "", "", "手机号为空！"}, {"1390000", "", "", "", "请输入正确的手机号码!"},
                {"13900001111", "", "", "", "姓名不能为空！"}, {"13900001111", "张三", "", "", "地址不能为空！"},
                {"13900001111", "张三", "北京市东城区1号", "", "QQ不能为空！"}, {"13900001111", "张三", "北京市东城区1号", "12345", "积分不足"}};
        for (String[] s : steps) {
            fillForm(s[0], s[1], s[2], s[3]);
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }
        // Refused submits leave the form dialog open and the points at 0.
        assertTrue(d.dialog().isShowing());
        assertEquals("积分：0", text(R.id.txt_person_point));
    }

    @Test
    public void shopPagesComeBackAfterARotation() {
        openTab(4).click(R.id.ll_persionfr_shop);
        page(2);
        d.click(R.id.btn_2); // the records' pages too
        d.recreate(); // rotated: the system recreates the screen and its pages
        assertEquals(ShopActivity.class, d.top().getClass());
        assertTrue(d.texts().containsAll(Arrays.asList("获取记录", "兑换记录")));
        // only the new pages: the ones the old screen left are not shown under them
        assertEquals(1, ((ShopActivity) d.top()).getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible()).count());
    }

    @Test
    public void rechargeChecksTheAmountThenReachesTheOrderCheckAndSaysUnpaid() {
        openTab(4).click(R.id.ll_charge);
        assertEquals(ChargeActivity.class, d.top().getClass());
        // Submitting without ticking the agreement is refused first.
        d.click(R.id.btn_submit);
        assertEquals("请阅读并同意充值协议", ShadowToast.getTextOfLatestToast());
        d.click(R.id.checkbox_xieyi);
        // 255, 0 and 12.5 each raise the tips dialog, which is dismissed before the next try.
        for (String amount : new String[]{"255", "0", "12.5"}) {
            d.type(R.id.edit_other_num, amount).click(R.id.btn_submit);
            assertTrue(amount, d.dialog() instanceof ChargeTipsDialog);
            d.click(R.id.btn_charge_tips_ok);
        }
        d.type(R.id.edit_other_num, "250").click(R.id.btn_submit);
        assertTrue(d.dialog() instanceof PayDialog);
        // 250 is accepted and the pay dialog shows 250 coins for 25.0, which is 10 coins per unit
        // of money.
        assertTrue(d.texts().containsAll(Arrays.asList("250.0点游币", "25.0元")));
        // The pay button is looked up by resource name because its id is not in the app's `R`
        // class.
        d.click(d.top().getResources().getIdentifier("pay_submit", "id", d.top().getPackageName()));
        assertEquals(H5PayActivity.class, d.top().getClass());
        d.back();
        // Backing out of the H5 pay screen without paying shows the unpaid order toast.
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
    }

    private Device openTab(int index) {
        return SdkSupport.tab(d, index);
    }

    /** Goes to a page of the shop's goods or records (at once: the host draws no frames for a smooth scroll). */
    private void page(int i) {
        ((ViewPager) onScreen(d.top().getWindow().getDecorView(), R.id.shop_viewpager_category)).setCurrentItem(i, false);
        // Lets the page switch settle so the page's lists are laid out before they are searched.
        d.pump();
    }

    private void claimOnce(int task) {
        // The button is found again after the click because the row may be rebound. It must then
        // show as done and be disabled.
        View b = row(R.id.shop_rv_category_good, task, R.id.btn_item_task_submit);
        assertEquals("领取", text(b));
        d.click(b);
        b = row(R.id.shop_rv_category_good, task, R.id.btn_item_task_submit);
        assertEquals("已完成", text(b));
        assertFalse(b.isEnabled());
    }

    /** A view in row i of the list with this id that is on screen (several screens and pages reuse list ids). */
    private View row(int listId, int i, int id) {
        // While a dialog is open, the search runs in the dialog's window instead of the
        // activity's.
        RecyclerView list = (RecyclerView) onScreen(d.dialog() != null ? d.dialog().getWindow().getDecorView() : d.top().getWindow().getDecorView(), listId);
        list.scrollToPosition(i);
        d.pump();
        // The pump after `scrollToPosition` lays out the row. Without it,
        // `findViewHolderForAdapterPosition` can return `null`.
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    private static View onScreen(View v, int id) {
        // A match must be shown, with it and every ancestor visible, and must have a non-empty
        // visible rectangle. Views on pager pages that are off screen or hidden therefore do not
        // match.
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    private void fillForm(String phone, String name, String address, String qq) {
        // The fourth argument is typed into the `edit_dialog_userinfo_city` field, which takes the
        // QQ number.
        d.type(R.id.edit_dialog_userinfo_phone, phone).type(R.id.edit_dialog_userinfo_name, name)
                .type(R.id.edit_dialog_userinfo_adress, address).type(R.id.edit_dialog_userinfo_city, qq).click(R.id.submit);
    }

    private String text(int id) {
        return text(d.find(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
