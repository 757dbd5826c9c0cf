/*
 * Stand-in for the course server, which can't be had: a small HTTP server on 127.0.0.1 with in-memory
 * state loaded from stubs/server/data (accounts, devices, sessions, progress). Operations are
 * registered by name by the *Ops classes. Run standalone from the project root with
 * java -cp <test classes>:<android-all jar> stubserver.CourseServer
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseServer {
    private static CourseServer running;
    private static final Pattern STATIC = Pattern.compile(
            "/(icons/module/(\\d+)/(\\d+)(_disabled)?|icons/achievement/(\\d+)|images/(\\d+)|avatar/(\\d+))\\.png");

    public final int port = Integer.getInteger("stub.port", 8765);
    final Path data = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    final long sessionTtl = Long.getLong("stub.sessionTtlMs", 30 * 60 * 1000L);
    final Map<String, Operation> operations = new HashMap<>();
    private final HttpServer http;

    // State, reloaded by reset(); guarded by this.
    public JSONObject course, launch;
    /** Achievement definitions by id: id, title, description, points, color, rule, min. */
    public final Map<Integer, JSONObject> achievements = new LinkedHashMap<>();
    /** Lesson id of each quiz id of the course. */
    public final Map<Integer, Integer> quizLesson = new HashMap<>();
    /** Accounts by lower-case e-mail. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Device> devices = new HashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Forum posts (CommunityOps), seeded from posts.json. */
    public final List<JSONObject> posts = new ArrayList<>();
    final Map<String, List<JSONObject>> records = new HashMap<>();

    private CourseServer() throws Exception {
        reset();
        AccountOps.register(this);
        CoreOps.register(this);
        ProfileOps.register(this);
        QuizOps.register(this);
        CommunityOps.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once per JVM and returns the running instance. */
    public static synchronized CourseServer start() throws Exception {
        if (running == null) {
            running = new CourseServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Course stand-in server at " + start().url());
        Thread.currentThread().join();
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void register(String name, Operation operation) {
        operations.put(name, operation);
    }

    /** Drops all in-memory state and reloads it from the data files. */
    public synchronized void reset() throws Exception {
        course = new JSONObject(text("course.json"));
        launch = new JSONObject(text("launch.json"));
        achievements.clear();
        JSONArray list = new JSONArray(text("achievements.json"));
        for (int i = 0; i < list.length(); i++) {
            achievements.put(list.getJSONObject(i).getInt("id"), list.getJSONObject(i));
        }
        quizLesson.clear();
        JSONArray modules = course.getJSONArray("modules");
        for (int m = 0; m < modules.length(); m++) {
            JSONArray lessons = modules.getJSONObject(m).getJSONArray("lessons");
            for (int l = 0; l < lessons.length(); l++) {
                JSONArray quizzes = lessons.getJSONObject(l).getJSONArray("quizzes");
                for (int q = 0; q < quizzes.length(); q++) {
                    quizLesson.put(quizzes.getJSONObject(q).getInt("id"), lessons.getJSONObject(l).getInt("id"));
                }
            }
        }
        accounts.clear();
        list = new JSONArray(text("accounts.json"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Account a = new Account();
            a.id = o.getInt("id");
            a.email = o.getString("email");
            a.name = o.getString("name");
            a.password = sha1(o.getString("password").getBytes(StandardCharsets.UTF_8));
            a.activated = o.getBoolean("activated");
            if (o.optBoolean("hasAvatar")) {
                a.avatar = Files.readAllBytes(data.resolve("images/" + o.getInt("avatar") + ".png"));
            }
            JSONArray services = o.getJSONArray("services");
            for (int s = 0; s < services.length(); s++) {
                a.services.add(services.getString(s));
            }
            a.progress.base = o.getInt("points");
            accounts.put(a.email.toLowerCase(), a);
        }
        devices.clear();
        sessions.clear();
        posts.clear();
        list = new JSONArray(text("posts.json"));
        for (int i = 0; i < list.length(); i++) {
            posts.add(list.getJSONObject(i));
        }
        records.clear();
    }

    /** Test hook: every current session answers SESSION_EXPIRED from now on. */
    public synchronized void expireSessions() {
        for (Session s : sessions.values()) {
            s.expiresAt = 0;
        }
    }

    public synchronized Account account(String email) {
        return accounts.get(email.toLowerCase());
    }

    public synchronized Account account(int id) {
        for (Account a : accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public synchronized Progress progressOf(String email) {
        return account(email).progress;
    }

    public synchronized Progress deviceProgress(String uniqueID) {
        return devices.get(uniqueID).progress;
    }

    /** Bodies kept by Call.record() for an operation, e.g. "RegisterPushNotificationID", "SetDeviceLocation". */
    public synchronized List<JSONObject> recorded(String operation) {
        return records.computeIfAbsent(operation, k -> new ArrayList<>());
    }

    /** Creates a session for a device (created on first sight). */
    synchronized Session newSession(String uniqueID) {
        Device d = devices.computeIfAbsent(uniqueID, Device::new);
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), d,
                System.currentTimeMillis() + sessionTtl);
        sessions.put(s.id, s);
        return s;
    }

    public static String sha1(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        for (byte[] p : parts) {
            md.update(p);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String text(String file) throws IOException {
        return new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else {
                byte[] png = "GET".equals(ex.getRequestMethod()) ? file(path) : null;
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private void api(HttpExchange ex, String name) throws Exception {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject answer;
        try {
            Operation op = operations.get(name);
            if (op == null) {
                throw new ServiceError(ServiceError.ENDPOINT_NOT_FOUND);
            }
            String text = new String(raw, StandardCharsets.UTF_8);
            JSONObject body = type != null && type.startsWith("application/octet-stream") ? null
                    : new JSONObject(text.trim().isEmpty() ? "{}" : text);
            Call call;
            synchronized (this) {
                call = new Call(this, name, body, raw, session(name, ex.getRequestHeaders().getFirst("Authorization"), raw));
                answer = op.handle(call);
            }
            if (call.binary != null) {
                send(ex, 200, call.binaryType, call.binary);
                return;
            }
        } catch (ServiceError e) {
            answer = error(e.code, e.data);
        } catch (JSONException e) {
            answer = error(ServiceError.ARGUMENT_MISSING, 0);
        } catch (Exception e) {
            e.printStackTrace();
            answer = error(ServiceError.UNKNOWN, 0);
        }
        send(ex, 200, "application/json; charset=utf-8",
                (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /** Checks the header "sessionId:sha1hex(sessionId + operation + body)"; AuthenticateDevice needs none. */
    private Session session(String name, String auth, byte[] raw) throws Exception {
        if (name.equals("AuthenticateDevice")) {
            return null;
        }
        int colon = auth == null ? -1 : auth.lastIndexOf(':');
        Session s = colon < 0 ? null : sessions.get(auth.substring(0, colon));
        if (s == null) {
            throw new ServiceError(ServiceError.DEVICE_REQUIRED);
        }
        if (s.expiresAt < System.currentTimeMillis()) {
            throw new ServiceError(ServiceError.SESSION_EXPIRED);
        }
        if (!sha1((s.id + name).getBytes(StandardCharsets.UTF_8), raw).equalsIgnoreCase(auth.substring(colon + 1))) {
            throw new ServiceError(ServiceError.AUTHENTICATION_FAILED);
        }
        return s;
    }

    private static JSONObject error(int code, int data) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", code)
                .put("name", ServiceError.NAMES[code]).put("data", data));
    }

    /** Icons, pictures and avatars; null (404) for anything the course or the accounts do not have. */
    private synchronized byte[] file(String path) throws IOException {
        Matcher m = STATIC.matcher(path);
        if (!m.matches()) {
            return null;
        }
        if (m.group(2) != null) {
            boolean known = Integer.parseInt(m.group(2)) == course.optInt("id") && modules().contains(m.group(3));
            return known ? read("icons/module" + (m.group(4) == null ? "" : "_disabled") + ".png") : null;
        }
        if (m.group(5) != null) {
            return achievements.containsKey(Integer.parseInt(m.group(5))) ? read("icons/achievement.png") : null;
        }
        if (m.group(6) != null) {
            return read("images/" + m.group(6) + ".png");
        }
        Account a = account(Integer.parseInt(m.group(7)));
        return a == null ? null : a.avatar;
    }

    private List<String> modules() {
        List<String> ids = new ArrayList<>();
        JSONArray modules = course.optJSONArray("modules");
        for (int i = 0; i < modules.length(); i++) {
            ids.add(String.valueOf(modules.optJSONObject(i).optInt("id")));
        }
        return ids;
    }

    private byte[] read(String file) throws IOException {
        Path p = data.resolve(file);
        return Files.exists(p) ? Files.readAllBytes(p) : null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
