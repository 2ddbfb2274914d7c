/**
 * Stand-in for the campus platform backend (cannot be had here): answers every request of the app's
 * IdeaApi and HttpUtil (see librarybase net/), the domain and auth-URL lookups, the update list with its
 * APK download, image upload and the pictures the seed names (files/), from state loaded from seed.json
 * and changed by the writes. It checks what the real one checks: the sign (50001), the token header of
 * a logged-in user (30006) and the RSA secretParam. Tests: {@link #startForApp()} (fresh state,
 * HttpConfig pointed at it), shutdown() after.
 * Start: {@link #main} serves on a port (0 = any) and prints its base URL, which the app reads from -Dcampus.server.
 */
package campus.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;
import com.syneren.librarybase.net.kotlin.HttpConfig;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

@SuppressWarnings("unchecked")
public final class CampusServer {
    public static final String OK = "40001", RELOGIN = "30006", BAD_SIGN = "50001", BAD_PARAM = "50002", NOT_FOUND = "50003", WRONG = "50004";
    private static final String SECRET = "mobileplatform-010010001";
    /** Pair A private key: decrypts secretParam. */
    private static final String SECRET_PARAM_PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCsZ8amxajc5nf/teF0k0JlzuA1UYw9bvSrw62Jyk82zZhncVFCB+wlN+u1rtMMkByqOm4XLxXJjT71KmFOecfojr2CVcI+KXGxy7siXm4LcNP2Y0WMg3+kJQ8RVda2Epc2In21ymZAKM4WY0H7LIQcBa4mMsiJUfem7r76XX0jjCGyHYnBCFdIF7zWN8rXUK36SFJuID+HWr/F1FXm5Khvfn/H2WRbzt3EF1Ck6lUhsyCAH9wMwm2wsvsARFD3QK0Yk8yoc2MPf9fZmeFZ9LfqKNXgiJMZjIjnDoqNAnRozaMicMEFXA80g+lpwO6ZweK7OjxGvoEtpYLqiRLye5/FAgMBAAECggEAHxX4IN5vb+MjXGlGTU93D6XRUfPR+kq9FZJrAjcG+O3xrqclPGdyyhQu7TuoRLHgZUYzTv1Xq5eK9Egvsuds5u8D1xIQ+8XbwO/n3k7R/0CZC2pDYk5cj7N558mHNR2dg66M5aAotyVUYX+EqF4StP3GNI+ADpiHs6MFLt34ABZKuxwkynwTeJxJObOOj/wJi1OrzsAGFVb+CHMwIOwNZ8T30RO/8JWSh0ox7ao9VYgUUv6dEx0cLv0Y2c2z/ns8ZxyhTu5Kk8M3gI45c2mQpP3qUHlzkvjsmkt2ntCKYnA57Y1J2eOdYfiyBMnR9aDsHj3NSkHy+mxCTFtI0RlwGQKBgQDYTXY8HGaVIcW8+vZUzqi8CAadoBJIOUiDKNgmThIjmcMH5Xo9oO7PWQlNFMOO9V2SPyklQ16XhhBP2N3usHbP4Je3Vn4KOz2IOIvCDbxQjq/0E2mw6qGREDWYw/FjkpAQHDpegIvgZP5fNt0lYX4IheVxXPL7NL9lJp0YEUFa2QKBgQDMC+SLa8x/US7Fis+AeZxe0pAQCM5WKhoHHWUHJysQZjgAvF2qu7sOkUEw1rwuWEgmEFQ7NZk17Oh8HMGZjdYqngGF0L7pAiXvo+CfOL5wTapYc+3Ox3zdIifzObjky0lxmezC41Loy6yv6/9PdRyFaqoqPV1gq1owJRVyZejgzQKBgHfM33GHoWFz5Rs4PHrYQyhxoYhoAfgykfDjDGSa1P0Wyqhy9vNvURVSkQ46M93YFE1N4jIbUCbIP/yZdsIexo94K0+F/iUYjooGF5IRHX3YqaeboOw15+p6edT0oZuur0/c8o8oz1AnX6PItU9g4fdCgcP54TI1EtSpQFT2KaZxAoGAe6nNhm37z0G9bf21yrBpg9JrezxLCU+U3LEE9LPZVqQM1u1Se1IxiR+hed76x7+7Yk5NLmFKjLMbJ3UqJE0g+k0usRIVUhR6N2WDkhwK1vdLATapbsPaOg8kVTWriAZoaZAXPPoW2n3uF+SYpGhes8E0hksQl7DiBQHEoMOAwxUCgYEAgDAtyFiFWfugPlRnXP4QXOGMGmrta5YSAVWUHB4fu0w9iOyIqSNGJjPWWsolrTRGlgk35LUr3nhVK4loCuDUuk6QlrhAb0v5sejq/D7N18bVbe0UktJfK8KHGhtN+S7DwE92Ck6Z0UAGx8qwFXtoLPmHF+gM+iZzNy7OftojQtk=";
    /** Pair B public key: encrypts the profile chunks. */
    private static final String PROFILE_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs8sBHIIRmsPM+ZuYxET9U9hYTRsqYBLDJv1ihDN5RbUo7sRSeKPxkEQW/n34nm/Ul8v1Roi5vBM8dSCgDE8kV34tCAihl+9Z3cSAwDHTqI1ptWkEPYgQ14y7188tMqvfLKhpmgiG/yYqZ+HpEzw2NTLE0ABDCXA0Z8aJz/pRVY+e8+mfp/U+aGeZVm9eSymI05ffcuUxYda2Uiuc2n3VPzpXWZX8Vtq8WC2tOhJr58H27xMjTaTRZEwL8tX0YeAdLirbH+hSywdQ5+OO/d9iMqCrjOXzX1zDwPZY8Jdv6xM/LxJ/9H+4y/eK92PWY1ZaSrd1yV1B9UVs+h5t6OKl8QIDAQAB";
    private static final String CHANGE_MOBILE = "/ump/user/front/changeMobile/";
    private static final Set<String> UNSIGNED = Set.of("/ump/auth/authURL", "/ump/user/front/resetAccount", "/upload/image");
    private static final Set<String> PUBLIC = Set.of("/ump/auth/authURL", "/ump/configLogin/getClientLoginPageConfig", "/ump/configAppUpdate/getLatestVersionNew");
    private static final Set<String> ENCRYPTED = Set.of(CHANGE_MOBILE + "checkPassword", CHANGE_MOBILE + "checkOldMobile/sendAuthCode", "/ump/user/front/changePassword");
    private static final List<String> COUNTED = List.of("WAIT_TO_DEAL", "WAIT_TO_READ");
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();

    private final MockWebServer web = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> files = new HashMap<>();
    private Map<String, Object> state;
    private String base;

    /** A request the backend refuses: answered as an envelope with this code. */
    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static CampusServer start(int port) throws IOException {
        CampusServer server = new CampusServer();
        QUIET.setLevel(Level.WARNING);
        server.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return server.dispatch(request);
            }
        });
        server.web.start(InetAddress.getByName("127.0.0.1"), port);
        server.base = "http://127.0.0.1:" + server.web.getPort();
        server.load();
        return server;
    }

    /** Starts on a free port and points the app (HttpConfig, campus.server) at it. */
    public static CampusServer startForApp() throws IOException {
        CampusServer server = start(0);
        System.setProperty("campus.server", server.base);
        HttpConfig.BASE_URL = HttpConfig.MICRO_APPLICATION_BASE_URL = HttpConfig.IMAGE_UPLOAD_BASE_URL = server.base;
        HttpConfig.PUSH_BASE_URL = HttpConfig.DOMAIN_BASE_URL = server.base;
        return server;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
        Thread.currentThread().join();
    }

    public String url() {
        return base;
    }

    public void shutdown() throws IOException {
        web.shutdown();
    }

    /** The live rows of a seed list (users, applications, messages, updates, ...). */
    public synchronized List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) state.get(key);
    }

    /** Replaces a top-level seed entry (auth, domainSalt, ...); null removes it. */
    public synchronized void set(String key, Object value) {
        state.put(key, value);
    }

    public synchronized Map<String, Object> find(String key, String field, Object value) {
        return list(key).stream().filter(row -> value.equals(row.get(field))).findFirst()
                .orElseThrow(() -> new Refusal(NOT_FOUND, key + " " + value + " 不存在"));
    }

    private void load() throws IOException {
        String seed = new String(CampusServer.class.getResourceAsStream("seed.json").readAllBytes(), StandardCharsets.UTF_8);
        state = GSON.fromJson(seed.replace("{server}", base), Map.class);
        long now = System.currentTimeMillis();
        for (Map<String, Object> m : list("messages")) m.put("at", now - (long) m.get("hoursAgo") * 3_600_000L);
    }

    private synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        try {
            if ("GET".equals(request.getMethod())) return get(path);
            Map<String, String> p = params(request);
            if (path.startsWith("/config/domain/")) return domain(path.substring(15));
            if (!UNSIGNED.contains(path) && !sign(path, p).equals(p.get("sign"))) throw new Refusal(BAD_SIGN, "签名校验失败");
            Map<String, Object> user = userOf(request.getHeader("token"));
            if (user == null && !PUBLIC.contains(path)) throw new Refusal(RELOGIN, "登录已失效，请重新登录");
            if (ENCRYPTED.contains(path)) p.putAll(decrypt(need(p, "secretParam")));
            return route(path, p, user, request);
        } catch (Refusal r) {
            return json(envelope(r.code, r.getMessage(), null));
        } catch (NumberFormatException e) {
            return json(envelope(BAD_PARAM, "参数格式错误", null));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private MockResponse route(String path, Map<String, String> p, Map<String, Object> user, RecordedRequest request) throws Exception {
        String account = user == null ? null : (String) user.get("account");
        switch (path) {
            case "/ump/auth/authURL":
                if (state.get("auth") == null) throw new Refusal(NOT_FOUND, "未配置登录认证");
                return ok(state.get("auth"));
            case "/ump/configLogin/getClientLoginPageConfig":
                if (!"APP".equals(p.get("clientType"))) throw new Refusal(BAD_PARAM, "clientType 无效");
                return ok(state.get("loginPage"));
            case "/ump/user/front/logout":
                user.remove("token");
                return ok(null);
            case "/ump/configAppUpdate/getLatestVersionNew":
                return ok(Map.of("list", list("updates").stream()
                        .filter(u -> u.get("clientCategory").equals(p.get("clientCategory")) && newer((String) u.get("versionName"), p.get("appVersion")))
                        .map(u -> with(u, "url", base + "/download/campus-" + u.get("versionName") + ".apk")).collect(Collectors.toList())));
            case "/ump/configAppNavigation/getAppNavigation": {
                Map<String, Object> reply = new HashMap<>();
                for (String key : List.of("defaultHeaderAction", "extendAttr")) reply.put(key, state.get(key));
                reply.put("list", list("tabs"));
                return ok(reply);
            }
            case "/ump/officeHall/getApplicationUrl": {
                Map<String, Object> app = find("applications", "applicationCode", need(p, "applicationCode"));
                String ticket = "ST-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                Map<String, Object> reply = new HashMap<>(Map.of("ticket", ticket, "visitWay", app.get("visitWay"),
                        "redirectUrl", app.get("url") + (((String) app.get("url")).contains("?") ? "&" : "?") + "ticket=" + ticket));
                reply.put("insideConnectUrl", app.get("insideConnectUrl"));
                ((Map<String, Object>) state.computeIfAbsent("tickets", k -> new HashMap<>())).put(ticket, account);
                return ok(reply);
            }
            case "/ump/officeHallPageHome/mobileApplicationCollects":
                return ok(Map.of("list", List.of(Map.of("list", ((List<String>) user.get("collects")).stream()
                        .map(code -> find("applications", "applicationCode", code)).collect(Collectors.toList())))));
            case "/ump/applicationCollect/collectAppsAppEnd": {
                List<String> codes = split(p.get("appCodes"));
                codes.forEach(code -> find("applications", "applicationCode", code));
                user.put("collects", codes);
                return ok(null);
            }
            case "/ump/message/countMessage":
                return ok(Map.of("countList", COUNTED.stream().map(c -> {
                    List<Map<String, Object>> m = messages(account, p, c);
                    return Map.of("messageCategory", c, "notDeal", count(m, "dealStatus", "WAIT_TO_DEAL"), "notRead", count(m, "hasRead", "NO"));
                }).collect(Collectors.toList())));
            case "/ump/message/clickMessageToRead":
            case "/ump/message/clickMessageToDeal":
            case "/ump/message/clickMessageToAffairs": {
                Map<String, Object> m = message(account, need(p, "messageCode"));
                m.put("hasRead", "YES");
                if (path.endsWith("Deal") && "WAIT_TO_DEAL".equals(m.get("dealStatus"))) deal(m);
                Map<String, Object> app = find("applications", "applicationCode", m.get("applicationCode"));
                String url = (String) app.get("url");
                return ok(Map.of("appUrl", url + (url.contains("?") ? "&" : "?") + "messageCode=" + m.get("messageCode"), "visitWay", app.get("visitWay")));
            }
            case "/ump/message/applicationGroupAll":
            case "/ump/message/applicationGroup": {
                Predicate<Map<String, Object>> sends = path.endsWith("All") ? m -> true
                        : messages(account, p, need(p, "messageCategory"))::contains;
                Set<Object> codes = list("messages").stream().filter(sends).map(m -> m.get("applicationCode")).collect(Collectors.toSet());
                return ok(Map.of("applications", page(list("applications").stream().filter(a -> codes.contains(a.get("applicationCode")))
                        .map(a -> group(a, user)).collect(Collectors.toList()), p)));
            }
            case "/ump/message/switch": {
                Map<String, Object> app = find("applications", "applicationCode", need(p, "applicationCode"));
                String to = need(p, "toState");
                if (!to.equals("ON") && !to.equals("OFF")) throw new Refusal(BAD_PARAM, "toState 无效");
                List<Object> off = (List<Object>) user.get("off");
                off.remove(app.get("applicationCode"));
                if (to.equals("OFF")) off.add(app.get("applicationCode"));
                return ok(Map.of("applications", List.of(group(app, user))));
            }
            case "/ump/message/listMessageHome": {
                Map<Object, List<Map<String, Object>>> byApp = messages(account, p, null).stream()
                        .collect(Collectors.groupingBy(m -> m.get("applicationCode"), LinkedHashMap::new, Collectors.toList()));
                return ok(Map.of("list", page(byApp.values().stream().map(ms -> {
                    Map<String, Object> app = find("applications", "applicationCode", ms.get(0).get("applicationCode"));
                    return Map.of("applicationCode", app.get("applicationCode"), "applicationName", app.get("applicationName"),
                            "applicationIconPath", app.get("iconPath"), "content", ms.get(0).get("title"), "count", count(ms, "hasRead", "NO"),
                            "createTime", time(ms.get(0).get("at")), "visitWay", app.get("visitWay"));
                }).collect(Collectors.toList()), p)));
            }
            case "/ump/message/dealAll":
                messages(account, Map.of(), "WAIT_TO_DEAL").stream().filter(m -> "WAIT_TO_DEAL".equals(m.get("dealStatus"))).forEach(this::deal);
                return ok(null);
            case "/ump/message/readAll": {
                List<String> codes = split(p.get("messageCodes"));
                for (Map<String, Object> m : codes.isEmpty() ? messages(account, Map.of("applicationCode", p.getOrDefault("applicationCode", "")), null)
                        : codes.stream().map(code -> message(account, code)).collect(Collectors.toList())) m.put("hasRead", "YES");
                return ok(null);
            }
            case "/ump/message/listMessageToRead":
                return ok(Map.of("list", affairs(messages(account, p, "WAIT_TO_READ"), p)));
            case "/ump/message/listNewMessage":
                return ok(Map.of("list", affairs(messages(account, p, null), p)));
            case "/ump/message/listMessageToAffairs": {
                boolean initiated = "INITIATED".equals(p.get("dealStatus"));
                if (initiated) p.remove("dealStatus");
                return ok(Map.of("list", affairs(messages(account, p, initiated ? "INITIATED" : "WAIT_TO_DEAL"), p)));
            }
            case "/ump/message/hidden": {
                String category = need(p, "messageCategory");
                List<Map<String, Object>> hide = split(need(p, "messageCodes")).stream().map(code -> message(account, code)).collect(Collectors.toList());
                if (hide.stream().anyMatch(m -> !category.equals(m.get("category")))) throw new Refusal(BAD_PARAM, "消息不属于 " + category);
                hide.forEach(m -> m.put("hidden", true));
                return ok(null);
            }
            case "/ump/message/getMsgMoveDate":
                return ok(state.get("moveDates"));
            case "/ump/user/front/listMyWidget":
                return ok(Map.of("list", ((List<List<Map<String, Object>>>) state.get("widgets")).stream().map(group -> Map.of("list", group.stream().map(w -> {
                    Map<String, Object> row = new HashMap<>(find("applications", "applicationCode", w.get("redirectAction")));
                    row.putAll(w);
                    return row;
                }).collect(Collectors.toList()))).collect(Collectors.toList())));
            case "/ump/user/front/data/info": {
                List<Map<String, String>> rows = new ArrayList<>();
                Map<String, Object> profile = new LinkedHashMap<>((Map<String, Object>) user.get("profile"));
                profile.put("手机号", user.get("mobile"));
                for (Map.Entry<String, Object> e : profile.entrySet()) rows.add(Map.of("key", urlEncode(e.getKey()), "value", urlEncode(String.valueOf(e.getValue()))));
                return ok(Map.of("secretUserInfo", encrypt(GSON.toJson(rows))));
            }
            case "/ump/user/front/userInfo":
                // the account is the user's id on the platform (openId)
                return ok(Map.of("openId", account, "userType", user.get("userType"), "staffCode", user.get("staffCode"),
                        "headIcon", user.get("headIcon"), "userName", ((Map<String, Object>) user.get("profile")).get("姓名")));
            case "/ump/user/front/changeHead":
                user.put("headIcon", need(p, "headerIcon"));
                return ok(null);
            case "/ump/user/front/resetAccount":
                for (String key : List.of("messages", "evaluations", "feedback")) list(key).removeIf(row -> account.equals(row.get("account")));
                user.put("collects", new ArrayList<>());
                user.put("off", new ArrayList<>());
                user.remove("token");
                user.put("closed", true);
                return ok(null);
            case CHANGE_MOBILE + "checkPassword":
                if (!need(p, "password").equals(user.get("password"))) throw new Refusal(WRONG, "密码错误");
                return ticket(user);
            case CHANGE_MOBILE + "checkOldMobile/sendAuthCode":
                user.put("authCode", String.format("%06d", random.nextInt(1_000_000)));
                System.out.println("auth code for " + user.get("mobile") + ": " + user.get("authCode"));
                return ok(null);
            case CHANGE_MOBILE + "checkOldMobile/checkAuthCode":
                if (!need(p, "authCode").equals(user.remove("authCode"))) throw new Refusal(WRONG, "验证码错误");
                return ticket(user);
            case "/ump/feedback/add": {
                Map<String, Object> row = new HashMap<>(p);
                row.keySet().retainAll(List.of("title", "description", "contact", "pictureUrls", "staffCode"));
                need(p, "description");
                row.put("account", account);
                row.put("createTime", time(System.currentTimeMillis()));
                row.put("feedbackCode", "F" + (1001 + list("feedback").size()));
                row.put("dealStatus", "WAIT_TO_DEAL");
                list("feedback").add(row);
                return ok(null);
            }
            case "/ump/feedback/list":
                return ok(Map.of("list", list("feedback").stream().filter(f -> account.equals(f.get("account")))
                        .sorted(Comparator.comparing(f -> (String) f.get("feedbackCode"), Comparator.reverseOrder())).collect(Collectors.toList())));
            case "/ump/feedback/detail": {
                Map<String, Object> f = find("feedback", "feedbackCode", need(p, "feedbackCode"));
                if (!account.equals(f.get("account"))) throw new Refusal(NOT_FOUND, "反馈不存在");
                return ok(f);
            }
            case "/ump/user/front/changePassword":
                if (!need(p, "oldPassword").equals(user.get("password"))) throw new Refusal(WRONG, "原密码错误");
                user.put("password", need(p, "newPassword"));
                return ok(null);
            case "/ump/user/front/listBindAccount": {
                Map<String, Object> bound = (Map<String, Object>) user.get("accounts");
                List<Map<String, Object>> rows = new ArrayList<>(List.of(Map.of("accountType", "MOBILE", "accountName", "手机号",
                        "accountNumber", user.get("mobile"), "isBind", "YES")));
                for (String type : List.of("WE_CHAT", "QQ")) {
                    Map<String, Object> row = new HashMap<>((Map<String, Object>) bound.getOrDefault(type, Map.of()));
                    row.put("isBind", bound.containsKey(type) ? "YES" : "NO");
                    row.put("accountType", type);
                    row.put("accountName", type.equals("QQ") ? "QQ" : "微信");
                    rows.add(row);
                }
                return ok(Map.of("list", rows));
            }
            case "/ump/user/front/bindAccount":
            case "/ump/user/front/unbindAccount": {
                String type = need(p, "accountType");
                if (!List.of("WE_CHAT", "QQ").contains(type)) throw new Refusal(BAD_PARAM, "accountType 无效");
                Map<String, Object> bound = (Map<String, Object>) user.get("accounts");
                if (path.endsWith("unbindAccount") && bound.remove(type) == null) throw new Refusal(NOT_FOUND, "未绑定该账号");
                if (!path.endsWith("unbindAccount")) bound.put(type, Map.of("accountNumber", need(p, "accountNumber"), "nickName", p.getOrDefault("nickName", "")));
                return ok(null);
            }
            case "/ump/serveCenter/addComment": {
                Object code = find("applications", "applicationCode", need(p, "applicationCode")).get("applicationCode");
                long score = Long.parseLong(need(p, "score"));
                if (score < 1 || score > 5) throw new Refusal(BAD_PARAM, "score 无效");
                list("evaluations").removeIf(e -> account.equals(e.get("account")) && code.equals(e.get("applicationCode")));
                list("evaluations").add(new HashMap<>(Map.of("account", account, "applicationCode", code, "score", score, "content", p.getOrDefault("content", ""))));
                return ok(null);
            }
            case "/ump/serveCenter/listMobileCommentApplications":
                return ok(Map.of("list", comments(account, p, a -> (String) a.get("classifyName")).entrySet().stream()
                        .map(e -> Map.of("classifyName", e.getKey(), "appList", e.getValue())).collect(Collectors.toList())));
            case "/ump/serveCenter/listMobileCommentServicesH5":
                return ok(Map.of("list", comments(account, p, a -> initial((String) a.get("applicationName"))).entrySet().stream()
                        .map(e -> Map.of("py", e.getKey(), "list", e.getValue())).collect(Collectors.toList())));
            case "/upload/image":
                if (!"PLATFORM_MOBILE".equals(p.get("systemCode"))) throw new Refusal(BAD_PARAM, "systemCode 无效");
                return ok(Map.of("result", upload(request)));
            case "/ump/serveCenter/listMobileServices": {
                List<String> labels = split(p.get("labelCodes"));
                return ok(Map.of("list", list("applications").stream().filter(a -> isService(a) && ((List<?>) a.get("labelCodes")).containsAll(labels))
                        .map(a -> explored(a, user)).collect(Collectors.toList())));
            }
            case "/ump/serveCenter/listMobileApplications":
                return ok(Map.of("list", list("applications").stream().filter(a -> !isService(a))
                        .collect(Collectors.groupingBy(a -> (String) a.get("classifyName"), TreeMap::new, Collectors.toList())).entrySet().stream()
                        .map(e -> Map.of("classifyName", e.getKey(), "applicationAmount", e.getValue().size(),
                                "mobileAppDtoList", e.getValue().stream().map(a -> explored(a, user)).collect(Collectors.toList())))
                        .collect(Collectors.toList())));
            case "/ump/serveCenter/listLabels":
                return ok(Map.of("list", state.get("labelGroups")));
            case "/ump/serveCenter/hotSearch":
                return ok(Map.of("list", state.get("hotSearches")));
            case "/ump/serveCenter/search": {
                String text = need(p, "searchContent");
                Map<Boolean, List<Map<String, Object>>> found = list("applications").stream().filter(a -> ((String) a.get("applicationName")).contains(text))
                        .map(a -> explored(a, user)).collect(Collectors.partitioningBy(this::isService));
                List<Map<String, Object>> groups = new ArrayList<>();
                if (!found.get(true).isEmpty()) groups.add(Map.of("applicationType", "SERVICE", "applicationTypeName", "服务", "list", found.get(true)));
                if (!found.get(false).isEmpty()) groups.add(Map.of("applicationType", "APPLICATION", "applicationTypeName", "应用", "list", found.get(false)));
                return ok(Map.of("list", groups));
            }
            case "/ump/applicationCollect/add":
            case "/ump/applicationCollect/cancel": {
                Object code = find("applications", "applicationCode", need(p, "applicationCode")).get("applicationCode");
                List<Object> collects = (List<Object>) user.get("collects");
                collects.remove(code);
                if (path.endsWith("add")) collects.add(code);
                return ok(null);
            }
            case "/ump/appHomeCardLayout/home":
                return ok(Map.of("list", state.get("homeCards")));
            case "/ump/appHomeCardLayout/contentList":
                return ok(Map.of("list", state.get("information")));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse get(String path) throws IOException {
        byte[] bytes = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
        if (bytes == null && path.startsWith("/files/")) {
            // the pictures the seed names (files/ beside seed.json)
            try (InputStream in = CampusServer.class.getResourceAsStream(path.substring(1))) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        for (Map<String, Object> u : list("updates")) {
            if (path.equals("/download/campus-" + u.get("versionName") + ".apk")) {
                bytes = new byte[(int) (long) u.get("apkSize")];
                for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + 7);
            }
        }
        return bytes == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(bytes));
    }

    private MockResponse domain(String universityId) throws Exception {
        if (!universityId.equals(state.get("universityId"))) return new MockResponse().setResponseCode(404);
        Map<String, Object> reply = new LinkedHashMap<>();
        for (String key : List.of("BASE_URL", "IMAGE_UPLOAD_BASE_URL", "PUSH_BASE_URL", "MICRO_APPLICATION_BASE_URL")) reply.put(key, base);
        reply.put("md5", md5(md5((String) state.get("domainSalt")) + base + base + base + base));
        return json(reply);
    }

    private Map<String, String> params(RecordedRequest request) throws Exception {
        Map<String, String> p = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) p.put(name, url.queryParameter(name));
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().clone().readUtf8().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return p;
    }

    /** SignUtil's rule: md5(appKey:path:k1=v1&k2=v2...:appSecret) over every parameter but sign, sorted by key. */
    private static String sign(String path, Map<String, String> p) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(p);
        sorted.remove("sign");
        String joined = sorted.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        return md5("mobileplatform:" + path + ":" + joined + ":" + SECRET);
    }

    private Map<String, Object> userOf(String header) throws Exception {
        if (header == null || header.isEmpty()) return null;
        String token = URLDecoder.decode(header, "UTF-8");
        return list("users").stream().filter(u -> token.equals(u.get("token"))).findFirst().orElse(null);
    }

    /** secretParam: JSON array of Base64 RSA blocks (pair A); the joined bytes are the caller's JSON map. */
    private static Map<String, String> decrypt(String secretParam) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SECRET_PARAM_PRIVATE_KEY))));
            Buffer plain = new Buffer();
            for (String chunk : GSON.fromJson(secretParam, String[].class)) plain.write(cipher.doFinal(Base64.getDecoder().decode(chunk)));
            Map<String, String> p = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : GSON.fromJson(plain.readUtf8(), com.google.gson.JsonObject.class).entrySet()) {
                p.put(e.getKey(), e.getValue().getAsString());
            }
            return p;
        } catch (Exception e) {
            throw new Refusal(BAD_PARAM, "secretParam 无法解密");
        }
    }

    /** Profile chunks: ASCII pieces of at most 245 bytes, each RSA-encrypted with pair B's public key. */
    private static List<String> encrypt(String ascii) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PROFILE_PUBLIC_KEY))));
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < ascii.length(); i += 245) {
            chunks.add(Base64.getEncoder().encodeToString(cipher.doFinal(ascii.substring(i, Math.min(ascii.length(), i + 245)).getBytes(StandardCharsets.US_ASCII))));
        }
        return chunks;
    }

    /** The user's visible messages of a category (null = all), filtered as the request asks, newest first. */
    private List<Map<String, Object>> messages(String account, Map<String, String> p, String category) {
        long since = 0;
        if (opt(p, "messageTimeEnum") != null) {
            Map<String, Object> range = list("moveDates").stream().filter(d -> d.get("code").equals(p.get("messageTimeEnum"))).findFirst()
                    .orElseThrow(() -> new Refusal(BAD_PARAM, "messageTimeEnum 无效"));
            since = System.currentTimeMillis() - (long) range.get("dayLength") * 86_400_000L;
        }
        long from = since;
        return list("messages").stream().filter(m -> account.equals(m.get("account")) && !m.containsKey("hidden") && (long) m.get("at") >= from
                        && (category == null || category.equals(m.get("category"))) && matches(m, p, "applicationCode") && matches(m, p, "hasRead")
                        && matches(m, p, "dealStatus")
                        && (opt(p, "searchContent") == null || (m.get("title") + " " + m.get("content")).contains(p.get("searchContent"))))
                .sorted(Comparator.comparing(m -> -(long) m.get("at"))).collect(Collectors.toList());
    }

    private Map<String, Object> message(String account, String code) {
        Map<String, Object> m = find("messages", "messageCode", code);
        if (!account.equals(m.get("account")) || m.containsKey("hidden")) throw new Refusal(NOT_FOUND, "消息 " + code + " 不存在");
        return m;
    }

    private void deal(Map<String, Object> m) {
        m.put("dealStatus", "DEALT");
        m.put("hasRead", "YES");
        m.put("dealtAt", System.currentTimeMillis());
    }

    private List<Map<String, Object>> affairs(List<Map<String, Object>> messages, Map<String, String> p) {
        return page(messages, p).stream().map(m -> {
            Map<String, Object> app = find("applications", "applicationCode", m.get("applicationCode"));
            Map<String, Object> row = new HashMap<>();
            for (String k : List.of("messageCode", "title", "content", "createdUserName", "dealStatus", "hasRead", "type", "dealMessage")) row.put(k, m.getOrDefault(k, ""));
            row.put("createTime", time(m.get("at")));
            row.put("dealDate", m.containsKey("dealtAt") ? time(m.get("dealtAt")) : "");
            row.put("applicationName", app.get("applicationName"));
            row.put("applicationIconPath", app.get("iconPath"));
            row.put("visitWay", app.get("visitWay"));
            return row;
        }).collect(Collectors.toList());
    }

    /** Services are the applications filed under labels (the explore tab's filter); the others are listed as applications. */
    private boolean isService(Map<String, Object> app) {
        return app.containsKey("labelCodes");
    }

    /** An application as the explore lists show it to this user: collected or not, and by how many users. */
    private Map<String, Object> explored(Map<String, Object> app, Map<String, Object> user) {
        Object code = app.get("applicationCode");
        Map<String, Object> row = with(app, "isCollect", ((List<?>) user.get("collects")).contains(code) ? "YES" : "NO");
        row.put("collectAmount", list("users").stream().filter(u -> ((List<?>) u.get("collects")).contains(code)).count());
        row.put("listType", app.get("recommendType"));
        return row;
    }

    private Map<String, Object> group(Map<String, Object> app, Map<String, Object> user) {
        return Map.of("applicationCode", app.get("applicationCode"), "applicationName", app.get("applicationName"), "applicationIconPath", app.get("iconPath"),
                "status", ((List<?>) user.get("off")).contains(app.get("applicationCode")) ? "OFF" : "ON");
    }

    /** Applications (by serviceName) with the user's comment mark and the mean score, grouped by the key. */
    private Map<String, List<Map<String, Object>>> comments(String account, Map<String, String> p, Function<Map<String, Object>, String> key) {
        String name = opt(p, "serviceName");
        return list("applications").stream().filter(a -> name == null || ((String) a.get("applicationName")).contains(name)).map(a -> {
            List<Map<String, Object>> scores = list("evaluations").stream().filter(e -> a.get("applicationCode").equals(e.get("applicationCode"))).collect(Collectors.toList());
            Map<String, Object> row = new HashMap<>(a);
            row.put("isCommented", scores.stream().anyMatch(e -> account.equals(e.get("account"))) ? "YES" : "NO");
            row.put("score", scores.stream().mapToDouble(e -> ((Number) e.get("score")).doubleValue()).average().orElse(0));
            return row;
        }).collect(Collectors.groupingBy(key, TreeMap::new, Collectors.toList()));
    }

    private static String initial(String name) {
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
        char c = pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : name.charAt(0);
        return Character.isLetter(c) && c < 128 ? String.valueOf(Character.toUpperCase(c)) : "#";
    }

    /** Multipart parts named "file": stored, answered with the URLs this server serves them at. */
    private List<Map<String, String>> upload(RecordedRequest request) throws IOException {
        String type = request.getHeader("Content-Type");
        Buffer joined = new Buffer().writeUtf8("\r\n");
        joined.writeAll(request.getBody().clone());
        ByteString body = joined.readByteString(), delimiter = ByteString.encodeUtf8("\r\n--" + type.substring(type.indexOf("boundary=") + 9));
        List<Map<String, String>> result = new ArrayList<>();
        for (int at = body.indexOf(delimiter), next; at >= 0 && (next = body.indexOf(delimiter, at + 1)) > 0; at = next) {
            ByteString part = body.substring(at + delimiter.size() + 2, next);
            int split = part.indexOf(ByteString.encodeUtf8("\r\n\r\n"));
            String head = part.substring(0, split).utf8();
            if (!head.contains("name=\"file\"")) continue;
            String name = files.size() + 1 + "-" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[^\\w.-]", "_");
            files.put(name, part.substring(split + 4).toByteArray());
            result.add(Map.of("url", base + "/files/" + name));
        }
        if (result.isEmpty()) throw new Refusal(BAD_PARAM, "没有图片");
        return result;
    }

    private MockResponse ticket(Map<String, Object> user) {
        user.put("ticket", "CM-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        return ok(Map.of("ticket", user.get("ticket")));
    }

    private MockResponse ok(Object content) {
        return json(envelope(OK, "成功", content));
    }

    private static Map<String, Object> envelope(String code, String message, Object content) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("content", content);
        return body;
    }

    private static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(GSON.toJson(body));
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "0")), num = Math.max(1, Integer.parseInt(p.getOrDefault("pageNum", "1")));
        if (size <= 0) return all;
        int from = Math.min(all.size(), (num - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String need(Map<String, String> p, String key) {
        String value = opt(p, key);
        if (value == null) throw new Refusal(BAD_PARAM, "缺少参数 " + key);
        return value;
    }

    private static String opt(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? null : value;
    }

    private static boolean matches(Map<String, Object> row, Map<String, String> p, String key) {
        return opt(p, key) == null || p.get(key).equals(row.get(key));
    }

    private static long count(List<Map<String, Object>> rows, String key, String value) {
        return rows.stream().filter(r -> value.equals(r.get(key))).count();
    }

    private static List<String> split(String codes) {
        return codes == null ? new ArrayList<>() : Arrays.stream(codes.split(",")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private static Map<String, Object> with(Map<String, Object> row, String key, Object value) {
        Map<String, Object> copy = new HashMap<>(row);
        copy.put(key, value);
        return copy;
    }

    /** Whether dotted version a is above b. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i].replaceAll("\\D.*", "") : "0");
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static String time(Object millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) millis));
    }

    private static String urlEncode(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }
}
