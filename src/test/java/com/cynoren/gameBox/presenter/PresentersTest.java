/*
 * Calls each of the four presenters as a screen would and reads what reaches the view. One Views
 * object implements all four view interfaces and appends every success result or fail message to
 * results. Because presenters post their answers to the main looper, await runs that looper until
 * a given count has arrived. The last test swaps ApiUtil's static httpClient for one whose
 * interceptor answers every request with a bare success envelope, then restores it in finally.
 */
package com.cynoren.gameBox.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cynoren.gameBox.api.ApiUtil;
import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.bean.IndexResult;
import com.cynoren.gameBox.utils.ConfigCacheUtils;
import com.cynoren.gameBox.view.ICategoryView;
import com.cynoren.gameBox.view.IIndexView;
import com.cynoren.gameBox.view.IRankView;
import com.cynoren.gameBox.view.IYzjxView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import standin.StandInServer;

/** The four presenters with their models, in the app as it starts, against the stand-in server (stubs/server/data.json). */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    /**
     * Filled in arrival order by Views. A String is always a fail message, and anything else is a
     * success result.
     */
    private final List<Object> results = new ArrayList<>();

    /** The server starts as the app's start does it (Device.start), after the app is created. */
    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /** Runs the main looper until the view got n results (presenters post to it), or 10 s. */
    private Object await(int n) throws InterruptedException {
        // Up to 1000 rounds of idling plus a 10 ms sleep, about 10 seconds in all; the sleep lets
        // background replies arrive between rounds.
        for (int i = 0; i < 1000 && results.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The count must be exactly n, so a missing answer and an extra one both fail; the n-th
        // result is returned.
        assertEquals(n, results.size());
        return results.get(n - 1);
    }

    private class Views implements IIndexView, ICategoryView, IRankView, IYzjxView {
        public void onGetIndexSuccess(IndexResult result) { results.add(result); }
        public void onGetIndexFail(String msg) { results.add(msg); }
        public void onGetCategorySuccess(List<CategoryBean> list) { results.add(list); }
        public void onGetCategoryFail(String msg) { results.add(msg); }
        public void onGetRankSuccess(List<GameBean> list) { results.add(list); }
        public void onGetRankFail(String msg) { results.add(msg); }
        public void onGetYzjxSuccess(List<GameBean> list) { results.add(list); }
        public void onGetYzjxFail(String msg) { results.add(msg); }
    }

    @Test
    public void indexDeliversServerHome() throws Exception {
        new GetIndexPresenter(new Views()).getIndexDatas(RuntimeEnvironment.getApplication());
        IndexResult index = (IndexResult) await(1);
        assertEquals("方块消消乐", index.getHot().get(0).getGame_name());
        assertEquals("img/icon_3.png", index.getLike().get(0).getIcon());
        assertEquals("img/banner_1.png", index.getBanner().get(0).getBanner_url());
        assertEquals("https://gamecdn.boxhost.example/", index.getUrl());
    }

    @Test
    public void indexFromCacheReadsOnlyTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The body is stored under the index/ key for the index URL, the same key that getCache
        // reads in the last test.
        ConfigCacheUtils.setCache(app, "index/", "{\"code\":1,\"data\":{\"url\":\"cached/\"}}",
                "https://gameapi.gamebox.example/index/index");
        new GetIndexPresenter(new Views()).getIndexDatasFromCache(app);
        assertEquals("cached/", ((IndexResult) await(1)).getUrl());
        for (int i = 0; i < 300 && results.size() == 1; i++) {  // no network reply follows
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoryListsServerCategories() throws Exception {
        new GetCategoryPresenter(new Views()).getCategoryDatas(RuntimeEnvironment.getApplication());
        List<CategoryBean> list = (List<CategoryBean>) await(1);
        assertEquals(4, list.size());
        assertEquals("2", list.get(1).getId());
        assertEquals("休闲益智", list.get(1).getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rankPagesAppendByScore() throws Exception {
        GetRankPresenter presenter = new GetRankPresenter(new Views());
        presenter.getRankDatas(RuntimeEnvironment.getApplication(), 1);
        List<GameBean> rank = (List<GameBean>) await(1);
        presenter.getRankDatas(RuntimeEnvironment.getApplication(), 2);
        rank.addAll((List<GameBean>) await(2));  // load-more appends to the first page
        assertEquals(12, rank.size());
        assertEquals("星辰远征", rank.get(0).getGame_name());
        assertEquals("9.2", rank.get(0).getScore());
        assertEquals("角色扮演", rank.get(0).getTags()[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void yzjxListsTheFeaturedCategory() throws Exception {
        new GetYzjxPresenter(new Views()).getYzjxDatas(RuntimeEnvironment.getApplication(), 1);
        List<GameBean> list = (List<GameBean>) await(1);
        assertEquals(5, list.size());
        GameBean native4 = list.get(3);
        assertEquals(4, native4.getId());
        assertEquals("https://gamecdn.boxhost.example/apk/game_4.apk", native4.getSdk_url());
        assertEquals(86.5f, native4.getSize(), 0.01f);
        assertNotNull(list.get(0).getGeme_url());
    }

    /** A success reply without its data ends in each view's fail, and the index cache keeps no such body. */
    @Test
    public void repliesWithoutDataEndInTheViewsFail() throws Exception {
        // httpClient is a private static field of ApiUtil, so swapping it by reflection changes it
        // for every caller at once.
        Field field = ApiUtil.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        OkHttpClient real = (OkHttpClient) field.get(null);
        // The interceptor never calls proceed, so no request reaches the network and each one gets
        // {"code":1} with no data field.
        field.set(null, real.newBuilder().addInterceptor(chain -> new Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), "{\"code\":1}")).build()).build());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Views views = new Views();
            new GetIndexPresenter(views).getIndexDatas(app);
            new GetCategoryPresenter(views).getCategoryDatas(app);
            new GetRankPresenter(views).getRankDatas(app, 1);
            new GetYzjxPresenter(views).getYzjxDatas(app, 1);
            // Four results, one per presenter, in whatever order the replies are posted.
            await(4);
            for (Object result : results) assertTrue(result instanceof String);
            // The index presenter must not cache a body that has no data, so the key reads back
            // empty.
            assertNull(ConfigCacheUtils.getCache("index/", "https://gameapi.gamebox.example/index/index",
                    ConfigCacheUtils.ConfigCacheModel.CONFIG_CACHE_MODEL_ML, app));
        } finally {
            // Restoring the real client keeps the swap from leaking into other tests in the same
            // JVM.
            field.set(null, real);
        }
    }
}
