package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's REST server: maps "METHOD /path/{name}" to a handler, and
 * holds the request and error types the handlers use.
 */
final class Router {
    static final String LIVE = "/api/live/v3";
    static final String CHAT = "/api/public/v3";

    interface Handler {
        JsonObject handle(Req req);
    }

    /** open: a live call that needs no token (sign-in and password). */
    record Route(String method, Pattern pattern, List<String> names, boolean open, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();

    void on(String method, String path, Handler handler) {
        add(method, path, false, handler);
    }

    void open(String method, String path, Handler handler) {
        add(method, path, true, handler);
    }

    private void add(String method, String path, boolean open, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) names.add(m.group(1));
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), names, open, handler));
    }

    /** The route for the request, with its path parameters copied into req.params; null if none. */
    Route match(Req req) {
        for (Route r : routes) {
            Matcher m = r.pattern().matcher(req.path);
            if (!r.method().equals(req.method) || !m.matches()) continue;
            for (int i = 0; i < r.names().size(); i++) req.params.put(r.names().get(i), m.group(i + 1));
            return r;
        }
        return null;
    }

    /** One request: path parameters, query, JSON body, and the signed-in user once checked. */
    static final class Req {
        final String method, path, token;
        final Map<String, String> params = new HashMap<>(), query = new HashMap<>();
        final JsonObject body;
        final HttpExchange exchange;
        JsonObject user;

        Req(HttpExchange ex, String path, byte[] raw, String token) {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.token = token;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            // POST, PUT and PATCH without JSON arrive with an empty body.
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        long id() {
            return Long.parseLong(params.get("id"));
        }

        String q(String key) {
            return query.get(key);
        }

        int qInt(String key, int fallback) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }

        /** A nested object of the body ({"shift":{...}}), or an empty one. */
        JsonObject obj(String key) {
            return body.has(key) && body.get(key).isJsonObject() ? body.getAsJsonObject(key) : new JsonObject();
        }

        /** False only when the body's meta says "fatigue_validate": false. */
        boolean fatigueValidate() {
            JsonObject meta = obj("meta");
            return !meta.has("fatigue_validate") || meta.get("fatigue_validate").getAsBoolean();
        }
    }

    /** An error answer: a status and the JSON body the app parses for it. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }

        /** {"error_message": "..."}, the shape every live call reads. */
        static Fail of(int status, String message) {
            JsonObject b = new JsonObject();
            b.addProperty("error_message", message);
            return new Fail(status, b);
        }

        /** The chat's {"errors":[{"detail","code","status"}]}. */
        static Fail chat(int status, String code, String detail) {
            JsonObject e = new JsonObject();
            e.addProperty("detail", detail);
            e.addProperty("code", code);
            e.addProperty("status", String.valueOf(status));
            JsonArray errors = new JsonArray();
            errors.add(e);
            JsonObject b = new JsonObject();
            b.add("errors", errors);
            return new Fail(status, b);
        }
    }
}
