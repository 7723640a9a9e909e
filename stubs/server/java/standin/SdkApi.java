/*
 * STAND-IN account service of the embedded SDK (see StandInServer): POST https://api.example/ with
 * form fields service, appid, androidId, data (JSON text, as com.sdk.inner.net.HttpUtility builds
 * it: username, passwd = MD5, mobile, code, sid, udid, platform, server, role, extends, ... plus the
 * extra map's keys) and sign (not checked). Reply: {"state":{"code":1|0|-100,"msg":..},"data":{..}}.
 *
 * Services (the first two are named in HttpUtility, the rest chosen here):
 *   sdk.app.init        -> data {appid, trueNameSwitch}
 *   sdk.user.reg        username, passwd           -> LOGIN DATA (new account, logged in)
 *   sdk.user.login      username, passwd           -> LOGIN DATA
 *   sdk.sms.send        mobile                     -> data {mobile}; the code goes to stdout
 *   sdk.user.mobileReg  mobile, code, udid         -> LOGIN DATA (phone login; a new number gets an
 *                       account named after it; an empty code is taken from the udid that last
 *                       logged this number in with a code, for auto login)
 *   sdk.user.resetPwd   passwd (new) with sid, or mobile + code   -> data {username}
 *   sdk.user.info       sid                        -> LOGIN DATA of the session, no new tokens
 *   sdk.user.bindMobile sid, mobile, code          -> data {mobile}
 *   sdk.user.realName   sid, truename, idcard      -> data {trueName, adult}
 *   sdk.user.reward     sid -> also top-level "status" ("200"; "401" without session) and
 *                       data {msg, is_allow ("1" when a phone is bound), index (coin balance)}
 *   sdk.msg.list        sid -> data {list:[{id (string), title, content, create_time}], coin}
 *   sdk.pay.center      sid -> data {url} (pay centre page)
 *   sdk.pay.state       sid, cp_order              -> data {cp_order, order_id, status (0 unpaid, 1 paid)}
 *   sdk.pay.order       sid, cp_order, product_id, product_name, price -> data {order_id, pay_url, cp_order}
 *   sdk.role.report     sid, server, role, extends (+ any keys)      -> data {}
 * LOGIN DATA = {sid, uid, nick_name, isBindMobile ("0"/"1"), username, mobile, trueNameSwitch,
 *   trueName, adult (booleans), coin, bx_token, h5token}; bx_token/h5token authenticate the box API
 *   and H5 games for the same account.
 * Errors: state.code 0 with msg; calls that need a session get -100 "请先登录" for a missing or
 * unknown sid.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Store.Account;
import standin.Store.Order;

import static standin.Store.map;
import static standin.Store.str;

class SdkApi {
    private final Store s;

    SdkApi(Store store) {
        s = store;
    }

    private static String reply(int code, String msg, Object data) {
        return reply(null, code, msg, data);
    }

    /** With a status ahead of the state (left out when null), as the wallet check answers. */
    private static String reply(String status, int code, String msg, Object data) {
        return StandInServer.GSON.toJson(map("status", status, "state", map("code", code, "msg", msg), "data", data == null ? map() : data));
    }

    private static final String BLANK_MD5 = Store.md5("");

    /** No password: none sent, or the MD5 of an empty one. */
    private static boolean blank(String passwd) {
        return passwd.isEmpty() || passwd.equals(BLANK_MD5);
    }

    private static String fail(String msg) {
        return reply(0, msg, null);
    }

    String call(Map<String, String> p) {
        String service = p.getOrDefault("service", "");
        JsonObject d;
        try {
            d = JsonParser.parseString(p.getOrDefault("data", "{}")).getAsJsonObject();
        } catch (Exception e) {
            return fail("参数错误");
        }
        String user = str(d, "username"), passwd = str(d, "passwd"), mobile = str(d, "mobile"), code = str(d, "code");
        Account a;
        switch (service) {
            case "sdk.app.init":
                return reply(1, "ok", map("appid", p.get("appid"), "trueNameSwitch", trueNameSwitch()));
            case "sdk.user.reg":
                if (user.isEmpty() || blank(passwd)) return fail("账号和密码不能为空");
                if (s.byName.containsKey(user)) return fail("该账号已被注册");
                return login(s.register(user, passwd), d);
            case "sdk.user.login":
                a = s.byName.get(user);
                if (a == null) return fail("账号不存在");
                if (!a.passwdIs(passwd)) return fail("密码错误");
                return login(a, d);
            case "sdk.sms.send":
                if (!Store.isPhone(mobile)) return fail("手机号码格式不正确");
                s.phoneCode(mobile);
                return reply(1, "验证码已发送", map("mobile", mobile));
            case "sdk.user.mobileReg":
                String udid = str(d, "udid");
                if (s.checkCode(mobile, code)) {
                    s.phoneDevices.put(mobile, udid);
                } else if (!code.isEmpty() || udid.isEmpty() || !udid.equals(s.phoneDevices.get(mobile))) {
                    return fail("验证码错误或已过期");
                }
                a = s.byMobile(mobile);
                if (a == null) {
                    a = s.register(s.byName.containsKey(mobile) ? "m" + mobile : mobile, null);
                    a.mobile = mobile;
                }
                return login(a, d);
            case "sdk.user.resetPwd":
                a = s.sids.get(str(d, "sid"));
                if (a == null && !mobile.isEmpty()) {
                    a = s.byMobile(mobile);
                    if (a == null) return fail("该手机号未绑定账号");
                    if (!s.checkCode(mobile, code)) return fail("验证码错误或已过期");
                }
                if (a == null) return reply(-100, "请先登录", null);
                if (blank(passwd)) return fail("新密码不能为空");
                a.passwd = passwd;
                return reply(1, "密码重置成功", map("username", a.username));
        }
        a = s.sids.get(str(d, "sid"));
        if (a == null) {
            return service.equals("sdk.user.reward")
                    ? reply("401", -100, "请先登录", map("msg", "请先登录", "is_allow", "0", "index", 0))
                    : reply(-100, "请先登录", null);
        }
        switch (service) {
            case "sdk.user.info":
                return reply(1, "ok", loginData(a));
            case "sdk.user.bindMobile":
                String err = s.bindPhone(a, mobile, code);
                return err != null ? fail(err) : reply(1, "绑定成功", map("mobile", mobile));
            case "sdk.user.realName":
                err = s.verify(a, str(d, "truename"), str(d, "idcard"));
                return err != null ? fail(err) : reply(1, "认证成功", map("trueName", true, "adult", a.adult));
            case "sdk.user.reward":
                boolean allow = !a.mobile.isEmpty();
                return reply("200", 1, "ok", map("msg", allow ? "ok" : "请先绑定手机号后再使用钱包", "is_allow", allow ? "1" : "0", "index", a.coin));
            case "sdk.msg.list":
                List<Object> list = new ArrayList<>();
                for (JsonElement e : s.data.getAsJsonArray("sdk_news")) list.add(0, e);
                return reply(1, "ok", map("list", list, "coin", a.coin));
            case "sdk.pay.center":
                return reply(1, "ok", map("url", s.data.get("pay_center_url").getAsString() + "?uid=" + a.uid));
            case "sdk.pay.state":
                Order found = null;
                for (Order o : s.orders.values()) if (o.uid == a.uid && str(d, "cp_order").equals(o.cpOrder)) found = o;
                return reply(1, "ok", map("cp_order", str(d, "cp_order"), "order_id", found == null ? "" : found.id,
                        "status", found != null && found.paid ? 1 : 0));
            case "sdk.pay.order":
                if (str(d, "cp_order").isEmpty() || str(d, "price").isEmpty()) return fail("订单参数错误");
                Order o = s.order(a, str(d, "price"), 0, str(d, "cp_order"), str(d, "product_name"));
                return reply(1, "ok", map("order_id", o.id, "pay_url", s.payUrl(o), "cp_order", o.cpOrder));
            case "sdk.role.report":
                Map<String, String> role = new java.util.LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : d.entrySet())
                    if (e.getValue().isJsonPrimitive() && !e.getKey().equals("passwd")) role.put(e.getKey(), e.getValue().getAsString());
                a.roles.add(role);
                return reply(1, "ok", null);
            default:
                return fail("未知服务: " + service);
        }
    }

    private boolean trueNameSwitch() {
        return s.data.getAsJsonObject("sdk").get("true_name_switch").getAsBoolean();
    }

    private String login(Account a, JsonObject d) {
        s.login(a, str(d, "platform"));
        return reply(1, "登录成功", loginData(a));
    }

    private Map<String, Object> loginData(Account a) {
        return map("sid", a.sid, "uid", a.uid, "nick_name", a.nick, "isBindMobile", a.mobile.isEmpty() ? "0" : "1",
                "username", a.username, "mobile", a.mobile, "trueNameSwitch", trueNameSwitch(),
                "trueName", !a.trueName.isEmpty(), "adult", a.adult, "coin", a.coin,
                "bx_token", a.bxToken, "h5token", a.h5Token);
    }
}
