// Stand-in for the app's server, kept under stubs/: a small working replacement, not the real server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * In-memory server for the app, seeded from data.json. Every JSON answer is HTTP 200 with
 * {"code":..,"msg":..}; only an unknown path answers HTTP 404.
 *
 * <p>To add an endpoint, register it in {@link #routes()}:
 * {@code route("GET /v1/Notice", r -> ok("data", r.enterprise()...))}. A key ending in "/*"
 * matches a path prefix and leaves the tail in {@link Req#rest}. A handler returns a JsonObject
 * (sent as JSON, with "img/..." strings made absolute) or a {@link Reply}; it may throw
 * {@link Fail} for a business error. Handlers run one at a time, so they may change state freely.
 */
public final class StubServer {
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON_TYPE = "application/json;charset=UTF-8";
    private static StubServer shared;

    /** A request handler; see the class comment. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A business error: answered as HTTP 200 {"code":code,"msg":msg}. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A raw answer (status, content type, bytes), for anything that is not a JSON 200. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final String base;
    /** The seed, kept and changed in memory: enterprises[] (classItems[], costumes[], notices[], wxKf), accounts[], wxAppId, wxPartnerId, wxApiKey (POST /v1/pay). */
    final JsonObject data;
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>(); // captchaKey -> code, one use
    private final Map<String, String> smsCodes = new HashMap<>(); // phone + "|" + scene -> code, until used
    private final Map<String, String> lastSms = new HashMap<>(); // phone -> last code sent
    private final Map<String, Map<String, Integer>> carts = new HashMap<>(); // userId + "|" + enterpriseId -> costumeId -> number, in order added
    private String lastCartEnterprise; // enterprise _id of the last cart request, for cartOf()
    private final Map<String, List<JsonObject>> orders = new HashMap<>(); // userId -> orders (OrderBean.DataBean fields + _id, outNo, userId, enterpriseId, prepayid once POST /v1/pay ran), oldest first
    private final List<JsonObject> addresses = new ArrayList<>(); // every user's addresses (AddressBean fields), in order added
    private int nextOutNo = 10000001;
    private final SecureRandom rnd = new SecureRandom();
    /** Search tag groups: key, label, costume field (also the /v2/Costumes query key). */
    private static final String[][] TAGS = {{"color", "颜色", "costumeColor"}, {"collar", "领型", "costumeCollar"},
            {"cuff", "袖型", "costumeCuff"}, {"style", "风格", "costumeStyle"}, {"gender", "性别", "costumeGender"}};
    /** The fields of a costume list item (CostumeItemBean). */
    private static final String[] COSTUME_ITEM = {"_id", "costumeName", "costumePosters", "costumeNum", "costumeInventory",
            "costumePrice", "costumeSex", "costumeClass", "costumeAddr", "costumeQrcodeAddr"};
    /** The fields of an order list item (OrderBean.DataBean). */
    private static final String[] ORDER_ITEM = {"_id", "outId", "status", "createTime", "createTimeStamp", "contacts", "contactsNumber",
            "contactsAddr", "dramaName", "day", "rinsePrice", "totalRent", "totalDeposit", "totalPrice", "payActive", "payStatus", "bindCostumeList"};
    private int nextId = 1;

    private StubServer(int port, String dataFile) throws IOException {
        File f = new File(dataFile);
        if (!f.isFile()) {
            throw new IOException("stub server data file not found: " + f.getAbsolutePath());
        }
        try (Reader in = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement ent : arr(data, "enterprises")) {
            // "copies": N stands for N numbered costumes of that kind (enough for more than one page)
            JsonArray costumes = new JsonArray();
            for (JsonElement e : arr(ent.getAsJsonObject(), "costumes")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.has("copies")) {
                    costumes.add(c);
                    continue;
                }
                int copies = c.remove("copies").getAsInt();
                for (int i = 1; i <= copies; i++) {
                    JsonObject copy = c.deepCopy();
                    copy.addProperty("_id", str(c, "_id") + "_" + i);
                    copy.addProperty("costumeName", str(c, "costumeName") + " " + i);
                    costumes.add(copy);
                }
            }
            ent.getAsJsonObject().add("costumes", costumes);
        }
        for (JsonElement e : arr(data, "accounts")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("_id", newId("u"));
            String name = str(u, "username");
            if (str(u, "unionID").isEmpty()) u.addProperty("unionID", name); // the app re-logs account users by username
            if (str(u, "nickName").isEmpty()) u.addProperty("nickName", name);
            for (String k : new String[]{"phone", "avatarUrl"}) if (!u.has(k)) u.addProperty(k, "");
            users.add(u);
        }
        routes();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---------------------------------------------------------------- public API

    public static StubServer start(int port) {
        return start(port, DEFAULT_DATA);
    }

    public static StubServer start(int port, String dataFile) {
        try {
            StubServer s = new StubServer(port, dataFile);
            // Started from a daemon thread so the HTTP dispatcher thread is a daemon too and
            // never keeps a test or app JVM alive.
            Thread t = new Thread(s.http::start, "stubserver-start");
            t.setDaemon(true);
            t.start();
            t.join();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/". */
    public String base() {
        return base;
    }

    public static synchronized String startOnce() {
        String host = System.getProperty("leaseforzhu.host");
        if (host != null && !host.isEmpty()) return host;
        shared = start(0);
        System.setProperty("leaseforzhu.host", "http://127.0.0.1:" + shared.port() + "/");
        return System.getProperty("leaseforzhu.host");
    }

    /** Test hook standing in for reading the SMS: last code sent to phone by the startOnce() server, or null. */
    public static synchronized String lastSmsCode(String phone) {
        if (shared == null) return null;
        synchronized (shared) {
            return shared.lastSms.get(phone);
        }
    }

    /** Test hook standing in for reading the picture: code of an issued, unused captcha key on the startOnce() server, or null. */
    public static synchronized String captchaCode(String captchaKey) {
        if (shared == null) return null;
        synchronized (shared) {
            return shared.captchas.get(captchaKey);
        }
    }

    /** Test hook: a copy of the cart (costumeId -> number) of the token's user on the startOnce() server, in the enterprise the last cart request used; empty when none. */
    public static synchronized Map<String, Integer> cartOf(String token) {
        Map<String, Integer> copy = new LinkedHashMap<>();
        if (shared == null) return copy;
        synchronized (shared) {
            JsonObject u = shared.tokens.get(token);
            Map<String, Integer> cart = u == null ? null : shared.carts.get(str(u, "_id") + "|" + shared.lastCartEnterprise);
            if (cart != null) copy.putAll(cart);
            return copy;
        }
    }

    /** Test hook: copies of the orders of the token's user on the startOnce() server, oldest first (image paths absolute); empty when none. */
    public static synchronized List<JsonObject> ordersOf(String token) {
        List<JsonObject> copy = new ArrayList<>();
        if (shared == null) return copy;
        synchronized (shared) {
            JsonObject u = shared.tokens.get(token);
            for (JsonObject o : u == null ? new ArrayList<JsonObject>() : shared.orders.getOrDefault(str(u, "_id"), new ArrayList<>())) {
                copy.add(shared.abs(o).getAsJsonObject());
            }
            return copy;
        }
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("stubserver.log") == null) System.setProperty("stubserver.log", "true");
        StubServer s = start(Integer.getInteger("stubserver.port", 0), args.length > 0 ? args[0] : DEFAULT_DATA);
        System.out.println("stub server listening on " + s.base());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- endpoints

    /** Registers one endpoint; key is "METHOD /path" or "METHOD /prefix/*". */
    private void route(String key, Handler h) {
        routes.put(key, h);
    }

    private void routes() {
        route("POST /v1/ClientLogin", r -> {
            Map<String, String> f = r.form();
            String unionID = f.getOrDefault("unionID", "").trim();
            if (unionID.isEmpty()) throw new Fail(400, "unionID不能为空");
            JsonObject u = findUser("unionID", unionID);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("_id", newId("u"));
                u.addProperty("unionID", unionID);
                u.addProperty("nickName", f.getOrDefault("nickName", ""));
                u.addProperty("avatarUrl", f.getOrDefault("avatarUrl", ""));
                u.addProperty("phone", "");
                users.add(u);
            } else {
                for (String k : new String[]{"nickName", "avatarUrl"}) {
                    if (!f.getOrDefault(k, "").isEmpty()) u.addProperty(k, f.get(k));
                }
            }
            return loginAnswer(u);
        });
        route("POST /v1/Login", r -> {
            JsonObject b = r.json();
            String name = str(b, "username").trim();
            String pass = str(b, "password");
            if (name.isEmpty() || pass.isEmpty()) throw new Fail(400, "用户名和密码不能为空");
            for (JsonObject u : users) {
                boolean nameMatches = name.equals(str(u, "username"))
                        || (!str(u, "phone").isEmpty() && name.equals(str(u, "phone")));
                if (nameMatches && u.has("password") && pass.equals(str(u, "password"))) return loginAnswer(u);
            }
            throw new Fail(401, "用户名或密码错误");
        });
        route("GET /v1/ImageCaptcha", r -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) code.append("23456789ABCDEFGHJKLMNPQRSTUVWXYZ".charAt(rnd.nextInt(32)));
            String key = UUID.randomUUID().toString().replace("-", "");
            captchas.put(key, code.toString());
            JsonObject d = new JsonObject();
            d.addProperty("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(captchaPng(code.toString())));
            d.addProperty("captchaKey", key);
            return ok("data", d);
        });
        route("POST /v1/SendSmsCode", r -> {
            JsonObject b = r.json();
            String want = captchas.remove(str(b, "captchaKey"));
            if (want == null || !want.equalsIgnoreCase(str(b, "captchaCode").trim())) throw new Fail(401, "图形验证码错误");
            String phone = phone(b), scene = str(b, "scene");
            if (!scene.matches("register|reset|bind")) throw new Fail(400, "不支持的验证码类型");
            if (scene.equals("register") && findUser("phone", phone) != null) throw new Fail(409, "该手机号已注册");
            if (scene.equals("reset") && findUser("phone", phone) == null) throw new Fail(404, "该手机号未注册");
            String code = String.format("%06d", rnd.nextInt(1000000));
            smsCodes.put(phone + "|" + scene, code);
            lastSms.put(phone, code);
            System.out.println("SMS to " + phone + " [" + scene + "]: " + code);
            return message("验证码已发送");
        });
        route("POST /v1/Register", r -> {
            JsonObject b = r.json();
            String phone = phone(b), sms = checkSms(phone, "register", b);
            String name = str(b, "username").trim(), pass = str(b, "password");
            if (name.isEmpty()) name = phone;
            checkPassword(pass);
            for (JsonObject u : users) {
                for (String k : new String[]{"username", "phone", "unionID"}) {
                    if (name.equals(str(u, k)) || phone.equals(str(u, k))) throw new Fail(409, "用户名或手机号已被占用");
                }
            }
            JsonObject u = new JsonObject();
            u.addProperty("_id", newId("u"));
            for (String k : new String[]{"username", "unionID", "nickName"}) u.addProperty(k, name);
            u.addProperty("password", pass);
            u.addProperty("phone", phone);
            u.addProperty("avatarUrl", "");
            users.add(u);
            smsCodes.remove(sms);
            return message("注册成功");
        });
        route("POST /v1/ResetPassword", r -> {
            JsonObject b = r.json();
            String phone = phone(b), sms = checkSms(phone, "reset", b);
            String name = str(b, "username").trim(), pass = str(b, "new_password");
            JsonObject u = findUser("phone", phone);
            if (u == null || (!name.isEmpty() && !name.equals(str(u, "username")))) throw new Fail(404, "账号与手机号不匹配");
            checkPassword(pass);
            u.addProperty("password", pass);
            smsCodes.remove(sms);
            return message("重置成功");
        });
        route("POST /v1/AccountSecurity", r -> {
            JsonObject me = r.needUser(401), b = r.json();
            String phone = phone(b), sms = checkSms(phone, "bind", b);
            JsonObject owner = findUser("phone", phone);
            if (owner != null && owner != me) throw new Fail(409, "该手机号已被其他账号绑定");
            me.addProperty("phone", phone);
            smsCodes.remove(sms);
            return message("手机号绑定成功");
        });
        route("GET /v1/Enterprises", r -> ok("data", pickEach(arr(data, "enterprises"), "_id", "name", "logo")));
        route("GET /v1/ClassItems", r -> {
            // an enterprise the phone still stores but the server no longer has: a failure with no data
            String id = r.header("enterpriseId");
            if (!id.isEmpty() && !id.equals(str(r.enterprise(), "_id"))) throw new Fail(404, "企业不存在");
            return ok("data", pickEach(arr(r.enterprise(), "classItems"), "_id", "name"));
        });
        route("GET /v1/Costumes", r -> {
            if (r.user() == null) throw new Fail(403, "登录已过期，请重新登录");
            String c = r.query("c").trim();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(r.enterprise(), "costumes")) {
                if (!c.isEmpty() && !c.equals(str(e.getAsJsonObject(), "costumeClassId"))) continue;
                list.add(pick(e, COSTUME_ITEM));
            }
            return page(list, r);
        });
        route("GET /v2/Costumes", r -> {
            String q = r.query("q").trim().toLowerCase(Locale.ROOT), c = r.query("c").trim();
            int min = r.queryInt("min_count", Integer.MIN_VALUE), max = r.queryInt("max_count", Integer.MAX_VALUE);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(r.enterprise(), "costumes")) {
                JsonObject o = e.getAsJsonObject();
                boolean hit = str(o, "costumeName").toLowerCase(Locale.ROOT).contains(q)
                        && (c.isEmpty() || c.equals(str(o, "costumeClassId"))) && inventory(o) >= min && inventory(o) <= max;
                for (String[] t : TAGS) {
                    List<String> want = csv(r.query(t[2]));
                    if (!want.isEmpty() && !want.contains(str(o, t[2]).trim())) hit = false;
                }
                if (hit) list.add(pick(o, COSTUME_ITEM));
            }
            return page(list, r); // X-Total 0 when nothing matches: the app then just turns load-more off
        });
        route("GET /v2/CostumeDetail/*", r -> {
            JsonObject c = costume(r, r.rest), d = pick(c, "_id", "costumeName", "costumeClass", "costumeClassId", "costumeAddr",
                    "costumePrice", "costumeSex", "subCostumeNum", "costumeInventory", "costumeQrcodeAddr", "costumePosters");
            d.add("subCostumeImageMsg", pickEach(arr(c, "subCostumeImageMsg"), "id", "url", "name"));
            JsonArray list = new JsonArray();
            list.add(d);
            return ok("data", list);
        });
        route("GET /v1/costumeTags", r -> {
            // each group's values are the distinct values of its field among the enterprise's costumes, first seen first
            JsonArray groups = new JsonArray();
            for (String[] t : TAGS) {
                JsonArray values = new JsonArray();
                for (JsonElement e : arr(r.enterprise(), "costumes")) {
                    JsonPrimitive v = new JsonPrimitive(str(e.getAsJsonObject(), t[2]).trim());
                    if (!v.getAsString().isEmpty() && !values.contains(v)) values.add(v);
                }
                JsonObject g = new JsonObject();
                g.addProperty("key", t[0]);
                g.addProperty("label", t[1]);
                g.add("value", values);
                groups.add(g);
            }
            return ok("data", groups);
        });
        route("POST /v1/Cart", r -> {
            JsonObject me = r.needUser(409);
            lastCartEnterprise = str(r.enterprise(), "_id");
            Map<String, String> f = r.form();
            int number;
            try {
                number = Integer.parseInt(f.getOrDefault("number", "").trim());
            } catch (NumberFormatException e) {
                number = 0;
            }
            if (number <= 0) throw new Fail(400, "数量不正确");
            JsonObject c = costume(r, f.getOrDefault("costumeId", "").trim());
            Map<String, Integer> cart = carts.computeIfAbsent(str(me, "_id") + "|" + lastCartEnterprise, k -> new LinkedHashMap<>());
            long total = (long) cart.getOrDefault(str(c, "_id"), 0) + number;
            if (total > inventory(c)) throw new Fail(400, "库存不足，最多可租" + inventory(c) + "件");
            cart.put(str(c, "_id"), (int) total);
            return message("已加入购物车");
        });
        route("GET /v1/Cart", r -> {
            Map<String, Integer> cart = cart(r);
            String name = r.query("costumeName").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : cart.entrySet()) {
                JsonObject c = costumeOrNull(r, e.getKey());
                if (c == null || !str(c, "costumeName").toLowerCase(Locale.ROOT).contains(name)) continue;
                JsonObject o = pick(c, "_id", "costumeName", "costumePosters", "costumeAddr", "costumeClass", "costumeSex");
                o.addProperty("costumeNum", (int) num(str(c, "costumeNum")));
                o.addProperty("costumeQrcodeAddr", str(c, "costumeQrcodeAddr"));
                o.addProperty("costumeInventory", String.valueOf(inventory(c)));
                o.addProperty("number", e.getValue());
                o.addProperty("isDelete", false);
                o.addProperty("isOk", true);
                o.addProperty("day", 0);
                o.addProperty("costumeSaveAddr", str(c, "_id"));
                o.addProperty("isChecked", false);
                o.addProperty("costumeQrcodeSaveAddr", str(c, "costumeQrcodeAddr").replaceAll(".*/", ""));
                o.add("subCostumeNameList", arr(c, "subCostumeNameList").deepCopy());
                list.add(o);
            }
            return page(list, r);
        });
        route("PUT /v1/Cart", r -> {
            Map<String, Integer> cart = cart(r);
            Map<String, String> f = r.form();
            String n = f.getOrDefault("number", "").trim();
            if (!n.matches("\\d+")) throw new Fail(400, "数量不正确");
            long number = n.length() > 9 ? Long.MAX_VALUE : Long.parseLong(n);
            if (number < 1) throw new Fail(400, "数量至少为1");
            JsonObject c = costume(r, f.getOrDefault("costumeId", "").trim());
            if (!cart.containsKey(str(c, "_id"))) throw new Fail(404, "购物车中没有该服装");
            if (number > inventory(c)) throw new Fail(400, "库存不足，最多可租" + inventory(c) + "件");
            cart.put(str(c, "_id"), (int) number);
            return message("修改成功");
        });
        route("DELETE /v1/Cart", r -> {
            Map<String, Integer> cart = cart(r);
            List<String> ids = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(r.query("costumeIds")).getAsJsonArray()) ids.add(e.getAsString());
            } catch (RuntimeException e) {
                throw new Fail(400, "costumeIds格式错误");
            }
            if (ids.isEmpty()) throw new Fail(400, "请选择商品");
            for (String id : ids) cart.remove(id);
            return message("删除成功");
        });
        route("POST /v1/BeforePrice", r -> ok("data", pick(quote(r, r.form()), "totalDeposit", "totalRent", "rinsePrice", "totalPrice")));
        route("POST /v2/Order", r -> {
            JsonObject me = login(r);
            Map<String, String> f = r.form();
            for (String k : new String[]{"contacts", "contactsNumber", "contactsAddr"}) {
                if (f.getOrDefault(k, "").trim().isEmpty()) throw new Fail(400, "请选择收货地址");
            }
            JsonObject q = quote(r, f);
            Date now = new Date();
            JsonObject o = new JsonObject();
            o.addProperty("_id", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now));
            o.addProperty("outId", String.format("%08x%016x", now.getTime() / 1000, (long) nextId++));
            o.addProperty("outNo", nextOutNo++);
            o.addProperty("userId", str(me, "_id"));
            o.addProperty("enterpriseId", str(r.enterprise(), "_id"));
            o.addProperty("status", "待支付");
            o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            o.addProperty("createTimeStamp", now.getTime());
            for (String k : new String[]{"contacts", "contactsNumber", "contactsAddr", "dramaName"}) o.addProperty(k, f.getOrDefault(k, "").trim());
            o.addProperty("day", q.get("day").getAsInt());
            for (String k : new String[]{"rinsePrice", "totalRent", "totalDeposit", "totalPrice"}) o.addProperty(k, str(q, k));
            o.addProperty("payActive", true);
            o.addProperty("payStatus", false);
            JsonArray bind = new JsonArray(), ids = new JsonArray();
            int totalNum = 0;
            for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("items").entrySet()) {
                JsonObject c = costume(r, e.getKey()), b = new JsonObject();
                b.addProperty("costumeId", e.getKey());
                b.addProperty("costumeName", str(c, "costumeName"));
                b.addProperty("costumePosters", str(c, "costumePosters"));
                b.addProperty("outNum", e.getValue().getAsInt());
                b.add("subCostumeNameList", arr(c, "subCostumeNameList").deepCopy());
                bind.add(b);
                ids.add(e.getKey());
                totalNum += e.getValue().getAsInt();
            }
            o.add("bindCostumeList", bind);
            orders.computeIfAbsent(str(me, "_id"), k -> new ArrayList<>()).add(o);
            Map<String, Integer> cart = cart(r);
            for (JsonElement id : ids) cart.remove(id.getAsString());
            // the AccountBean answer: ints where the bean has ints, bindCostumeList as costume ids
            JsonObject a = pick(o, "_id", "outId", "outNo", "createTime", "status", "contacts", "contactsAddr", "contactsNumber", "dramaName");
            for (String k : new String[]{"totalDeposit", "totalRent", "rinsePrice", "totalPrice"}) a.addProperty(k, q.get(k).getAsInt());
            a.addProperty("initTotalDeposit", q.get("totalDeposit").getAsInt());
            a.addProperty("initTotalRent", q.get("totalRent").getAsInt());
            a.addProperty("initRinsePrice", q.get("rinsePrice").getAsInt());
            a.addProperty("totalSell", 0);
            a.addProperty("initTotalSell", 0);
            a.addProperty("totalNum", totalNum);
            a.addProperty("outPerson", str(o, "contacts"));
            a.addProperty("outUserId", str(me, "_id"));
            JsonObject pay = new JsonObject();
            pay.addProperty("prepayid", "");
            a.add("pay", pay);
            a.add("bindCostumeList", ids);
            for (String k : new String[]{"appOrder", "initPrice"}) a.addProperty(k, true);
            for (String k : new String[]{"auto_commit", "isDelete", "isModifyPrice", "isOk"}) a.addProperty(k, false);
            return ok("data", a);
        });
        route("POST /v1/pay", r -> {
            JsonObject me = login(r), o = order(me, str(r.json(), "outId").trim());
            if (bool(o, "payStatus")) throw new Fail(400, "订单已支付");
            Date now = new Date();
            // WeChat APP pay (v2): sign = MD5 of the sorted key=value pairs plus "&key=" + the API key, upper-case hex.
            // Nothing ever marks the order paid: the stub has no billing.
            Map<String, String> p = new TreeMap<>();
            p.put("appid", str(data, "wxAppId"));
            p.put("partnerid", str(data, "wxPartnerId"));
            p.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + hex(12));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", hex(32));
            p.put("timestamp", String.valueOf(now.getTime() / 1000));
            StringBuilder sign = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
            sign.append("key=").append(str(data, "wxApiKey"));
            o.addProperty("prepayid", p.get("prepayid"));
            JsonObject d = new JsonObject();
            for (String k : new String[]{"appid", "partnerid", "prepayid", "package"}) d.addProperty(k, p.get(k));
            d.addProperty("nonceStr", p.get("noncestr"));
            d.addProperty("timestamp", p.get("timestamp"));
            d.addProperty("sign", md5(sign.toString()));
            d.addProperty("payPrice", str(o, "totalPrice")); // shown as "¥" + payPrice
            return ok("data", d);
        });
        route("GET /v3/Order", r -> {
            // outId: just that order (the detail screen reads data[0]); otherwise the user's orders in the
            // request's enterprise, newest first, paged. serverTime is in seconds, the unit OrderAdapter.setServerTime uses.
            JsonObject me = login(r);
            String outId = r.query("outId").trim();
            List<JsonObject> list = new ArrayList<>();
            if (!outId.isEmpty()) {
                list.add(pick(order(me, outId), ORDER_ITEM));
            } else {
                for (JsonObject o : orders.getOrDefault(str(me, "_id"), new ArrayList<>())) {
                    if (str(o, "enterpriseId").equals(str(r.enterprise(), "_id"))) list.add(0, pick(o, ORDER_ITEM));
                }
            }
            JsonObject a = page(list, r);
            a.addProperty("serverTime", System.currentTimeMillis() / 1000);
            return a;
        });
        route("GET /v1/Address", r -> {
            JsonObject me = login(r);
            JsonArray list = new JsonArray();
            for (JsonObject a : addresses) if (str(a, "userId").equals(str(me, "_id"))) list.add(a.deepCopy());
            return ok("data", list);
        });
        route("POST /v1/Address", r -> {
            JsonObject me = login(r), b = r.json(), a = new JsonObject();
            a.addProperty("_id", "");
            a.addProperty("userId", str(me, "_id"));
            fillAddress(a, b);
            a.addProperty("_id", newId("addr"));
            boolean first = true;
            for (JsonObject x : addresses) if (str(x, "userId").equals(str(me, "_id"))) first = false;
            addresses.add(a);
            if (first || bool(b, "isDefault")) makeDefault(a);
            return message("保存成功");
        });
        route("PUT /v1/Address", r -> {
            JsonObject b = r.json(), a = address(r, str(b, "_id"));
            fillAddress(a, b);
            if (bool(b, "isDefault")) makeDefault(a);
            else if (b.has("isDefault")) a.addProperty("isDefault", false); // the user may leave no default
            return message("修改成功");
        });
        route("DELETE /v1/Address", r -> {
            JsonObject a = address(r, r.query("_id"));
            addresses.remove(a);
            if (bool(a, "isDefault")) {
                for (JsonObject x : addresses) {
                    if (str(x, "userId").equals(str(a, "userId"))) {
                        makeDefault(x);
                        break;
                    }
                }
            }
            return message("删除成功");
        });
        route("GET /v1/Notice", r -> {
            JsonObject o = ok();
            o.addProperty("serverTime", Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
            o.add("data", arr(r.enterprise(), "notices").deepCopy());
            return o;
        });
        route("GET /v1/WxInfo", r -> {
            String kf = str(r.enterprise(), "wxKf");
            if (kf.isEmpty()) throw new Fail(404, "暂无客服微信");
            return ok("data", new JsonPrimitive(kf));
        });
        route("GET /application/appUpdate.json", r -> {
            String n = appVersion();
            JsonObject d = new JsonObject();
            d.addProperty("newVersionCode", n);
            d.addProperty("versionName", "1.0." + n);
            d.addProperty("newVersionUpdateContent", "1. 优化服装列表加载\n2. 修复已知问题");
            d.addProperty("newVersionDownloadUrl", "application/LeaseForZhu-" + n + ".apk");
            d.addProperty("newForceUpdate", false);
            return ok("data", d);
        });
        route("GET /application/*", r -> {
            if (!r.rest.equals("LeaseForZhu-" + appVersion() + ".apk")) return notFound();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.setLevel(0); // no compression, so the download is a few KB
                zip.putNextEntry(new ZipEntry("assets/stub.txt"));
                StringBuilder text = new StringBuilder();
                for (int i = 0; text.length() < 4096; i++) text.append("LeaseForZhu stub apk, version ").append(appVersion()).append(", line ").append(i).append('\n');
                zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return new Reply(200, "application/vnd.android.package-archive", out.toByteArray());
        });
        route("GET /img/*", r -> {
            if (!r.rest.matches("[A-Za-z0-9_.-]+\\.png")) return notFound();
            return new Reply(200, "image/png", image(r.rest.substring(0, r.rest.length() - 4)));
        });
    }

    /** The published app version: system property stubserver.appVersion, read per request; "99" (no update) by default. */
    private static String appVersion() {
        String n = System.getProperty("stubserver.appVersion", "99").trim();
        return n.matches("\\d+") ? n : "99";
    }

    private JsonObject loginAnswer(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject userData = new JsonObject();
        for (String k : new String[]{"phone", "nickName", "unionID", "avatarUrl"}) userData.addProperty(k, str(u, k));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.add("userData", userData);
        return ok("data", d);
    }

    /** The trimmed "phone" member; Fail(400) unless it is a mainland mobile number. */
    private static String phone(JsonObject b) {
        String phone = str(b, "phone").trim();
        if (!phone.matches("^1[3-9]\\d{9}$")) throw new Fail(400, "手机号格式不正确");
        return phone;
    }

    /** Checks the "code" member against the SMS code sent for phone+scene; returns the key to remove once the request succeeds. */
    private String checkSms(String phone, String scene, JsonObject b) {
        String key = phone + "|" + scene, code = str(b, "code").trim();
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) throw new Fail(401, "验证码错误或已过期");
        return key;
    }

    /** The enterprise's costume with that _id; otherwise Fail(404, "服装不存在"). */
    private static JsonObject costume(Req r, String id) {
        for (JsonElement e : arr(r.enterprise(), "costumes")) if (id.equals(str(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
        throw new Fail(404, "服装不存在");
    }

    /** The enterprise's costume with that _id, or null. */
    private static JsonObject costumeOrNull(Req r, String id) {
        try {
            return costume(r, id);
        } catch (Fail f) {
            return null;
        }
    }

    /** The token's user; otherwise Fail(409, "登录已过期，请重新登录"). */
    private static JsonObject login(Req r) {
        JsonObject u = r.user();
        if (u == null) throw new Fail(409, "登录已过期，请重新登录");
        return u;
    }

    /** The token user's cart (costumeId -> number) in the request's enterprise, made when missing; Fail(409) without a token. */
    private Map<String, Integer> cart(Req r) {
        JsonObject me = login(r);
        lastCartEnterprise = str(r.enterprise(), "_id");
        return carts.computeIfAbsent(str(me, "_id") + "|" + lastCartEnterprise, k -> new LinkedHashMap<>());
    }

    /**
     * Prices form fields costumeDict ({"costumeId": number, ...}) and day: {totalDeposit, totalRent, rinsePrice,
     * totalPrice (ints), day, items (costumeId -> number)}. Deposit and rinse are per piece, rent per piece and day.
     */
    private static JsonObject quote(Req r, Map<String, String> f) {
        JsonObject dict;
        try {
            dict = JsonParser.parseString(f.getOrDefault("costumeDict", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "costumeDict格式错误");
        }
        if (dict.size() == 0) throw new Fail(400, "请选择商品");
        String d = f.getOrDefault("day", "").trim();
        if (!d.matches("\\d{1,9}") || Integer.parseInt(d) < 1) throw new Fail(400, "最少出租一天");
        int day = Integer.parseInt(d);
        long deposit = 0, rent = 0, rinse = 0;
        JsonObject items = new JsonObject();
        try {
            for (Map.Entry<String, JsonElement> e : dict.entrySet()) {
                JsonObject c = costumeOrNull(r, e.getKey());
                if (c == null) throw new Fail(400, "服装不存在：" + e.getKey());
                String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString().trim() : "";
                if (!v.matches("\\d{1,9}") || Integer.parseInt(v) < 1) throw new Fail(400, "数量不正确：" + str(c, "costumeName"));
                int n = Integer.parseInt(v);
                items.addProperty(e.getKey(), n);
                deposit = Math.addExact(deposit, Math.multiplyExact(num(str(c, "costumeDeposit")), n));
                rent = Math.addExact(rent, Math.multiplyExact(Math.multiplyExact(num(str(c, "costumePrice")), n), day));
                rinse = Math.addExact(rinse, Math.multiplyExact(num(str(c, "costumeRinsePrice")), n));
            }
        } catch (ArithmeticException e) {
            throw new Fail(400, "金额过大");
        }
        if (deposit + rent + rinse > Integer.MAX_VALUE) throw new Fail(400, "金额过大");
        JsonObject q = new JsonObject();
        q.addProperty("totalDeposit", deposit);
        q.addProperty("totalRent", rent);
        q.addProperty("rinsePrice", rinse);
        q.addProperty("totalPrice", deposit + rent + rinse);
        q.addProperty("day", day);
        q.add("items", items);
        return q;
    }

    /** The user's order with that outId; otherwise Fail(404, "订单不存在"). */
    private JsonObject order(JsonObject me, String outId) {
        for (JsonObject o : orders.getOrDefault(str(me, "_id"), new ArrayList<>())) if (str(o, "outId").equals(outId)) return o;
        throw new Fail(404, "订单不存在");
    }

    /** n random lower-case hex digits. */
    private String hex(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(Character.forDigit(rnd.nextInt(16), 16));
        return b.toString();
    }

    /** Upper-case hex MD5 of the UTF-8 bytes of s. */
    private static String md5(String s) throws NoSuchAlgorithmException {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
        return b.toString();
    }

    /** The token user's address with that _id; Fail(409) without a token, Fail(404) when there is none. */
    private JsonObject address(Req r, String id) {
        JsonObject me = login(r);
        for (JsonObject a : addresses) if (str(a, "_id").equals(id) && str(a, "userId").equals(str(me, "_id"))) return a;
        throw new Fail(404, "收货地址不存在");
    }

    /** Copies contact, phone, address, dramaName (trimmed) from b into a; Fail(400) when one of the first three is empty. */
    private static void fillAddress(JsonObject a, JsonObject b) {
        String[][] need = {{"phone", "联系方式不能为空"}, {"contact", "收货人不能为空"}, {"address", "详细地址不能为空"}};
        for (String[] k : need) if (str(b, k[0]).trim().isEmpty()) throw new Fail(400, k[1]);
        for (String k : new String[]{"contact", "phone", "address", "dramaName"}) a.addProperty(k, str(b, k).trim());
        if (!a.has("isDefault")) a.addProperty("isDefault", false);
    }

    /** Makes a the only default address of its user. */
    private void makeDefault(JsonObject a) {
        for (JsonObject x : addresses) if (str(x, "userId").equals(str(a, "userId"))) x.addProperty("isDefault", x == a);
    }

    /** The member as a boolean (true or "true"); false when missing or anything else. */
    private static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key).trim());
    }

    /** s as a whole number, 0 when empty or not one. */
    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The costume's costumeInventory as a number, 0 when it is not one. */
    private static int inventory(JsonObject c) {
        try {
            return Integer.parseInt(str(c, "costumeInventory").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The trimmed non-empty parts of a comma-joined list. */
    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String v : s.split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    private static void checkPassword(String pass) {
        if (pass.length() < 8 || !pass.matches(".*[A-Z].*")) throw new Fail(400, "密码必须至少8位且包含大写字母");
    }

    /** A 100x40 PNG showing code, with a few noise lines. */
    private byte[] captchaPng(String code) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage im = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 5; i++) {
            g.setColor(Color.getHSBColor(rnd.nextFloat(), 0.4f, 0.8f));
            g.drawLine(rnd.nextInt(100), rnd.nextInt(40), rnd.nextInt(100), rnd.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(Color.getHSBColor(rnd.nextFloat(), 0.8f, 0.45f));
            g.drawString(code.substring(i, i + 1), 8 + i * 22, 29 + rnd.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers for handlers

    /** {"code":200,"msg":"ok"}. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "ok");
        return o;
    }

    /** {"code":200,"msg":"ok",key:value}. */
    public static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    /** {"code":200,"msg":msg}. */
    public static JsonObject message(String msg) {
        JsonObject o = ok();
        o.addProperty("msg", msg);
        return o;
    }

    /** {"code":code,"msg":msg}. */
    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** A page of items per the query "page" (from 1) and "per_page": X-Total is the number of pages. */
    public JsonObject page(List<? extends JsonElement> all, Req r) {
        int per = Math.max(1, r.queryInt("per_page", 10));
        int page = Math.max(1, r.queryInt("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) items.add(all.get(i));
        JsonObject o = ok("data", items);
        o.addProperty("X-Total", (all.size() + per - 1) / per);
        o.addProperty("X-Page", page);
        o.addProperty("X-Per-Page", per);
        o.addProperty("extra_data", false);
        return o;
    }

    /** The user with field key == value, or null. */
    public JsonObject findUser(String key, String value) {
        for (JsonObject u : users) if (value.equals(str(u, key))) return u;
        return null;
    }

    /** A fresh id such as "u_3". */
    public String newId(String prefix) {
        return prefix + "_" + (nextId++);
    }

    /** A copy of object e with only the given members (missing ones stay absent). */
    public static JsonObject pick(JsonElement e, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (e.getAsJsonObject().has(k)) o.add(k, e.getAsJsonObject().get(k).deepCopy());
        return o;
    }

    /** pick() applied to every object of list. */
    public static JsonArray pickEach(JsonArray list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(pick(e, keys));
        return out;
    }

    /** The member array (created when missing). */
    public static JsonArray arr(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonArray)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** The member as a string, "" when missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy in which every string "img/..." becomes an absolute URL on this server. */
    public JsonElement abs(JsonElement e) {
        if (e instanceof JsonPrimitive && ((JsonPrimitive) e).isString() && e.getAsString().startsWith("img/")) {
            return new JsonPrimitive(base + e.getAsString());
        } else if (e instanceof JsonObject) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : ((JsonObject) e).entrySet()) o.add(m.getKey(), abs(m.getValue()));
            return o;
        } else if (e instanceof JsonArray) {
            JsonArray a = new JsonArray();
            for (JsonElement x : (JsonArray) e) a.add(abs(x));
            return a;
        }
        return e;
    }

    private static Reply notFound() {
        return new Reply(404, JSON_TYPE, GSON.toJson(fail(404, "not found")).getBytes(StandardCharsets.UTF_8));
    }

    /** A solid-colour PNG, colour derived from the name. */
    private byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png != null) return png;
        System.setProperty("java.awt.headless", "true");
        int h = name.hashCode();
        Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f + ((h >>> 16) & 0xff) / 1020f, 0.85f);
        BufferedImage im = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) im.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        images.put(name, png = out.toByteArray());
        return png;
    }

    // ---------------------------------------------------------------- request plumbing

    /** One request: method, path, tail after a "/*" route, headers, query and raw body. */
    public final class Req {
        public final String method;
        public final String path;
        /** The decoded path tail after a "/*" route's prefix. */
        public String rest = "";
        private final HttpExchange ex;
        private final byte[] body;
        private final Map<String, String> query;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getRawPath();
            query = decodePairs(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            body = buf.toByteArray();
        }

        /** First value of a header, "" when absent (names are case-insensitive). */
        public String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        public String query(String name) {
            return query.getOrDefault(name, "");
        }

        public int queryInt(String name, int dflt) {
            try {
                return Integer.parseInt(query(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** The body read as a urlencoded form (whatever the Content-Type says). */
        public Map<String, String> form() {
            return decodePairs(new String(body, StandardCharsets.UTF_8));
        }

        /** The body read as a JSON object (whatever the Content-Type says); empty body gives {}. */
        public JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return new JsonObject();
            try {
                return JsonParser.parseString(s).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "请求格式错误");
            }
        }

        /** The user named by the tsessionid header, or null. */
        public JsonObject user() {
            return tokens.get(header("tsessionid"));
        }

        /** The user named by the tsessionid header; otherwise Fail(code, "请先登录"). */
        public JsonObject needUser(int code) {
            JsonObject u = user();
            if (u == null) throw new Fail(code, "请先登录");
            return u;
        }

        /** The enterprise picked by the enterpriseId header; the first one when absent or unknown. */
        public JsonObject enterprise() {
            JsonArray all = arr(data, "enterprises");
            for (JsonElement e : all) {
                if (header("enterpriseId").equals(str(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
            }
            return all.get(0).getAsJsonObject();
        }
    }

    private static Map<String, String> decodePairs(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private Handler find(Req r) {
        Handler h = routes.get(r.method + " " + r.path);
        if (h != null) return h;
        String best = null;
        for (String key : routes.keySet()) {
            if (!key.endsWith("/*") || !key.startsWith(r.method + " ")) continue;
            String prefix = key.substring(r.method.length() + 1, key.length() - 1);
            if (r.path.startsWith(prefix) && (best == null || key.length() > best.length())) best = key;
        }
        if (best == null) return null;
        r.rest = decode(r.path.substring(best.length() - r.method.length() - 2).replace("+", "%2B"));
        return routes.get(best);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Object out;
            Req r = new Req(ex);
            synchronized (this) {
                Handler h = find(r);
                try {
                    out = h == null ? notFound() : h.handle(r);
                } catch (Fail f) {
                    out = fail(f.code, f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    out = fail(500, "服务器内部错误: " + e);
                }
                if (!(out instanceof Reply)) out = abs((JsonElement) out);
            }
            Reply reply = out instanceof Reply ? (Reply) out
                    : new Reply(200, JSON_TYPE, GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            if (Boolean.getBoolean("stubserver.log")) {
                String code = out instanceof JsonObject ? " code=" + str((JsonObject) out, "code") : "";
                System.out.println(r.method + " " + r.path + " -> " + reply.status + code);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }
}
