/*
 * Stand-in for the charging backend (it commands the charging piles and cannot be had here): an HTTP
 * server on 127.0.0.1 that answers every method the app posts from in-memory state seeded from
 * stubs/server/data.json, and plain HTML for the pages the app opens in its web view.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Backend {
    private static Backend instance;

    private final HttpServer server;
    private final Random random = new Random();
    public JSONObject data;
    /** Charging orders by outOrderId, recharge orders by id, uploaded files by uuid. */
    public final Map<String, JSONObject> orders = new HashMap<>();
    public final Map<String, JSONObject> recharges = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** Every method posted, with its form. */
    public final List<String> calls = new ArrayList<>();
    /** The last SMS sent, as printed. */
    public String lastSms;
    private int next = 1;

    /** Starts the one server of this process, if not yet started, and points chargepile.server at it. */
    public static synchronized Backend start() throws Exception {
        if (instance == null) {
            instance = new Backend();
            System.setProperty("chargepile.server", instance.uri());
        }
        instance.reset();
        return instance;
    }

    private Backend() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String uri() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void reset() throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8));
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            a.put("password", md5(a.getString("password")));
            a.put("favorites", new JSONArray());
            a.put("balance", BigDecimal.ZERO);
        }
        orders.clear();
        recharges.clear();
        files.clear();
        calls.clear();
        lastSms = null;
        next = 1;
    }

    public JSONObject account(String phone) {
        for (Object o : data.getJSONArray("accounts")) {
            if (((JSONObject) o).getString("account").equals(phone)) return (JSONObject) o;
        }
        return null;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), form);
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.equals("/uploadFile.do")) {
                send(ex, "application/json", upload(body, type));
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring(7));
                ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                if (file != null) ex.getResponseBody().write(file);
                ex.close();
                return;
            }
            parse(new String(body, StandardCharsets.UTF_8), form);
            String method = path.replaceAll("^/|\\.do$", "");
            String page = page(method, form);
            if (page != null) {
                send(ex, "text/html; charset=utf-8", "<html><body><h1>" + page + "</h1></body></html>");
                return;
            }
            JSONObject reply;
            synchronized (this) {
                calls.add(method + " " + form);
                reply = answer(method, form);
            }
            send(ex, "application/json", reply.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private static String page(String method, Map<String, String> q) {
        switch (method) {
            case "stubGroupDetail": return "桩群详情 " + q.get("id");
            case "priceDetails": return "充电电价详情 " + q.get("id");
            case "toMyMessageList": return "我的消息 " + q.get("accountId");
            case "toInvoiceList": return "我的发票 " + q.get("accountId");
            case "toAskInvoice": return "索要发票 " + q.get("accountId");
            case "toRechargeRecord": return "充值记录 " + q.get("accountId");
            case "adsDetail": return "广告详情 " + q.get("id");
            default: return null;
        }
    }

    private JSONObject answer(String method, Map<String, String> q) throws Exception {
        if (method.equals("getChargeToken")) return ok("T" + UUID.randomUUID().toString().replace("-", ""));
        if (method.equals("cityList")) return ok(data.getJSONArray("cities"));
        if (method.equals("stubGroupList")) return ok(groups(q));
        if (method.equals("login")) {
            JSONObject user = account(q.get("phone"));
            if (user == null || !user.getString("password").equals(q.get("password"))) return fail(300, "手机号或密码错误");
            user.put("verify", UUID.randomUUID().toString());
            return ok(user(user));
        }
        JSONObject user = null;
        for (Object o : data.getJSONArray("accounts")) {
            String verify = ((JSONObject) o).getString("verify");
            if (verify != null && verify.equals(q.get("verify"))) user = (JSONObject) o;
        }
        if (user == null) return fail(110, "登录信息失效，请重新登录");
        switch (method) {
            case "getUserInfo":
                return ok(user(user));
            case "modifyHeadImg":
                user.put("headImg", "/files/" + q.get("headImg"));
                return ok(user(user));
            case "carChargeList": {
                JSONArray list = new JSONArray();
                for (JSONObject order : orders.values()) {
                    if (order.getString("userId").equals(user.getString("id")) && !order.containsKey("score")) list.add(order);
                }
                list.sort((a, b) -> ((JSONObject) b).getString("id").compareTo(((JSONObject) a).getString("id")));
                return ok(list);
            }
            case "carChargeInfo":
            case "carChargeEnd":
            case "orderScore": {
                JSONObject order = orders.get(q.get("chargeId"));
                if (order == null || !order.getString("userId").equals(user.getString("id"))) return fail(400, "订单不存在");
                if (method.equals("carChargeEnd")) end(order);
                if (method.equals("orderScore")) order.put("score", Integer.parseInt(q.get("score")));
                return ok(order);
            }
            case "carChargeStart":
                return start(user, q.get("stubId"), q.get("payPassword"));
            case "isFavorite":
                return ok(String.valueOf(user.getJSONArray("favorites").contains(q.get("stubGroupId"))));
            case "favorites":
                user.getJSONArray("favorites").remove(q.get("stubGroupId"));
                if ("0".equals(q.get("favoriteType"))) user.getJSONArray("favorites").add(q.get("stubGroupId"));
                return ok("");
            case "getSecurityCode": {
                String code = String.format("%04d", random.nextInt(10000));
                user.put("securityCode", md5(code));
                lastSms = "SMS to " + q.get("phoneNo") + ": 验证码 " + code;
                System.out.println(lastSms);
                return ok("");
            }
            case "modifyPayPassword":
                if (q.get("securityCode") == null || !q.get("securityCode").equals(user.getString("securityCode"))) return fail(300, "验证码错误");
                user.put("payPassword", q.get("payPassword"));
                user.put("usePayPassword", true);
                user.remove("securityCode");
                return ok("");
            case "setUsePayPassword":
                user.put("usePayPassword", "1".equals(q.get("type")));
                return ok("");
            case "couponList":
                return ok(data.getJSONArray("coupons"));
            case "rechargeOrder":
                return recharge(user, new BigDecimal(q.get("amount")), q.get("phone"), null);
            case "rechargeCouponOrder":
                for (Object o : data.getJSONArray("coupons")) {
                    JSONObject coupon = (JSONObject) o;
                    if (coupon.getString("id").equals(q.get("couponId"))) return recharge(user, coupon.getBigDecimal("amount"), user.getString("account"), coupon.getString("id"));
                }
                return fail(300, "优惠不存在");
            case "payOrderUpdate": {
                JSONObject order = recharges.get(q.get("orderId"));
                if (order == null || !order.getString("tradeNo").equals(q.get("tradeNo"))) return fail(300, "充值订单不存在");
                if (order.getIntValue("status") != 9 && "9".equals(q.get("tradeStatus"))) {
                    order.put("status", 9);
                    JSONObject to = account(order.getString("phone"));
                    to.put("balance", to.getBigDecimal("balance").add(order.getBigDecimal("amount")));
                }
                return ok(order);
            }
            default:
                return fail(404, "未知方法 " + method);
        }
    }

    private JSONObject start(JSONObject user, String stubId, String payPassword) {
        if (user.getBooleanValue("usePayPassword") && user.containsKey("payPassword") && !user.getString("payPassword").equals(payPassword)) {
            return fail(300, "支付密码错误");
        }
        for (Object g : data.getJSONArray("groups")) {
            JSONObject group = (JSONObject) g;
            for (Object p : group.getJSONArray("piles")) {
                JSONObject pile = (JSONObject) p;
                if (!pile.getString("id").equals(stubId)) continue;
                if (busy(stubId)) return fail(300, "该桩正在充电");
                JSONObject order = new JSONObject();
                String id = String.format("%06d", next++);
                order.put("id", id);
                order.put("outOrderId", "CO" + id);
                order.put("userId", user.getString("id"));
                order.put("stubId", stubId);
                order.put("stubGroupName", group.getString("name"));
                order.put("status", 1);
                order.put("chargeType", pile.getIntValue("chargeType"));
                if (pile.getIntValue("chargeType") == 1) order.put("soc", 20);
                order.put("timeStart", now());
                order.put("timeCharge", 0);
                order.put("power", BigDecimal.ZERO);
                order.put("feeTotal", BigDecimal.ZERO);
                order.put("current", new BigDecimal("16"));
                order.put("voltage", new BigDecimal("220"));
                order.put("electricFeePrePower", new BigDecimal("0.80"));
                order.put("serviceFeePrePower", group.getBigDecimal("totalFee").subtract(new BigDecimal("0.80")));
                orders.put(order.getString("outOrderId"), order);
                return ok(order);
            }
        }
        return fail(300, "电桩不存在");
    }

    /** Ends at a steady 7 kW: power from the seconds charged, fee at the group's price. */
    private void end(JSONObject order) throws Exception {
        if (order.getIntValue("status") != 1) return;
        long seconds = Math.max(1, (System.currentTimeMillis() - fmt().parse(order.getString("timeStart")).getTime()) / 1000);
        BigDecimal power = new BigDecimal(7 * seconds).divide(new BigDecimal(3600), 2, BigDecimal.ROUND_HALF_UP);
        order.put("status", 9);
        order.put("timeEnd", now());
        order.put("timeCharge", seconds);
        order.put("power", power);
        order.put("feeTotal", power.multiply(order.getBigDecimal("electricFeePrePower").add(order.getBigDecimal("serviceFeePrePower"))).setScale(2, BigDecimal.ROUND_HALF_UP));
        order.put("refund", "0");
        order.put("endInfo", "充电完成");
        if (order.containsKey("soc")) order.put("soc", 80);
    }

    private boolean busy(String stubId) {
        for (JSONObject order : orders.values()) {
            if (order.getString("stubId").equals(stubId) && order.getIntValue("status") == 1) return true;
        }
        return false;
    }

    /** Groups of the city ("" or "000000" for all), idle ones only when showIdle is 1, nearest first. */
    private JSONArray groups(Map<String, String> q) {
        String city = q.get("city") == null ? "" : q.get("city");
        double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
        JSONArray list = new JSONArray();
        for (Object g : data.getJSONArray("groups")) {
            JSONObject group = (JSONObject) g;
            if (!city.isEmpty() && !city.equals("000000") && !city.equals(group.getString("city"))) continue;
            int dc = 0, ac = 0, dcIdle = 0, acIdle = 0;
            for (Object p : group.getJSONArray("piles")) {
                JSONObject pile = (JSONObject) p;
                boolean idle = !busy(pile.getString("id"));
                if (pile.getIntValue("chargeType") == 0) { dc++; if (idle) dcIdle++; } else { ac++; if (idle) acIdle++; }
            }
            if ("1".equals(q.get("showIdle")) && dcIdle + acIdle == 0) continue;
            JSONObject out = new JSONObject(new HashMap<>(group));
            out.remove("piles");
            out.put("stubDcCnt", dc);
            out.put("stubAcCnt", ac);
            out.put("stubDcIdleCnt", dcIdle);
            out.put("stubAcIdleCnt", acIdle);
            out.put("distance", Math.round(distance(lat, lng, group.getDoubleValue("gisGcj02Lat"), group.getDoubleValue("gisGcj02Lng"))));
            list.add(out);
        }
        list.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("distance"), ((JSONObject) b).getDoubleValue("distance")));
        return list;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JSONObject recharge(JSONObject user, BigDecimal amount, String phone, String couponId) {
        if (phone == null || account(phone) == null) return fail(300, "该手机号未注册");
        JSONObject order = new JSONObject();
        order.put("id", "R" + next++);
        order.put("tradeNo", "TN" + System.nanoTime());
        order.put("userId", user.getString("id"));
        order.put("amount", amount);
        order.put("phone", phone);
        order.put("couponId", couponId);
        order.put("status", 0);
        recharges.put(order.getString("id"), order);
        return ok(order);
    }

    private String upload(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) return fail(300, "上传失败").toJSONString();
        String uuid = UUID.randomUUID().toString();
        synchronized (this) {
            files.put(uuid, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
            calls.add("uploadFile {uuid=" + uuid + "}");
        }
        return ok(uuid).toJSONString();
    }

    private static JSONObject user(JSONObject account) {
        JSONObject user = new JSONObject(new HashMap<>(account));
        user.remove("password");
        user.remove("payPassword");
        user.remove("securityCode");
        user.put("hasPayPassword", account.containsKey("payPassword"));
        user.put("usePayPassword", account.getBooleanValue("usePayPassword"));
        return user;
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", 200);
        reply.put("text", "成功");
        reply.put("data", data);
        return reply;
    }

    private static JSONObject fail(int code, String text) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("text", text);
        return reply;
    }

    private static SimpleDateFormat fmt() {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
    }

    private static String now() {
        return fmt().format(new Date());
    }

    public static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static void parse(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            if (!into.containsKey(key)) into.put(key, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
