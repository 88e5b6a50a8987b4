/*
 * Stand-in for the SDK's servers (accounts, anti-addiction, orders, logs and web pages): a game's
 * sign-in and billing service, not rebuilt here. One in-process HTTP server on 127.0.0.1 at the port
 * the settings name, started by the tests and by the start. Its state lives in memory and every
 * answer is worked out from the request. Payment is not available here: the cashier page says so
 * and orders stay unpaid; only test code marks one paid (setOrderStatus).
 */
package com.meltavio.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    /** 未成年人每日可玩时长（秒） */
    private static final long MINOR_SECONDS_A_DAY = 3600;
    private static HttpServer server;
    private static String base;
    private static final Gson gson = new Gson();

    private static final Map<String, Map<String, Object>> users = new HashMap<>();
    private static final Map<String, Map<String, String>> orders = new HashMap<>();
    private static final List<Map<String, String>> roles = new ArrayList<>();
    private static final List<Map<String, String>> logs = new ArrayList<>();
    private static final Map<String, String> phones = new HashMap<>();
    private static int lastVer;
    private static File updateFile;
    private static int updateType;
    private static boolean forced;

    public static void start(int port) throws IOException {
        start(port, 0, null, 0, false);
    }

    /** Started with a version, a file and its type (0 APK, 1 patch), init offers that update. */
    public static synchronized void start(int port, int version, File file, int type, boolean isForced) throws IOException {
        stop();
        users.clear();
        orders.clear();
        roles.clear();
        logs.clear();
        phones.clear();
        lastVer = version;
        updateFile = file;
        updateType = type;
        forced = isForced;
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    public static synchronized List<Map<String, String>> logs() {
        return new ArrayList<>(logs);
    }

    public static synchronized Map<String, String> order(String orderNo) {
        return orders.get(orderNo);
    }

    public static synchronized Map<String, String> phones() {
        return new HashMap<>(phones);
    }

    /** For tests only: the one way an order becomes paid (4). */
    public static synchronized void setOrderStatus(String orderNo, int status) {
        orders.get(orderNo).put("status", String.valueOf(status));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        String section = parts.length > 1 ? parts[1] : "";
        String name = parts.length > 2 ? parts[2] : "";
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        if (exchange.getRequestURI().getRawQuery() != null) {
            form.putAll(parse(exchange.getRequestURI().getRawQuery()));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (SdkServer.class) {
            if (section.equals("web") || (section.equals("pay") && name.equals("cashier"))) {
                type = "text/html; charset=utf-8";
                body = page(name, form).getBytes(StandardCharsets.UTF_8);
            } else if (section.equals("update") && updateFile != null) {
                type = "application/octet-stream";
                body = Files.readAllBytes(updateFile.toPath());
            } else if (section.equals("log")) {
                Map<String, String> entry = new LinkedHashMap<>(form);
                entry.put("path", name);
                logs.add(entry);
                Map<String, Object> answer = new HashMap<>();
                answer.put("msg", "recorded " + name);
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else if (section.equals("sdk") || section.equals("pay")) {
                body = gson.toJson(answer(name, form)).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, Object> answer(String name, Map<String, String> form) {
        Map<String, Object> user = users.get(form.get("account"));
        switch (name) {
            case "init":
                Map<String, Object> init = new HashMap<>();
                init.put("is_show_float", "1");
                init.put("ta_appid", "ta_" + form.get("appid"));
                init.put("ta_debug_mode", "true");
                init.put("lastVer", lastVer);
                if (updateFile != null) {
                    init.put("updateUrl", base + "/update/" + updateFile.getName());
                    init.put("updateType", updateType);
                    init.put("updateContent", "版本 " + lastVer + " 已发布");
                    init.put("isClose", forced ? 1 : 0);
                }
                return ok(init);
            case "register":
                if (empty(form.get("account")) || empty(form.get("password"))) {
                    return refuse("账号或密码不能为空");
                }
                if (user != null) {
                    return refuse("账号已存在");
                }
                user = new HashMap<>();
                user.put("account", form.get("account"));
                user.put("password", form.get("password"));
                user.put("userid", String.valueOf(10001 + users.size()));
                user.put("token", UUID.randomUUID().toString().replace("-", ""));
                user.put("played", 0L);
                users.put(form.get("account"), user);
                return ok(login(user));
            case "login":
                if (user == null) {
                    return refuse("账号不存在");
                }
                if (!user.get("password").equals(form.get("password"))) {
                    return refuse("密码错误");
                }
                return ok(login(user));
            case "tokenLogin":
                user = byToken(form.get("token"));
                return user == null ? refuse("登录已失效，请重新登录") : ok(login(user));
            case "health":
                user = byToken(form.get("token"));
                if (user == null) {
                    return refuse("未登录");
                }
                Map<String, Object> health = new HashMap<>();
                health.put("second", remaining(user));
                health.put("status", user.containsKey("age") ? 1 : 0);
                health.put("gender", user.getOrDefault("gender", 0));
                health.put("age", user.getOrDefault("age", 0));
                return ok(health);
            case "realName":
                user = byToken(form.get("token"));
                if (user == null) {
                    return refuse("未登录");
                }
                String id = form.get("id_card");
                LocalDate birth = birthDate(id);
                if (birth == null) {
                    return refuse("身份证号格式错误");
                }
                user.put("name", form.get("name"));
                user.put("age", java.time.Period.between(birth, LocalDate.now()).getYears());
                user.put("gender", (id.charAt(16) - '0') % 2 == 1 ? 1 : 2);
                return ok(playState(user));
            case "remainPlayTime":
                user = byToken(form.get("token"));
                if (user == null) {
                    return refuse("未登录");
                }
                user.put("played", (Long) user.get("played") + Long.parseLong(form.getOrDefault("play_time", "0")));
                return ok(playState(user));
            case "createOrder":
                double money;
                try {
                    money = Double.parseDouble(form.get("money"));
                } catch (RuntimeException e) {
                    money = 0;
                }
                if (money <= 0 || empty(form.get("good_id"))) {
                    return refuse("订单信息错误");
                }
                String orderNo = "HD" + (System.currentTimeMillis() / 1000) + (orders.size() + 1);
                Map<String, String> order = new LinkedHashMap<>(form);
                order.put("order_no", orderNo);
                order.put("status", "1");
                orders.put(orderNo, order);
                Map<String, Object> created = new HashMap<>();
                created.put("order_no", orderNo);
                created.put("pay_url", base + "/pay/cashier?order_no=" + orderNo);
                created.put("status", 1);
                return ok(created);
            case "orderStatus":
                Map<String, String> known = orders.get(form.get("order_no"));
                if (known == null) {
                    return refuse("订单不存在");
                }
                Map<String, Object> state = new HashMap<>();
                state.put("orderStatus", Integer.parseInt(known.get("status")));
                return ok(state);
            case "submitRole":
                roles.add(new LinkedHashMap<>(form));
                return ok("角色已保存：" + form.get("rolename"));
            case "notice":
                user = byToken(form.get("token"));
                return ok(user == null ? "" : "亲爱的玩家" + user.get("account") + "，本服每周二 06:00 例行维护，请留意游戏内公告。");
            case "bindPhone":
                user = byToken(form.get("token"));
                if (user == null) {
                    return refuse("未登录");
                }
                String phone = form.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return refuse("手机号格式错误");
                }
                phones.put((String) user.get("userid"), phone);
                return ok(phone);
            default:
                return refuse("unknown request " + name);
        }
    }

    private static Map<String, Object> login(Map<String, Object> user) {
        Map<String, Object> data = new HashMap<>();
        data.put("userid", user.get("userid"));
        data.put("token", user.get("token"));
        data.put("username", user.get("account"));
        return data;
    }

    private static Map<String, Object> playState(Map<String, Object> user) {
        Map<String, Object> data = new HashMap<>();
        data.put("age", user.getOrDefault("age", 0));
        data.put("gender", user.getOrDefault("gender", 0));
        data.put("isRealName", user.containsKey("age") ? 1 : 0);
        data.put("remainPlayTime", remaining(user));
        return data;
    }

    /** Seconds left today for a minor or an account without real name; -1 when not limited. */
    private static long remaining(Map<String, Object> user) {
        if (user.containsKey("age") && (Integer) user.get("age") >= 18) {
            return -1;
        }
        return Math.max(0, MINOR_SECONDS_A_DAY - (Long) user.get("played"));
    }

    private static Map<String, Object> byToken(String token) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("token").equals(token)) {
                return user;
            }
        }
        return null;
    }

    /** 18 characters: 17 digits and a digit or X, with a real birth date at 7-14. */
    private static LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String page(String name, Map<String, String> form) {
        String title;
        switch (name) {
            case "agreement":
                title = "用户协议";
                break;
            case "privacy":
                title = "隐私政策";
                break;
            case "usercenter":
                title = "用户中心：" + form.getOrDefault("userid", "");
                break;
            case "service":
                title = "在线客服";
                break;
            case "forum":
                title = "游戏论坛";
                break;
            case "cashier":
                title = "订单 " + form.get("order_no") + "：支付渠道暂不可用";
                break;
            default:
                title = name;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("errCode", 1);
        answer.put("msg", "success");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> refuse(String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("errCode", 0);
        answer.put("msg", msg);
        return answer;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
