package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's backend, which can't be had: plain JDK HTTP server, state in memory,
 * seeded from stubs/server/seed.json at start. Answers in the envelope the app reads:
 * {"code":"1","message":...,"data":...} on success, another code and the message on failure
 * (2001 not logged in, 2003 the token was taken over by a login elsewhere, others per endpoint).
 * The endpoints live in the *Api classes beside this one.
 */
public class StubServer {

    /** Handles one endpoint; returns the data of the envelope, or a {@link Raw} body. */
    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    /** An error answered in the envelope. */
    public static class ApiError extends RuntimeException {
        final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A response that is not an envelope (an image, a file). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Set<String> replacedTokens = new HashSet<>();
    private final File seed;
    private final File fileDir;
    private HttpServer http;

    public StubServer(File seed) throws IOException {
        this.seed = seed;
        this.fileDir = Files.createTempDirectory("stub-server-files").toFile();
        reset();
        AccountApi.register(this);
        HomeApi.register(this);
        FileApi.register(this);
        FeedbackApi.register(this);
        PartnerApi.register(this);
        TaskApi.register(this);
        RecordApi.register(this);
        StaffApi.register(this);
        WorkflowApi.register(this);
        WeekPlanApi.register(this);
        LocationApi.register(this);
        TerminalApi.register(this);
        ApprovalApi.register(this);
        ProjectApi.register(this);
        InfoApi.register(this);
        LegacyApi.register(this);
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        log("stub server listening on 127.0.0.1:" + getPort());
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed data and forgets every login. */
    public synchronized void reset() throws IOException {
        tables.clear();
        tokens.clear();
        devices.clear();
        replacedTokens.clear();
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(entry.getKey(), rows);
            }
        }
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The rows of a table of the seed (an empty new table if the seed has none). */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The row whose field equals the value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** One more than the largest number in the field. */
    public synchronized long nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : table(table)) {
            if (row.has(field)) {
                max = Math.max(max, row.get(field).getAsLong());
            }
        }
        return max + 1;
    }

    /** Issues a new token for the user on the device; the user's earlier tokens are taken over. */
    public synchronized String login(long userId, String deviceId) {
        for (Map.Entry<String, Long> entry : new ArrayList<>(tokens.entrySet())) {
            if (entry.getValue() == userId) {
                tokens.remove(entry.getKey());
                replacedTokens.add(entry.getKey());
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        devices.put(token, deviceId);
        return token;
    }

    /** The device's latest live login ({token, userId, deviceId}), or null. */
    public synchronized JsonObject deviceLogin(String deviceId) {
        JsonObject login = null;
        for (Map.Entry<String, Long> entry : tokens.entrySet()) {      // in the order of login
            if (deviceId != null && deviceId.equals(devices.get(entry.getKey()))) {
                login = new JsonObject();
                login.addProperty("token", entry.getKey());
                login.addProperty("userId", entry.getValue());
                login.addProperty("deviceId", deviceId);
            }
        }
        return login;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    /** The logged-in user of the request. */
    public synchronized JsonObject user(Request request) {
        if (request.token == null || request.token.isEmpty()) {
            throw new ApiError("2001", "请先登录");
        }
        Long userId = tokens.get(request.token);
        if (userId == null) {
            throw new ApiError("2003", replacedTokens.contains(request.token)
                    ? "您的账号已在其他设备上登录，请重新登录" : "登录已失效，请重新登录");
        }
        return find("users", "userId", String.valueOf(userId));
    }

    /** Stores an uploaded file; returns the url it is served at. */
    public String storeFile(Request.Part part) throws IOException {
        String name = UUID.randomUUID().toString().replace("-", "") + "_" + part.fileName;
        Files.write(new File(fileDir, name).toPath(), part.bytes);
        return "http://127.0.0.1:" + getPort() + "/files/" + name;
    }

    /** A "files/..." url of the seed as this server serves it. */
    public String absolute(String url) {
        return url.startsWith("files/") ? "http://127.0.0.1:" + getPort() + "/" + url : url;
    }

    public static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Object result;
        try {
            if (path.startsWith("files/")) {
                // uploaded files first, then the files that come with the seed
                File file = new File(fileDir, path.substring("files/".length()));
                if (!file.exists()) {
                    file = new File(seed.getParentFile(), path);
                }
                if (!file.isFile()) {
                    send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // pdf.html (a file:// page) fetches PDFs from here
                exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
                String type = Files.probeContentType(file.toPath());
                result = new Raw(type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
            } else {
                Handler handler = routes.get(path);
                if (handler == null && path.contains("/")) {
                    // a path parameter as the last segment, e.g. sms/imageCode/<token>
                    handler = routes.get(path.substring(0, path.lastIndexOf('/')));
                }
                if (handler == null) {
                    send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("token"), exchange.getRequestHeaders().getFirst("apiVersion"),
                        exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
                synchronized (this) {
                    result = handler.handle(request);
                }
            }
            if (!(result instanceof Raw)) {
                result = envelope("1", "成功", GSON.toJsonTree(result));
            }
        } catch (ApiError e) {
            result = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            result = envelope("500", "服务器错误：" + e, null);
        }
        if (result instanceof Raw) {
            send(exchange, 200, ((Raw) result).contentType, ((Raw) result).bytes);
        } else {
            send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data);
        return body;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Copies rows (so that answers never share state with the tables). */
    public static JsonArray copy(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row.deepCopy());
        }
        return array;
    }

    /** java stub.server.StubServer [port] [seed.json] — default 8080 and stubs/server/seed.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        if (!seed.exists()) {
            seed = new File("seed.json");
        }
        new StubServer(seed).start(port);
    }
}
