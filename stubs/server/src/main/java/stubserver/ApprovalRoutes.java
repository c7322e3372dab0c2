package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.Router.Fail;
import stubserver.Router.Req;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Router.LIVE;
import static stubserver.Store.flag;
import static stubserver.Store.ids;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;
import static stubserver.Store.view;
import static stubserver.Store.views;

/**
 * Part of the stand-in for the app's REST server: the three approvals: open (available) shifts
 * with their replies, swaps and drops (exchanges), and time-off requests with their types.
 */
final class ApprovalRoutes {
    private static final List<String> ROWS_OF_OPEN_SHIFT = List.of("available_shift_replies", "available_users", "assigned_users");

    private final Store s;

    ApprovalRoutes(Store store) {
        this.s = store;
    }

    void register(Router r) {
        r.on("POST", LIVE + "/departments/{id}/available_shifts", this::createOpenShift);
        r.on("GET", LIVE + "/available_shifts", this::openShifts);
        r.on("GET", LIVE + "/available_shifts/{id}", this::openShift);
        r.on("PUT", LIVE + "/available_shifts/{id}/assign", this::assign);
        r.on("DELETE", LIVE + "/available_shifts/{id}", q -> {
            deleteOpenShift(num(s.find("available_shifts", q.id()), "id"));
            return new JsonObject();
        });
        r.on("GET", LIVE + "/exchanges", this::exchanges);
        r.on("GET", LIVE + "/exchanges/{id}", this::exchange);
        r.on("PUT", LIVE + "/exchanges/{id}", this::approveExchange);
        r.on("DELETE", LIVE + "/exchanges/{id}", q -> {
            s.delete("exchanges", num(s.find("exchanges", q.id()), "id"));
            return new JsonObject();
        });
        r.on("GET", LIVE + "/unavailable_requests", this::timeOffRequests);
        r.on("PUT", LIVE + "/unavailable_requests/{id}", this::approveTimeOff);
        r.on("DELETE", LIVE + "/unavailable_requests/{id}", q -> {
            s.delete("unavailable_requests", num(s.find("unavailable_requests", q.id()), "id"));
            return new JsonObject();
        });
        r.on("PATCH", LIVE + "/unavailable_requests/{id}", this::setTimeOffType);
        r.on("GET", LIVE + "/unavailable_types", q -> obj("unavailable_types", views(s.all("unavailable_types"))));
    }

    //---------- open shifts ----------//

    private JsonObject openShiftView(JsonObject a) {
        JsonObject out = view(a);
        out.addProperty("available_shift_replies_count", s.where("available_shift_replies", r -> num(r, "available_shift_id") == num(a, "id")).size());
        return out;
    }

    private JsonObject createOpenShift(Req q) {
        long dept = num(s.find("departments", q.id()), "id");
        JsonObject a = obj("department_id", dept, "position_id", null, "job_site_id", null, "required_employees", 1,
                "hide_ends_at", false, "breaks", new JsonArray(), "skill_ids", new JsonArray(),
                "created_at", Store.now(), "updated_at", Store.now());
        q.obj("available_shift").entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return obj("available_shift", openShiftView(s.insert("available_shifts", a)));
    }

    private JsonObject openShifts(Req q) {
        List<Long> depts = AccountRoutes.deptIds(q.user);
        JsonArray list = new JsonArray();
        s.where("available_shifts", a -> depts.contains(num(a, "department_id"))).stream()
                .sorted(Store.by("starts_at")).forEach(a -> list.add(openShiftView(a)));
        return obj("available_shifts", list, "positions", s.positions(List.of(), depts), "departments", s.departments(depts),
                "skills", views(s.all("skills")), "job_sites", s.jobSites(depts));
    }

    /** Rows of one open shift (replies, available or assigned users), each with the user's hours that week. */
    private JsonArray withHours(String table, JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonObject row : s.where(table, r -> num(r, "available_shift_id") == num(a, "id"))) {
            JsonObject v = view(row);
            v.addProperty("hours_worked", s.weekHours(num(row, "user_id"), str(a, "date")));
            out.add(v);
        }
        return out;
    }

    private JsonObject openShift(Req q) {
        JsonObject a = s.find("available_shifts", q.id());
        long dept = num(a, "department_id");
        List<Long> userIds = new ArrayList<>();
        ROWS_OF_OPEN_SHIFT.forEach(t -> s.where(t, r -> num(r, "available_shift_id") == num(a, "id")).forEach(r -> userIds.add(num(r, "user_id"))));
        List<JsonObject> users = s.byIds("users", userIds);
        JsonObject out = obj("available_shift", openShiftView(a), "department", s.department(s.find("departments", dept)),
                "users", views(users), "skills", views(s.all("skills")), "user_positions", s.userPositions(users));
        ROWS_OF_OPEN_SHIFT.forEach(t -> out.add(t, withHours(t, a)));
        if (num(a, "position_id") > 0) out.add("position", view(s.find("positions", num(a, "position_id"))));
        if (num(a, "job_site_id") > 0) out.add("job_site", view(s.find("job_sites", num(a, "job_site_id"))));
        return out;
    }

    /**
     * Gives the user a scheduled shift made from the open one, and moves them from replies and
     * available users to assigned users. The open shift stays until the manager deletes it.
     */
    private JsonObject assign(Req q) {
        JsonObject a = s.find("available_shifts", q.id());
        long id = num(a, "id"), userId = num(s.find("users", num(q.body, "user_id")), "id");
        JsonObject shift = obj("user_id", userId);
        List.of("department_id", "position_id", "job_site_id", "date", "starts_at", "ends_at", "hide_ends_at", "breaks", "notes")
                .stream().filter(a::has).forEach(k -> shift.add(k, a.get(k)));
        Store.failOnFatigue(s.fatigue(userId, shift, List.of()), q.fatigueValidate());
        JsonObject created = s.insert("shifts", shift);
        s.deleteWhere("available_shift_replies", r -> num(r, "available_shift_id") == id && num(r, "user_id") == userId);
        s.deleteWhere("available_users", r -> num(r, "available_shift_id") == id && num(r, "user_id") == userId);
        s.insert("assigned_users", obj("available_shift_id", id, "user_id", userId));
        return obj("shift", view(created));
    }

    private void deleteOpenShift(long id) {
        s.delete("available_shifts", id);
        ROWS_OF_OPEN_SHIFT.forEach(t -> s.deleteWhere(t, r -> num(r, "available_shift_id") == id));
    }

    //---------- swaps and drops ----------//

    private List<JsonObject> shiftsOf(Collection<JsonObject> exchanges) {
        List<Long> ids = new ArrayList<>();
        exchanges.forEach(e -> {
            ids.add(num(e, "shift_id"));
            ids.add(num(e, "accepted_shift_id"));
        });
        return s.byIds("shifts", ids);
    }

    private List<JsonObject> usersOf(Collection<JsonObject> exchanges) {
        List<Long> ids = new ArrayList<>();
        exchanges.forEach(e -> {
            ids.add(num(e, "user_id"));
            ids.add(num(e, "accepted_user_id"));
        });
        return s.byIds("users", ids);
    }

    private JsonObject exchanges(Req q) {
        List<Long> depts = AccountRoutes.deptIds(q.user);
        List<JsonObject> list = s.where("exchanges", e -> {
            JsonObject shift = s.get("shifts", num(e, "shift_id"));
            return shift != null && depts.contains(num(shift, "department_id"));
        });
        List<Long> shiftDepts = shiftsOf(list).stream().map(x -> num(x, "department_id")).collect(Collectors.toList());
        return obj("exchanges", views(list), "shifts", views(shiftsOf(list)), "users", views(usersOf(list)),
                "departments", s.departments(shiftDepts), "job_sites", s.jobSites(shiftDepts));
    }

    private JsonObject exchange(Req q) {
        JsonObject e = s.find("exchanges", q.id());
        long dept = num(s.find("shifts", num(e, "shift_id")), "department_id");
        List<JsonObject> shifts = shiftsOf(List.of(e)), users = usersOf(List.of(e));
        return obj("exchange", view(e), "shifts", views(shifts), "users", views(users),
                "department", s.department(s.find("departments", dept)), "positions", s.positions(users, List.of(dept)),
                "user_positions", s.userPositions(users), "job_sites", s.jobSites(List.of(dept)));
    }

    /** A swap trades the two shifts' users; a drop (no accepted shift) gives the shift to the accepting user. */
    private JsonObject approveExchange(Req q) {
        JsonObject e = s.find("exchanges", q.id()), shift = s.find("shifts", num(e, "shift_id"));
        JsonObject other = num(e, "accepted_shift_id") > 0 ? s.find("shifts", num(e, "accepted_shift_id")) : null;
        long user = num(e, "user_id"), taker = num(e, "accepted_user_id");
        List<Long> both = other == null ? List.of(num(shift, "id")) : List.of(num(shift, "id"), num(other, "id"));
        List<String> messages = new ArrayList<>(s.fatigue(taker, shift, both));
        if (other != null) messages.addAll(s.fatigue(user, other, both));
        Store.failOnFatigue(messages, q.fatigueValidate());
        shift.addProperty("user_id", taker);
        if (other != null) other.addProperty("user_id", user);
        s.delete("exchanges", num(e, "id"));
        return new JsonObject();
    }

    //---------- time off ----------//

    /** A request with what the list shows: its zone, length, and the user's time off this year (in total and of its type). */
    private JsonObject timeOffView(JsonObject r) {
        JsonObject out = view(r);
        long userId = num(r, "user_id");
        ZoneId zone = s.userZone(userId);
        LocalDate start = LocalDate.parse(str(r, "start_date")), end = LocalDate.parse(str(r, "end_date"));
        out.addProperty("time_zone", zone.getId());
        if (!flag(r, "partial")) {
            out.addProperty("starts_at", start.atStartOfDay(zone).toEpochSecond());
            out.addProperty("ends_at", end.plusDays(1).atStartOfDay(zone).toEpochSecond());
        }
        out.addProperty("number_of_days", String.valueOf(flag(r, "partial") ? 0 : ChronoUnit.DAYS.between(start, end) + 1));
        String year = String.valueOf(LocalDate.now(zone).getYear());
        List<JsonObject> taken = s.where("unavailables", u -> num(u, "user_id") == userId && str(u, "date").startsWith(year));
        out.addProperty("annual_total", String.valueOf(taken.stream().filter(u -> !flag(u, "partial")).count()));
        JsonObject type = s.get("unavailable_types", num(r, "unavailable_type_id"));
        if (type != null) {
            long workday = num(type, "workday_hours_in_seconds"), seconds = taken.stream()
                    .filter(u -> num(u, "unavailable_type_id") == num(type, "id"))
                    .mapToLong(u -> flag(u, "partial") ? num(u, "ends_at") - num(u, "starts_at") : workday).sum();
            out.addProperty("annual_type_total_seconds", seconds);
            out.addProperty("annual_type_total", String.valueOf(workday == 0 ? 0 : seconds / workday));
        }
        return out;
    }

    /** Pages are 1-based, oldest request first. */
    private JsonObject timeOffRequests(Req q) {
        List<Long> userIds = s.usersOf(AccountRoutes.deptIds(q.user)).stream().map(u -> num(u, "id")).collect(Collectors.toList());
        int size = q.qInt("page_size", 25), page = q.qInt("page_number", 1);
        List<JsonObject> list = s.where("unavailable_requests", r -> userIds.contains(num(r, "user_id"))).stream()
                .sorted(Store.by("created_at")).skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
        JsonArray requests = new JsonArray();
        list.forEach(r -> requests.add(timeOffView(r)));
        return obj("unavailable_requests", requests,
                "users", views(s.byIds("users", list.stream().map(r -> num(r, "user_id")).collect(Collectors.toList()))),
                "unavailable_types", views(s.all("unavailable_types")));
    }

    /** The request becomes time off on each of its days (one partial row for a partial request). */
    private JsonObject approveTimeOff(Req q) {
        JsonObject r = timeOffView(s.find("unavailable_requests", q.id()));
        JsonObject type = s.get("unavailable_types", num(r, "unavailable_type_id"));
        if (type == null || !flag(type, "enabled")) throw Fail.of(422, "Choose a time-off type before approving.");
        ZoneId zone = ZoneId.of(str(r, "time_zone"));
        LocalDate start = LocalDate.parse(str(r, "start_date")), end = LocalDate.parse(str(r, "end_date"));
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            boolean partial = flag(r, "partial");
            s.insert("unavailables", obj("user_id", num(r, "user_id"), "unavailable_type_id", num(type, "id"), "date", d.toString(),
                    "partial", partial, "notes", str(r, "notes"),
                    "starts_at", partial ? num(r, "starts_at") : d.atStartOfDay(zone).toEpochSecond(),
                    "ends_at", partial ? num(r, "ends_at") : d.plusDays(1).atStartOfDay(zone).toEpochSecond(),
                    "created_at", Store.now(), "updated_at", Store.now()));
        }
        s.delete("unavailable_requests", num(r, "id"));
        return obj("unavailable_request", r);
    }

    private JsonObject setTimeOffType(Req q) {
        JsonObject r = s.find("unavailable_requests", q.id());
        JsonObject type = s.get("unavailable_types", num(q.body, "unavailable_type_id"));
        if (type == null || !flag(type, "enabled")) throw Fail.of(422, "That time-off type is not available.");
        r.addProperty("unavailable_type_id", num(type, "id"));
        r.addProperty("updated_at", Store.now());
        return obj("unavailable_request", timeOffView(r));
    }
}
