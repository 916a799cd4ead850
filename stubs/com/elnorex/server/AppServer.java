// Stand-in for the app's server (not part of this project): in-memory HTTP server for tests and manual runs.
package com.elnorex.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class AppServer {
    private final int port;
    private final Set<String> freeCities;
    private HttpServer server;
    private final Map<String, String> passwords = new HashMap<>(), codes = new HashMap<>(), tokens = new HashMap<>(), orders = new HashMap<>();
    private final Set<String> vips = new HashSet<>(), unshared = new HashSet<>(), paid = new HashSet<>(), friends = new HashSet<>();
    private final Map<Integer, String[]> requests = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> locations = new HashMap<>();
    private final Map<String, List<String>> feedback = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1, orderCount;
    private String lastOrder;
    public volatile String locationRequest;

    public AppServer(int port, String... freeCities) {
        this.port = port;
        this.freeCities = new HashSet<>(Arrays.asList(freeCities));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String[] cities = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[]{"北京市"};
        new AppServer(port, cities).start();
        System.out.println("AppServer listening on http://127.0.0.1:" + port + "/api/");
    }

    public synchronized String smsCode(String phone) { return codes.get(phone); }
    public synchronized void markPaid(String orderNo) { paid.add(orderNo); vips.add(orders.get(orderNo)); }
    public synchronized void setLocationShared(String phone, boolean shared) { if (shared) unshared.remove(phone); else unshared.add(phone); }
    public synchronized void forgetTokens() { tokens.clear(); }
    public synchronized String lastOrderNo() { return lastOrder; }

    private Map<String, String> config() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("need_sms_verification_code", "true");
        m.put("CUSTOMER_SERVICE_QQ", "10000");
        m.put("app_download_url", "http://127.0.0.1:" + port + "/download");
        m.put("WX_APP_ID", "wx0000000000000000");
        return m;
    }

    private static JsonObject ok(Object data) {
        JsonObject o = fail(0, "成功");
        o.add("data", new Gson().toJsonTree(data));
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String pair(String a, String b) { return a + "|" + b; }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement parsed = body.isBlank() ? null : JsonParser.parseString(body);
        JsonObject in = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String path = ex.getRequestURI().getPath(), call = path.startsWith("/api/") ? path.substring(5) : path;
        String me = tokens.get(ex.getRequestHeaders().getFirst("token"));
        JsonObject out;
        if (me == null && !Arrays.asList("getConfig", "login", "sendSmsCode", "register").contains(call)) out = fail(401, "登录失效");
        else out = call(call, in, me);
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private JsonObject call(String call, JsonObject in, String me) {
        String other = str(in, "otherUserName");
        switch (call) {
            case "getConfig": return ok(config());
            case "login": {
                String u = str(in, "userName");
                if (!passwords.containsKey(u) || !passwords.get(u).equals(str(in, "password"))) return fail(1, "手机号或密码错误");
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("userName", u);
                d.put("token", token);
                d.put("vip", vips.contains(u));
                d.put("config", config());
                return ok(d);
            }
            case "sendSmsCode": {
                String p = str(in, "phone");
                if (!p.matches("1\\d{10}")) return fail(1, "手机号格式错误");
                String c = String.format("%06d", random.nextInt(1000000));
                codes.put(p, c);
                System.out.println("SMS code for " + p + ": " + c);
                return ok(null);
            }
            case "register": {
                String u = str(in, "userName"), r = "0", m = "注册成功";
                if (passwords.containsKey(u)) { r = "1"; m = "该手机号已注册"; }
                else if (!u.matches("1\\d{10}") || !str(in, "smsCode").equals(codes.get(u))) { r = "1"; m = "验证码错误"; }
                else passwords.put(u, str(in, "password"));
                JsonObject head = new JsonObject(), o = new JsonObject();
                head.addProperty("resultCode", r);
                head.addProperty("resultMsg", m);
                o.add("head", head);
                return o;
            }
            case "getRequestAddFriendList": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map.Entry<Integer, String[]> e : requests.entrySet())
                    if (e.getValue()[1].equals(me)) l.add(Map.of("id", e.getKey(), "userName", e.getValue()[0]));
                JsonObject reply = ok(page(l, in));
                reply.addProperty("totalPage", Math.max(1, (l.size() + 199) / 200));
                return reply;
            }
            case "processRequestFriend": {
                String[] r = requests.remove(in.has("requestId") ? in.get("requestId").getAsInt() : -1);
                if (r != null && in.has("accept") && in.get("accept").getAsBoolean()) { friends.add(pair(r[0], r[1])); friends.add(pair(r[1], r[0])); }
                return ok(null);
            }
            case "requestFriend":
                if (!passwords.containsKey(other)) return fail(101, "对方未安装软件");
                return friends.contains(pair(me, other)) ? fail(102, "已是好友") : fail(0, "对方不是您的好友");
            case "addFriend":
                if (!passwords.containsKey(other)) return fail(101, "对方未安装软件");
                if (other.equals(me)) return fail(1, "不能添加自己");
                for (String[] r : requests.values()) if (r[0].equals(me) && r[1].equals(other)) return ok(null);
                requests.put(nextId++, new String[]{me, other});
                return ok(null);
            case "isCityFree": return ok(freeCities.contains(str(in, "city")));
            case "addLocation": {
                JsonObject l = new JsonObject();
                l.addProperty("address", str(in, "address"));
                l.addProperty("latitude", in.has("latituide") ? in.get("latituide").getAsDouble() : 0);
                l.addProperty("longitude", in.has("logituide") ? in.get("logituide").getAsDouble() : 0);
                l.addProperty("time", System.currentTimeMillis());
                locations.computeIfAbsent(me, k -> new ArrayList<>()).add(l);
                return ok(null);
            }
            case "getLastLocation": {
                String u = str(in, "userName");
                if (u.isEmpty()) u = me;
                if (!u.equals(me) && !friends.contains(pair(me, u))) return fail(103, "对方不是您的好友");
                List<JsonObject> l = locations.get(u);
                if (l == null || l.isEmpty()) return fail(104, "暂无位置记录");
                return ok(l.get(l.size() - 1));
            }
            case "sendLocationRequest": locationRequest = other; return ok(null);
            case "feedback":
                feedback.computeIfAbsent(me, k -> new ArrayList<>()).add(str(in, "content"));
                System.out.println("Feedback from " + me + ": " + str(in, "content"));
                return ok(null);
            case "isUserLocationShared": return ok(!unshared.contains(str(in, "userName")));
            case "getFriendList": {
                List<String> l = new ArrayList<>();
                for (String f : friends) if (f.startsWith(me + "|")) l.add(f.substring(me.length() + 1));
                Collections.sort(l);
                return ok(page(l, in));
            }
            case "getVipInfo": return ok(Map.of("title", "VIP会员", "price", "30", "description", "开通VIP后可查看好友位置"));
            case "createOrder": {
                String no = "ORD" + ++orderCount;
                orders.put(no, me);
                lastOrder = no;
                Map<String, String> d = new LinkedHashMap<>();
                d.put("orderNo", no);
                d.put("appId", config().get("WX_APP_ID"));
                d.put("partnerId", "1900000000");
                d.put("prepayId", "wx_prepay_" + no);
                d.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                d.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                d.put("packageValue", "Sign=WXPay");
                d.put("sign", Integer.toHexString(d.hashCode()));
                return ok(d);
            }
            case "queryOrder": return ok(paid.contains(str(in, "orderNo")) && me.equals(orders.get(str(in, "orderNo"))));
            default: return fail(404, "未知接口");
        }
    }

    private static <T> List<T> page(List<T> l, JsonObject in) {
        int from = Math.min(l.size(), (in.has("pageIndex") ? in.get("pageIndex").getAsInt() : 0) * 200);
        return l.subList(from, Math.min(l.size(), from + 200));
    }
}
