/*
 * Stand-in for the clinic app's API server and its image upload host (an object-storage form upload).
 * It serves the paths of com.obsato.beykeCP.api.ApiService under /api/ and the upload form under /upload
 * on a loopback port, keeps everything in memory, and answers {code, msg, data} (code 200 = success).
 * SMS codes are printed on the console; payment is billing: orders stay unpaid until a test calls markPaid.
 */
package com.obsato.beykeCP.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {
    // Settings a test may change.
    public volatile String androidVersion = "1.0.3", downloadUrl = "https://app-store.example/beyke-cp.apk",
            updateMsg = "Bug fixes and improvements", wxAppId = "YOUR_WX_APP_ID", wxPartnerId = "1900000001",
            aliAppId = "2021000000000001";
    public volatile double totalCapacity = 1024; // MiB of storage for a new (non-member) clinic
    public volatile int payValidMinutes = 10;
    // A test's server failure: "GET cp/patient/list" -> that path's next answer, this code with no data (from 502 up: this HTTP status).
    public final Map<String, Integer> failNext = new ConcurrentHashMap<>();
    // A test's slow answer: a call whose URI holds this text ("patientName=Ann"; "/upload" also holds stored uploads)
    // answers only after the latch counts down.
    public final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
    public final List<String[]> notices = new CopyOnWriteArrayList<>(List.<String[]>of(
            new String[]{"android", "Welcome to the clinic app: sync your scans to keep them safe."}));
    public final List<JsonObject> products = new CopyOnWriteArrayList<>(List.of(
            product(1, "Monthly membership", "CP_MONTH", 19.9, false, "/month", 2, 30, 100 * 1024),
            product(2, "Annual membership", "CP_YEAR", 199, true, "/year", 1, 365, 1024 * 1024),
            product(3, "Quarterly membership", "CP_QUARTER", 56.9, false, "/quarter", 3, 90, 300 * 1024)));

    interface Api { Object call(JsonObject body, Map<String, String> query, JsonObject account); }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private static final Set<String> OPEN = Set.of("POST cp/getVerificationCode", "POST cp/register", "POST cp/login",
            "POST cp/forgetPassword", "GET cp/system/least/version", "GET cp/system/version/info");
    private final Gson gson = new Gson();
    private final SecureRandom rnd = new SecureRandom();
    private final byte[] secret = new byte[20];
    private final String keyId = "STUB" + Long.toHexString(rnd.nextLong()).toUpperCase(Locale.US);
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, JsonObject> accounts = new HashMap<>(); // phone -> {password, token, device, clinic}
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>(); // token -> phone, phone -> code
    private final List<JsonObject> patients = new ArrayList<>(), scans = new ArrayList<>(), orders = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private int seq = 1000;
    private String lastOrderNo;

    public ApiServer() throws IOException {
        rnd.nextBytes(secret);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(pool);
        server.createContext("/api/", this::serveApi);
        server.createContext("/upload", this::serveUpload);
        on("POST cp/getVerificationCode", (b, q, a) -> {
            String phone = need(b, "phone");
            boolean exists = accounts.containsKey(phone);
            if (num(b, "type", 0) == 2 && exists) throw new Fail(400, "This phone number is already registered");
            if (num(b, "type", 0) != 2 && !exists) throw new Fail(400, "This phone number is not registered");
            String code = String.format(Locale.US, "%06d", rnd.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return null;
        });
        on("POST cp/register", (b, q, a) -> {
            String phone = need(b, "phone");
            checkCode(phone, str(b, "smsCode"));
            if (accounts.containsKey(phone)) throw new Fail(400, "This phone number is already registered");
            checkPassword(str(b, "password"), str(b, "confirmPassword"));
            codes.remove(phone);
            return session(newAccount(phone, str(b, "password")), null);
        });
        on("POST cp/login", (b, q, a) -> {
            String phone = need(b, "phone"), sms = str(b, "smsCode"), device = str(b, "deviceName");
            JsonObject acc = account(phone);
            if (sms != null && !sms.isEmpty()) checkCode(phone, sms);
            else if (!Objects.equals(str(b, "password"), str(acc, "password"))) throw new Fail(400, "Wrong password");
            String old = str(acc, "device");
            if (tokens.containsKey(str(acc, "token")) && old != null && !old.equals(device) && !"true".equals(str(b, "forcedLogout")))
                throw new Fail(1035, "This account is signed in on another device");
            codes.remove(phone);
            return session(acc, device);
        });
        on("POST cp/forgetPassword", (b, q, a) -> {
            String phone = need(b, "phone");
            JsonObject acc = account(phone);
            checkCode(phone, str(b, "smsCode"));
            checkPassword(str(b, "password"), str(b, "confirmPassword"));
            codes.remove(phone);
            acc.addProperty("password", str(b, "password"));
            return endSession(acc);
        });
        on("POST cp/updatePassword", (b, q, a) -> {
            if (!Objects.equals(str(b, "oldPassword"), str(a, "password"))) throw new Fail(400, "The old password is wrong");
            checkPassword(str(b, "newPassword"), str(b, "confirmNewPassword"));
            a.addProperty("password", str(b, "newPassword"));
            return endSession(a);
        });
        on("GET cp/logout", (b, q, a) -> endSession(a));
        on("GET cp/writeOff", (b, q, a) -> {
            accounts.remove(str(clinic(a), "phone"));
            return endSession(a);
        });
        on("GET cp/getHospitalStaffInfo", (b, q, a) -> clinic(a));
        on("POST cp/updateHospitalInfo", (b, q, a) -> {
            JsonObject c = clinic(a);
            if (str(b, "nickname") == null || str(b, "nickname").isBlank()) throw new Fail(400, "The clinic name is empty");
            c.addProperty("clinicName", str(b, "nickname"));
            if (str(b, "avatarUrl") != null) c.addProperty("avatarUrl", str(b, "avatarUrl"));
            return idOf(c);
        });
        on("GET cp/patient/sync", (b, q, a) -> {
            clinic(a).addProperty("lastSyncTime", System.currentTimeMillis());
            return null;
        });
        on("GET cp/notice/detail", (b, q, a) -> {
            JsonArray list = new JsonArray();
            for (String[] n : notices) list.add(obj("title", n[0], "content", n[1]));
            JsonObject r = new JsonObject();
            r.add("noticeList", list);
            return r;
        });
        on("GET cp/system/least/version", (b, q, a) -> obj("androidVersion", androidVersion, "android_version", androidVersion));
        on("GET cp/system/version/info", (b, q, a) ->
                obj("android_version", androidVersion, "downloadUrl", downloadUrl, "updateMsg", updateMsg));
        on("POST cp/patient/file/add", (b, q, a) -> {
            if (str(b, "patientName") == null || str(b, "patientName").isBlank()) throw new Fail(400, "The patient name is empty");
            JsonObject p = new JsonObject();
            p.addProperty("id", ++seq);
            p.add("cpHospitalStaffId", clinic(a).get("id"));
            p.addProperty("createTime", System.currentTimeMillis());
            copy(b, p, "patientName", "age", "sex", "phoneNumber", "patientAvatar");
            patients.add(p);
            return idOf(p);
        });
        on("POST cp/patient/update", (b, q, a) -> {
            JsonObject p = patient(a, str(b, "patientFileId"));
            if (str(b, "patientName") == null || str(b, "patientName").isBlank()) throw new Fail(400, "The patient name is empty");
            copy(b, p, "patientName", "age", "sex", "phoneNumber");
            if (str(b, "patientAvatar") != null) copy(b, p, "patientAvatar");
            return null;
        });
        on("GET cp/patient/list", (b, q, a) -> {
            String cid = str(clinic(a), "id"), name = q.getOrDefault("patientName", "");
            return page(patients, p -> cid.equals(str(p, "cpHospitalStaffId")) && str(p, "patientName").contains(name),
                    q, "cpPatientFileVoList", "pageRsInfo");
        });
        on("POST cp/patient/scan", (b, q, a) -> {
            JsonObject c = clinic(a), m = c.getAsJsonObject("memberInfo"), p = patient(a, str(b, "patientFileId"));
            double size = b.has("imageSize") ? b.get("imageSize").getAsDouble() : 0, used = m.get("usedCapacity").getAsDouble();
            boolean sync = "true".equals(str(b, "sync"));
            if (sync && used + size > m.get("totalCapacity").getAsDouble())
                throw new Fail(1107, "Your storage space is full: upgrade your membership, or save the record without syncing");
            if (sync) m.addProperty("usedCapacity", used + size);
            JsonObject s = new JsonObject();
            s.addProperty("id", ++seq);
            s.add("pid", p.get("id"));
            s.addProperty("type", num(b, "scanType", 1));
            s.addProperty("title", str(b, "patientName") != null ? str(b, "patientName") : str(p, "patientName"));
            s.addProperty("createTime", System.currentTimeMillis());
            s.addProperty("fileSize", String.format(Locale.US, "%.2f", size));
            s.addProperty("sync", sync);
            s.add("imageUrls", b.has("imageUrls") ? b.get("imageUrls") : new JsonArray());
            scans.add(s);
            c.addProperty("scanType", num(b, "scanType", 1));
            return null;
        });
        on("GET cp/patient/scan/detail", (b, q, a) -> {
            String pid = str(patient(a, q.get("cpPatientFileId")), "id");
            return page(scans, s -> pid.equals(str(s, "pid")), q, "cpPatientScanList", "pageInfo");
        });
        on("GET aliyun/oss/policy", (b, q, a) -> oss("avatar/" + uuid() + ".jpg", null));
        on("GET aliyun/oss/scan/pic/policy", (b, q, a) -> {
            String position = q.get("position");
            if (position == null || !position.matches("\\w+")) throw new Fail(400, "Unknown image position");
            return oss("scan/" + position + "/" + uuid() + ".jpg", position);
        });
        on("GET cp/member/product/list", (b, q, a) -> {
            JsonObject r = new JsonObject();
            r.add("cpMemberProductList", gson.toJsonTree(products));
            return r;
        });
        on("POST cp/member/product/order", (b, q, a) -> {
            JsonObject c = clinic(a);
            if (!Objects.equals(str(b, "cpHospitalStaffId"), str(c, "id"))) throw new Fail(400, "Wrong clinic");
            JsonObject pr = products.stream().filter(p -> str(p, "id").equals(str(b, "productId"))
                    && str(p, "productCode").equals(str(b, "productCode"))).findFirst()
                    .orElseThrow(() -> new Fail(400, "Unknown product"));
            long now = System.currentTimeMillis(), end = now + payValidMinutes * 60_000L;
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", "CP" + date("yyyyMMddHHmmss", now) + (++seq));
            o.add("clinicId", c.get("id"));
            o.add("productId", pr.get("id"));
            o.add("productName", pr.get("productName"));
            o.add("orderAmount", pr.get("price"));
            o.addProperty("createTime", now);
            o.addProperty("expireTime", end);
            o.addProperty("payValidMinutes", payValidMinutes);
            o.addProperty("orderDesc", date("yyyy-MM-dd HH:mm", end));
            o.addProperty("orderStatusDesc", "0");
            payParams(o, num(b, "payType", 0));
            orders.add(o);
            lastOrderNo = str(o, "orderNo");
            return o;
        });
        on("POST cp/app/pay", (b, q, a) -> {
            JsonObject o = order(a, str(b, "orderNo"));
            if (!"0".equals(status(o))) throw new Fail(400, "This order is not awaiting payment");
            return payParams(o, num(b, "payType", 0));
        });
        on("GET cp/queryOrderStatus", (b, q, a) -> {
            JsonObject r = new JsonObject();
            r.addProperty("isPay", "1".equals(status(order(a, q.get("orderNo")))));
            return r;
        });
        on("GET cp/cancel", (b, q, a) -> {
            JsonObject o = order(a, q.get("orderNo"));
            if (!"0".equals(status(o))) throw new Fail(400, "Only an unpaid order can be cancelled");
            o.addProperty("orderStatusDesc", "3");
            return null;
        });
        on("GET cp/member/order/list", (b, q, a) -> {
            String cid = str(clinic(a), "id"), st = q.getOrDefault("status", "");
            return page(orders, o -> cid.equals(str(o, "clinicId")) && (st.isEmpty() || st.equals(status(o))),
                    q, "cpMemberOrderList", "pageRsInfo");
        });
    }

    // ---- API for tests and the start ----

    public ApiServer start() { server.start(); return this; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public String baseUrl() { return origin() + "/api/"; }

    public synchronized String smsCode(String phone) { return codes.get(phone); }

    /** Creates an account directly (as if registered) and returns its token. */
    public synchronized String addAccount(String phone, String password) {
        if (accounts.containsKey(phone)) throw new IllegalStateException("account exists: " + phone);
        return str(session(newAccount(phone, password), null), "token");
    }

    /** A copy of the clinic info (as getHospitalStaffInfo answers it), or null. */
    public synchronized JsonObject clinicInfo(String phone) {
        return accounts.containsKey(phone) ? clinic(accounts.get(phone)).deepCopy() : null;
    }

    public synchronized String lastOrderNo() { return lastOrderNo; }

    /** "0" unpaid, "1" paid, "3" invalid; null for an unknown order. */
    public synchronized String orderStatus(String orderNo) {
        return orders.stream().filter(o -> str(o, "orderNo").equals(orderNo)).findFirst().map(this::status).orElse(null);
    }

    /** The test's payment: the unpaid order becomes paid and its clinic a member with the product's storage. */
    public synchronized void markPaid(String orderNo) {
        JsonObject o = orders.stream().filter(x -> str(x, "orderNo").equals(orderNo)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no order " + orderNo));
        if (!"0".equals(status(o))) throw new IllegalStateException("order " + orderNo + " is not unpaid");
        o.addProperty("orderStatusDesc", "1");
        JsonObject pr = products.stream().filter(p -> str(p, "id").equals(str(o, "productId"))).findFirst().orElseThrow();
        for (JsonObject acc : accounts.values()) {
            JsonObject c = clinic(acc), m = c.getAsJsonObject("memberInfo");
            if (!str(c, "id").equals(str(o, "clinicId"))) continue;
            c.addProperty("memberStatus", "1");
            m.addProperty("totalCapacity", m.get("totalCapacity").getAsDouble() + pr.get("capacity").getAsDouble());
            long from = Math.max(System.currentTimeMillis(), m.has("expireTime") ? m.get("expireTime").getAsLong() : 0);
            m.addProperty("expireTime", from + pr.get("days").getAsLong() * 86_400_000L);
            o.addProperty("orderDesc", date("yyyy-MM-dd HH:mm", m.get("expireTime").getAsLong()));
        }
    }

    /** The bytes stored under an upload key, or null. */
    public synchronized byte[] uploaded(String key) { return uploads.get(key); }

    // ---- HTTP ----

    private void on(String key, Api handler) { api.put(key, handler); }

    private void serveApi(HttpExchange ex) throws IOException {
        String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring("/api/".length());
        Api h = api.get(key);
        if (h == null) { send(ex, 404, "text/plain", ("no such path: " + key).getBytes(StandardCharsets.UTF_8)); return; }
        hold(ex);
        Integer fail = failNext.remove(key);
        if (fail != null && fail >= 502) { send(ex, fail, "text/plain", "Bad Gateway".getBytes(StandardCharsets.UTF_8)); return; }
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), token = ex.getRequestHeaders().getFirst("token");
        JsonObject r = new JsonObject();
        synchronized (this) {
            try {
                JsonObject acc = token == null || !tokens.containsKey(token) ? null : accounts.get(tokens.get(token));
                if (acc == null && !OPEN.contains(key)) throw new Fail(401, "Please sign in again");
                if (fail != null) throw new Fail(fail, fail == 200 ? "success" : "Server error");
                JsonElement body = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw);
                Object data = h.call(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), query(ex), acc);
                r.addProperty("code", 200);
                r.addProperty("msg", "success");
                if (data != null) r.add("data", gson.toJsonTree(data));
            } catch (Fail f) {
                r.addProperty("code", f.code);
                r.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                r.addProperty("code", 400);
                r.addProperty("msg", "Bad request: " + e.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** POST /upload: a form upload checked against a policy this server issued; GET /upload/<key>: the stored file. */
    private void serveUpload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("GET") && path.startsWith("/upload/")) {
            hold(ex);
            byte[] file = uploaded(path.substring("/upload/".length()));
            if (file == null) send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "image/jpeg", file);
            return;
        }
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!ex.getRequestMethod().equals("POST") || !path.equals("/upload") || !bm.find()) { send(ex, 400, "text/plain", "a multipart POST to /upload is expected".getBytes(StandardCharsets.UTF_8)); return; }
        Map<String, byte[]> f = multipart(ex.getRequestBody().readAllBytes(), bm.group(1));
        String key = text(f, "key"), policy = text(f, "policy"), callback = text(f, "callback");
        JsonObject pol;
        try {
            // Real OSS PostObject policies carry an ISO 8601 "expiration" and a "conditions"
            // array. Here the policy is a flat JSON object with "key", "callback" and an
            // expiration in epoch milliseconds, and the form's key must match it exactly.
            pol = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            pol = null;
        }
        if (pol == null || !keyId.equals(text(f, "OSSAccessKeyId")) || !sign(policy).equals(text(f, "Signature"))
                || !str(pol, "key").equals(key) || !str(pol, "callback").equals(callback) || pol.get("expiration").getAsLong() < System.currentTimeMillis() || !f.containsKey("file")) {
            send(ex, 403, "text/plain", "AccessDenied: the policy, signature, key or file is wrong".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (this) { uploads.put(key, f.get("file")); }
        hold(ex);
        int status = text(f, "success_action_status").matches("20[01]") ? Integer.parseInt(text(f, "success_action_status")) : 204;
        byte[] reply = new byte[0];
        // Real OSS posts the callback body to the callback URL and relays that server's reply.
        // Here no request is made: the decoded callback JSON is returned directly, with "key" and
        // "size" added.
        if (!callback.isEmpty()) {
            JsonObject cb = JsonParser.parseString(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8)).getAsJsonObject();
            cb.addProperty("key", key);
            cb.addProperty("size", f.get("file").length);
            reply = cb.toString().getBytes(StandardCharsets.UTF_8);
        }
        send(ex, status, "application/json", reply);
    }

    private void hold(HttpExchange ex) {
        for (Map.Entry<String, CountDownLatch> h : holds.entrySet())
            if (ex.getRequestURI().toString().contains(h.getKey())) try { h.getValue().await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Splits a multipart/form-data body into its parts by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] all = new byte[body.length + 2], delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        for (int i = find(all, delim, 0); i >= 0 && i + delim.length + 2 <= all.length && all[i + delim.length] != '-'; ) {
            int start = i + delim.length + 2, next = find(all, delim, start), head = find(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            Matcher m = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(new String(all, start, head - start, StandardCharsets.ISO_8859_1));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(all, head + 4, next));
            i = next;
        }
        return parts;
    }

    private static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String text(Map<String, byte[]> f, String k) {
        return f.containsKey(k) ? new String(f.get(k), StandardCharsets.UTF_8) : "";
    }

    // ---- state helpers (called with the lock held) ----

    private JsonObject newAccount(String phone, String password) {
        JsonObject c = obj("phone", phone, "clinicName", "Clinic " + phone.substring(Math.max(0, phone.length() - 4)),
                "createTime", String.valueOf(System.currentTimeMillis()), "memberStatus", "0");
        c.addProperty("id", ++seq);
        c.addProperty("scanType", 0);
        JsonObject m = new JsonObject();
        m.addProperty("usedCapacity", 0.0);
        m.addProperty("totalCapacity", totalCapacity);
        c.add("memberInfo", m);
        JsonObject acc = obj("password", password);
        acc.add("clinic", c);
        accounts.put(phone, acc);
        return acc;
    }

    /** Ends the account's live session and starts a new one for the device; answers a BaseBean. */
    private JsonObject session(JsonObject acc, String device) {
        endSession(acc);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(clinic(acc), "phone"));
        acc.addProperty("token", token);
        if (device == null) acc.remove("device"); else acc.addProperty("device", device);
        return obj("token", token);
    }

    private Object endSession(JsonObject acc) {
        if (str(acc, "token") != null) tokens.remove(str(acc, "token"));
        acc.remove("token");
        return null;
    }

    private JsonObject account(String phone) {
        if (!accounts.containsKey(phone)) throw new Fail(400, "This phone number is not registered");
        return accounts.get(phone);
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new Fail(400, "Wrong verification code");
    }

    private static void checkPassword(String password, String confirm) {
        if (password == null || !password.matches("(?=.*[A-Za-z])(?=.*\\d).{8,16}"))
            throw new Fail(400, "The password must be 8 to 16 characters with letters and digits");
        if (!password.equals(confirm)) throw new Fail(400, "The two passwords differ");
    }

    private static JsonObject clinic(JsonObject acc) { return acc.getAsJsonObject("clinic"); }

    private JsonObject patient(JsonObject acc, String id) {
        String cid = str(clinic(acc), "id");
        return patients.stream().filter(p -> str(p, "id").equals(id) && str(p, "cpHospitalStaffId").equals(cid))
                .findFirst().orElseThrow(() -> new Fail(400, "No such patient"));
    }

    private JsonObject order(JsonObject acc, String orderNo) {
        String cid = str(clinic(acc), "id");
        return orders.stream().filter(o -> str(o, "orderNo").equals(orderNo) && str(o, "clinicId").equals(cid))
                .findFirst().orElseThrow(() -> new Fail(400, "No such order"));
    }

    /** The order's status; an unpaid order past its payment window becomes invalid ("3"). */
    private String status(JsonObject o) {
        if ("0".equals(str(o, "orderStatusDesc")) && o.get("expireTime").getAsLong() < System.currentTimeMillis())
            o.addProperty("orderStatusDesc", "3");
        return str(o, "orderStatusDesc");
    }

    /** Fresh payment parameters for the order (1 Alipay order string, 2 WeChat app-pay request), signed by this server. */
    private JsonObject payParams(JsonObject o, int payType) {
        JsonObject p = new JsonObject();
        p.addProperty("payType", payType);
        long now = System.currentTimeMillis();
        if (payType == 1) {
            JsonObject biz = obj("out_trade_no", str(o, "orderNo"), "subject", str(o, "productName"),
                    "total_amount", String.format(Locale.US, "%.2f", o.get("orderAmount").getAsDouble()));
            String s = "app_id=" + aliAppId + "&biz_content=" + enc(biz.toString()) + "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                    + enc(date("yyyy-MM-dd HH:mm:ss", now)) + "&version=1.0";
            // Alipay's app-pay order string is signed with RSA under the merchant's key and names
            // a sign_type. Here it is signed with HMAC-SHA1 under this server's random secret and
            // has no sign_type, so the Alipay SDK would reject it.
            p.addProperty("aliPayOrderStr", s + "&sign=" + enc(sign(s)));
        } else if (payType == 2) {
            Map<String, String> w = new TreeMap<>(Map.of("appid", wxAppId, "partnerid", wxPartnerId, "prepayid", "wx" + uuid(),
                    "package", "Sign=WXPay", "noncestr", uuid(), "timestamp", String.valueOf(now / 1000)));
            // WeChat Pay signs app-pay parameters with MD5 or HMAC-SHA256 over sorted key=value
            // pairs joined with "&" plus the merchant key. Here the sign is HMAC-SHA1 over the
            // TreeMap's "{k=v, ...}" text, so WeChat would not accept it.
            w.put("sign", sign(w.toString()));
            p.add("wxAppPayParams", gson.toJsonTree(w));
        } else throw new Fail(400, "Unknown payment type");
        o.addProperty("payTypeDesc", payType == 1 ? "Alipay" : "WeChat Pay");
        o.add("payParams", p);
        return o;
    }

    private JsonObject oss(String key, String position) {
        String callback = position == null ? "" : b64(obj("position", position).toString()), policy = b64(obj("key", key,
                "callback", callback, "expiration", String.valueOf(System.currentTimeMillis() + 3_600_000)).toString());
        JsonObject o = obj("accessKeyId", keyId, "host", origin() + "/upload", "key", key, "policy", policy, "signature", sign(policy));
        if (position != null) o.addProperty("callback", callback);
        return o;
    }

    /** One page (1-based) of the matching items, newest first, with the page info. */
    private JsonObject page(List<JsonObject> all, Predicate<JsonObject> match, Map<String, String> q, String listName, String infoName) {
        List<JsonObject> hits = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) if (match.test(all.get(i))) hits.add(all.get(i));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))), size = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "20")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) list.add(hits.get(i));
        JsonObject info = new JsonObject(), r = new JsonObject();
        info.addProperty("page", page);
        info.addProperty("pageSize", size);
        info.addProperty("total", hits.size());
        info.addProperty("totalPage", (hits.size() + size - 1) / size);
        r.add(listName, list);
        r.add(infoName, info);
        return r;
    }

    private String sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String origin() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    private static JsonObject product(int id, String name, String code, double price, boolean recommend, String unit,
                                      int type, int days, int capacityMiB) {
        JsonObject p = obj("productName", name, "productCode", code, "unit", unit, "supplement", days + " days");
        p.addProperty("id", id);
        p.addProperty("price", price);
        p.addProperty("recommend", recommend);
        p.addProperty("productType", type);
        p.addProperty("days", days);
        p.addProperty("capacity", capacityMiB);
        return p;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject idOf(JsonObject o) { return obj("id", str(o, "id")); }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k)); else to.remove(k);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject o, String k) {
        if (str(o, k) == null || str(o, k).isEmpty()) throw new Fail(400, k + " is required");
        return str(o, k);
    }

    private static int num(JsonObject o, String k, int def) { return str(o, k) == null ? def : o.get(k).getAsInt(); }

    private static String date(String pattern, long time) { return new SimpleDateFormat(pattern, Locale.US).format(new Date(time)); }

    private static String uuid() { return UUID.randomUUID().toString().replace("-", ""); }

    private static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
