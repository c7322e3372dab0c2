package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's REST server: the in-memory data, loaded from seed.json.
 * Every top-level array of the seed is a table of rows keyed by "id"; the other keys are settings
 * of the server. Keys starting with "_" (passwords, lookup keys) are never sent.
 * Seed strings "@D+n", "@T+n HH:mm", "@I+n HH:mm" and "@M+n HH:mm" are n days from today, in the
 * row's time zone, as a yyyy-MM-dd day, epoch seconds, an ISO-8601 instant or epoch milliseconds.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern RELATIVE = Pattern.compile("@([DTIM])([+-]\\d+)(?: (\\d{1,2}):(\\d{2}))?");

    final JsonObject config = new JsonObject();
    private final Map<String, Map<Long, JsonObject>> tables = new HashMap<>();
    /** Auth token → user id. */
    final Map<String, Long> tokens = new HashMap<>();
    /** Password reset token → user id. */
    final Map<String, Long> resetTokens = new HashMap<>();
    /** Upload name → signature its ticket carries, and the uploaded photos. */
    final Map<String, String> uploadSignatures = new HashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();
    /** User id → times (ms) of their chat prompts in the last minute. */
    final Map<Long, List<Long>> promptTimes = new HashMap<>();
    private long nextId = 100000;

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                config.add(e.getKey(), e.getValue());
                continue;
            }
            Map<Long, JsonObject> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.put(num(row.getAsJsonObject(), "id"), row.getAsJsonObject());
        }
        for (Map<Long, JsonObject> rows : tables.values())
            for (JsonObject row : rows.values()) resolve(row, zoneOf(row));
        for (String t : List.of("shifts", "available_shifts"))
            for (JsonObject s : all(t)) if (!s.has("date")) s.addProperty("date", day(num(s, "starts_at"), zoneOf(s)).toString());
    }

    private static void resolve(JsonObject row, ZoneId zone) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) resolve(v.getAsJsonObject(), zone);
            if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) continue;
            Matcher m = RELATIVE.matcher(v.getAsString());
            if (!m.matches()) continue;
            LocalDate day = LocalDate.now(zone).plusDays(Long.parseLong(m.group(2)));
            ZonedDateTime at = m.group(3) == null ? day.atStartOfDay(zone)
                    : day.atTime(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))).atZone(zone);
            e.setValue(switch (m.group(1)) {
                case "D" -> new JsonPrimitive(day.toString());
                case "T" -> new JsonPrimitive(at.toEpochSecond());
                case "M" -> new JsonPrimitive(at.toInstant().toEpochMilli());
                default -> new JsonPrimitive(DateTimeFormatter.ISO_INSTANT.format(at.toInstant()));
            });
        }
    }

    //---------- rows ----------//

    private Map<Long, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    Collection<JsonObject> all(String table) {
        return table(table).values();
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return all(table).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject get(String table, long id) {
        return table(table).get(id);
    }

    /** The row, or a 404 naming what is missing. */
    JsonObject find(String table, long id) {
        JsonObject row = get(table, id);
        if (row == null) throw Router.Fail.of(404, table.replace('_', ' ') + " " + id + " not found");
        return row;
    }

    /** Stores a new row under the next free id, which comes first in the stored copy. */
    JsonObject insert(String table, JsonObject row) {
        JsonObject stored = obj("id", nextId++);
        row.entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
        table(table).put(nextId - 1, stored);
        return stored;
    }

    void put(String table, JsonObject row) {
        table(table).put(num(row, "id"), row);
    }

    void delete(String table, long id) {
        table(table).remove(id);
    }

    void deleteWhere(String table, Predicate<JsonObject> p) {
        table(table).values().removeIf(p);
    }

    //---------- JSON helpers ----------//

    static long num(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsLong();
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        JsonElement v = o.get(key);
        if (v != null && v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) out.add(e.getAsLong());
        return out;
    }

    /** A copy without the private "_" keys. */
    static JsonObject view(JsonObject row) {
        JsonObject out = row.deepCopy();
        row.keySet().stream().filter(k -> k.startsWith("_")).forEach(out::remove);
        return out;
    }

    static JsonArray views(Collection<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(r -> out.add(view(r)));
        return out;
    }

    /** The rows of those ids that exist, each once. */
    List<JsonObject> byIds(String table, Collection<Long> ids) {
        return new LinkedHashSet<>(ids).stream().map(id -> get(table, id)).filter(r -> r != null).collect(Collectors.toList());
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    static JsonElement orNull(JsonElement v) {
        return v == null ? JsonNull.INSTANCE : v;
    }

    //---------- time ----------//

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static LocalDate day(long epochSeconds, ZoneId zone) {
        return Instant.ofEpochSecond(epochSeconds).atZone(zone).toLocalDate();
    }

    static String clock(long epochSeconds, ZoneId zone) {
        return DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochSecond(epochSeconds).atZone(zone));
    }

    static boolean within(String day, String start, String end) {
        return day != null && (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0);
    }

    ZoneId defaultZone() {
        return ZoneId.of(str(all("locations").iterator().next(), "time_zone"));
    }

    ZoneId deptZone(long deptId) {
        JsonObject d = get("departments", deptId);
        JsonObject loc = d == null ? null : get("locations", num(d, "location_id"));
        return loc == null ? defaultZone() : ZoneId.of(str(loc, "time_zone"));
    }

    ZoneId userZone(long userId) {
        JsonObject u = get("users", userId);
        List<Long> depts = u == null ? List.of() : ids(u, "department_ids");
        return depts.isEmpty() ? defaultZone() : deptZone(depts.get(0));
    }

    private ZoneId zoneOf(JsonObject row) {
        if (num(row, "department_id") > 0) return deptZone(num(row, "department_id"));
        if (num(row, "punch_id") > 0) return zoneOf(get("punches", num(row, "punch_id")));
        if (num(row, "user_id") > 0) return userZone(num(row, "user_id"));
        return row.has("department_ids") ? userZone(num(row, "id")) : defaultZone();
    }

    //---------- what several resources share ----------//

    String name(long userId) {
        JsonObject u = get("users", userId);
        return u == null ? "Nobody" : str(u, "name");
    }

    /** The department's employees (managers left out). */
    List<JsonObject> members(long deptId) {
        return where("users", u -> !"manager".equals(str(u, "_role")) && ids(u, "department_ids").contains(deptId));
    }

    List<JsonObject> usersOf(Collection<Long> deptIds) {
        return where("users", u -> ids(u, "department_ids").stream().anyMatch(deptIds::contains));
    }

    /** Departments with their pending-approval count. */
    JsonArray departments(Collection<Long> deptIds) {
        JsonArray out = new JsonArray();
        byIds("departments", deptIds).forEach(d -> out.add(department(d)));
        return out;
    }

    JsonObject department(JsonObject d) {
        JsonObject out = view(d);
        out.addProperty("approval_requests_count", approvalCount(List.of(num(d, "id"))));
        return out;
    }

    JsonArray locations(Collection<Long> deptIds) {
        return views(byIds("locations", byIds("departments", deptIds).stream().map(d -> num(d, "location_id")).toList()));
    }

    JsonArray jobSites(Collection<Long> deptIds) {
        return views(where("job_sites", j -> deptIds.contains(num(j, "department_id"))));
    }

    /** The departments' positions and every position the users hold (the app needs each stored). */
    JsonArray positions(Collection<JsonObject> users, Collection<Long> deptIds) {
        Set<Long> ids = new LinkedHashSet<>();
        where("positions", p -> deptIds.contains(num(p, "department_id"))).forEach(p -> ids.add(num(p, "id")));
        users.forEach(u -> ids.addAll(ids(u, "position_ids")));
        return views(byIds("positions", ids));
    }

    /** Each user's positions with their wage, named after the position. */
    JsonArray userPositions(Collection<JsonObject> users) {
        Set<Long> userIds = users.stream().map(u -> num(u, "id")).collect(Collectors.toSet());
        JsonArray out = new JsonArray();
        for (JsonObject up : where("user_positions", up -> userIds.contains(num(up, "user_id")))) {
            JsonObject v = view(up);
            v.addProperty("name", str(find("positions", num(up, "position_id")), "name"));
            out.add(v);
        }
        return out;
    }

    /** Replies to open shifts, swaps and drops, and time-off requests waiting in these departments. */
    int approvalCount(Collection<Long> deptIds) {
        Set<Long> shifts = where("available_shifts", a -> deptIds.contains(num(a, "department_id"))).stream()
                .map(a -> num(a, "id")).collect(Collectors.toSet());
        Set<Long> users = usersOf(deptIds).stream().map(u -> num(u, "id")).collect(Collectors.toSet());
        return where("available_shift_replies", r -> shifts.contains(num(r, "available_shift_id"))).size()
                + where("exchanges", e -> {
                    JsonObject s = get("shifts", num(e, "shift_id"));
                    return s != null && deptIds.contains(num(s, "department_id"));
                }).size()
                + where("unavailable_requests", r -> users.contains(num(r, "user_id"))).size();
    }

    static double hours(JsonObject shift) {
        return (num(shift, "ends_at") - num(shift, "starts_at")) / 3600.0;
    }

    /** Hours the user is scheduled on that day, leaving out the given shifts. */
    double dayHours(long userId, String date, Collection<Long> except) {
        return where("shifts", s -> num(s, "user_id") == userId && date.equals(str(s, "date")) && !except.contains(num(s, "id")))
                .stream().mapToDouble(Store::hours).sum();
    }

    /** Hours the user is scheduled in the Monday-to-Sunday week of that day. */
    float weekHours(long userId, String date) {
        LocalDate monday = LocalDate.parse(date).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        String start = monday.toString(), end = monday.plusDays(6).toString();
        return (float) where("shifts", s -> num(s, "user_id") == userId && within(str(s, "date"), start, end))
                .stream().mapToDouble(Store::hours).sum();
    }

    /**
     * The daily-hours rule: a message for each (user, shift) that would take the user past the
     * limit on the shift's day. except: shifts the user gives up in the same change.
     */
    List<String> fatigue(long userId, JsonObject shift, Collection<Long> except) {
        double limit = config.get("daily_hours_limit").getAsDouble();
        String date = str(shift, "date");
        double total = dayHours(userId, date, except) + hours(shift);
        if (userId <= 0 || total <= limit) return List.of();
        return List.of(String.format(Locale.ROOT, "%s would work %.1f hours on %s, more than the %.0f-hour daily limit.",
                name(userId), total, date, limit));
    }

    /** The fatigue conflict answer when there are messages and the call asks to validate. */
    static void failOnFatigue(List<String> messages, boolean validate) {
        if (messages.isEmpty() || !validate) return;
        JsonArray list = new JsonArray();
        messages.forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("error_message", list);
        body.add("options", obj("error_type", "FatigueConflictError"));
        throw new Router.Fail(422, body);
    }

    static Comparator<JsonObject> by(String key) {
        return Comparator.comparingLong(o -> num(o, key));
    }
}
