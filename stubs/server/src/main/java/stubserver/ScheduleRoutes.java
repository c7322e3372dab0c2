package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import stubserver.Router.Fail;
import stubserver.Router.Req;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubserver.Router.LIVE;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.orNull;
import static stubserver.Store.str;
import static stubserver.Store.view;
import static stubserver.Store.views;

/**
 * Part of the stand-in for the app's REST server: a department's day (timesheets), punches and
 * break punches, scheduled shifts, the kiosk time clock and photo upload tickets.
 */
final class ScheduleRoutes {
    private static final List<String> SHIFT_KEYS = List.of("user_id", "position_id", "job_site_id", "shift_type_id",
            "date", "starts_at", "ends_at", "hide_ends_at", "breaks", "notes");

    private final Store s;

    ScheduleRoutes(Store store) {
        this.s = store;
    }

    void register(Router r) {
        r.on("GET", LIVE + "/departments/{id}/timesheets", this::timesheets);
        r.on("POST", LIVE + "/departments/{id}/punches", q -> obj("punch", view(newPunch(q.id(), num(q.body, "user_id"),
                s.get("shifts", num(q.body, "shift_id")), num(q.body, "punched_in_at")))));
        r.on("PUT", LIVE + "/punches/{id}", this::updatePunch);
        r.on("POST", LIVE + "/punches/{id}/break_punches", this::createBreak);
        r.on("PUT", LIVE + "/break_punches/{id}", this::updateBreak);
        r.on("DELETE", LIVE + "/break_punches/{id}", q -> {
            s.delete("break_punches", num(s.find("break_punches", q.id()), "id"));
            return new JsonObject();
        });
        r.on("POST", LIVE + "/departments/{id}/shifts", this::createShift);
        r.on("PUT", LIVE + "/shifts/{id}", this::updateShift);
        r.on("DELETE", LIVE + "/shifts/{id}", this::deleteShift);
        r.on("GET", LIVE + "/kiosk_punches", this::kioskLookup);
        r.on("POST", LIVE + "/departments/{id}/kiosk_punches", this::kioskClockIn);
        r.on("PUT", LIVE + "/kiosk_punches/{id}", this::kioskClockOut);
        r.on("POST", LIVE + "/kiosk_punches/{id}/start_break", this::kioskStartBreak);
        r.on("POST", LIVE + "/kiosk_punches/{id}/end_break", this::kioskEndBreak);
        r.on("POST", LIVE + "/upload_ticket", this::uploadTicket);
    }

    //---------- a department's days ----------//

    /** Shifts dated, and punches punched in, between start and end (yyyy-MM-dd, department zone). */
    private JsonObject timesheets(Req q) {
        long dept = num(s.find("departments", q.id()), "id");
        String start = q.q("start"), end = q.q("end");
        ZoneId zone = s.deptZone(dept);
        List<JsonObject> shifts = s.where("shifts", x -> num(x, "department_id") == dept && Store.within(str(x, "date"), start, end));
        List<JsonObject> punches = s.where("punches", p -> num(p, "department_id") == dept
                && Store.within(Store.day(num(p, "punched_in_at"), zone).toString(), start, end));
        Set<Long> punchIds = punches.stream().map(p -> num(p, "id")).collect(Collectors.toSet());
        LinkedHashMap<Long, JsonObject> users = new LinkedHashMap<>();
        s.members(dept).forEach(u -> users.put(num(u, "id"), u));
        shifts.forEach(x -> s.byIds("users", List.of(num(x, "user_id"))).forEach(u -> users.put(num(u, "id"), u)));
        punches.forEach(p -> s.byIds("users", List.of(num(p, "user_id"))).forEach(u -> users.put(num(u, "id"), u)));
        return obj("users", views(users.values()), "shifts", views(shifts), "punches", views(punches),
                "break_punches", views(s.where("break_punches", b -> punchIds.contains(num(b, "punch_id")))),
                "positions", s.positions(users.values(), List.of(dept)),
                "shift_types", views(s.where("shift_types", t -> num(t, "department_id") == dept)),
                "job_sites", s.jobSites(List.of(dept)));
    }

    //---------- punches and breaks ----------//

    /** An open punch; a shift, when given, brings its position and job site. */
    private JsonObject newPunch(long dept, long userId, JsonObject shift, long in) {
        s.find("departments", dept);
        s.find("users", userId);
        JsonObject loc = s.find("locations", num(s.get("departments", dept), "location_id"));
        return s.insert("punches", obj("department_id", dept, "user_id", userId,
                "shift_id", shift == null ? null : num(shift, "id"),
                "position_id", shift == null ? null : orNull(shift.get("position_id")),
                "job_site_id", shift == null ? null : orNull(shift.get("job_site_id")),
                "punched_in_at", in, "punched_out_at", null, "requires_break_punches", Store.flag(loc, "requires_break_punches")));
    }

    private JsonObject updatePunch(Req q) {
        JsonObject p = s.find("punches", q.id());
        long out = num(q.body, "punched_out_at");
        if (out != 0 && out < (q.body.has("punched_in_at") ? num(q.body, "punched_in_at") : num(p, "punched_in_at")))
            throw Fail.of(422, "The clock-out time must be after the clock-in time.");
        if (q.body.has("punched_in_at")) p.add("punched_in_at", q.body.get("punched_in_at"));
        p.add("punched_out_at", orNull(q.body.get("punched_out_at")));
        return obj("punch", view(p));
    }

    private JsonObject createBreak(Req q) {
        long punch = num(s.find("punches", q.id()), "id");
        return obj("break_punch", view(s.insert("break_punches", obj("punch_id", punch,
                "starts_at", q.body.get("starts_at"), "ends_at", orNull(q.body.get("ends_at"))))));
    }

    private JsonObject updateBreak(Req q) {
        JsonObject b = s.find("break_punches", q.id());
        if (q.body.has("starts_at")) b.add("starts_at", q.body.get("starts_at"));
        b.add("ends_at", orNull(q.body.get("ends_at")));
        return obj("break_punch", view(b));
    }

    //---------- scheduled shifts ----------//

    private JsonObject createShift(Req q) {
        long dept = num(s.find("departments", q.id()), "id");
        JsonObject sent = q.obj("shift"), shift = obj("department_id", dept, "job_site_id", null, "position_id", null,
                "hide_ends_at", false, "breaks", new JsonArray());
        SHIFT_KEYS.stream().filter(sent::has).forEach(k -> shift.add(k, sent.get(k)));
        // A shift made from a shift type is named after it; the app finds the type by that name.
        JsonObject type = s.get("shift_types", num(shift, "shift_type_id"));
        if (type != null) shift.add("short_name", type.get("name"));
        Store.failOnFatigue(s.fatigue(num(shift, "user_id"), shift, List.of()), q.fatigueValidate());
        return obj("shift", view(s.insert("shifts", shift)));
    }

    /** Start and end come as HH:mm on the shift's day in the department's zone; an end not after the start is next day. */
    private JsonObject updateShift(Req q) {
        JsonObject old = s.find("shifts", q.id()), shift = old.deepCopy(), sent = q.obj("shift");
        ZoneId zone = s.deptZone(num(shift, "department_id"));
        LocalDate day = LocalDate.parse(str(shift, "date"));
        if (sent.has("start_time") && sent.has("end_time")) {
            ZonedDateTime start = day.atTime(LocalTime.parse(str(sent, "start_time"))).atZone(zone);
            ZonedDateTime end = day.atTime(LocalTime.parse(str(sent, "end_time"))).atZone(zone);
            if (!end.isAfter(start)) end = end.plusDays(1);
            shift.addProperty("starts_at", start.toEpochSecond());
            shift.addProperty("ends_at", end.toEpochSecond());
        }
        List.of("position_id", "job_site_id", "shift_type_id", "hide_ends_at", "breaks", "notes").stream()
                .filter(sent::has).forEach(k -> shift.add(k, sent.get(k)));
        if (sent.has("name")) shift.add("short_name", sent.get("name"));
        Store.failOnFatigue(s.fatigue(num(shift, "user_id"), shift, List.of(num(shift, "id"))), q.fatigueValidate());
        s.put("shifts", shift);
        return obj("shift", view(shift));
    }

    /** Punches of the shift stay, without it; swaps and drops of it go. */
    private JsonObject deleteShift(Req q) {
        long id = num(s.find("shifts", q.id()), "id");
        s.delete("shifts", id);
        s.where("punches", p -> num(p, "shift_id") == id).forEach(p -> p.add("shift_id", JsonNull.INSTANCE));
        s.deleteWhere("exchanges", e -> num(e, "shift_id") == id || num(e, "accepted_shift_id") == id);
        return new JsonObject();
    }

    //---------- kiosk ----------//

    private JsonObject openPunch(long userId) {
        return s.where("punches", p -> num(p, "user_id") == userId && num(p, "punched_out_at") == 0)
                .stream().max(Store.by("punched_in_at")).orElse(null);
    }

    private JsonObject openBreak(long punchId) {
        return s.where("break_punches", b -> num(b, "punch_id") == punchId && num(b, "ends_at") == 0)
                .stream().findFirst().orElse(null);
    }

    /**
     * An employee typed their id (or badge id, per the use_badge_id feature) at the kiosk: the open
     * punch and break, else today's first shift not yet punched.
     */
    private JsonObject kioskLookup(Req q) {
        String key = q.q("user_lookup_key");
        boolean badge = Store.flag(s.config.getAsJsonObject("features"), "use_badge_id")
                || Store.flag(q.user.has("_features") ? q.user.getAsJsonObject("_features") : new JsonObject(), "use_badge_id");
        List<Long> managed = AccountRoutes.deptIds(q.user);
        JsonObject u = s.where("users", x -> key != null && key.equals(str(x, badge ? "_badge_id" : "_lookup_key"))
                && Store.ids(x, "department_ids").stream().anyMatch(managed::contains)).stream().findFirst()
                .orElseThrow(() -> Fail.of(404, "No employee has that " + (badge ? "badge id." : "employee id.")));
        long id = num(u, "id");
        List<Long> depts = AccountRoutes.deptIds(u);
        JsonObject out = obj("locations", s.locations(depts), "departments", s.departments(depts), "job_sites", s.jobSites(depts),
                "positions", s.positions(List.of(u), depts), "user", view(u));
        JsonObject punch = openPunch(id);
        if (punch != null) {
            out.add("punch", view(punch));
            JsonObject open = openBreak(num(punch, "id"));
            if (open != null) out.add("break_punch", view(open));
            return out;
        }
        s.where("shifts", x -> num(x, "user_id") == id
                        && Store.day(Store.now(), s.deptZone(num(x, "department_id"))).toString().equals(str(x, "date"))
                        && s.where("punches", p -> num(p, "shift_id") == num(x, "id")).isEmpty())
                .stream().min(Store.by("starts_at")).ifPresent(x -> out.add("shift", view(x)));
        return out;
    }

    private void addPhoto(JsonObject row, Req q) {
        String url = str(q.obj("punch_photo"), "mugshot_url");
        if (url == null) return;
        if (!row.has("mugshot_urls")) row.add("mugshot_urls", new JsonArray());
        row.getAsJsonArray("mugshot_urls").add(url);
    }

    private JsonObject kioskClockIn(Req q) {
        long userId = num(q.body, "user_id");
        if (openPunch(userId) != null) throw Fail.of(422, s.name(userId) + " is already clocked in.");
        JsonObject shift = s.get("shifts", num(q.body, "shift_id")), punch = newPunch(q.id(), userId, shift, Store.now());
        if (shift == null) {
            punch.add("position_id", orNull(q.body.get("position_id")));
            punch.add("job_site_id", orNull(q.body.get("job_site_id")));
        }
        addPhoto(punch, q);
        return obj("punch", view(punch));
    }

    /** The path holds the punch id; an open break ends with the punch. */
    private JsonObject kioskClockOut(Req q) {
        JsonObject punch = s.find("punches", q.id());
        if (num(punch, "punched_out_at") != 0) throw Fail.of(422, "That punch is already clocked out.");
        JsonObject open = openBreak(num(punch, "id"));
        if (open != null) open.addProperty("ends_at", Store.now());
        punch.addProperty("punched_out_at", Store.now());
        addPhoto(punch, q);
        return obj("punch", view(punch));
    }

    private JsonObject kioskStartBreak(Req q) {
        long punch = num(s.find("punches", q.id()), "id");
        if (openBreak(punch) != null) throw Fail.of(422, "Already on a break.");
        return obj("break_punch", view(s.insert("break_punches", obj("punch_id", punch, "starts_at", Store.now(), "ends_at", null))));
    }

    private JsonObject kioskEndBreak(Req q) {
        JsonObject open = openBreak(num(s.find("punches", q.id()), "id"));
        if (open == null) throw Fail.of(422, "Not on a break.");
        open.addProperty("ends_at", Store.now());
        addPhoto(open, q);
        return obj("break_punch", view(open));
    }

    /** A signed URL on this server; StubServer takes the JPEG there (PUT) and serves it back (GET). */
    private JsonObject uploadTicket(Req q) {
        String name = UUID.randomUUID() + ".jpg", signature = UUID.randomUUID().toString().replace("-", "");
        s.uploadSignatures.put(name, signature);
        String host = q.exchange.getRequestHeaders().getFirst("Host");
        return obj("url", "http://" + host + "/uploads/" + name + "?X-Signature=" + signature);
    }
}
