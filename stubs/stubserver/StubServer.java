/*
 * A stand-in for the SDK's game platform server, which can't be had. It serves the SDK's HTTP addresses and its online
 * websocket on ONE port on 127.0.0.1 (point the SDK at it with -Dokjoysdk.server=http://127.0.0.1:<port>), keeps
 * users, codes, orders, reports and archives in memory and reads its settings from server.properties (next to this
 * class), which tests override with set(key, value). Plain Java 8 + Gson, so it also runs on its own (see main).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class StubServer {

    /** The SDK's sign key and password salt (SoldaVioBaseRequestData), and the archives' sign secret. */
    static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    static final String ARCHIVES_SECRET = "YOUR_SIGN_SECRET";

    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    /** A longer pause between two anti-addiction heartbeats is a break, not play time. */
    private static final long HEARTBEAT_GAP_S = 600;
    private static final long ADULT_REMAINING_S = 999999;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() {}.getType();

    private final Properties config = new Properties();
    private final SecureRandom random = new SecureRandom();
    private final Set<Socket> sockets = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    private ServerSocket serverSocket;
    private Thread acceptThread;

    // State, guarded by this.
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> uid
    private final Map<String, Code> codes = new LinkedHashMap<>();          // phone|action -> code
    private final Map<String, String> lastCodes = new LinkedHashMap<>();    // phone -> last issued code
    private final Map<String, String> usedActivationCodes = new LinkedHashMap<>();  // code -> uid
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();  // cno -> order
    private final Map<String, String> archiveIds = new LinkedHashMap<>();   // gameId/userCode -> file id
    private final Map<String, byte[]> archiveFiles = new LinkedHashMap<>(); // file id -> bytes
    private final Map<String, List<Map<String, String>>> reports = new LinkedHashMap<>();
    private int nextUid = 100000;
    private int nextSeq = 0;

    private static final class User {
        String uid;
        String username = "";
        String passHash;
        String salt;
        String phone = "";
        String realName = "";
        String idCard = "";
        LocalDate birth;        // set by real-name verification
        String thirdKey;        // type:id of a third-party user
        String deviceId;        // device of a visitor user
        boolean activated;
        String verify = "";
        String playDay = "";
        long playSeconds;
        long lastBeat;
    }

    private static final class Code {
        final String value;
        final long expires;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    /** A JSON reply: code 1 = success. */
    private static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** Thrown by a handler to refuse a request with a code other than 1. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Page {
        final int status;
        final String type;
        final byte[] body;

        Page(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        Page(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    // ------------------------------------------------------------------ public API

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.loadConfig();
        server.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        server.acceptThread = new Thread(server::acceptLoop, "stubserver-accept");
        server.acceptThread.setDaemon(true);
        server.acceptThread.start();
        return server;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        try {
            serverSocket.close();
            acceptThread.join(1000);  // the port is released once the accept thread has left accept()
        } catch (IOException | InterruptedException ignored) {
            // already closed
        }
        for (Socket socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Overrides a setting of server.properties; a null value removes it. */
    public StubServer set(String key, String value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.setProperty(key, value);
        }
        return this;
    }

    /** Marks an order paid, as a pay platform's notice would; false for an unknown order. */
    public synchronized boolean markPaid(String cno) {
        Map<String, String> order = orders.get(cno);
        if (order == null) {
            return false;
        }
        order.put("status", "2");
        order.put("paidtime", String.valueOf(System.currentTimeMillis()));
        System.out.println("[stubserver] order " + cno + " marked paid");
        return true;
    }

    /** The last code sent to a phone (a real server would text it), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /**
     * Stored reports of one kind, oldest first, each the request's parameters: activate, activateLogin,
     * registerReport, crash, adReport, gamePoint, role (with "scene"), socketReport, socketHeartbeat.
     */
    public synchronized List<Map<String, String>> reports(String kind) {
        List<Map<String, String>> list = reports.get(kind);
        List<Map<String, String>> copy = new ArrayList<>();
        if (list != null) {
            for (Map<String, String> report : list) {
                copy.add(new LinkedHashMap<>(report));
            }
        }
        return copy;
    }

    /** Online-socket heartbeats received for a user. */
    public synchronized int heartbeats(String userId) {
        int count = 0;
        for (Map<String, String> beat : reports("socketHeartbeat")) {
            if (userId.equals(beat.get("userid"))) {
                count++;
            }
        }
        return count;
    }

    /** An order (cno, kind, userid, productid, price, paytype, orderid, role fields, status "1" unpaid / "2" paid), or null. */
    public synchronized Map<String, String> order(String cno) {
        Map<String, String> order = orders.get(cno);
        return order == null ? null : new LinkedHashMap<>(order);
    }

    public synchronized List<Map<String, String>> orders() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> order : orders.values()) {
            copy.add(new LinkedHashMap<>(order));
        }
        return copy;
    }

    /** A user (rid, username, phone, realname, idcard, age, adult, activated), or null. */
    public synchronized Map<String, String> user(String userId) {
        User u = users.get(userId);
        if (u == null) {
            return null;
        }
        Map<String, String> view = new LinkedHashMap<>();
        view.put("rid", u.uid);
        view.put("username", u.username);
        view.put("phone", u.phone);
        view.put("realname", u.realName);
        view.put("idcard", u.idCard);
        view.put("age", String.valueOf(age(u)));
        view.put("adult", isAdult(u) ? "1" : "0");
        view.put("activated", u.activated ? "1" : "0");
        return view;
    }

    /** Play time counted today by the anti-addiction heartbeat. */
    public synchronized long playedSeconds(String userId) {
        User u = users.get(userId);
        return u == null ? 0 : playedToday(u);
    }

    /** Starts the server on the port given as first argument (default 8765) and serves until killed. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stubserver: " + server.baseUrl());
        server.acceptThread.join();
    }

    // ------------------------------------------------------------------ config

    private void loadConfig() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("server.properties");
        File source = new File("stubs/stubserver/server.properties");
        if (in == null && source.isFile()) {
            in = new FileInputStream(source);
        }
        if (in == null) {
            System.out.println("[stubserver] server.properties not found: every setting is empty");
            return;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            config.load(reader);
        }
    }

    private String cfg(String key) {
        return config.getProperty(key, "").trim();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ connections

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                if (serverSocket.isClosed()) {
                    socket.close();  // accepted while stop() was closing
                    break;
                }
                Thread thread = new Thread(() -> serve(socket), "stubserver-conn");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        sockets.add(socket);
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            StubHttp.Request request = StubHttp.readRequest(in);
            if (request == null) {
                return;
            }
            if ("websocket".equalsIgnoreCase(request.header("upgrade"))) {
                s.setSoTimeout(0);
                onlineSocket(request, in, out);
                return;
            }
            Page page;
            try {
                page = route(request);
            } catch (RuntimeException e) {
                log(request, "500 " + e);
                page = json(500, GSON.toJson(reply(500, "服务器内部错误：" + e, null)));
            }
            StubHttp.writeResponse(out, page.status, page.type, page.body);
        } catch (IOException e) {
            // the peer went away
        } finally {
            sockets.remove(socket);
        }
    }

    /** Dispatches on path and query only: the SDK keeps those and swaps scheme, host and port. */
    private Page route(StubHttp.Request r) {
        String base = "http://" + (r.header("host").isEmpty() ? "127.0.0.1:" + port() : r.header("host"));
        Map<String, String> query = r.queryParams();
        try {
            switch (r.path) {
                case "/common/":
                case "/common":
                    return reply(r, common(query.get("ct") + "." + query.get("ac"), signed(r), base));
                case "/time.php":
                    return reply(r, remainingTime(signed(r)));
                case "/index.php":
                    return reply(r, antiAddictionHeartbeat(signed(r)));
                case "/Api/Normal/saveFile":
                    return reply(r, saveArchive(r));
                case "/Api/Normal/getFile":
                    return reply(r, getArchive(r, base));
                case "/archives/file":
                    return archiveFile(r, query);
                case "/pay/page":
                    return payPage(r, query);
                case "/page/protocol":
                case "/page/policy":
                    return textPage(r, r.path.substring(6));
                case "/":
                    if ("PayApi.webPayViewNew".equals(query.get("s"))) {
                        return payCenterPage(r, query);
                    }
                    break;
                default:
                    break;
            }
            throw new Refusal(404, "未知地址：" + r.target());
        } catch (Refusal e) {
            log(r, e.code + " " + e.getMessage());
            return json(e.code == 404 ? 404 : 200, GSON.toJson(reply(e.code, e.getMessage(), null)));
        }
    }

    private Page reply(StubHttp.Request r, Reply reply) {
        log(r, reply.code + " " + (reply.msg.isEmpty() ? "ok" : reply.msg));
        return json(200, GSON.toJson(reply(reply.code, reply.msg, reply.data)));
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Page json(int status, String body) {
        return new Page(status, "application/json; charset=utf-8", body);
    }

    private static Page html(int status, String title, String body) {
        return new Page(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + StubHttp.html(title)
                + "</title></head><body><h3>" + StubHttp.html(title) + "</h3>" + body + "</body></html>");
    }

    private static void log(StubHttp.Request r, String outcome) {
        System.out.println("[stubserver] " + r.method + " " + r.target() + " -> " + outcome);
    }

    /** Decodes the SDK's body {@code data=urlencode(Base64(JSON))} and checks its sign. */
    private Map<String, String> signed(StubHttp.Request r) {
        String data = StubHttp.parseForm(new String(r.body, StandardCharsets.UTF_8)).get("data");
        if (data == null || data.isEmpty()) {
            throw new Refusal(1001, "缺少data参数");
        }
        Map<String, String> params;
        try {
            params = GSON.fromJson(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8), STRING_MAP);
        } catch (RuntimeException e) {
            throw new Refusal(1001, "data参数无法解析");
        }
        if (params == null) {
            throw new Refusal(1001, "data参数为空");
        }
        StringBuilder values = new StringBuilder();
        for (String key : new TreeSet<>(params.keySet())) {
            if (!"sign".equals(key) && params.get(key) != null) {
                values.append(params.get(key));
            }
        }
        if (!StubHttp.md5(values + SIGN_KEY).equals(params.get("sign"))) {
            throw new Refusal(1002, "签名错误");
        }
        return params;
    }

    // ------------------------------------------------------------------ /common/?ct=X&ac=Y

    private synchronized Reply common(String route, Map<String, String> p, String base) {
        switch (route) {
            case "system.init":
                return ok("初始化成功", map("initstatus", cfg("init.status"), "initstatusmsg", cfg("init.msg"),
                        "sdkindeximage", cfg("init.image"), "isantiaddiction", cfg("init.antiaddiction")));
            case "info.notice": {
                String content = cfg("notice.content");
                return ok("", map("hasnotice", content.isEmpty() ? "0" : "1", "content", content));
            }
            case "info.forceUpdate": {
                // A client whose version code is below update.version must update.
                boolean force = !cfg("update.version").isEmpty() && number(p.getOrDefault("appversion", "0")) < number(cfg("update.version"));
                return ok("", map("isforceupdate", force ? "1" : "0", "content", force ? cfg("update.content") : "",
                        "url", force ? cfg("update.url") : ""));
            }
            case "info.sdkContent": {
                List<Object> tips = new ArrayList<>();
                for (String key : new TreeSet<>(config.stringPropertyNames())) {
                    if (key.startsWith("tips.")) {
                        tips.add(map("site", key.substring(5), "content", cfg(key)));
                    }
                }
                return ok("", tips);
            }
            case "system.gameExtends":
                return ok("", map("wxappid", cfg("extends.wxappid"), "qqappid", cfg("extends.qqappid"),
                        "taptapclientid", cfg("extends.taptapclientid"), "taptapclienttoken", cfg("extends.taptapclienttoken"),
                        "iscopyright", cfg("extends.iscopyright"), "agetype", cfg("extends.agetype")));
            case "info.customerService":
                return ok("", map("show", cfg("customer.show")));
            case "info.protocol":
                return ok("", map("title", cfg("protocol.title"), "url", base + "/page/protocol"));
            case "info.policy":
                return ok("", map("title", cfg("policy.title"), "url", base + "/page/policy"));
            case "info.advParams":
                return ok("", map("type", cfg("adv.type"), "appId", cfg("adv.appid"), "appKey", cfg("adv.appkey"), "list", cfg("adv.list")));
            case "system.activate":
                return store("activate", p);
            case "system.activateLogin":
                return store("activateLogin", p);
            case "user.registerReport":
                return store("registerReport", p);
            case "system.crash":
                need(p, "content");
                return store("crash", p);
            case "system.adReport":
                need(p, "adtype");
                need(p, "eventtype");
                return store("adReport", p);
            case "message.timePoint":
                requireUser(p);
                need(p, "point");
                return store("gamePoint", p);
            case "role.create":
            case "role.login":
            case "role.level": {
                requireUser(p);
                need(p, "roleid");
                need(p, "serverid");
                Map<String, String> role = new LinkedHashMap<>(p);
                role.put("scene", route.substring(5));
                return store("role", role);
            }
            case "sms.send":
                return sendCode(p);
            case "user.register":
                return register(p);
            case "user.login":
                return login(p);
            case "user.freeLogin":
                return phoneCodeLogin(p);
            case "user.tokenLogin":
                return tokenLogin(p);
            case "user.thirdLogin":
                return thirdLogin(p);
            case "user.openLogin":
                return openLogin(p);
            case "user.info": {
                String name = need(p, "username");
                User u = find(x -> x.username.equals(name));
                if (u == null) {
                    throw refuse("用户不存在");
                }
                return ok("", map("rid", u.uid, "username", u.username, "phone", u.phone));
            }
            case "user.bind":
                return bindPhone(p);
            case "user.unbind":
                return unbindPhone(p);
            case "user.editPassword":
                return editPassword(p);
            case "user.realName":
                return realName(p);
            case "user.realNameState":
                return ok("", realNameData(requireUser(p)));
            case "user.activation": {
                User u = requireUser(p);
                boolean needsCode = "1".equals(cfg("activation.required")) && !u.activated;
                return ok("", map("activation", needsCode ? "1" : "0"));
            }
            case "user.activationCode":
                return activationCode(p);
            case "user.onlineVerify": {
                User u = requireUser(p);
                u.verify = hex(8);
                return ok("", map("verify", u.verify));
            }
            case "user.detail":
                return ok("", map("totalpay", String.format(Locale.ROOT, "%.2f", paid(requireUser(p), false))));
            case "pay.product":
                return productInfo(p);
            case "pay.order":
                return payOrder(p, base);
            case "pay.authenticationOrder":
                return authenticationOrder(p);
            case "pay.status": {
                Map<String, String> order = orders.get(need(p, "cno"));
                if (order == null) {
                    throw refuse("订单不存在");
                }
                return ok("", map("cno", order.get("cno"), "status", order.get("status")));
            }
            default:
                throw new Refusal(404, "未知接口：" + route);
        }
    }

    private Reply store(String kind, Map<String, String> params) {
        List<Map<String, String>> list = reports.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            reports.put(kind, list);
        }
        list.add(new LinkedHashMap<>(params));
        return ok("上报成功", null);
    }

    // ------------------------------------------------------------------ accounts

    private Reply sendCode(Map<String, String> p) {
        String phone = phone(p);
        String action = need(p, "action");
        User owner = find(x -> phone.equals(x.phone));
        switch (action) {
            case "free":
                break;
            case "bind":
                if (owner != null) {
                    throw refuse("该手机号已绑定其他账号");
                }
                break;
            case "unbind":
            case "find":
                if (owner == null) {
                    throw refuse("该手机号未绑定账号");
                }
                break;
            default:
                throw refuse("未知的验证码类型：" + action);
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone + "|" + action, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        lastCodes.put(phone, code);
        System.out.println("[stubserver] code for " + phone + " (" + action + "): " + code);
        return ok("验证码已发送", null);
    }

    /** Checks and uses up the code last sent to the phone for the action. */
    private void useCode(String phone, String action, String code) {
        Code sent = codes.get(phone + "|" + action);
        if (sent == null || !sent.value.equals(code) || sent.expires < System.currentTimeMillis()) {
            throw refuse("验证码错误或已失效");
        }
        codes.remove(phone + "|" + action);
    }

    private Reply register(Map<String, String> p) {
        String name = need(p, "username");
        String password = need(p, "password");
        if (find(x -> x.username.equals(name)) != null) {
            throw refuse("账号已存在");
        }
        User u = newUser(name);
        setPassword(u, password);
        return loginReply(u, true, "注册成功");
    }

    private Reply login(Map<String, String> p) {
        String name = need(p, "username");
        String password = need(p, "password");
        User u = find(x -> x.username.equals(name));
        if (u == null || u.passHash == null || !u.passHash.equals(StubHttp.md5(u.salt + password))) {
            throw refuse("账号或密码错误");
        }
        return loginReply(u, false, "登录成功");
    }

    private Reply phoneCodeLogin(Map<String, String> p) {
        String phone = phone(p);
        useCode(phone, "free", need(p, "code"));
        User u = find(x -> phone.equals(x.phone));
        boolean created = u == null;
        if (created) {
            u = newUser(find(x -> x.username.equals(phone)) == null ? phone : null);
            u.phone = phone;
        }
        return loginReply(u, created, "登录成功");
    }

    private Reply tokenLogin(Map<String, String> p) {
        String uid = tokens.get(need(p, "token"));
        User u = uid == null ? null : users.get(uid);
        String name = p.getOrDefault("username", "");
        if (u == null || (!name.isEmpty() && !name.equals(u.username))) {
            throw refuse("登录已失效，请重新登录");
        }
        return loginReply(u, false, "登录成功");
    }

    private Reply thirdLogin(Map<String, String> p) {
        String type = need(p, "type");
        String id = need(p, "param");
        if ("taptap".equals(type)) {
            // TapTap sends {"accessToken":..,"macKey":..}: the user is keyed on the access token.
            try {
                JsonObject tap = GSON.fromJson(id, JsonObject.class);
                id = tap.has("accessToken") ? tap.get("accessToken").getAsString() : "";
            } catch (RuntimeException e) {
                id = "";
            }
            if (id.isEmpty()) {
                throw refuse("TapTap登录参数错误");
            }
        }
        String key = type + ":" + id;
        User u = find(x -> key.equals(x.thirdKey));
        boolean created = u == null;
        if (created) {
            u = newUser(null);
            u.thirdKey = key;
        }
        return loginReply(u, created, "登录成功");
    }

    private Reply openLogin(Map<String, String> p) {
        String device = need(p, "deviceid");
        User u = find(x -> device.equals(x.deviceId));
        boolean created = u == null;
        if (created) {
            u = newUser(null);
            u.deviceId = device;
        }
        return loginReply(u, created, "登录成功");
    }

    private Reply bindPhone(Map<String, String> p) {
        User u = requireUser(p);
        String phone = phone(p);
        if (!u.phone.isEmpty()) {
            throw refuse("该账号已绑定手机号");
        }
        if (find(x -> phone.equals(x.phone)) != null) {
            throw refuse("该手机号已绑定其他账号");
        }
        useCode(phone, "bind", need(p, "code"));
        u.phone = phone;
        return ok("绑定成功", null);
    }

    private Reply unbindPhone(Map<String, String> p) {
        User u = requireUser(p);
        String phone = phone(p);
        if (!phone.equals(u.phone)) {
            throw refuse("该手机号不是账号绑定的手机号");
        }
        useCode(phone, "unbind", need(p, "code"));
        u.phone = "";
        return ok("解绑成功", null);
    }

    private Reply editPassword(Map<String, String> p) {
        User u = requireUser(p);
        String phone = phone(p);
        String password = need(p, "password");
        if (!password.equals(need(p, "repassword"))) {
            throw refuse("两次输入密码不一致");
        }
        if (!phone.equals(u.phone)) {
            throw refuse("该手机号不是账号绑定的手机号");
        }
        useCode(phone, "find", need(p, "code"));
        setPassword(u, password);
        tokens.values().removeIf(u.uid::equals);
        return ok("密码修改成功", null);
    }

    private Reply realName(Map<String, String> p) {
        User u = requireUser(p);
        String name = need(p, "realname").trim();
        String idCard = need(p, "idcard").trim().toUpperCase(Locale.ROOT);
        if (u.birth != null) {
            throw refuse("该账号已完成实名认证");
        }
        LocalDate birth = birthDate(idCard);
        if (birth == null) {
            throw refuse("身份证号码格式错误");
        }
        u.realName = name;
        u.idCard = idCard;
        u.birth = birth;
        return ok("实名认证成功", realNameData(u));
    }

    /** The birth date of an 18-character ID number (17 digits + digit or X); null when the form is wrong. */
    private static LocalDate birthDate(String idCard) {
        // Only the 18-character form and the embedded birth date are checked here; the last
        // character, which the national ID number standard defines as a check character computed
        // from the first 17 digits, is not verified, so a number with any final digit or X passes.
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.getYear() < 1900 || birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int age(User u) {
        return u.birth == null ? 0 : Period.between(u.birth, LocalDate.now()).getYears();
    }

    private static boolean isAdult(User u) {
        return u.birth != null && age(u) >= 18;
    }

    private static Map<String, Object> realNameData(User u) {
        return map("state", u.birth != null ? "1" : "0", "age", String.valueOf(age(u)), "adult", isAdult(u) ? 1 : 0);
    }

    private Reply activationCode(Map<String, String> p) {
        User u = requireUser(p);
        String code = need(p, "code").trim();
        if (!Arrays.asList(cfg("activation.codes").split("\\s*,\\s*")).contains(code)) {
            throw refuse("激活码无效");
        }
        String owner = usedActivationCodes.get(code);
        if (owner != null && !owner.equals(u.uid)) {
            throw refuse("激活码已被使用");
        }
        usedActivationCodes.put(code, u.uid);
        u.activated = true;
        return ok("激活成功", null);
    }

    private User newUser(String username) {
        User u = new User();
        u.uid = String.valueOf(++nextUid);
        u.username = username != null ? username : "ok" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    private void setPassword(User u, String password) {
        u.salt = hex(8);
        u.passHash = StubHttp.md5(u.salt + password);
    }

    private Reply loginReply(User u, boolean created, String msg) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String token = hex(16);
        tokens.put(token, u.uid);
        return ok(msg, map("rid", u.uid, "username", u.username, "time", time,
                "vsign", StubHttp.md5(u.uid + time + cfg("vsign.key")), "token", token,
                "age", String.valueOf(age(u)), "isnew", created ? "1" : "0", "phone", u.phone));
    }

    private User requireUser(Map<String, String> p) {
        User u = users.get(need(p, "userid"));
        if (u == null) {
            throw refuse("用户不存在");
        }
        return u;
    }

    private User find(Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    private static String phone(Map<String, String> p) {
        String phone = need(p, "phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw refuse("手机号格式错误");
        }
        return phone;
    }

    // ------------------------------------------------------------------ pay

    /** A configured product (product.<id>.name/price/paytype/param), or null. */
    private Map<String, String> product(String id) {
        String name = cfg("product." + id + ".name");
        if (id.isEmpty() || name.isEmpty()) {
            return null;
        }
        String param = cfg("product." + id + ".param");
        return map("productid", id, "productname", name, "price", cfg("product." + id + ".price"),
                "paytype", cfg("product." + id + ".paytype"), "param", param.isEmpty() ? id : param);
    }

    private static List<String> payTypes(Map<String, String> product) {
        List<String> types = new ArrayList<>();
        for (String type : product.get("paytype").split("\\s*,\\s*")) {
            if (!type.isEmpty()) {
                types.add(type);
            }
        }
        return types;
    }

    private Reply productInfo(Map<String, String> p) {
        Map<String, String> product = product(need(p, "productid"));
        if (product == null) {
            throw refuse("商品不存在");
        }
        List<Object> types = new ArrayList<>();
        for (String type : payTypes(product)) {
            types.add(map("type", type));
        }
        Map<String, String> data = new LinkedHashMap<>(product);
        data.put("paytype", GSON.toJson(types));
        return ok("", data);
    }

    private Reply payOrder(Map<String, String> p, String base) {
        User u = requireUser(p);
        String payType = need(p, "paytype");
        need(p, "orderid");
        Map<String, String> product = product(need(p, "productid"));
        if (product == null) {
            throw refuse("商品不存在");
        }
        if (!payTypes(product).contains(payType)) {
            throw refuse("不支持的支付方式：" + payType);
        }
        checkPayAllowed(u, Double.parseDouble(product.get("price")));
        Map<String, String> order = newOrder("pay", u, p, product, payType);
        return ok("下单成功", map("cno", order.get("cno"), "url", base + "/pay/page?cno=" + order.get("cno"),
                "price", order.get("price"), "paytype", payType));
    }

    /** Copyright mode: an order record with no payment. */
    private Reply authenticationOrder(Map<String, String> p) {
        User u = requireUser(p);
        need(p, "orderid");
        String productId = need(p, "productid");
        Map<String, String> product = product(productId);
        if (product == null) {
            product = map("productid", productId, "productname", "", "price", "0.00");
        }
        Map<String, String> order = newOrder("authentication", u, p, product, "");
        return ok("支付成功", map("cno", order.get("cno"), "price", order.get("price")));
    }

    /** Real name before pay (pay.realname=1) and, with anti-addiction on, the minors' pay limits. */
    private void checkPayAllowed(User u, double price) {
        if ("1".equals(cfg("pay.realname")) && u.birth == null) {
            throw new Refusal(8002, "根据国家规定，充值前请先完成实名认证");
        }
        if (!"1".equals(cfg("init.antiaddiction")) || u.birth == null || isAdult(u)) {
            return;
        }
        int age = age(u);
        if (age < 8) {
            throw new Refusal(8003, "未满8周岁的用户不能充值");
        }
        double single = age < 16 ? 50 : 100;
        double monthly = age < 16 ? 200 : 400;
        if (price > single) {
            throw new Refusal(age < 16 ? 8004 : 8006, "单次充值金额不得超过" + (int) single + "元");
        }
        if (paid(u, true) + price > monthly) {
            throw new Refusal(age < 16 ? 8005 : 8007, "每月充值金额累计不得超过" + (int) monthly + "元");
        }
    }

    /** The user's paid total, all time or this month. */
    private double paid(User u, boolean thisMonth) {
        String month = LocalDate.now().toString().substring(0, 7);
        double total = 0;
        for (Map<String, String> order : orders.values()) {
            if (u.uid.equals(order.get("userid")) && "2".equals(order.get("status"))
                    && (!thisMonth || order.get("month").equals(month))) {
                total += Double.parseDouble(order.get("price"));
            }
        }
        return total;
    }

    private Map<String, String> newOrder(String kind, User u, Map<String, String> p, Map<String, String> product, String payType) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("cno", String.format(Locale.ROOT, "%d%04d", System.currentTimeMillis(), ++nextSeq));
        order.put("kind", kind);
        order.put("userid", u.uid);
        order.put("productid", product.get("productid"));
        order.put("productname", product.get("productname"));
        order.put("price", product.get("price"));
        order.put("paytype", payType);
        for (String key : new String[]{"orderid", "roleid", "rolename", "serverid", "servername", "rolelevel", "extrainfo"}) {
            order.put(key, p.getOrDefault(key, ""));
        }
        order.put("status", "1");
        order.put("month", LocalDate.now().toString().substring(0, 7));
        orders.put(order.get("cno"), order);
        return order;
    }

    /** The web pay center: lists the product's pay types as okgamepay:<type> links. */
    private synchronized Page payCenterPage(StubHttp.Request r, Map<String, String> q) {
        StringBuilder values = new StringBuilder();
        for (String key : new TreeSet<>(q.keySet())) {
            if (!"sign".equals(key)) {
                values.append(q.get(key));
            }
        }
        if (!StubHttp.md5(values.toString()).equals(q.get("sign"))) {
            log(r, "403 签名错误");
            return html(403, "支付中心", "<p>签名错误</p>");
        }
        Map<String, String> product = null;
        for (String key : config.stringPropertyNames()) {
            if (key.startsWith("product.") && key.endsWith(".name")) {
                Map<String, String> candidate = product(key.substring(8, key.length() - 5));
                if (candidate != null && candidate.get("param").equals(q.get("param"))) {
                    product = candidate;
                }
            }
        }
        if (product == null) {
            log(r, "404 商品不存在");
            return html(404, "支付中心", "<p>商品不存在</p>");
        }
        StringBuilder links = new StringBuilder("<ul>");
        for (String type : payTypes(product)) {
            links.append("<li><a href=\"okgamepay:").append(StubHttp.html(type)).append("\">")
                    .append(StubHttp.html(payTypeName(type))).append("</a></li>");
        }
        links.append("</ul>");
        log(r, "200 pay center " + product.get("productid"));
        return html(200, "支付中心", "<p>" + StubHttp.html(q.get("productName")) + "：" + StubHttp.html(q.get("productDesc"))
                + "</p><p>¥" + StubHttp.html(product.get("price")) + "</p>" + links);
    }

    /** An order's pay page: a link that opens the pay app and the "done" link okgamepayover:success. */
    private synchronized Page payPage(StubHttp.Request r, Map<String, String> q) {
        Map<String, String> order = orders.get(q.getOrDefault("cno", ""));
        if (order == null) {
            log(r, "404 订单不存在");
            return html(404, "支付", "<p>订单不存在</p>");
        }
        String scheme = "wxpay".equals(order.get("paytype")) ? "weixin" : "alipay".equals(order.get("paytype")) ? "alipays" : null;
        String app = scheme == null ? "" : "<p><a href=\"" + scheme + "://stubpay?cno=" + order.get("cno") + "\">打开"
                + payTypeName(order.get("paytype")) + "</a></p>";
        log(r, "200 pay page " + order.get("cno"));
        return html(200, "支付", "<p>订单号：" + order.get("cno") + "</p><p>" + StubHttp.html(order.get("productname"))
                + " ¥" + StubHttp.html(order.get("price")) + "（" + StubHttp.html(payTypeName(order.get("paytype"))) + "）</p>"
                + app + "<p><a href=\"okgamepayover:success\">支付完成</a></p>");
    }

    private static String payTypeName(String type) {
        return "alipay".equals(type) ? "支付宝" : "wxpay".equals(type) ? "微信支付" : type;
    }

    private Page textPage(StubHttp.Request r, String name) {
        log(r, "200 " + name);
        return html(200, cfg(name + ".title"), "<p>" + StubHttp.html(cfg(name + ".content")) + "</p>");
    }

    // ------------------------------------------------------------------ anti-addiction

    /** Minors and users without a real name get the daily minutes; adults play freely. */
    private boolean limited(User u) {
        return !isAdult(u);
    }

    private long playedToday(User u) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.playDay)) {
            u.playDay = today;
            u.playSeconds = 0;
            u.lastBeat = 0;
        }
        return u.playSeconds;
    }

    private synchronized Reply remainingTime(Map<String, String> p) {
        User u = requireUser(p);
        long remaining = limited(u) ? Math.max(0, number(cfg("antiaddiction.minutes")) * 60 - playedToday(u)) : ADULT_REMAINING_S;
        return ok("", map("time", String.valueOf(remaining)));
    }

    private synchronized Reply antiAddictionHeartbeat(Map<String, String> p) {
        User u = users.get(need(p, "userid"));
        if (u == null) {
            return ok("用户不存在，请重新登录", map("show", "1", "offline", "1", "clear", "1"));
        }
        long now = System.currentTimeMillis() / 1000;
        playedToday(u);
        if (u.lastBeat > 0 && now - u.lastBeat <= HEARTBEAT_GAP_S) {
            u.playSeconds += now - u.lastBeat;
        }
        u.lastBeat = now;
        if (limited(u) && u.playSeconds >= number(cfg("antiaddiction.minutes")) * 60) {
            return ok("根据国家防沉迷规定，您今日的游戏时间已用完，请注意休息", map("show", "1", "offline", "1", "clear", "0"));
        }
        return ok("", map("show", "0", "offline", "0", "clear", "0"));
    }

    // ------------------------------------------------------------------ archives

    private void checkArchiveSign(Map<String, StubHttp.Part> parts) {
        String gameId = partText(parts, "gameId");
        String userCode = partText(parts, "userCode");
        if (gameId.isEmpty() || userCode.isEmpty()) {
            throw refuse("缺少参数：gameId/userCode");
        }
        if (!StubHttp.md5("gameId=" + gameId + "&userCode=" + userCode + ARCHIVES_SECRET).equals(partText(parts, "sign"))) {
            throw new Refusal(1002, "签名错误");
        }
    }

    private static String partText(Map<String, StubHttp.Part> parts, String name) {
        StubHttp.Part part = parts.get(name);
        return part == null ? "" : part.text();
    }

    private synchronized Reply saveArchive(StubHttp.Request r) {
        Map<String, StubHttp.Part> parts = StubHttp.parseMultipart(r.header("content-type"), r.body);
        checkArchiveSign(parts);
        StubHttp.Part file = parts.get("file");
        if (file == null) {
            throw refuse("缺少存档文件");
        }
        String id = String.valueOf(++nextSeq);
        String old = archiveIds.put(partText(parts, "gameId") + "/" + partText(parts, "userCode"), id);
        if (old != null) {
            archiveFiles.remove(old);
        }
        archiveFiles.put(id, file.data);
        return ok("上传成功", null);
    }

    private synchronized Reply getArchive(StubHttp.Request r, String base) {
        Map<String, StubHttp.Part> parts = StubHttp.parseMultipart(r.header("content-type"), r.body);
        checkArchiveSign(parts);
        String id = archiveIds.get(partText(parts, "gameId") + "/" + partText(parts, "userCode"));
        if (id == null) {
            throw refuse("没有存档");
        }
        return ok("", map("address", base + "/archives/file?id=" + id));
    }

    private synchronized Page archiveFile(StubHttp.Request r, Map<String, String> q) {
        byte[] data = archiveFiles.get(q.getOrDefault("id", ""));
        if (data == null) {
            log(r, "404 没有存档");
            return new Page(404, "text/plain; charset=utf-8", "没有存档");
        }
        log(r, "200 " + data.length + " bytes");
        return new Page(200, "application/octet-stream", data);
    }

    // ------------------------------------------------------------------ online websocket

    /** The online socket: "type=report&<params>" binds the connection to params.userid, then "type=heartbeat". */
    private void onlineSocket(StubHttp.Request r, InputStream in, OutputStream out) throws IOException {
        String key = r.header("sec-websocket-key");
        if (key.isEmpty()) {
            log(r, "400 no Sec-WebSocket-Key");
            StubHttp.writeResponse(out, 400, "text/plain", new byte[0]);
            return;
        }
        StubHttp.writeHandshake(out, key);
        log(r, "101 websocket");
        String[] userId = {""};
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        for (StubHttp.Frame frame = StubHttp.readFrame(in); frame != null; frame = StubHttp.readFrame(in)) {
            if (frame.opcode == 0x1 || frame.opcode == 0x0) {
                message.write(frame.payload);
                if (frame.fin) {
                    String answer = socketMessage(new String(message.toByteArray(), StandardCharsets.UTF_8), userId);
                    message.reset();
                    StubHttp.writeFrame(out, 0x1, answer.getBytes(StandardCharsets.UTF_8));
                }
            } else if (frame.opcode == 0x8) {
                StubHttp.writeFrame(out, 0x8, Arrays.copyOf(frame.payload, Math.min(2, frame.payload.length)));
                System.out.println("[stubserver] websocket closed (user " + userId[0] + ")");
                return;
            } else if (frame.opcode == 0x9) {
                StubHttp.writeFrame(out, 0xA, frame.payload);
            }
        }
    }

    private synchronized String socketMessage(String text, String[] userId) {
        Map<String, String> m = StubHttp.parseForm(text.trim());
        String type = m.getOrDefault("type", "");
        String answer;
        if ("report".equals(type)) {
            userId[0] = m.getOrDefault("userid", "");
            store("socketReport", m);
            answer = GSON.toJson(reply(userId[0].isEmpty() ? 0 : 1, userId[0].isEmpty() ? "缺少userid" : "report ok", null));
        } else if ("heartbeat".equals(type)) {
            store("socketHeartbeat", map("userid", userId[0], "time", String.valueOf(System.currentTimeMillis())));
            answer = GSON.toJson(reply(userId[0].isEmpty() ? 0 : 1, userId[0].isEmpty() ? "请先上报" : "heartbeat ok", null));
        } else {
            answer = GSON.toJson(reply(0, "未知消息类型：" + type, null));
        }
        System.out.println("[stubserver] websocket " + type + " (user " + userId[0] + ") -> " + answer);
        return answer;
    }

    // ------------------------------------------------------------------ helpers

    private static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    private static Refusal refuse(String msg) {
        return new Refusal(0, msg);
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw refuse("缺少参数：" + key);
        }
        return value;
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... keyValues) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], (V) keyValues[i + 1]);
        }
        return map;
    }
}
