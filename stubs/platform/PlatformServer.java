/*
 * Stand-in for the key platform's sign-in service, which can't be had here: a small HTTP server on 127.0.0.1 (any free
 * port) serving the app's sign-in paths (UrlManager). It issues SMS codes for phone numbers and checks them, registers
 * users, checks passwords (locking an account after five wrong ones) and hands out tokens that the token check accepts;
 * a token's owner can change the password or close the account.
 * It also keeps cloud attachments (UrlManager.CLOUD_UPLOAD_FILE / CLOUD_DOWNLOAD_FILE, on the same address): a signed-in
 * user uploads a file as multipart form data and gets its file id (fid); any signed-in user downloads it by that fid.
 * It is also the app's version service (UrlManager.APP_VERSION_URL, on the same address): given a version and its package
 * (offerVersion), it answers a check from an older version with that version's details, an empty object otherwise, and
 * serves the package under the details' url as email.apk.
 * A code is "sent" by keeping it: lastCode(phone) reads it as the phone's owner would. The app reaches the server
 * through its own service-platform setting (SetServicePlatformActivity), with url() as the address.
 */
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sd.quantum.email.manager.UrlManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import okio.Okio;

public class PlatformServer {

    private static final long TOKEN_SECONDS = 7 * 24 * 3600;
    private static final int MAX_PASSWORD_FAILURES = 5;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
    private final Map<String, String> tokenPhone = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String offeredVersion;
    private volatile String offeredNotes;
    private volatile byte[] offeredApk;
    private final AtomicInteger versionChecks = new AtomicInteger();

    private interface Handler {
        JsonObject handle(JsonObject request);
    }

    private PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route(UrlManager.VERIFY_CODE_PATH, this::verifyCode);
        route(UrlManager.CODE_LOGIN_PATH, this::codeLogin);
        route(UrlManager.REGISTER_PATH, this::register);
        route(UrlManager.PASSWORD_LOGIN_PATH, this::passwordLogin);
        route(UrlManager.CHECK_TOKEN_PATH, this::checkToken);
        route(UrlManager.CHANGE_PASSWORD_PATH, this::changePassword);
        route(UrlManager.UNREGISTER_PATH, this::unregister);
        server.createContext(URI.create(UrlManager.CLOUD_UPLOAD_FILE).getPath(), this::upload);
        server.createContext(URI.create(UrlManager.CLOUD_DOWNLOAD_FILE).getPath(), this::download);
        server.createContext(URI.create(UrlManager.APP_VERSION_URL).getPath(), this::checkVersion);
        server.createContext("/release/" + UrlManager.apkName, this::release);
    }

    public static PlatformServer start() throws IOException {
        PlatformServer platform = new PlatformServer();
        platform.server.start();
        return platform;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code issued to the phone and not used yet, as the SMS would show it. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A user registered elsewhere, with a password (one registered in the app starts with none). */
    public void addUser(String phone, String password) {
        passwords.put(phone, password);
    }

    /** The latest version of the app, with its release notes and package. */
    public void offerVersion(String version, String notes, byte[] apk) {
        offeredVersion = version;
        offeredNotes = notes;
        offeredApk = apk;
    }

    /** How many version checks have been answered. */
    public int versionChecks() {
        return versionChecks.get();
    }

    /** Query version=<the app's version>: the offered version's details if it is newer, else {}. */
    private void checkVersion(HttpExchange exchange) throws IOException {
        String current = "";
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            if (pair.startsWith("version=")) {
                current = pair.substring("version=".length());
            }
        }
        JsonObject json = new JsonObject();
        if (offeredVersion != null && newer(offeredVersion, current)) {
            json.addProperty("version", offeredVersion);
            json.addProperty("name", "PlatformServer");
            json.addProperty("pubdata", LocalDate.now().toString());
            json.addProperty("notes", offeredNotes);
            json.addProperty("url", url() + "/release");
        }
        versionChecks.incrementAndGet();
        send(exchange, 200, json);
    }

    private void release(HttpExchange exchange) throws IOException {
        byte[] apk = offeredApk;
        if (apk == null) {
            send(exchange, 404, result(4006, "文件不存在"));
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            send(exchange, 200, apk);
        }
    }

    /** Whether dotted version a is above b, part by part (a part that is not a number counts as 0). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> respond(exchange, handler));
    }

    private void respond(HttpExchange exchange, Handler handler) throws IOException {
        JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        send(exchange, 200, handler.handle(request == null ? new JsonObject() : request));
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Multipart form: token and file; stores the file's bytes under a new fid. */
    private void upload(HttpExchange exchange) throws IOException {
        try {
            MimeMultipart form = new MimeMultipart(new ByteArrayDataSource(exchange.getRequestBody(), exchange.getRequestHeaders().getFirst("Content-Type")));
            JsonObject request = new JsonObject();
            byte[] file = null;
            for (int i = 0; i < form.getCount(); i++) {
                BodyPart part = form.getBodyPart(i);
                String name = new ContentDisposition(part.getHeader("Content-Disposition")[0]).getParameter("name");
                if ("file".equals(name)) {
                    file = Okio.buffer(Okio.source(part.getInputStream())).readByteArray();
                } else {
                    request.addProperty(name, String.valueOf(part.getContent()));
                }
            }
            if (tokenOwner(request) == null) {
                send(exchange, 200, result(4005, "登录已失效"));
            } else if (file == null) {
                send(exchange, 200, result(4003, "文件不能为空"));
            } else {
                String fid = UUID.randomUUID().toString().replace("-", "");
                files.put(fid, file);
                JsonObject json = result(0, "");
                json.addProperty("fid", fid);
                json.addProperty("url", url() + URI.create(UrlManager.CLOUD_DOWNLOAD_FILE).getPath());
                send(exchange, 200, json);
            }
        } catch (MessagingException e) {
            send(exchange, 400, result(4003, e.getMessage()));
        }
    }

    /** JSON {token, fid}: the stored bytes, or 401/404 with the reason. */
    private void download(HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        request = request == null ? new JsonObject() : request;
        byte[] file = files.get(field(request, "fid"));
        if (tokenOwner(request) == null) {
            send(exchange, 401, result(4005, "登录已失效"));
        } else if (file == null) {
            send(exchange, 404, result(4006, "文件不存在"));
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            send(exchange, 200, file);
        }
    }

    private static String field(JsonObject request, String name) {
        return request.has(name) ? request.get(name).getAsString().trim() : "";
    }

    private static JsonObject result(int errCode, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("err_code", errCode);
        json.addProperty("msg", msg);
        return json;
    }

    private JsonObject withToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        tokenPhone.put(token, phone);
        JsonObject json = result(0, "");
        json.addProperty("token", token);
        return json;
    }

    private JsonObject verifyCode(JsonObject request) {
        String phone = field(request, "phone");
        if (phone.isEmpty()) {
            return result(4003, "手机号不能为空");
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return result(0, "");
    }

    /** Whether the code is the one issued to the phone; a right code is used up by the caller. */
    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    private JsonObject codeLogin(JsonObject request) {
        String phone = field(request, "phone");
        if (!codeMatches(phone, field(request, "code"))) {
            return result(4002, "验证码错误或已失效");
        }
        if (!passwords.containsKey(phone)) {
            return result(4001, "该手机号尚未注册");
        }
        codes.remove(phone);
        return withToken(phone);
    }

    private JsonObject register(JsonObject request) {
        String phone = field(request, "phone");
        if (!codeMatches(phone, field(request, "code"))) {
            return result(4002, "验证码错误或已失效");
        }
        if (passwords.containsKey(phone)) {
            return result(4003, "该手机号已注册");
        }
        codes.remove(phone);
        passwords.put(phone, "");
        return withToken(phone);
    }

    private JsonObject passwordLogin(JsonObject request) {
        String phone = field(request, "phone");
        String password = passwords.get(phone);
        if (password == null) {
            return result(4004, "账号不存在");
        }
        int failed = failures.getOrDefault(phone, 0);
        if (failed >= MAX_PASSWORD_FAILURES) {
            return result(5002, "账号已锁定");
        }
        if (password.isEmpty() || !password.equals(field(request, "password"))) {
            failures.put(phone, failed + 1);
            return result(4001, "密码错误");
        }
        failures.remove(phone);
        return withToken(phone);
    }

    private JsonObject checkToken(JsonObject request) {
        Long expiry = tokenExpiry.get(field(request, "token"));
        long left = expiry == null ? 0 : Math.max(0, (expiry - System.currentTimeMillis()) / 1000);
        JsonObject json = result(0, "");
        json.addProperty("result", left);
        return json;
    }

    /** The phone of a token that has not expired, or null. */
    private String tokenOwner(JsonObject request) {
        String token = field(request, "token");
        Long expiry = tokenExpiry.get(token);
        return expiry == null || expiry <= System.currentTimeMillis() ? null : tokenPhone.get(token);
    }

    private JsonObject changePassword(JsonObject request) {
        String phone = tokenOwner(request);
        if (phone == null || !passwords.containsKey(phone)) {
            return result(4005, "登录已失效");
        }
        if (!passwords.get(phone).equals(field(request, "old_password"))) {
            return result(4001, "密码错误");
        }
        String newPassword = field(request, "new_password");
        if (newPassword.isEmpty()) {
            return result(4003, "新密码不能为空");
        }
        passwords.put(phone, newPassword);
        return result(0, "");
    }

    private JsonObject unregister(JsonObject request) {
        String phone = tokenOwner(request);
        if (phone == null || !passwords.containsKey(phone)) {
            return result(4005, "登录已失效");
        }
        passwords.remove(phone);
        failures.remove(phone);
        codes.remove(phone);
        tokenPhone.entrySet().removeIf(entry -> {
            if (entry.getValue().equals(phone)) {
                tokenExpiry.remove(entry.getKey());
                return true;
            }
            return false;
        });
        return result(0, "");
    }
}
