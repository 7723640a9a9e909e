/*
 * STAND-IN box API (see StandInServer): the paths GameService and the MVP models call on
 * https://gameapi.gamebox.example/, each answering GET query or POST form alike, in the envelope
 * {"code":1,"msg":..,"retMsg":..,"data":..}. Failures: code 0 with msg/retMsg; a member call with
 * a missing or unknown bx_token gets code -100 ("请先登录").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Store.Account;
import standin.Store.Order;

import static standin.Store.map;
import static standin.Store.str;

class BoxApi {
    interface Call {
        Object run(Map<String, String> p, Account a);
    }

    private final Store s;
    private final Map<String, Call> open = new HashMap<>();    // answer without a session too
    private final Map<String, Call> member = new HashMap<>();  // need a valid bx_token

    static Map<String, Object> ok(Object data) {
        return ok("ok", data);
    }

    /** Success with its message; a null data is left out of the reply. */
    static Map<String, Object> ok(String msg, Object data) {
        return map("code", 1, "msg", msg, "retMsg", msg, "data", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg, "retMsg", msg);
    }

    boolean has(String path) {
        return open.containsKey(path) || member.containsKey(path);
    }

    Object call(String path, Map<String, String> p) {
        Account a = s.bxTokens.get(p.get("bx_token"));
        if (open.containsKey(path)) return open.get(path).run(p, a);
        if (a == null) return fail(-100, "请先登录");
        return member.get(path).run(p, a);
    }

    BoxApi(Store store) {
        s = store;
        open.put("index/index", (p, a) -> ok(map("play", a == null ? new ArrayList<>() : s.games(a.played),
                "hot", s.games(s.ints("hot")), "like", s.games(s.ints("like")),
                "banner", s.data.get("banners"), "url", s.cdn)));
        open.put("game/cateList", (p, a) -> ok(s.data.get("categories")));
        open.put("game/rank", (p, a) -> {
            List<Integer> ids = new ArrayList<>(s.games.keySet());
            ids.sort(Comparator.comparingDouble((Integer id) -> -Double.parseDouble(Store.str(s.games.get(id), "score"))));
            return ok(s.games(Store.page(ids, p.get("p"), s.pageSize())));
        });
        open.put("game/category", (p, a) -> {
            List<Integer> ids = new ArrayList<>();
            for (Map.Entry<Integer, JsonObject> g : s.games.entrySet())
                for (JsonElement c : g.getValue().getAsJsonArray("cate"))
                    if (c.getAsString().equals(p.get("type"))) ids.add(g.getKey());
            return ok(s.games(Store.page(ids, p.get("p"), s.pageSize())));
        });
        open.put("game/index", (p, a) -> {
            Integer id = id(p);
            return id != null && s.games.containsKey(id) ? ok(s.game(id)) : fail(0, "游戏不存在");
        });
        open.put("game/playGame", (p, a) -> {
            Integer id = id(p);
            if (id == null || !s.games.containsKey(id)) return fail(0, "游戏不存在");
            s.plays.merge(id, 1, Integer::sum);
            if (a != null) {
                a.played.remove(id);
                a.played.addFirst(id);
                while (a.played.size() > 10) a.played.removeLast();
            }
            return ok(map("id", id, "player", s.game(id).get("player")));
        });
        open.put("game/spread", (p, a) -> {
            Integer id = id(p);
            return id == null ? fail(0, "参数错误") : ok(map("id", id, "spread", s.spreads.merge(id, 1, Integer::sum)));
        });
        open.put("anchor_h5.gif", (p, a) -> {
            return new StandInServer.Page("image/gif", Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        });
        open.put("gift/dayGift", (p, a) -> giftList("day", p, a));
        open.put("gift/limitGift", (p, a) -> giftList("limit", p, a));
        open.put("gift/welfareGift", (p, a) -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject g : s.gifts.values())
                if ("welfare".equals(str(g, "kind")))
                    list.add(map("gift_id", g.get("gift_id"), "gift_name", g.get("gift_name"), "gift_detail", g.get("gift_detail"),
                            "icon", s.games.get(g.get("game_id").getAsInt()).get("icon"), "point", g.get("point")));
            return ok(map("list", list, "url", s.cdn));
        });
        open.put("mall/goods", (p, a) -> goodsList("goods"));
        open.put("mall/redGift", (p, a) -> goodsList("red"));
        open.put("mall/getPointList", (p, a) -> ok(map("list", s.data.get("tasks"), "url", s.cdn)));
        open.put("app/agreement", (p, a) -> ok(s.data.get("agreements")));
        open.put("app/sdkConfig", (p, a) -> ok(map("url", s.cdn, "list", s.data.get("sdk_config"))));
        open.put("login/getSDKPlatFormUrl", (p, a) -> {
            String url = str(s.data.getAsJsonObject("platform_login"), p.getOrDefault("platform", ""));
            return url.isEmpty() ? fail(0, "不支持的平台") : ok(map("url", url));
        });
        open.put("login/index", (p, a) -> {
            Account acc = s.sids.get(p.get("sid"));
            if (acc == null && s.byName.containsKey(p.get("username"))) {
                acc = s.byName.get(p.get("username"));
                // The platform login page's form sends the typed password; the app's own calls send its MD5.
                String passwd = p.containsKey("password") ? Store.md5(p.get("password")) : p.get("passwd");
                if (!acc.passwdIs(passwd)) return fail(0, "账号或密码错误");
                s.login(acc, p.get("platform"));
            }
            return acc == null ? fail(0, "登录失败") : ok(boxData(acc));
        });
        open.put("h5/play", (p, a) -> {
            Integer id = id(p);
            if (id == null || !s.games.containsKey(id)) return StandInServer.Page.html("游戏不存在", "");
            Account u = s.h5Tokens.get(p.get("passwd"));
            return StandInServer.Page.html(s.games.get(id).get("game_name").getAsString(),
                    "<p>" + (u == null ? "游客" : "玩家 " + u.username + " (uid " + u.uid + ")") + "</p>"
                            + "<p><a href=\"https://web.h5host.example/#/recharge\">充值</a></p>");
        });
        open.put("order/pay", (p, a) -> {
            Order o = s.orders.get(p.get("code"));
            return StandInServer.Page.html("订单支付", o == null ? "<p>订单不存在</p>"
                    : "<p>订单 " + o.id + "：" + o.product + "，金额 " + o.amount + "</p><p>未支付（本地替身服务器不收款）</p>");
        });

        member.put("member/index", (p, a) -> ok(map("member", member(a))));
        member.put("member/sign", (p, a) -> {
            if (s.signedToday(a)) return fail(0, "今天已经签到过了");
            a.signDay = java.time.LocalDate.now().toString();
            return taskReward(a, "1");
        });
        member.put("member/sendPhoneCode", (p, a) -> {
            String phone = p.getOrDefault("phone", "");
            if (!Store.isPhone(phone)) return fail(0, "手机号码格式不正确");
            s.phoneCode(phone);
            return ok("验证码已发送", null);
        });
        member.put("member/bindPhone", (p, a) -> {
            String err = s.bindPhone(a, p.get("phone"), p.get("code"));
            return err != null ? fail(0, err) : ok("绑定成功", null);
        });
        member.put("member/bindCard", (p, a) -> {
            String err = s.verify(a, p.get("name"), p.get("card"));
            return err != null ? fail(0, err) : ok("认证成功", map("adult", a.adult));
        });
        member.put("member/getBindPhone", (p, a) -> {
            if (a.mobile.isEmpty()) return fail(0, "请先绑定手机");
            if (a.pointPhone) return fail(0, "奖励已领取");
            a.pointPhone = true;
            return taskReward(a, "4");
        });
        member.put("member/getBindCard", (p, a) -> {
            if (a.trueName.isEmpty()) return fail(0, "请先完成实名认证");
            if (a.pointCard) return fail(0, "奖励已领取");
            a.pointCard = true;
            return taskReward(a, "5");
        });
        member.put("member/getGift", (p, a) -> claimGift(a, p.get("gift_id")));
        member.put("gift/myGift", (p, a) -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, String> e : a.giftCodes.entrySet()) {
                JsonObject g = s.gifts.get(e.getKey());
                list.add(0, map("game_name", s.games.get(g.get("game_id").getAsInt()).get("game_name"),
                        "gift_name", g.get("gift_name"), "gift_code", e.getValue()));
            }
            return ok(list);
        });
        member.put("member/pointLog", (p, a) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : a.pointLog)
                if (String.valueOf(e.get("status")).equals(p.getOrDefault("status", "1"))) list.add(e);
            return ok(Store.page(list, p.get("P"), s.pageSize()));
        });
        member.put("member/getMallLog", (p, a) -> ok(map("list", a.mallLog)));
        member.put("mall/mallSign", (p, a) -> {
            JsonObject g = s.goods.get(id(p));
            if (g == null) return fail(0, "商品不存在");
            if (a.point < g.get("point").getAsInt()) return fail(0, "积分不足");
            String sign = s.token();
            a.mallSigns.put(sign, g.get("id").getAsInt());
            return ok(map("sign", sign));
        });
        member.put("member/getMall", (p, a) -> {
            Integer goodsId = a.mallSigns.get(p.get("sign"));
            if (goodsId == null || !goodsId.equals(id(p))) return fail(0, "兑换凭证无效，请重试");
            JsonObject g = s.goods.get(goodsId);
            int point = g.get("point").getAsInt();
            if (a.point < point) return fail(0, "积分不足");
            a.mallSigns.remove(p.get("sign"));
            s.addPoints(a, point, "兑换" + str(g, "product_name"), 0);
            a.mallLog.addFirst(map("id", goodsId, "product_name", g.get("product_name"), "point", point,
                    "type", p.get("type"), "name", p.get("name"), "phone", p.get("phone"), "qq", p.get("qq"),
                    "address", p.get("address"), "alipay_name", p.get("alipay_name"),
                    "atime", Store.now("yyyy-MM-dd HH:mm:ss"), "status", "待发放"));
            return ok("兑换成功", map("point", a.point));
        });
        member.put("member/quit", (p, a) -> {
            JsonObject urls = s.data.getAsJsonObject("platform_login");
            String url = str(urls, a.platform);
            if (url.isEmpty()) url = str(urls, "default");
            s.logout(a);
            return ok(map("jump_url", url));
        });
        member.put("index/dot", (p, a) -> {
            int claimable = 0;
            for (JsonObject g : s.gifts.values()) if (!"welfare".equals(str(g, "kind")) && giftStatus(g, a) == 0) claimable++;
            return ok(map("user", map("uid", a.uid, "sign", s.signedToday(a) ? 1 : 0, "notice", unread(a, null), "gift", claimable)));
        });
        member.put("order/wapPay", (p, a) -> {
            int number;
            try {
                number = Integer.parseInt(p.get("number"));
            } catch (Exception e) {
                number = 0;
            }
            if (number <= 0) return fail(0, "充值金额错误");
            Order o = s.order(a, number + "游币", Integer.parseInt(p.getOrDefault("type", "3")), null, "游币充值");
            return ok(map("code", o.id, "pay_url", s.payUrl(o)));
        });
        member.put("order/checkOrder", (p, a) -> {
            Order o = s.orders.get(p.get("code"));
            if (o == null || o.uid != a.uid) return fail(0, "订单不存在");
            return o.paid ? map("code", 1, "msg", "支付成功") : fail(0, "订单未支付");
        });
        member.put("notice/game", (p, a) -> ok(map("status", a.follows.contains(p.get("id")) ? 1 : 0)));
        member.put("notice/operGame", (p, a) -> {
            if (!s.games.containsKey(id(p))) return fail(0, "游戏不存在");
            if ("1".equals(p.get("status"))) a.follows.add(p.get("id"));
            else a.follows.remove(p.get("id"));
            return ok(map("status", a.follows.contains(p.get("id")) ? 1 : 0));
        });
        member.put("notice/getGameNotice", (p, a) -> {
            List<Object> list = new ArrayList<>();
            for (String gameId : a.follows) {
                JsonArray msgs = messages(gameId);
                if (msgs.size() == 0) continue;
                JsonObject last = msgs.get(msgs.size() - 1).getAsJsonObject();
                JsonObject game = s.games.get(Integer.parseInt(gameId));
                list.add(map("game_id", gameId, "game_name", game.get("game_name"), "icon", game.get("icon"),
                        "number", "" + unread(a, gameId), "title", last.get("title"), "create_time", last.get("create_time")));
            }
            return ok(map("list", list));
        });
        member.put("notice/getNoticeList", (p, a) -> {
            List<Object> list = new ArrayList<>();
            String gameId = p.getOrDefault("id", "");
            for (JsonElement e : messages(gameId)) {
                JsonObject m = message(gameId, e.getAsJsonObject(), false);
                a.read.add(str(m, "id"));
                list.add(m);
            }
            return ok(map("list", list));
        });
        member.put("notice/getNotice", (p, a) -> {
            for (JsonElement n : s.data.getAsJsonArray("notices"))
                for (JsonElement e : n.getAsJsonObject().getAsJsonArray("messages"))
                    if (str(e.getAsJsonObject(), "id").equals(p.get("id"))) {
                        a.read.add(p.get("id"));
                        return ok(message(str(n.getAsJsonObject(), "game_id"), e.getAsJsonObject(), true));
                    }
            return fail(0, "公告不存在");
        });
    }

    Map<String, Object> member(Account a) {
        return map("uid", a.uid, "nick_name", a.nick, "coin", a.coin, "point", a.point,
                "image", s.cdn + s.data.get("avatar").getAsString(), "sign", s.signedToday(a) ? 1 : 0,
                "phone", a.mobile.isEmpty() ? 0 : 1, "card", a.trueName.isEmpty() ? 0 : 1,
                "point_phone", a.pointPhone ? 1 : 0, "point_card", a.pointCard ? 1 : 0);
    }

    Map<String, Object> boxData(Account a) {
        return map("bx_token", a.bxToken, "h5token", a.h5Token, "uid", a.uid, "username", a.username);
    }

    private Object taskReward(Account a, String type) {
        int point = 0;
        String name = "";
        for (JsonElement t : s.data.getAsJsonArray("tasks"))
            if (type.equals(str(t.getAsJsonObject(), "type"))) {
                point = t.getAsJsonObject().get("point").getAsInt();
                name = str(t.getAsJsonObject(), "name");
            }
        s.addPoints(a, point, name, 1);
        return ok(map("point", point, "total", a.point));
    }

    /** 0 claimable, 1 not started, 2 ended, 3 claimed, 4 sold out. */
    int giftStatus(JsonObject g, Account a) {
        long now = System.currentTimeMillis() / 1000, end = g.get("end_time").getAsLong();
        if (a != null && a.giftCodes.containsKey(g.get("gift_id").getAsInt())) return 3;
        if (now < g.get("start_time").getAsLong()) return 1;
        if (end != 0 && now > end) return 2;
        return s.giftPools.get(g.get("gift_id").getAsInt()).isEmpty() ? 4 : 0;
    }

    private Object giftList(String kind, Map<String, String> p, Account a) {
        List<Object> list = new ArrayList<>();
        for (JsonObject g : s.gifts.values())
            if (kind.equals(str(g, "kind"))) {
                JsonObject game = s.games.get(g.get("game_id").getAsInt());
                list.add(map("gift_id", g.get("gift_id"), "gift_name", g.get("gift_name"), "game_name", game.get("game_name"),
                        "gift_detail", g.get("gift_detail"), "icon", game.get("icon"), "start_time", g.get("start_time"),
                        "end_time", g.get("end_time"), "status", giftStatus(g, a)));
            }
        List<Object> page = p.containsKey("P") ? Store.page(list, p.get("P"), s.pageSize()) : list;
        return ok(map("list", map("list", page, "total", list.size())));
    }

    private Object claimGift(Account a, String giftId) {
        JsonObject g = null;
        try {
            g = s.gifts.get(Integer.parseInt(giftId));
        } catch (Exception ignored) {
            // not a number: no such gift
        }
        if (g == null) return fail(0, "礼包不存在");
        switch (giftStatus(g, a)) {
            case 1: return fail(0, "礼包尚未开始领取");
            case 2: return fail(0, "礼包已过期");
            case 3: return fail(0, "您已领取过该礼包");
            case 4: return fail(0, "礼包已领完");
        }
        int point = g.has("point") ? g.get("point").getAsInt() : 0;
        if (a.point < point) return fail(0, "积分不足");
        String code = s.giftPools.get(g.get("gift_id").getAsInt()).poll();
        a.giftCodes.put(g.get("gift_id").getAsInt(), code);
        if (point > 0) s.addPoints(a, point, "兑换" + str(g, "gift_name"), 0);
        return ok("领取成功", map("gift_code", code));
    }

    private Object goodsList(String kind) {
        List<Object> list = new ArrayList<>();
        for (JsonObject g : s.goods.values())
            if (kind.equals(str(g, "kind"))) {
                JsonObject copy = g.deepCopy();
                copy.remove("kind");
                list.add(copy);
            }
        return ok(map("list", list, "url", s.cdn));
    }

    private JsonArray messages(String gameId) {
        for (JsonElement n : s.data.getAsJsonArray("notices"))
            if (str(n.getAsJsonObject(), "game_id").equals(gameId)) return n.getAsJsonObject().getAsJsonArray("messages");
        return new JsonArray();
    }

    /** A notice as MessageBean: icon is the game's; the full text (content) only when asked for one. */
    private JsonObject message(String gameId, JsonObject m, boolean full) {
        JsonObject copy = m.deepCopy();
        copy.remove("content");
        if (full && !str(m, "content").isEmpty()) copy.addProperty("msg", str(m, "content"));
        JsonObject game = s.games.get(Integer.parseInt(gameId));
        copy.addProperty("icon", game == null ? "" : str(game, "icon"));
        for (String key : new String[]{"image", "url", "msg", "title"}) if (!copy.has(key)) copy.addProperty(key, "");
        return copy;
    }

    /** Unread notices of one followed game, or of all followed games when gameId is null. */
    int unread(Account a, String gameId) {
        int n = 0;
        for (String g : a.follows)
            if (gameId == null || gameId.equals(g))
                for (JsonElement e : messages(g)) if (!a.read.contains(str(e.getAsJsonObject(), "id"))) n++;
        return n;
    }

    private static Integer id(Map<String, String> p) {
        try {
            return Integer.valueOf(p.get("id").trim());
        } catch (Exception e) {
            return null;
        }
    }

}
