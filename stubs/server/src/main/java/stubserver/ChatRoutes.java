package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.Router.Fail;
import stubserver.Router.Req;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static stubserver.Router.CHAT;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

/**
 * Part of the stand-in for the app's REST server: the chat assistant. Its replies are worked out
 * from the prompt's words and the store (who works on a day, who is clocked in, what waits for
 * approval); past the per-minute prompt limit it answers 429.
 */
final class ChatRoutes {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Store s;

    ChatRoutes(Store store) {
        this.s = store;
    }

    void register(Router r) {
        r.on("POST", CHAT + "/chat_conversations", this::start);
        r.on("POST", CHAT + "/chat_conversations/{id}/chat_user_prompts", this::prompt);
    }

    private JsonObject start(Req q) {
        String now = STAMP.format(Instant.now());
        JsonObject conversation = s.insert("chat_conversations", obj("user_id", num(q.user, "id"), "created_at", now));
        String first = str(q.user, "name").split(" ")[0];
        return reply(conversation, null, "Hi " + first + "! Ask me who works today or tomorrow, who is clocked in, "
                + "or about open shifts, swaps and drops, time off and pending approvals.");
    }

    private JsonObject prompt(Req q) {
        JsonObject conversation = s.get("chat_conversations", q.id());
        long userId = num(q.user, "id");
        if (conversation == null || num(conversation, "user_id") != userId)
            throw Fail.chat(404, "not_found", "Conversation " + q.params.get("id") + " not found");
        long nowMs = System.currentTimeMillis();
        List<Long> times = s.promptTimes.computeIfAbsent(userId, k -> new ArrayList<>());
        times.removeIf(t -> t < nowMs - 60_000);
        if (times.size() >= s.config.get("chat_prompts_per_minute").getAsInt())
            throw Fail.chat(429, "rate_limited", "Too many prompts in a minute. Please wait a moment.");
        times.add(nowMs);
        JsonObject attributes = q.obj("data").has("attributes") ? q.obj("data").getAsJsonObject("attributes") : new JsonObject();
        String text = str(attributes, "user_prompt") == null ? "" : str(attributes, "user_prompt");
        JsonObject prompt = s.insert("chat_user_prompts", obj("chat_conversation_id", num(conversation, "id"), "user_prompt", text));
        return reply(conversation, String.valueOf(num(prompt, "id")), answer(text, q.user));
    }

    /** The JSON:API-style answer: the conversation in data, the assistant's message in included. */
    private JsonObject reply(JsonObject conversation, String promptId, String content) {
        String now = STAMP.format(Instant.now());
        JsonObject message = s.insert("chat_ai_responses", obj("chat_conversation_id", num(conversation, "id"), "content", content));
        JsonObject response = obj("id", String.valueOf(num(message, "id")), "type", "chat_ai_response", "attributes", obj(
                "chat_conversation_id", num(conversation, "id"), "chat_user_prompt_id", promptId, "content", content,
                "open_ai_model", "stand-in", "finish_reason", "stop", "prompt_tokens", 0,
                "completion_tokens", content.split("\\s+").length, "total_cost", "0.0", "error", false,
                "created_at", now, "updated_at", now));
        JsonArray responses = new JsonArray();
        responses.add(response);
        JsonObject data = obj("id", String.valueOf(num(conversation, "id")), "type", "chat_conversation",
                "attributes", obj("user_id", num(conversation, "user_id"), "created_at", str(conversation, "created_at"), "updated_at", now),
                "relationships", obj("chat_ai_responses", obj("data", responses)));
        return obj("data", data, "included", responses);
    }

    private String answer(String prompt, JsonObject user) {
        String p = prompt.toLowerCase(Locale.ROOT);
        List<Long> depts = AccountRoutes.deptIds(user);
        if (p.contains("clock") || p.contains("punch")) {
            List<String> in = s.where("punches", x -> depts.contains(num(x, "department_id")) && num(x, "punched_out_at") == 0).stream()
                    .map(x -> s.name(num(x, "user_id")) + " (since " + Store.clock(num(x, "punched_in_at"), s.deptZone(num(x, "department_id"))) + ")")
                    .collect(Collectors.toList());
            return in.isEmpty() ? "Nobody is clocked in right now." : "Clocked in now: " + String.join(", ", in) + ".";
        }
        if (p.contains("open shift") || p.contains("available")) {
            List<String> open = s.where("available_shifts", a -> depts.contains(num(a, "department_id"))).stream()
                    .sorted(Store.by("starts_at")).map(a -> str(a, "date") + " " + span(a) + " ("
                            + str(s.find("departments", num(a, "department_id")), "name") + ")").collect(Collectors.toList());
            return open.isEmpty() ? "There are no open shifts." : open.size() + " open shift(s): " + String.join("; ", open) + ".";
        }
        if (p.contains("swap") || p.contains("drop") || p.contains("exchange")) {
            List<String> list = s.all("exchanges").stream().filter(e -> s.get("shifts", num(e, "shift_id")) != null)
                    .map(e -> s.name(num(e, "user_id")) + (num(e, "accepted_shift_id") > 0 ? " swaps with " : " drops to ")
                            + s.name(num(e, "accepted_user_id")) + " on " + str(s.get("shifts", num(e, "shift_id")), "date"))
                    .collect(Collectors.toList());
            return list.isEmpty() ? "No swaps or drops wait for approval." : "Waiting for approval: " + String.join("; ", list) + ".";
        }
        if (p.contains("time off") || p.contains("vacation") || p.contains("leave")) {
            List<String> list = s.all("unavailable_requests").stream()
                    .map(r -> s.name(num(r, "user_id")) + " " + str(r, "start_date") + " to " + str(r, "end_date")).collect(Collectors.toList());
            return list.isEmpty() ? "No time-off requests are waiting." : list.size() + " time-off request(s) waiting: " + String.join("; ", list) + ".";
        }
        if (p.contains("approv") || p.contains("pending"))
            return "You have " + s.approvalCount(depts) + " pending approval(s).";
        if (p.contains("work") || p.contains("who") || p.contains("schedule") || p.contains("shift")) {
            int offset = p.contains("tomorrow") ? 1 : p.contains("yesterday") ? -1 : 0;
            String label = offset == 1 ? "tomorrow" : offset == -1 ? "yesterday" : "today";
            List<String> working = s.where("shifts", x -> num(x, "user_id") > 0 && depts.contains(num(x, "department_id"))
                            && LocalDate.now(s.deptZone(num(x, "department_id"))).plusDays(offset).toString().equals(str(x, "date")))
                    .stream().sorted(Store.by("starts_at")).map(x -> s.name(num(x, "user_id")) + " " + span(x)
                            + " (" + str(s.find("departments", num(x, "department_id")), "name") + ")").collect(Collectors.toList());
            return working.isEmpty() ? "Nobody is scheduled " + label + "." : "Working " + label + ": " + String.join("; ", working) + ".";
        }
        return "I can tell you who works today or tomorrow, who is clocked in, and about open shifts, swaps and drops, "
                + "time off and pending approvals. Try \"Who works today?\"";
    }

    private String span(JsonObject shift) {
        var zone = s.deptZone(num(shift, "department_id"));
        return Store.clock(num(shift, "starts_at"), zone) + "-" + Store.clock(num(shift, "ends_at"), zone);
    }
}
