// Stands in for the maker's HTTP server: the API at api.example / api.service.example:8213 (/xjxhsvr/mi/...), the update check and the apk download at updates.example:80, and the SMS gateway (codes are logged).
package com.talrovik.fiveonenumber.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The maker's server, with its state in memory, seeded from {@link #SEED}.
 * <p>
 * Wire format, as the app's AsyncTaskBase and HttpPoster build it: a form post whose field
 * {@code request} is the Base64 of the JSON of the key-sorted parameters (the caller's, plus
 * requestId, version, channel, phoneOs, timeStamp, key, osVersion, termType, termId, sourceId) and
 * {@code hashCode}, the MD5 of all other values joined in key order. A value that was null is left
 * out of the JSON but was signed as "null". A bad request or signature answers 1002. The sign key
 * is one of the seed's appKeys for /getCheckCode, /verifyPhone and the code login, and the user's
 * current userKey for every other call (a new key on each code login); a wrong key answers 1003,
 * an unknown user 1001. Every reply is {requestId (echoed), code, desc, data}; code 0 is success.
 * <p>
 * Rules: cNet is 1 when the main number's first three digits are one of the seed's carrierPrefixes
 * (the carrier's own network), else 0; cNet 1 takes numbers of busiType 2 in its home area, cNet 0
 * of busiType 1 in any area. The home area is the first area one of whose segments starts the
 * number, else the first area. Codes are random, six digits, logged (for the SMS gateway) and used
 * once. A claimed number leaves the pool (and returns when cancelled); it starts unpaid (status 0,
 * balance 0 cents) and not registered (isValid 0) until test code calls {@link #setPaid} or
 * {@link #setRegistered}. Only a paid number (status 1) may announce a call (/receiverCalledno),
 * which adds a call record.
 */
public class StubServer {
    /**
     * The constructor reads this relative path through Paths.get, so it resolves against the
     * working directory. Started anywhere else, the read fails with an IOException before any port
     * is bound.
     */
    public static final String SEED = "stubs/server/seed.json";
    public static final int API_PORT = 8213;
    public static final int UPDATE_PORT = 80;
    static final String API = "/xjxhsvr/mi/";
    static final String UPDATE = "/update/";
    /**
     * api puts "null" under each of these keys before copying the request in. A base key the
     * client left out of the JSON therefore still adds "null" to the signed string, in its sorted
     * place.
     */
    static final List<String> BASE_KEYS = Arrays.asList("requestId", "version", "channel", "phoneOs",
            "timeStamp", "key", "osVersion", "termType", "termId", "sourceId");
    /**
     * For these calls, and for a login carrying a checkCode, call accepts any of the seed's
     * appKeys and needs no existing user.
     */
    static final Set<String> PRE_LOGIN = new HashSet<String>(Arrays.asList("getCheckCode", "verifyPhone"));
    /**
     * Largest number of call records in one page returned by records.
     */
    static final int PAGE = 20;
    /** Thread name of each running copy's stopper (Robolectric may load this class once per sandbox). */
    static final String STOPPER = "stub-server-stopper";
    /**
     * Fourteen digits, from year down to second. It is used for every setTime, every record start
     * and end time, and callTimestamp.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final Seed seed;
    private final byte[] apk;
    /**
     * Both listeners, API port first, kept so halt can stop them. halt also runs when the second
     * bind fails, closing the first listener.
     */
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    /**
     * Keyed by userNo, the number that logged in with a code. An entry is made on the first code
     * login and is never removed.
     */
    private final Map<String, User> users = new HashMap<String, User>();
    /**
     * Keys are "login:" or "bind:" plus the number, so a code sent for one purpose cannot pass the
     * other. lastCodes is keyed by the number alone and keeps only the latest code sent for either
     * purpose.
     */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    /**
     * Numbers that passed /verifyPhone. bind removes the entry, so each verification allows one
     * bind attempt.
     */
    private final Set<String> verified = new HashSet<String>();
    private final List<String> feedback = new ArrayList<String>();
    private final Set<String> withoutData = new HashSet<String>();
    /**
     * One counter serves both phone ids and period ids, so the two never share a value: a first
     * claimed number gets 1, and a period added after it gets "2".
     */
    private int nextId = 1;
    /**
     * Record ids and streamNums, counting up from 1000. records relies on them growing in the
     * order records are appended.
     */
    private long nextStream = 1000;

    /** Stops any running copy and starts a fresh one on 127.0.0.1, ports 8213 and 80. */
    public static synchronized StubServer start() throws IOException {
        return start(SEED);
    }

    public static synchronized StubServer start(String seedFile) throws IOException {
        // stop runs first so the ports are free, and the seed is read and the apk built before any
        // bind. If binding port 80 fails after 8213 is up, halt closes 8213 and the exception
        // reaches the caller, with no stopper thread left behind.
        stop();
        final StubServer server = new StubServer(seedFile);
        try {
            for (int port : new int[] {API_PORT, UPDATE_PORT}) {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                // One handler serves the root of both ports and routes by path alone, so the API,
                // the update check and the apk download answer on either port.
                http.createContext("/", server::handle);
                server.servers.add(http);
                http.start();
            }
        } catch (IOException e) {
            server.halt();
            throw e;
        }
        // The thread only sleeps until it is interrupted, then halts this copy. stop finds it by
        // name among all live threads rather than through a static field, so a copy started under
        // another class loader, with its own statics, is stopped too.
        Thread stopper = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                server.halt();
            }
        }, STOPPER);
        // Daemon, so the stopper on its own never keeps the JVM running.
        stopper.setDaemon(true);
        stopper.start();
        return server;
    }

    /** Stops the running server, whichever class loader started it. */
    public static synchronized void stop() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (STOPPER.equals(t.getName())) {
                // The interrupt wakes the stopper from its sleep. The join then waits up to five
                // seconds for halt, so the ports are released before a following start binds them.
                // An interrupt of the caller during that wait is kept on the caller's thread.
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        // The first argument, when given, replaces the default seed path.
        start(args.length > 0 ? args[0] : SEED);
        log("listening on 127.0.0.1:" + API_PORT + " (API) and 127.0.0.1:" + UPDATE_PORT + " (updates)");
    }

    StubServer(String seedFile) throws IOException {
        // Gson fills Seed by field name, so the seed file's keys must match the field names of
        // Seed and its nested classes.
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedFile)), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
        // The package is a zip holding one text entry. It is built once so that fileSize and
        // fileMd5 in the update reply describe exactly the bytes served at the apk path.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("stand-in update package, version " + seed.version.versionName).getBytes(StandardCharsets.UTF_8));
        }
        apk = bytes.toByteArray();
    }

    private void halt() {
        for (HttpServer http : servers) {
            // A delay of 0 stops each listener without waiting for exchanges in progress.
            http.stop(0);
        }
    }

    // ---- state for tests ----

    /** The verification code "sent" to a number (login or bind) and not used yet, or null. */
    public synchronized String lastCode(String number) {
        return lastCodes.get(number);
    }

    /** The user's current sign key, or null when the number never logged in. */
    public synchronized String userKey(String userNo) {
        User u = users.get(userNo);
        return u == null ? null : u.userKey;
    }

    /** Recharges a claimed or bound number: status 1 (normal) and the balance in cents. */
    public synchronized void setPaid(String virtualPhone, int cents) {
        // phone throws IllegalArgumentException, straight to the test, when no user holds the
        // number.
        Phone ph = phone(virtualPhone);
        ph.status = 1;
        ph.balance = cents;
    }

    /** Marks a number real-name registered (done at a service hall): isValid 1. */
    public synchronized void setRegistered(String virtualPhone) {
        phone(virtualPhone).isValid = 1;
    }

    /** The numbers still on offer for an area and busiType. */
    public synchronized List<String> numbersOnOffer(String areaId, int busiType) {
        Offer o = offer(areaId, busiType);
        // Returns a copy, so later claims and cancels do not change a list the test already holds.
        return o == null ? Collections.<String>emptyList() : new ArrayList<String>(o.numbers);
    }

    /** Makes the named calls (and no others) answer success with no data field, as a faulty server would. */
    public synchronized void answerWithoutData(String... names) {
        // Each call replaces the whole set, and calling with no names restores normal replies.
        withoutData.clear();
        withoutData.addAll(Arrays.asList(names));
    }

    /** The feedback texts received, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<String>(feedback);
    }

    /**
     * Searches every user's numbers and takes the first match, unlike own, which searches one user
     * and answers with a Fail.
     */
    private Phone phone(String virtualPhone) {
        for (User u : users.values()) {
            for (Phone ph : u.virtualPhoneList) {
                if (ph.virtualPhone.equals(virtualPhone)) {
                    return ph;
                }
            }
        }
        throw new IllegalArgumentException("no user holds " + virtualPhone);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        // Routing and every read or change of state happen under the server's lock, so requests on
        // both ports run one at a time. Only the response is written outside the lock.
        String path = ex.getRequestURI().getPath();
        byte[] out = null;
        String type = "application/json;charset=UTF-8";
        try {
            synchronized (this) {
                // An API path needs POST. Any other method, and any unknown path, falls through
                // with out still null and gets 404.
                if (path.startsWith(API) && "POST".equals(ex.getRequestMethod())) {
                    out = json(api(path.substring(API.length()), form(ex)));
                } else if (path.equals(UPDATE + "getLatestVersion")) {
                    // The Host header is echoed into updateUrl, so the download link points back
                    // at the host and port the app used.
                    String host = ex.getRequestHeaders().getFirst("Host");
                    out = json(version(form(ex), host == null ? "updates.example" : host));
                } else if (path.equals(UPDATE + seed.version.apkName)) {
                    out = apk;
                    type = "application/vnd.android.package-archive";
                }
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            }
        } catch (RuntimeException e) {
            // api turns its own failures into replies, so a RuntimeException here comes from
            // elsewhere and answers 500 with no body. The finally closes the exchange on every
            // path, including an IOException.
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * Pairs with no '=' or with an empty name (eq 0) are skipped, and a repeated name keeps its
     * last value: "a=1&b&=2&a=3" gives {a: "3"}. URLDecoder also turns '+' into a space.
     */
    private Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * Under Gson's default settings null values are left out. A reply whose data is null therefore
     * carries no data field, and a format-error reply carries no requestId.
     */
    private byte[] json(Map<String, Object> reply) {
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, Object> reply(String requestId, int code, String desc, Object data) {
        // LinkedHashMap keeps the wire order requestId, code, desc, data.
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("requestId", requestId);
        r.put("code", code);
        r.put("desc", desc);
        r.put("data", data);
        return r;
    }

    /**
     * Returns the digest as 32 lowercase hex characters, two per byte. The mask turns each byte
     * into 0..255 before formatting.
     */
    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    // ---- update check (plain form, not signed) ----

    private Map<String, Object> version(Map<String, String> form, String host) {
        // The update check is a plain form with no signature, so only appKey is checked. Each
        // reply gets a fresh random requestId, since the request carries none, and an unknown
        // appKey answers code 1.
        Version v = seed.version;
        String requestId = UUID.randomUUID().toString();
        if (!v.appKey.equals(form.get("appKey"))) {
            return reply(requestId, 1, "未知应用", null);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("versionNo", v.versionNo);
        data.put("versionName", v.versionName);
        data.put("updateType", v.updateType);
        data.put("updateContent", v.updateContent);
        data.put("updateUrl", "http://" + host + UPDATE + v.apkName);
        data.put("updateTime", v.updateTime);
        data.put("fileSize", apk.length);
        data.put("fileMd5", md5(apk));
        log("update check from channel " + form.get("channelCode") + ": version " + v.versionNo);
        return reply(requestId, 0, "成功", data);
    }

    // ---- API ----

    /** A refusal: the reply's code and desc. */
    static class Fail extends RuntimeException {
        /**
         * A Fail can be thrown anywhere under call; api turns it into a reply with this code and
         * the message as desc.
         */
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /**
     * p is a TreeMap, so its values come out in key order, which is the order the client signed
     * them in. Any parsing failure answers 1002 with no requestId: a missing request field
     * (decoding null) or JSON that is not an object. Example: a request holding only userNo "u"
     * and hashCode signs "null" nine times (channel through timeStamp), then "u", then "null" for
     * version.
     */
    private Map<String, Object> api(String name, Map<String, String> form) {
        Map<String, String> p = new TreeMap<String, String>();
        String hash;
        try {
            JsonObject req = JsonParser.parseString(new String(Base64.getDecoder().decode(form.get("request")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (String k : BASE_KEYS) {
                p.put(k, "null");
            }
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                JsonElement v = e.getValue();
                // A primitive is signed by its text, and an array or object by its JSON text. A
                // JSON null becomes the string "null", which is both signed and passed on to call.
                p.put(e.getKey(), v.isJsonNull() ? "null" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            // hashCode is taken out before signing. When it is absent, hash is null and the check
            // below fails with 1002.
            hash = p.remove("hashCode");
        } catch (RuntimeException e) {
            return reply(null, 1002, "请求格式错误", null);
        }
        // This is "null" when the client sent no requestId, since the base keys were preset, and
        // that string is echoed back.
        String requestId = p.get("requestId");
        StringBuilder signed = new StringBuilder();
        for (String v : p.values()) {
            signed.append(v);
        }
        Map<String, Object> r;
        if (!md5(signed.toString().getBytes(StandardCharsets.UTF_8)).equals(hash)) {
            r = reply(requestId, 1002, "签名校验失败", null);
        } else {
            try {
                Object data = call(name, p);
                // The call has already run and changed state by the time withoutData drops its
                // data.
                r = reply(requestId, 0, "成功", withoutData.contains(name) ? null : data);
            } catch (Fail f) {
                r = reply(requestId, f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                log("/" + name + ": " + e);
                r = reply(requestId, 1007, "参数错误", null);
            }
        }
        log("/" + name + " " + p.get("userNo") + " -> " + r.get("code") + " " + r.get("desc"));
        return r;
    }

    private Object call(String name, Map<String, String> p) {
        String userNo = p.get("userNo");
        User u = users.get(userNo);
        // && binds tighter than ||, so the seed key check covers the pre-login calls and only the
        // login that carries a checkCode. Every other call needs an existing user whose current
        // userKey matches, so a new code login makes the previous key answer 1003.
        if (PRE_LOGIN.contains(name) || name.equals("login") && p.containsKey("checkCode")) {
            if (!seed.appKeys.contains(p.get("key"))) {
                throw new Fail(1003, "签名密钥无效");
            }
        } else if (u == null) {
            throw new Fail(1001, "用户未登录");
        } else if (!u.userKey.equals(p.get("key"))) {
            throw new Fail(1003, "登录已失效，请重新登录");
        }
        switch (name) {
        case "getCheckCode":
            // optrType "1" asks for a bind code. Any other value, or none, asks for a login code.
            return sendCode(userNo, "1".equals(p.get("optrType")));
        case "login":
            // Without a checkCode, login just returns the signed-in user as it stands.
            return p.containsKey("checkCode") ? codeLogin(userNo, p.get("checkCode")) : u;
        case "verifyPhone":
            // The bind code was sent to the number given as userNo, and that same number is marked
            // verified. The later bandingPhone must name it as virtualPhone.
            useCode("bind", userNo, p.get("checkCode"));
            verified.add(userNo);
            return null;
        case "receiveGeTui":
            // clientId is transient, so it is stored but never sent back in any reply.
            u.clientId = p.get("clientId");
            return null;
        case "getAreaList":
            return seed.areas;
        case "queryVirtualList":
            return queryNumbers(p.get("areaId"), Integer.parseInt(p.get("busiType")));
        case "registerByVirtualphone":
            return claim(u, p.get("virtualPhone"));
        case "bandingPhone":
            return bind(u, p.get("virtualPhone"));
        case "feedback":
            if (blank(p.get("questionText"))) {
                throw new Fail(1007, "反馈内容不能为空");
            }
            feedback.add(p.get("questionText"));
            return null;
        default:
            // own runs before the name is matched, so an unknown call name on a number the user
            // does not hold answers 1005, not 1000.
            return numberCall(name, own(u, p.get("virtualPhone")), p);
        }
    }

    /** The calls about one of the user's own numbers. */
    private Object numberCall(String name, Phone ph, Map<String, String> p) {
        // Each call here starts from a Phone that own has already confirmed belongs to the
        // signed-in user.
        switch (name) {
        case "getUserVirtualphoneStatus":
            return ph;
        case "getUserFee":
            // The balance goes out as cents in a decimal string: a balance of 1050 answers "1050".
            return String.valueOf(ph.balance);
        case "getSmsNoticeStatus":
            return ph.smsNotice;
        case "setSmsNoticeStatus":
            ph.smsNotice = flag(p.get("operType"));
            return null;
        case "setPhonePowerStatus":
            // flag admits only "0" and "1", so powerFlag ends up 0 or 1.
            ph.powerFlag = Integer.parseInt(flag(p.get("powerFlag")));
            return null;
        case "delUservirtualphone":
            cancel(p.get("userNo"), ph);
            return null;
        case "getUserBlacklist":
            return ph.blacklist;
        case "addUserBlackPhone":
            return addBlack(ph, p.get("blackPhone"), p.get("msgMemo"));
        case "delUserBlackPhone":
            ph.blacklist.remove(black(ph, p.get("blackPhone")));
            return null;
        case "getUserPeriodlist":
            return ph.periods;
        case "addUserPeriod":
            Period added = new Period();
            // The id is taken before fill checks the fields, so a rejected add still advances
            // nextId.
            added.id = String.valueOf(nextId++);
            added.isValid = 1;
            ph.periods.add(fill(added, p));
            return null;
        case "updateUserPeriod":
            fill(period(ph, p.get("id")), p);
            return null;
        case "delUserPeriod":
            ph.periods.remove(period(ph, p.get("id")));
            return null;
        case "setUserPeriodStatus":
            // actType is stored as the period's isValid, 0 or 1.
            period(ph, p.get("id")).isValid = Integer.parseInt(flag(p.get("actType")));
            return null;
        case "getCallListRecourds":
            return records(ph, Integer.parseInt(p.get("optrType")), p.get("streamNum"));
        case "receiverCalledno":
            return announce(ph, p.get("calledNo"));
        case "calledno":
            // Counts this number's records whose calledNo equals the request's. With no calledNo
            // the count is 0.
            int count = 0;
            for (Record r : ph.records) {
                count += r.calledNo.equals(p.get("calledNo")) ? 1 : 0;
            }
            return count;
        default:
            throw new Fail(1000, "接口不存在");
        }
    }

    private Object sendCode(String number, boolean bind) {
        // The number must be 11 digits starting with 1, and a bind code also needs cNet 1. The
        // code is zero-padded, so a draw of 4217 becomes "004217". A new code for the same purpose
        // replaces the old one.
        if (number == null || !number.matches("1\\d{10}")) {
            throw new Fail(1006, "手机号码有误");
        }
        if (bind && cNet(number) != 1) {
            throw new Fail(1049, "绑定实卡暂支持四川电信用户");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put((bind ? "bind:" : "login:") + number, code);
        lastCodes.put(number, code);
        log("SMS to " + number + ": verification code " + code);
        return null;
    }

    private void useCode(String purpose, String number, String code) {
        String sent = codes.get(purpose + ":" + number);
        // A wrong code leaves the sent one in place, so the user can retry with it.
        if (sent == null || !sent.equals(code)) {
            throw new Fail(1004, "验证码错误");
        }
        codes.remove(purpose + ":" + number);
        // lastCodes is cleared for the number, whichever purpose its latest code was for.
        lastCodes.remove(number);
    }

    private User codeLogin(String userNo, String code) {
        // The code is spent before anything else, so a failed code leaves users unchanged.
        useCode("login", userNo, code);
        User u = users.get(userNo);
        if (u == null) {
            u = new User();
            u.userNo = userNo;
            u.cNet = cNet(userNo);
            Area home = homeArea(userNo);
            u.areaId = home.areaId;
            u.areaName = home.areaName;
            // The low 24 bits of the number's hash in base 36, upper case: low bits of 1295 give
            // "ZZ" (35 × 36 + 35). It is set only when the user is created.
            u.invitationCode = Integer.toString(userNo.hashCode() & 0xFFFFFF, 36).toUpperCase();
            users.put(userNo, u);
        }
        // Every code login, new or returning, gets a fresh 32-hex-character key, and this is what
        // invalidates the previous one.
        u.userKey = UUID.randomUUID().toString().replace("-", "");
        return u;
    }

    private String queryNumbers(String areaId, int busiType) {
        // Returns the offered numbers joined by "|". An unknown area, a busiType with no offer, or
        // an empty offer all answer 1040, and the user's cNet is not consulted.
        Offer o = offer(areaId, busiType);
        if (o == null || o.numbers.isEmpty()) {
            throw new Fail(1040, "该地区暂无可选号码");
        }
        return String.join("|", o.numbers);
    }

    private User claim(User u, String number) {
        // The busiType comes from the user's cNet, not the request, and a cNet 1 user claims only
        // from the offer for their own areaId. The new number goes first in virtualPhoneList, and
        // the whole User is the reply.
        int busiType = u.cNet == 1 ? 2 : 1;
        for (Offer o : seed.numbers) {
            if (o.busiType == busiType && o.numbers.contains(number) && (u.cNet != 1 || o.areaId.equals(u.areaId))) {
                o.numbers.remove(number);
                u.virtualPhoneList.add(0, newPhone(number, area(o.areaId), busiType, 1));
                return u;
            }
        }
        throw new Fail(1020, "该号码已被领取或不可选");
    }

    private User bind(User u, String card) {
        // The verification is spent here, before the already-bound check, so after a 1052 refusal
        // the card needs a new verification.
        if (!verified.remove(card)) {
            throw new Fail(1051, "号码未验证");
        }
        for (User other : users.values()) {
            for (Phone ph : other.virtualPhoneList) {
                if (ph.virtualPhone.equals(card)) {
                    throw new Fail(1052, "该号码已被绑定");
                }
            }
        }
        // A bound card gets busiType 2 and virtualType 2 and is placed in the home area found from
        // its own number.
        u.virtualPhoneList.add(0, newPhone(card, homeArea(card), 2, 2));
        return u;
    }

    private void cancel(String userNo, Phone ph) {
        // Only a claimed number (virtualType 1) goes back to its offer, at the end of the list; a
        // bound card does not. The number's blacklist, periods and records are dropped with it.
        users.get(userNo).virtualPhoneList.remove(ph);
        Offer o = offer(ph.areaId, ph.busiType);
        if (ph.virtualType == 1 && o != null) {
            o.numbers.add(ph.virtualPhone);
        }
    }

    private Phone newPhone(String number, Area area, int busiType, int virtualType) {
        Phone ph = new Phone();
        ph.id = nextId++;
        ph.sid = ph.id;
        ph.virtualPhone = number;
        // For an 11-digit number, its first seven digits.
        ph.prefixCode = number.substring(0, 7);
        // the number relays its calls and messages itself: "(来自于<sender>)" marks a relayed SMS
        ph.accessCode = number;
        ph.areaId = area.areaId;
        ph.areaName = area.areaName;
        ph.groupName = area.areaName;
        ph.busiType = busiType;
        ph.virtualType = virtualType;
        // ISO form yyyy-MM-dd, trialDays after today. status and balance stay 0 until setPaid.
        ph.checkEndTime = LocalDate.now().plusDays(seed.trialDays).toString();
        return ph;
    }

    private Object addBlack(Phone ph, String number, String memo) {
        if (blank(number)) {
            throw new Fail(1007, "号码不能为空");
        }
        for (Black b : ph.blacklist) {
            // Duplicates are matched on the exact string, so the same number written differently
            // becomes a separate entry.
            if (b.blackPhone.equals(number)) {
                throw new Fail(1030, "该号码已在黑名单中");
            }
        }
        Black b = new Black();
        b.blackPhone = number;
        // A missing memo is stored as "".
        b.msgMemo = memo == null ? "" : memo;
        b.isValid = 1;
        b.setTime = LocalDateTime.now().format(TIME);
        ph.blacklist.add(b);
        return null;
    }

    private Black black(Phone ph, String number) {
        for (Black b : ph.blacklist) {
            if (b.blackPhone.equals(number)) {
                return b;
            }
        }
        throw new Fail(1031, "该号码不在黑名单中");
    }

    /** Sets a period from an add or update request: dates (periodFlag 0) are yyyyMMdd, times HHmm. */
    private Period fill(Period pd, Map<String, String> p) {
        // An absent periodFlag means 1, and any value other than 0 takes the four-digit form. So
        // "0930" passes with periodFlag 1 and fails with 0, which needs eight digits. A missing
        // startTime or endTime throws NullPointerException, which api answers with 1007.
        int flag = Integer.parseInt(p.getOrDefault("periodFlag", "1"));
        String form = flag == 0 ? "\\d{8}" : "\\d{4}";
        if (!p.get("startTime").matches(form) || !p.get("endTime").matches(form)) {
            throw new Fail(1007, "时段格式错误");
        }
        pd.periodFlag = flag;
        pd.startTime = p.get("startTime");
        pd.endTime = p.get("endTime");
        pd.weeks = p.getOrDefault("weeks", "");
        // timeFlag is "1" only when weeks is given. Both limits default to 1 when absent.
        pd.timeFlag = pd.weeks.isEmpty() ? "0" : "1";
        pd.smsLimit = Integer.parseInt(p.getOrDefault("smsLimit", "1"));
        pd.callLimit = Integer.parseInt(p.getOrDefault("callLimit", "1"));
        pd.setTime = LocalDateTime.now().format(TIME);
        return pd;
    }

    private Period period(Phone ph, String id) {
        for (Period pd : ph.periods) {
            if (pd.id.equals(id)) {
                return pd;
            }
        }
        throw new Fail(1032, "时段不存在");
    }

    /**
     * A page of call records, newest first: the latest page when streamNum is blank, else the page
     * just newer than streamNum (optrType 1) or just older (optrType 2).
     */
    private Map<String, Object> records(Phone ph, int optrType, String streamNum) {
        // Worked example with records 1000 to 1044. A blank streamNum puts the mark above all of
        // them, older holds all 45, and the page is 1025..1044, reversed so 1044 comes first.
        // optrType 2 with 1025 pages over 1000..1024 and returns 1024 down to 1005. optrType 1
        // with 1025 returns 1026..1044 (19, under PAGE), newest first.
        long mark = blank(streamNum) ? Long.MAX_VALUE : Long.parseLong(streamNum);
        List<Record> older = new ArrayList<Record>();
        List<Record> newer = new ArrayList<Record>();
        for (Record r : ph.records) {
            long n = Long.parseLong(r.streamNum);
            // The mark's own record falls in neither list. The split relies on ph.records being in
            // ascending streamNum order, which announce keeps by appending.
            if (n < mark) {
                older.add(r);
            } else if (n > mark) {
                newer.add(r);
            }
        }
        // optrType 1 with a blank streamNum falls through to the latest page, as optrType 2 does.
        List<Record> page = optrType == 1 && mark != Long.MAX_VALUE
                ? newer.subList(0, Math.min(PAGE, newer.size()))
                : older.subList(Math.max(0, older.size() - PAGE), older.size());
        // subList returns a view of older or newer; copying it first keeps reverse from reordering
        // those lists.
        page = new ArrayList<Record>(page);
        Collections.reverse(page);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("callList", page);
        data.put("callTimestamp", LocalDateTime.now().format(TIME));
        data.put("id", ph.id);
        return data;
    }

    private Object announce(Phone ph, String calledNo) {
        if (ph.status != 1) {
            // Status 2 and any other unpaid status share code 1010 but give different descs.
            throw new Fail(1010, ph.status == 2 ? "小号已停机" : "小号未充值");
        }
        if (blank(calledNo)) {
            throw new Fail(1007, "被叫号码不能为空");
        }
        Record r = new Record();
        // The caller is the virtual number itself and listType is 1. Start and end are the same
        // instant, and duration stays 0.
        r.id = nextStream++;
        r.streamNum = String.valueOf(r.id);
        r.callingNo = ph.virtualPhone;
        r.calledNo = calledNo;
        r.virtualPhone = ph.virtualPhone;
        r.listType = 1;
        r.startTime = LocalDateTime.now().format(TIME);
        r.endTime = r.startTime;
        ph.records.add(r);
        return null;
    }

    private Phone own(User u, String virtualPhone) {
        for (Phone ph : u.virtualPhoneList) {
            if (ph.virtualPhone.equals(virtualPhone)) {
                return ph;
            }
        }
        throw new Fail(1005, "小号不存在");
    }

    private static String flag(String value) {
        if (!"0".equals(value) && !"1".equals(value)) {
            throw new Fail(1007, "参数错误");
        }
        return value;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private int cNet(String number) {
        // The length check keeps substring from throwing on a number shorter than three
        // characters.
        return number.length() >= 3 && seed.carrierPrefixes.contains(number.substring(0, 3)) ? 1 : 0;
    }

    private Area homeArea(String number) {
        for (Area a : seed.areas) {
            for (String segment : a.segments) {
                if (number.startsWith(segment)) {
                    return a;
                }
            }
        }
        // This throws when the seed has no areas.
        return seed.areas.get(0);
    }

    private Area area(String areaId) {
        for (Area a : seed.areas) {
            if (a.areaId.equals(areaId)) {
                return a;
            }
        }
        throw new Fail(1041, "地区不存在");
    }

    private Offer offer(String areaId, int busiType) {
        // Returns the first entry with this areaId and busiType, so only one offer per area and
        // busiType is ever used.
        for (Offer o : seed.numbers) {
            if (o.areaId.equals(areaId) && o.busiType == busiType) {
                return o;
            }
        }
        return null;
    }

    // ---- records; field names are the wire names, transient fields stay on the server ----

    static class Seed {
        /**
         * Gson fills these fields from the seed file by name.
         */
        List<String> appKeys;
        List<String> carrierPrefixes;
        int trialDays;
        List<Area> areas;
        List<Offer> numbers;
        Version version;
    }

    static class Area {
        String areaId;
        String areaName;
        String areaCode;
        List<String> segments;
    }

    static class Offer {
        String areaId;
        int busiType;
        List<String> numbers;
    }

    static class Version {
        String appKey;
        String versionNo;
        String versionName;
        int updateType;
        String updateContent;
        String updateTime;
        String apkName;
    }

    /**
     * A User is the reply to a login or a claim, so userKey and the full virtualPhoneList go to
     * the client. msgFlag is never set and always serializes as 0.
     */
    static class User {
        String userNo;
        String userKey;
        List<Phone> virtualPhoneList = new ArrayList<Phone>();
        String areaId;
        String areaName;
        int cNet;
        int msgFlag;
        String invitationCode;
        transient String clientId;
    }

    /**
     * Gson skips transient fields, so areaId, balance, smsNotice and the three lists stay out of
     * this number's JSON. balance, smsNotice and the lists are reported only by their own calls.
     */
    static class Phone {
        int id;
        int sid;
        String virtualPhone;
        String accessCode;
        String prefixCode;
        String areaName;
        String groupName;
        int busiType;
        String checkEndTime;
        int isValid;
        int status;
        int powerFlag;
        int virtualType;
        transient String areaId;
        transient int balance;
        transient String smsNotice = "0";
        transient List<Black> blacklist = new ArrayList<Black>();
        transient List<Period> periods = new ArrayList<Period>();
        transient List<Record> records = new ArrayList<Record>();
    }

    static class Black {
        String blackPhone;
        int isValid;
        String msgMemo;
        String setTime;
    }

    static class Period {
        String id;
        String setTime;
        int periodFlag;
        String timeFlag;
        String startTime;
        String endTime;
        String weeks;
        int smsLimit;
        int callLimit;
        int isValid;
    }

    static class Record {
        long id;
        String streamNum;
        String callingNo;
        String calledNo;
        String virtualPhone;
        int listType;
        String startTime;
        String endTime;
        int duration;
    }
}
