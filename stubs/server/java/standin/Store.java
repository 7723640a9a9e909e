/*
 * STAND-IN state (see StandInServer): the content read from data.json and what changes during the
 * run — accounts, sessions and tokens, phone codes, gift code pools, orders.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {
    final JsonObject data;
    final String cdn;
    final Map<Integer, JsonObject> games = new LinkedHashMap<>();
    final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    final Map<Integer, Deque<String>> giftPools = new HashMap<>();
    final Map<Integer, Integer> plays = new HashMap<>();
    final Map<Integer, Integer> spreads = new HashMap<>();

    final Map<String, Account> byName = new HashMap<>();
    final Map<String, Account> sids = new HashMap<>();
    final Map<String, Account> bxTokens = new HashMap<>();
    final Map<String, Account> h5Tokens = new HashMap<>();
    final Map<String, String[]> phoneCodes = new HashMap<>();   // mobile -> {code, expiry millis}
    final Map<String, String> phoneDevices = new HashMap<>();   // mobile -> udid of its last code login
    final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextUid = 10001, nextOrder = 1;
    private final SecureRandom random = new SecureRandom();

    Store(File dir) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        cdn = data.get("cdn_url").getAsString();
        for (JsonElement e : data.getAsJsonArray("games")) games.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            gifts.put(g.get("gift_id").getAsInt(), g);
            Deque<String> pool = new ArrayDeque<>();
            for (JsonElement c : g.getAsJsonArray("codes")) pool.add(c.getAsString());
            giftPools.put(g.get("gift_id").getAsInt(), pool);
        }
        for (JsonElement e : data.getAsJsonArray("goods")) goods.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account acc = register(a.get("username").getAsString(), md5(a.get("password").getAsString()));
            acc.mobile = str(a, "mobile");
            acc.point = a.has("point") ? a.get("point").getAsInt() : 0;
            acc.coin = a.has("coin") ? a.get("coin").getAsInt() : 0;
        }
    }

    static class Account {
        int uid, point, coin;
        String username, passwd, nick, mobile = "", trueName = "", idCard = "", signDay = "", platform = "";
        String sid, bxToken, h5Token;
        boolean adult, pointPhone, pointCard;
        final LinkedList<Integer> played = new LinkedList<>();
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> read = new HashSet<>();
        final Map<Integer, String> giftCodes = new LinkedHashMap<>();   // gift_id -> code, in claim order
        final LinkedList<Map<String, Object>> pointLog = new LinkedList<>();
        final LinkedList<Map<String, Object>> mallLog = new LinkedList<>();
        final Map<String, Integer> mallSigns = new HashMap<>();
        final List<Map<String, String>> roles = new ArrayList<>();

        /** Whether passwd is this account's password (as its MD5). */
        boolean passwdIs(String md5) {
            return passwd != null && passwd.equalsIgnoreCase(md5);
        }
    }

    static class Order {
        String id, cpOrder, product, amount;
        int uid, type;
        boolean paid; // billing stand-in: nothing ever sets it
    }

    Account register(String username, String passwd) {
        Account a = new Account();
        a.uid = nextUid++;
        a.username = a.nick = username;
        a.passwd = passwd;
        a.played.addAll(ints("recent"));
        for (JsonElement e : data.getAsJsonArray("default_follow")) a.follows.add(e.getAsString());
        byName.put(username, a);
        return a;
    }

    /** A new session (earlier ones stay valid): sid for the SDK, bx_token for the box API, h5token for H5 games. */
    void login(Account a, String platform) {
        a.platform = platform == null ? "" : platform;
        sids.put(a.sid = token(), a);
        bxTokens.put(a.bxToken = token(), a);
        h5Tokens.put(a.h5Token = token(), a);
    }

    /** Ends every session of the account. */
    void logout(Account a) {
        for (Map<String, Account> m : Arrays.asList(sids, bxTokens, h5Tokens)) m.values().removeIf(v -> v == a);
    }

    String token() {
        return String.format("%032x", new BigInteger(128, random));
    }

    String phoneCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(mobile, new String[]{code, "" + (System.currentTimeMillis() + 600_000)});
        System.out.println("[standin] phone code for " + mobile + ": " + code);
        return code;
    }

    /** True once for the code last sent to this number, within ten minutes. */
    boolean checkCode(String mobile, String code) {
        String[] c = phoneCodes.get(mobile);
        if (c == null || code == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        phoneCodes.remove(mobile);
        return true;
    }

    Account byMobile(String mobile) {
        for (Account a : byName.values()) if (mobile != null && mobile.equals(a.mobile)) return a;
        return null;
    }

    /** Binds a phone by the code sent to it; null on success, else the error text. */
    String bindPhone(Account a, String phone, String code) {
        if (!a.mobile.isEmpty()) return "已绑定手机号";
        if (!isPhone(phone)) return "手机号码格式不正确";
        if (byMobile(phone) != null) return "该手机号已绑定其他账号";
        if (!checkCode(phone, code)) return "验证码错误或已过期";
        a.mobile = phone;
        return null;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    void addPoints(Account a, int point, String remark, int status) {
        a.point += status == 1 ? point : -point;
        a.pointLog.addFirst(map("atime", now("yyyy-MM-dd HH:mm:ss"), "remark", remark, "point", point, "status", status));
    }

    boolean signedToday(Account a) {
        return LocalDate.now().toString().equals(a.signDay);
    }

    /** Sets the real name; adult from the birth date in an 18- or 15-digit ID number, null if malformed. */
    String verify(Account a, String name, String card) {
        if (!a.trueName.isEmpty()) return "已完成实名认证";
        if (name == null || name.trim().isEmpty()) return "请输入真实姓名";
        if (card == null || !card.matches("\\d{17}[\\dXx]|\\d{15}")) return "身份证号码格式不正确";
        String birth = card.length() == 18 ? card.substring(6, 14) : "19" + card.substring(6, 12);
        try {
            a.adult = Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears() >= 18;
        } catch (Exception e) {
            return "身份证号码格式不正确";
        }
        a.trueName = name.trim();
        a.idCard = card;
        return null;
    }

    Order order(Account a, String amount, int type, String cpOrder, String product) {
        Order o = new Order();
        o.id = "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        o.uid = a.uid;
        o.amount = amount;
        o.type = type;
        o.cpOrder = cpOrder;
        o.product = product;
        orders.put(o.id, o);
        return o;
    }

    String payUrl(Order o) {
        return "https://gameapi.gamebox.example/order/pay?code=" + o.id;
    }

    /** A game as the app reads it: the data entry without server-only keys, players counted live. */
    JsonObject game(int id) {
        JsonObject g = games.get(id).deepCopy();
        g.remove("cate");
        g.addProperty("player", (g.has("player") ? g.get("player").getAsInt() : 0) + plays.getOrDefault(id, 0));
        return g;
    }

    List<JsonObject> games(List<Integer> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : ids) if (games.containsKey(id)) list.add(game(id));
        return list;
    }

    List<Integer> ints(String key) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) list.add(e.getAsInt());
        return list;
    }

    int pageSize() {
        return data.get("page_size").getAsInt();
    }

    static <T> List<T> page(List<T> all, String p, int size) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p));
        } catch (Exception ignored) {
            // no or bad page number: the first page
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
