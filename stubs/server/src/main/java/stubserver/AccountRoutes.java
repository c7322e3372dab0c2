package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.Router.Fail;
import stubserver.Router.Req;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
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
 * Part of the stand-in for the app's REST server: sign-in and password, the signed-in user and
 * other users, departments, settings and terms, push devices, the approvals count, announcements.
 */
final class AccountRoutes {
    private static final List<String> SETTINGS_KEYS = List.of("approvals", "exceptions", "regular_punches",
            "late_punches", "missing_clock_out", "makeshift_live_push_consent", "locale");

    private final Store s;

    AccountRoutes(Store store) {
        this.s = store;
    }

    void register(Router r) {
        r.open("POST", LIVE + "/auth/sign_in", this::signIn);
        r.on("DELETE", LIVE + "/auth/sign_out", this::signOut);
        r.on("PUT", LIVE + "/auth/check", this::checkPassword);
        r.open("POST", LIVE + "/password", this::forgotPassword);
        r.open("PATCH", LIVE + "/password", this::resetPassword);
        r.on("GET", LIVE + "/user", this::profile);
        r.on("GET", LIVE + "/users/{id}", this::user);
        r.on("GET", LIVE + "/users/{id}/schedule", this::schedule);
        r.on("GET", LIVE + "/directory", q -> obj("users", views(s.usersOf(deptIds(q.user)))));
        r.on("GET", LIVE + "/departments", this::departments);
        r.on("GET", LIVE + "/departments/{id}", this::department);
        r.on("GET", LIVE + "/departments/{id}/users", this::departmentUsers);
        r.on("GET", LIVE + "/settings", q -> obj("settings", view(settingsOf(q.user))));
        r.on("PUT", LIVE + "/settings", this::updateSettings);
        r.on("POST", LIVE + "/user_device", this::registerDevice);
        r.on("GET", LIVE + "/approval_requests", q -> obj("count", s.approvalCount(deptIds(q.user))));
        r.on("GET", LIVE + "/announcements", this::announcements);
        r.on("GET", LIVE + "/announcements/{id}", this::announcement);
    }

    static List<Long> deptIds(JsonObject user) {
        return ids(user, "department_ids");
    }

    //---------- auth and password ----------//

    private JsonObject signIn(Req q) {
        String email = str(q.body, "email"), password = str(q.body, "password");
        JsonObject user = s.where("users", u -> str(u, "email") != null && str(u, "email").equalsIgnoreCase(email))
                .stream().findFirst().orElse(null);
        if (user == null || !str(user, "_password").equals(password)) throw Fail.of(401, "Invalid email or password.");
        if (!"manager".equals(str(user, "_role"))) {
            // An employee account: the app offers the employees' app instead.
            Fail f = Fail.of(401, "This app is for managers. Please use the employee app.");
            f.body.add("options", s.config.get("employee_app"));
            throw f;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, num(user, "id"));
        JsonObject out = view(user);
        out.addProperty("authentication_token", token);
        return out;
    }

    private JsonObject signOut(Req q) {
        s.tokens.remove(q.token);
        if (!"true".equals(q.q("keep_user_device"))) s.deleteWhere("user_devices", d -> num(d, "user_id") == num(q.user, "id"));
        return new JsonObject();
    }

    /** The kiosk admin's password check: a wrong one is 422, since a 401 would sign the app out. */
    private JsonObject checkPassword(Req q) {
        if (!str(q.user, "_password").equals(str(q.body, "password"))) throw Fail.of(422, "Incorrect password.");
        return new JsonObject();
    }

    private JsonObject forgotPassword(Req q) {
        String email = str(q.body, "email");
        JsonObject user = s.where("users", u -> str(u, "email") != null && str(u, "email").equalsIgnoreCase(email))
                .stream().findFirst().orElseThrow(() -> Fail.of(422, "No account uses that email address."));
        String token = UUID.randomUUID().toString().replace("-", "");
        s.resetTokens.put(token, num(user, "id"));
        // No mail goes out: the reset token is printed instead.
        System.out.println("Password reset token for " + email + ": " + token);
        return new JsonObject();
    }

    private JsonObject resetPassword(Req q) {
        Long userId = s.resetTokens.remove(str(q.body, "reset_password_token"));
        if (userId == null) throw Fail.of(422, "The reset link is invalid or has expired.");
        s.find("users", userId).addProperty("_password", str(q.body, "password"));
        return new JsonObject();
    }

    //---------- users ----------//

    private JsonObject profile(Req q) {
        JsonObject features = s.config.getAsJsonObject("features").deepCopy();
        if (q.user.has("_features")) q.user.getAsJsonObject("_features").entrySet().forEach(e -> features.add(e.getKey(), e.getValue()));
        List<Long> depts = deptIds(q.user);
        return obj("meta", obj("features", features), "user", view(q.user), "locations", s.locations(depts),
                "departments", s.departments(depts), "positions", s.positions(List.of(q.user), depts), "job_sites", s.jobSites(depts));
    }

    private JsonObject user(Req q) {
        JsonObject u = s.find("users", q.id());
        List<Long> depts = deptIds(u);
        return obj("user", view(u), "locations", s.locations(depts), "departments", s.departments(depts),
                "job_sites", s.jobSites(depts), "skills", views(s.all("skills")),
                "positions", s.positions(List.of(u), depts), "user_positions", s.userPositions(List.of(u)));
    }

    /** One user's shifts, availability and time off between start and end (yyyy-MM-dd). */
    private JsonObject schedule(Req q) {
        JsonObject u = s.find("users", q.id());
        long id = num(u, "id");
        String start = q.q("start"), end = q.q("end");
        List<Long> depts = deptIds(u);
        return obj("locations", s.locations(depts), "departments", s.departments(depts),
                "scheduled_shifts", views(s.where("shifts", x -> num(x, "user_id") == id && Store.within(str(x, "date"), start, end))),
                "availabilities", views(s.where("availabilities", a -> num(a, "user_id") == id
                        && Store.within(Store.day(num(a, "starts_at"), s.userZone(id)).toString(), start, end))),
                "unavailable_types", views(s.all("unavailable_types")),
                "unavailables", views(s.where("unavailables", x -> num(x, "user_id") == id && Store.within(str(x, "date"), start, end))),
                "positions", s.positions(List.of(u), List.of()), "user_positions", s.userPositions(List.of(u)),
                "job_sites", s.jobSites(depts));
    }

    //---------- departments ----------//

    private JsonObject departments(Req q) {
        List<Long> depts = deptIds(q.user);
        return obj("departments", s.departments(depts), "locations", s.locations(depts), "job_sites", s.jobSites(depts));
    }

    private JsonObject department(Req q) {
        JsonObject d = s.find("departments", q.id());
        long id = num(d, "id");
        return obj("location", view(s.find("locations", num(d, "location_id"))), "department", s.department(d),
                "positions", views(s.where("positions", p -> num(p, "department_id") == id)),
                "shift_types", views(s.where("shift_types", t -> num(t, "department_id") == id)),
                "employment_types", views(s.all("employment_types")), "skills", views(s.all("skills")));
    }

    private JsonObject departmentUsers(Req q) {
        long id = num(s.find("departments", q.id()), "id");
        List<JsonObject> users = s.members(id);
        return obj("users", views(users), "positions", s.positions(users, List.of(id)), "job_sites", s.jobSites(List.of(id)));
    }

    //---------- settings, terms, devices ----------//

    /** The user's settings row (id = user id), made from the defaults on first use. */
    private JsonObject settingsOf(JsonObject user) {
        JsonObject row = s.get("settings", num(user, "id"));
        if (row != null) return row;
        row = s.config.getAsJsonObject("default_settings").deepCopy();
        row.addProperty("id", num(user, "id"));
        row.addProperty("created_at", Store.now());
        row.addProperty("updated_at", Store.now());
        s.put("settings", row);
        return row;
    }

    /** Merges the sent settings; "accepted_tos": true records the terms as accepted now. */
    private JsonObject updateSettings(Req q) {
        JsonObject sent = q.obj("settings"), row = settingsOf(q.user);
        SETTINGS_KEYS.stream().filter(sent::has).forEach(k -> row.add(k, sent.get(k)));
        if (flag(sent, "accepted_tos")) {
            if (!q.user.has("tos")) q.user.add("tos", obj("last_updated_at", Store.now()));
            q.user.getAsJsonObject("tos").addProperty("accepted_at", Store.now());
        }
        row.addProperty("updated_at", Store.now());
        return obj("settings", view(row));
    }

    private JsonObject registerDevice(Req q) {
        JsonObject device = q.obj("user_device").deepCopy();
        long userId = num(q.user, "id");
        s.deleteWhere("user_devices", d -> num(d, "user_id") == userId && str(d, "device_uuid") != null
                && str(d, "device_uuid").equals(str(device, "device_uuid")));
        device.addProperty("user_id", userId);
        return obj("user_device", view(s.insert("user_devices", device)));
    }

    //---------- announcements ----------//

    private List<JsonObject> announcementsFor(JsonObject user) {
        List<Long> depts = deptIds(user);
        return s.where("announcements", a -> ids(a, "department_ids").stream().anyMatch(depts::contains)).stream()
                .sorted(Comparator.comparing((JsonObject a) -> Instant.parse(str(a, "timestamp"))).reversed())
                .collect(Collectors.toList());
    }

    private JsonObject announcementItem(JsonObject a) {
        String recipients = s.byIds("departments", ids(a, "department_ids")).stream()
                .map(d -> str(d, "name")).collect(Collectors.joining(", "));
        return obj("id", num(a, "id"), "name", s.name(num(a, "sender_id")), "body", str(a, "body"),
                "timestamp", str(a, "timestamp"), "recipients", recipients);
    }

    /** Pages are 1-based; count is the total over all pages. */
    private JsonObject announcements(Req q) {
        List<JsonObject> all = announcementsFor(q.user);
        int size = q.qInt("page_size", 50), page = q.qInt("page_number", 1);
        JsonArray items = new JsonArray();
        all.stream().skip((long) (page - 1) * size).limit(size).forEach(a -> items.add(announcementItem(a)));
        return obj("count", all.size(), "time_zone", s.userZone(num(q.user, "id")).getId(), "announcements", items);
    }

    private JsonObject announcement(Req q) {
        JsonObject a = s.find("announcements", q.id()), out = announcementItem(a);
        out.addProperty("time_zone", s.userZone(num(q.user, "id")).getId());
        out.add("recipient_list", Store.GSON.toJsonTree(s.usersOf(ids(a, "department_ids")).stream()
                .map(u -> str(u, "name")).sorted().collect(Collectors.toList())));
        return out;
    }
}
