/*
 * Stand-in for the app's HTTP API server (the https://api.example/ host of ApiUrls), which can't
 * be had; it also stands in for the SMS gateway (codes are printed to this log instead of sent) and
 * for the object store that OSSUtils uploads avatars to. Everything lives in memory, seeded from
 * seed.json (tasks, notices, system keys, pages). Run: mvn -q test-compile exec:java@server
 * -Dport=8080; the system property cleanmanage.api=http://127.0.0.1:8080/ points the app at it.
 * Tests call start(0) and ApiUrls.setBaseUrl(server.baseUrl()).
 */
package com.brarovik.cleanmanage.apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ApiServer {
    /** Paths called after login: each must carry the token of its user_id. */
    private static final List<String> LOGGED_IN = Arrays.asList("user/bindPhoneSms",
            "user/bindPhoneSave", "user/edit", "user/userAccountInfo", "user/userAccountLists",
            "activity/listLog", "login/listsActivity", "activity/apply", "invite/apply", "invite/bind",
            "invite/lists", "notice/lists", "notice/read", "withdraw/apply", "feedback/add");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonObject seed;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {purpose, code}
    private final Map<String, byte[]> objects = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> withdrawals = new ArrayList<>();
    private long nextUserId = 10001;

    private static class User {
        long id;
        String phone, passWord, openId, token, avatar, nickName, wxNickName, inviteCode;
        int gender = 1;
        long inviteUserId;
        double gold, cash;
        final List<Map<String, Object>> cashRecords = new ArrayList<>(), goldRecords = new ArrayList<>();
        final Map<Long, Set<String>> doneDays = new HashMap<>(); // task id -> days it was done
        final Map<Long, Integer> noticeStatus = new HashMap<>(); // notice id -> 1 read, -1 deleted
    }

    private static class Refused extends RuntimeException {
        final String status;

        Refused(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(Integer.parseInt(System.getProperty("port", "8080")));
        System.out.println("API stand-in listening on " + server.baseUrl());
    }

    /** Starts on 127.0.0.1 at port (0 picks a free one). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    private ApiServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code the SMS gateway sent to phone and not used yet, as the log shows it. */
    public synchronized String sentCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[1];
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            byte[] body = readAll(ex.getRequestBody());
            JsonArray page = seed.getAsJsonObject("pages").getAsJsonArray(path);
            if (path.startsWith("oss/")) {
                if (ex.getRequestMethod().equals("PUT") || ex.getRequestMethod().equals("POST")) {
                    objects.put(path, body);
                    // A successful upload here answers with the object's full URL as a plain-text
                    // body; an OSS PutObject success instead returns an empty body with the ETag
                    // in a response header.
                    send(ex, 200, "text/plain; charset=utf-8", (base + path).getBytes(StandardCharsets.UTF_8));
                } else if (objects.containsKey(path)) {
                    byte[] data = objects.get(path);
                    // The type is guessed from the stored bytes on every read, so any format the
                    // JDK cannot recognise comes back as application/octet-stream; OSS returns the
                    // Content-Type that was recorded at upload instead.
                    String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
                    send(ex, 200, type != null ? type : "application/octet-stream", data);
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (page != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get(0).getAsString()
                        + "</title></head><body><h1>" + page.get(0).getAsString() + "</h1><p>"
                        + page.get(1).getAsString().replace("\n", "</p><p>") + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object data = api(path, params, ex.getRequestHeaders().getFirst("X-Api-Token"), base);
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer.put("APISTATUS", "2000");
                answer.put("APIDEC", "成功");
                answer.put("APIDATA", data);
            } catch (Refused refused) {
                answer.put("APISTATUS", refused.status);
                answer.put("APIDEC", refused.getMessage());
            }
            System.out.println(path + " " + params + " -> " + answer.get("APISTATUS") + " " + answer.get("APIDEC"));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Computes APIDATA for one call, or throws Refused; null for an unknown path. */
    private Object api(String path, Map<String, String> p, String token, String base) {
        String phone = p.get("phone");
        User u = null;
        if (LOGGED_IN.contains(path)) {
            u = users.get(toLong(p.get("user_id")));
            if (u == null || u.token == null || !u.token.equals(token)) {
                throw new Refused("50000", "登录已失效，请重新登录");
            }
        }
        switch (path) {
            case "regiter/regSms":
                require(byPhone(phone) == null, "该手机号已注册");
                return sendSms("reg", phone);
            case "forget/sms":
                require(byPhone(phone) != null, "该手机号未注册");
                return sendSms("reset", phone);
            case "user/bindPhoneSms":
                require(byPhone(phone) == null, "该手机号已被绑定");
                return sendSms("bind", phone);
            case "regiter/reg": {
                require(byPhone(phone) == null, "该手机号已注册");
                checkCode("reg", phone, p.get("code"));
                User user = newUser();
                user.phone = phone;
                user.passWord = p.get("passWord");
                return status();
            }
            case "forget/reset": {
                User user = byPhone(phone);
                require(user != null, "该手机号未注册");
                checkCode("reset", phone, p.get("code"));
                user.passWord = p.get("passWord");
                return status();
            }
            case "user/bindPhoneSave":
                require(byPhone(phone) == null, "该手机号已被绑定");
                checkCode("bind", phone, p.get("code"));
                u.phone = phone;
                return status();
            case "login/login": {
                User user = byPhone(phone);
                require(user != null && user.passWord != null, "该手机号未注册");
                require(user.passWord.equals(p.get("passWord")), "密码错误");
                return login(user);
            }
            case "regiter/wxReg": {
                String openId = p.get("openId");
                require(openId != null && !openId.isEmpty(), "微信授权失败");
                for (User user : users.values()) {
                    if (openId.equals(user.openId)) {
                        return login(user);
                    }
                }
                User user = newUser();
                user.openId = openId;
                user.gender = (int) toLong(p.get("gender"));
                user.avatar = p.get("avatar");
                user.wxNickName = p.get("wxNickName");
                return login(user);
            }
            case "user/edit":
                require(p.containsKey("avatar") || p.containsKey("nickName") || p.containsKey("gender"), "没有要修改的内容");
                if (p.containsKey("avatar")) u.avatar = p.get("avatar");
                if (p.containsKey("nickName")) u.nickName = p.get("nickName");
                if (p.containsKey("gender")) u.gender = (int) toLong(p.get("gender"));
                return status();
            case "user/userAccountInfo": {
                Map<String, Object> info = map("goldBalance", u.gold, "cashBalance", u.cash);
                info.put("totalRecord", daysDone(u, "bookkeeping"));
                info.put("totalRecordDay", daysDone(u, "bookkeeping"));
                info.put("totalSigningCard", daysDone(u, "card"));
                info.put("invite_user_id", u.inviteUserId);
                info.put("yesterdayIncome", yesterdayIncome(u));
                info.put("invite_user_hasbeen", invitees(u).isEmpty() ? 0 : 1);
                return info;
            }
            case "user/userAccountLists":
                return page(u.cashRecords, p);
            case "activity/listLog":
                return page(u.goldRecords, p);
            case "system/lists":
                return seed.get("system");
            case "login/listsActivity": {
                JsonArray items = new JsonArray();
                for (JsonElement task : seed.getAsJsonArray("activities")) {
                    JsonObject item = task.getAsJsonObject().deepCopy();
                    item.addProperty("source", absolute(base, item.get("source").getAsString()));
                    items.add(item);
                }
                return map("items", items);
            }
            case "activity/apply": {
                JsonObject task = task("id", toLong(p.get("activity_id")));
                require(task != null, "任务不存在");
                Set<String> days = u.doneDays.computeIfAbsent(task.get("id").getAsLong(), k -> new HashSet<>());
                if (!days.add(day(0))) {
                    throw new Refused("4000", "今日已完成该任务");
                }
                reward(u, task);
                return map("score", task.get("score").getAsInt(), "totalSigningCard", daysDone(u, "card"));
            }
            case "invite/apply":
                return map("code", u.inviteCode,
                        "msg", String.format(seed.get("inviteMessage").getAsString(), u.inviteCode));
            case "invite/bind": {
                require(u.inviteUserId == 0, "已填写过邀请码");
                User inviter = null;
                for (User user : users.values()) {
                    if (user.inviteCode.equalsIgnoreCase(String.valueOf(p.get("inviteCode")).trim())) inviter = user;
                }
                require(inviter != null, "邀请码不存在");
                require(inviter != u, "不能填写自己的邀请码");
                u.inviteUserId = inviter.id;
                if (invitees(inviter).size() == 1) reward(inviter, task("uniqueName", "invitermb"));
                reward(inviter, task("uniqueName", "invitegold"));
                return status();
            }
            case "invite/lists": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (User user : invitees(u)) items.add(map("avatar", user.avatar));
                return map("items", items);
            }
            case "notice/lists": {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement notice : seed.getAsJsonArray("notices")) {
                    JsonObject item = notice.getAsJsonObject().deepCopy();
                    int readStatus = u.noticeStatus.getOrDefault(item.get("id").getAsLong(), 0);
                    if (readStatus != -1) {
                        item.addProperty("readStatus", readStatus);
                        item.addProperty("url", absolute(base, item.get("url").getAsString()));
                        items.add(item);
                    }
                }
                return page(items, p);
            }
            case "notice/read": {
                long id = toLong(p.get("notice_id"));
                boolean known = false;
                for (JsonElement notice : seed.getAsJsonArray("notices")) {
                    known |= notice.getAsJsonObject().get("id").getAsLong() == id;
                }
                require(known && u.noticeStatus.getOrDefault(id, 0) != -1, "消息不存在");
                String readStatus = p.get("readStatus");
                require("1".equals(readStatus) || "-1".equals(readStatus), "状态错误");
                u.noticeStatus.put(id, Integer.parseInt(readStatus));
                return status();
            }
            case "withdraw/apply": {
                double amount = toDouble(p.get("amount"));
                String min = systemValue("minWithdrawalAmount");
                require(!isEmpty(p.get("account")) && !isEmpty(p.get("fullName")), "请填写支付宝姓名和账号");
                require(amount > 0 && amount >= Double.parseDouble(min), "提现金额不能低于" + min + "元");
                require(amount <= u.cash, "余额不足");
                addCash(u, "提现到支付宝", -amount);
                Map<String, Object> withdrawal = map("user_id", u.id, "amount", amount);
                withdrawal.put("accountType", p.get("accountType"));
                withdrawal.put("account", p.get("account"));
                withdrawal.put("fullName", p.get("fullName"));
                withdrawals.add(withdrawal);
                return status();
            }
            case "feedback/add":
                require(!isEmpty(p.get("content")), "请输入反馈内容");
                feedback.add(map("user_id", u.id, "content", p.get("content")));
                return status();
            default:
                return null;
        }
    }

    private User newUser() {
        User user = new User();
        user.id = nextUserId++;
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            user.inviteCode = code.toString();
        } while (byInviteCode(user.inviteCode) != null);
        users.put(user.id, user);
        return user;
    }

    private User byInviteCode(String code) {
        for (User user : users.values()) if (code.equals(user.inviteCode)) return user;
        return null;
    }

    private User byPhone(String phone) {
        require(!isEmpty(phone), "请输入手机号");
        for (User user : users.values()) if (phone.equals(user.phone)) return user;
        return null;
    }

    private List<User> invitees(User inviter) {
        List<User> list = new ArrayList<>();
        for (User user : users.values()) if (user.inviteUserId == inviter.id) list.add(user);
        return list;
    }

    private Map<String, Object> login(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> info = map("token", user.token, "phone", user.phone);
        info.put("gender", user.gender);
        info.put("avatar", user.avatar);
        info.put("nickName", user.nickName);
        info.put("wxNickName", user.wxNickName);
        info.put("user_id", user.id);
        return info;
    }

    private Map<String, Object> sendSms(String purpose, String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{purpose, code});
        System.out.println("[SMS] " + phone + " 验证码 " + code);
        return status();
    }

    private void checkCode(String purpose, String phone, String code) {
        String[] sent = smsCodes.get(phone);
        require(sent != null && sent[0].equals(purpose) && sent[1].equals(code), "验证码错误");
        smsCodes.remove(phone);
    }

    private JsonObject task(String key, Object value) {
        for (JsonElement task : seed.getAsJsonArray("activities")) {
            JsonObject object = task.getAsJsonObject();
            if (object.get(key).getAsString().equals(String.valueOf(value))) return object;
        }
        return null;
    }

    private int daysDone(User user, String uniqueName) {
        Set<String> days = user.doneDays.get(task("uniqueName", uniqueName).get("id").getAsLong());
        return days == null ? 0 : days.size();
    }

    /** Reward type 1 pays the score in yuan, any other in gold; each lands in its record. */
    private void reward(User user, JsonObject task) {
        int score = task.get("score").getAsInt();
        String title = task.get("activityTitle").getAsString();
        if (task.get("rewardType").getAsInt() == 1) {
            addCash(user, title, score);
        } else {
            user.gold += score;
            user.goldRecords.add(0, map("remark", title, "addDate", now(), "gold", score));
        }
    }

    private void addCash(User user, String remark, double amount) {
        user.cash = Math.round((user.cash + amount) * 100) / 100.0;
        user.cashRecords.add(0, map("remark", remark, "addDate", now(),
                "amountChange", String.format(Locale.US, "%.2f", amount)));
    }

    private double yesterdayIncome(User user) {
        double sum = 0;
        for (Map<String, Object> record : user.cashRecords) {
            double amount = Double.parseDouble((String) record.get("amountChange"));
            if (amount > 0 && ((String) record.get("addDate")).startsWith(day(-1))) sum += amount;
        }
        return Math.round(sum * 100) / 100.0;
    }

    private String systemValue(String key) {
        for (JsonElement item : seed.getAsJsonArray("system")) {
            if (item.getAsJsonObject().get("sysKey").getAsString().equals(key)) {
                return item.getAsJsonObject().get("sysVal").getAsString();
            }
        }
        return null;
    }

    private Map<String, Object> page(List<?> all, Map<String, String> p) {
        int size = seed.get("pageSize").getAsInt();
        int page = (int) Math.max(1, toLong(p.get("page")));
        int from = Math.min((page - 1) * size, all.size());
        Map<String, Object> result = map("page", page, "totalPage", (all.size() + size - 1) / size);
        result.put("items", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        return result;
    }

    private static Map<String, Object> status() {
        return map("status", 1);
    }

    private static Map<String, Object> map(String k1, Object v1) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(k1, v1);
        return map;
    }

    private static Map<String, Object> map(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> map = map(k1, v1);
        map.put(k2, v2);
        return map;
    }

    private static Map<String, Object> map(String k1, Object v1, String k2, Object v2, String k3, Object v3) {
        Map<String, Object> map = map(k1, v1, k2, v2);
        map.put(k3, v3);
        return map;
    }

    private static void require(boolean ok, String message) {
        if (!ok) throw new Refused("4001", message);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String absolute(String base, String url) {
        return url.isEmpty() || url.contains("://") ? url : base + url;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            map.put(URLDecoder.decode(key, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        ex.getResponseBody().write(data);
    }
}
