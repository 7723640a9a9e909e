/*
 * Drives ApiUtil.enqueueGet against StandInServer and checks how each kind of reply reaches the
 * ResponseListener. A good envelope goes to onSuccessResponse with the raw body. Envelope codes,
 * HTTP errors, bodies that are not JSON and unreachable hosts each arrive at onFailResponse with a
 * code and a message.
 */
package com.cynoren.gameBox.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** ApiUtil's reading of replies: the envelope's code, HTTP errors, bodies that are not JSON, no network. */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilTest {
    private static final String HOST = "https://gameapi.gamebox.example/";

    /** "ok:<data>" or "fail:<code>:<message>". */
    private static String get(String url) throws InterruptedException {
        // One slot, because each request should answer exactly once; a second callback's add would
        // throw IllegalStateException on the full queue.
        final BlockingQueue<String> out = new ArrayBlockingQueue<>(1);
        ApiUtil.enqueueGet(new GetBuilder(url), new ResponseListener() {
            public void onSuccessResponse(String data) { out.add("ok:" + data); }
            public void onFailResponse(String message, int retCode) { out.add("fail:" + retCode + ":" + message); }
        });
        // poll gives null after 20 seconds without a callback, so a silent request fails the
        // assertion with null instead of hanging the test.
        return out.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void envelopeOutcomes() throws Exception {
        StandInServer.start();
        ApiConfig.BX_TOKEN = "";
        assertTrue(get(HOST + "game/cateList").startsWith("ok:{\"code\":1"));
        assertEquals("fail:-100:登录已失效", get(HOST + "member/index"));
        assertEquals("fail:0:游戏不存在", get(HOST + "game/index?id=999"));
        // For an HTTP error, the status and its reason phrase become the code and the message.
        assertEquals("fail:404:Not Found", get(HOST + "no/such/path"));
        // An image body cannot be read as JSON, so it ends in -1 with the parse-error message
        // rather than a success.
        assertEquals("fail:-1:服务器数据解析错误", get("https://gamecdn.boxhost.example/img/icon_1.png"));
        assertEquals("fail:-1:网络连接不可用，请检查网络", get("https://unknown.host.example/index/index"));
    }
}
