/*
 * Stand-in for the app's REST server, which cannot be had here. It answers the app's
 * api/live/v3 calls and the chat's api/public/v3 calls from an in-memory store seeded from
 * seed.json (dates relative to today), on the loopback address only.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.Router.Fail;
import stubserver.Router.Req;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server: checks the app version and the token, then hands the call to its route. Photos
 * uploaded through an upload ticket are stored and served under /uploads/.
 */
public final class StubServer {
    private static final Pattern TOKEN = Pattern.compile("Token token=\"([^\"]+)\"");
    private static final Pattern BEARER = Pattern.compile("Bearer (\\S+)");

    private final HttpServer server;
    private final Store store = Store.load();
    private final Router router = new Router();

    private StubServer(int port) throws IOException {
        new AccountRoutes(store).register(router);
        new ScheduleRoutes(store).register(router);
        new ApprovalRoutes(store).register(router);
        new ChatRoutes(store).register(router);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the rows a table holds now: what the calls so far have stored (for tests). */
    public java.util.List<JsonObject> rows(String table) {
        return store.all(table).stream().map(JsonObject::deepCopy).collect(java.util.stream.Collectors.toList());
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/uploads/")) {
                upload(ex, path.substring("/uploads/".length()), raw);
                return;
            }
            try {
                send(ex, 200, Store.GSON.toJson(route(ex, path, raw)).getBytes(StandardCharsets.UTF_8), "application/json");
            } catch (Fail f) {
                send(ex, f.status, Store.GSON.toJson(f.body).getBytes(StandardCharsets.UTF_8), "application/json");
            } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                send(ex, 400, error("Malformed request: " + e.getMessage()), "application/json");
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, error(e.toString()), "application/json");
            }
        }
    }

    private JsonObject route(HttpExchange ex, String path, byte[] raw) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean chat = path.startsWith(Router.CHAT + "/");
        Matcher m = (chat ? BEARER : TOKEN).matcher(auth == null ? "" : auth);
        Req req = new Req(ex, path, raw, m.matches() ? m.group(1) : null);
        if (path.startsWith(Router.LIVE + "/")) checkVersion(ex.getRequestHeaders().getFirst("X-App-Version"));
        Router.Route route = router.match(req);
        if (route == null) throw Fail.of(404, "No route for " + req.method + " " + path);
        if (chat || path.startsWith(Router.LIVE + "/") && !route.open()) {
            Long userId = req.token == null ? null : store.tokens.get(req.token);
            if (userId == null) throw chat ? Fail.chat(401, "unauthorized", "Please sign in again.")
                    : Fail.of(401, "Your session has expired. Please sign in again.");
            req.user = store.find("users", userId);
        }
        return route.handler().handle(req);
    }

    /** 410 with the lockout body for an app version below min_app_version. */
    private void checkVersion(String version) {
        if (version == null) return;
        String[] have = version.split("\\."), min = store.config.get("min_app_version").getAsString().split("\\.");
        for (int i = 0; i < Math.max(have.length, min.length); i++) {
            String digits = i < have.length ? have[i].replaceAll("\\D.*", "") : "";
            int a = digits.isEmpty() ? 0 : Integer.parseInt(digits), b = i < min.length ? Integer.parseInt(min[i]) : 0;
            if (a != b) {
                if (a < b) throw new Fail(410, store.config.getAsJsonObject("lockout"));
                return;
            }
        }
    }

    /** PUT with the ticket's signature stores the JPEG; GET returns it. */
    private void upload(HttpExchange ex, String name, byte[] raw) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if ("PUT".equals(ex.getRequestMethod())) {
            String signature = store.uploadSignatures.get(name);
            if (signature == null || query == null || !query.contains("X-Signature=" + signature)) {
                send(ex, 403, error("Upload ticket missing or wrong."), "application/json");
                return;
            }
            store.photos.put(name, raw);
            send(ex, 200, new byte[0], "application/json");
        } else if (store.photos.containsKey(name)) {
            send(ex, 200, store.photos.get(name), "image/jpeg");
        } else {
            send(ex, 404, error("No photo " + name), "application/json");
        }
    }

    private static byte[] error(String message) {
        return Store.GSON.toJson(Fail.of(0, message).body).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
