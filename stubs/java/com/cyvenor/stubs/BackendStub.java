package com.cyvenor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * Stand-in for the SDK's backend server (accounts, sign-in, pay, rewards, addresses, messages), which cannot be had.
 * A plain JDK HTTP server on 127.0.0.1 that keeps everything in memory: accounts with their passwords and
 * sessions, SMS codes it issued, addresses, sign-ins, coins, exchanges. Its catalogue (gifts, packs, coupons,
 * messages, orders, shipments, pay modes) comes from one seed file. Every request is a form-encoded POST whose
 * "sign" is checked the way ApiClient makes it; answers are {"code":0,"msg":"ok","data":...} or a non-zero code.
 */
public class BackendStub {
    /** One endpoint: takes the request's parameters, returns the "data" member (or null) or throws Fail. */
    interface Route {
        Object handle(Map<String, String> p) throws Exception;
    }

    /** A refusal: answered as {"code":code,"msg":msg}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int CODE_BAD_SIGN = 1000;
    static final int CODE_NOT_LOGGED_IN = 1001;
    static final int CODE_BAD_PARAM = 1002;
    static final int CODE_UNKNOWN_PATH = 1404;
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final HttpServer server;
    private final File seedFile;
    final JSONObject seed;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> pages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private PrivateKey privateKey;
    private LocalDate fixedToday;

    final Map<String, JSONObject> users = new LinkedHashMap<>();        // userId -> account
    final Map<String, String> tokens = new HashMap<>();                 // token -> userId
    final Map<String, String> smsCodes = new HashMap<>();               // phone (or e-mail) -> last code issued
    private final List<String> receivedPaths = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Map<String, String>> lastParams = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    private int nextId = 1;

    /** A stand-in on 127.0.0.1:port (0 = any free port) seeded from stubs/seed.json (relative to the working directory). */
    public BackendStub(int port) throws IOException {
        this(port, "stubs/seed.json");
    }

    public BackendStub(int port, String seedPath) throws IOException {
        seedFile = new File(seedPath);
        try {
            seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
            JSONArray accounts = seed.optJSONArray("accounts");
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                JSONObject a = new JSONObject(accounts.getJSONObject(i).toString());
                users.put(a.getString("userId"), a);
            }
        } catch (JSONException e) {
            throw new IOException("bad seed file " + seedFile, e);
        }
        loadPrivateKey();
        for (String path : new String[]{"/launch", "/login", "/role", "/order", "/identity", "/other"}) {
            routes.put(path, p -> null);
        }
        Passport.register(this);
        Rewards.register(this);
        Pay.register(this);
        UserCentre.register(this);
        page("/boon/sign/rule", p -> "<html><body>" + seed.optString("signRule") + "</body></html>");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give ApiClient (system property "cyvenor.api.base"). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The last SMS code issued to this phone number (or e-mail), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Paths of the requests received so far (signed or not), oldest first. */
    public List<String> receivedPaths() {
        synchronized (receivedPaths) {
            return new ArrayList<>(receivedPaths);
        }
    }

    /** The parameters of the last request to this path that passed the sign check, or null. */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** Adds an account (as a registration would) and returns its user id. */
    public synchronized String addAccount(String account, String password) {
        try {
            return newUser(account).put("password", password).getString("userId");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes "today" a fixed date (null = the real date), for sign-in streaks and coupon expiry. */
    public synchronized void setToday(LocalDate day) {
        fixedToday = day;
    }

    LocalDate today() {
        return fixedToday != null ? fixedToday : LocalDate.now();
    }

    String now() {
        return (fixedToday != null ? fixedToday.atTime(LocalDateTime.now().toLocalTime()) : LocalDateTime.now()).format(MINUTE);
    }

    void route(String path, Route r) {
        routes.put(path, r);
    }

    /** A plain HTML page (GET, no sign), e.g. the sign-in rules a WebView opens. */
    void page(String path, Route r) {
        pages.put(path, r);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        receivedPaths.add(path);
        Route page = findRoute(pages, path);
        if (page != null) {
            String html;
            try {
                html = String.valueOf(page.handle(parseForm(ex.getRequestURI().getRawQuery())));
            } catch (Exception e) {
                html = "<html><body>" + e + "</body></html>";
            }
            reply(ex, "text/html; charset=utf-8", html);
            return;
        }
        int code = 0;
        String msg = "ok";
        Object data = null;
        try {
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            p.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            Route r = findRoute(routes, path);
            if (r == null) {
                throw new Fail(CODE_UNKNOWN_PATH, "unknown path " + path);
            }
            String sign = p.remove("sign");
            if (sign == null || !sign.equalsIgnoreCase(sign(p))) {
                throw new Fail(CODE_BAD_SIGN, "bad sign");
            }
            lastParams.put(path, p);
            synchronized (this) {
                data = r.handle(p);
            }
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (Exception e) {
            code = 500;
            msg = "server error: " + e;
        }
        StringBuilder answer = new StringBuilder("{\"code\":").append(code).append(",\"msg\":").append(JSONObject.quote(msg));
        if (data instanceof String) {
            answer.append(",\"data\":").append(JSONObject.quote((String) data));
        } else if (data != null) {
            answer.append(",\"data\":").append(data);
        }
        reply(ex, "application/json; charset=utf-8", answer.append('}').toString());
    }

    private static void reply(HttpExchange ex, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The route for the path, also when the base URL carries a path prefix (e.g. /api/boon/coin). */
    private static Route findRoute(Map<String, Route> routes, String path) {
        String rest = path;
        while (!routes.containsKey(rest)) {
            int next = rest.indexOf('/', 1);
            if (next < 0) {
                return null;
            }
            rest = rest.substring(next);
        }
        return routes.get(rest);
    }

    /** md5 hex of the params sorted by key as "k=v&" joined, then "key=" (ApiClient's signing key is empty). */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=");
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Form (or query) decoding; a pair without "=" or with nothing before it keeps the empty-string key. */
    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- helpers for the endpoint groups ----

    static String need(Map<String, String> p, String key, int code, String msg) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(code, msg);
        }
        return v.trim();
    }

    static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** The account of the request's userId, when its token is that user's session; else code 1001. */
    JSONObject user(Map<String, String> p) throws JSONException {
        String userId = tokens.get(opt(p, "token"));
        if (userId == null || !userId.equals(opt(p, "userId"))) {
            throw new Fail(CODE_NOT_LOGGED_IN, "请先登录");
        }
        return users.get(userId);
    }

    /** A new session token for the user. */
    String login(JSONObject u) throws JSONException {
        String token = randomText(32, "0123456789abcdef");
        tokens.put(token, u.getString("userId"));
        return token;
    }

    JSONObject newUser(String account) throws JSONException {
        String userId;
        do {
            userId = String.valueOf(20000 + nextId++);
        } while (users.containsKey(userId));
        JSONObject u = new JSONObject().put("userId", userId).put("account", account).put("nickname", account)
                .put("integral", 0);
        if (account.contains("@")) {
            u.put("email", account);
        } else {
            u.put("phone", account);
        }
        users.put(userId, u);
        return u;
    }

    /** The account whose account name, phone or e-mail is this, or null. */
    JSONObject findAccount(String name) {
        for (JSONObject u : users.values()) {
            if (name.equals(u.optString("account")) || name.equals(u.optString("phone")) || name.equals(u.optString("email"))) {
                return u;
            }
        }
        return null;
    }

    /** Issues a random 6-digit code to the phone (or e-mail) and returns it. */
    String issueSmsCode(String phone) {
        String code = randomText(6, "0123456789");
        smsCodes.put(phone, code);
        return code;
    }

    /** Checks (and uses up) the code issued to the phone. */
    void checkSmsCode(String phone, String code, int failCode) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Fail(failCode, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    String randomText(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    String nextId(String prefix) {
        return prefix + (nextId++);
    }

    /** The seed's list, or an empty list. */
    JSONArray seedList(String name) {
        JSONArray a = seed.optJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    /** The item of the list whose idKey member is this, or null. */
    static JSONObject find(JSONArray list, String idKey, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.getJSONObject(i).optString(idKey))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The account's list under this key, made empty when absent. */
    static JSONArray list(JSONObject u, String key) throws JSONException {
        if (u.optJSONArray(key) == null) {
            u.put(key, new JSONArray());
        }
        return u.getJSONArray(key);
    }

    static boolean contains(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (v.equals(a.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The seed list's items that belong to this user (no "userId" member = every user's), as copies. */
    List<JSONObject> seedFor(String name, JSONObject u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray seeded = seedList(name);
        for (int i = 0; i < seeded.length(); i++) {
            String owner = seeded.getJSONObject(i).optString("userId");
            if (owner.isEmpty() || owner.equals(u.getString("userId"))) {
                out.add(new JSONObject(seeded.getJSONObject(i).toString()));
            }
        }
        return out;
    }

    static int number(Map<String, String> p, String key, int code, String msg) {
        try {
            return Integer.parseInt(opt(p, key));
        } catch (NumberFormatException e) {
            throw new Fail(code, msg);
        }
    }

    /** Decrypts an RSA-encrypted (Base64 or hex) password with the stand-in's private key. */
    String decryptPassword(String encrypted) {
        try {
            if (privateKey == null) {
                loadPrivateKey();
            }
            byte[] bytes = encrypted.matches("[0-9a-fA-F]+") && encrypted.length() % 2 == 0
                    ? hexBytes(encrypted) : Base64.getMimeDecoder().decode(encrypted);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int block = (privateKey instanceof java.security.interfaces.RSAKey)
                    ? (((java.security.interfaces.RSAKey) privateKey).getModulus().bitLength() + 7) / 8 : bytes.length;
            for (int i = 0; i < bytes.length; i += block) {
                out.write(cipher.doFinal(bytes, i, Math.min(block, bytes.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(CODE_BAD_PARAM, "密码解密失败");
        }
    }

    private static byte[] hexBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Reads rsa_private_key.txt next to the seed file (PEM or bare Base64, PKCS#8); absent = no key yet. */
    private void loadPrivateKey() {
        File f = new File(seedFile.getAbsoluteFile().getParentFile(), "rsa_private_key.txt");
        if (!f.isFile()) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII)
                    .replaceAll("-----[^-]+-----", "").replaceAll("\\s", "");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + f, e);
        }
    }

    /** Starts the stand-in by hand: java -cp ... com.cyvenor.stubs.BackendStub [port] [seed file]. */
    public static void main(String[] args) throws Exception {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/seed.json");
        stub.start();
        System.out.println("backend stand-in on " + stub.getBaseUrl());
    }
}
