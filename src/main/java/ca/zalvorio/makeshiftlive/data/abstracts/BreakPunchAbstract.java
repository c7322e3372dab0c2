/*
 * Base for break punches: it builds the coloured duration text shown for a break and stores breaks
 * received as JSON. saveToDB replaces every stored break belonging to the punches named in the
 * payload. saveOneToDB upserts a single break and returns its id. getLastBreakPunch picks the
 * break with the latest start. Start and end times are read through a nullable date deserializer,
 * so an open break has a null end.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonNullableDateDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunchDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.util.DateUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BreakPunchAbstract {
    /**
     * Three cases. A null end means the break is still running, and the "on break" string is
     * returned in the on-break colour. A start and an end give the elapsed minutes, formatted and
     * coloured with the break colour. An end with no start returns an empty string. Example: a
     * 12:00:00 start and a 12:45:30 end give 2,730,000 ms, which is 45 minutes.
     */
    public CharSequence getDurationSpan() {
        final Resources resources = MakeShiftLiveApp.getApp().getResources();

        if (this.getEndsAt() == null) {
            Spannable span = new SpannableString(resources.getString(R.string.on_break));
            span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.gantt_on_break_color)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        } else if (this.getStartsAt() != null) {
            long diff = this.getEndsAt().getTime() - this.getStartsAt().getTime();
            // toMinutes truncates, so the 30 seconds in the example above are dropped rather than
            // rounded.
            int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(diff);
            String timeStr = DateUtil.formatHoursAndMins(minutes);
            Spannable span = new SpannableString(timeStr);
            span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.gantt_break_color)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
        return "";
    }

    /**
     * The custom deserializer is used so a missing or null "starts_at" can become a null Date.
     */
    @JsonProperty("starts_at")
    @JsonDeserialize(using = CustomJsonNullableDateDeserializer.class)
    public abstract void setStartsAt(Date startsAt);

    @JsonProperty("ends_at")
    @JsonDeserialize(using = CustomJsonNullableDateDeserializer.class)
    public abstract void setEndsAt(Date endsAt);

    @JsonProperty("punch_id")
    public abstract void setPunchId(Long punchId);

    public abstract Date getEndsAt();

    public abstract Date getStartsAt();

    /**
     * Conversion runs before the transaction, and a null result (such as a JSON null node) stores
     * nothing. The set collects each distinct punch id in the payload. Every stored break of those
     * punches is deleted before inserting, so breaks removed on the server disappear locally.
     * Breaks of punches not in the payload are left alone.
     */
    public static void saveToDB(final JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        final BreakPunchDao breakPunchDao = daoSession.getBreakPunchDao();

        final BreakPunch[] breakPunches = mapper.convertValue(contentNode, BreakPunch[].class);

        if (breakPunches == null) {
            return;
        }

        daoSession.runInTx(() -> {
            Set<Long> punchIds = new HashSet<>();
            for (BreakPunch eachBreakPunch : breakPunches) {
                punchIds.add(eachBreakPunch.getPunchId());
            }
            List<BreakPunch> breakPunchesInDb = breakPunchDao.queryBuilder().where(
                    BreakPunchDao.Properties.PunchId.in(punchIds)
            ).list();
            breakPunchDao.deleteInTx(breakPunchesInDb);
            breakPunchDao.insertOrReplaceInTx(breakPunches);
        });
    }

    /**
     * Returns the break's id after the upsert, or -1 when the node converts to null.
     */
    public static Long saveOneToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        final BreakPunch breakPunch = mapper.convertValue(contentNode, BreakPunch.class);

        if (breakPunch == null) {
            return -1L;
        }

        daoSession.runInTx(() -> daoSession.getBreakPunchDao().insertOrReplaceInTx(breakPunch));

        return breakPunch.getId();
    }

    /**
     * Returns null for a null or empty list. The copy keeps the caller's list order unchanged. The
     * sort is descending by start time, so element 0 is the break that started last. Every element
     * is expected to have a non-null start, because compareTo is called on it.
     */
    public static BreakPunch getLastBreakPunch(List<BreakPunch> breakPunches) {
        if ((breakPunches == null) || (breakPunches.size() == 0)) {
            return null;
        }
        List<BreakPunch> newBreaks = new ArrayList<>(breakPunches);
        Collections.sort(newBreaks, (lhs, rhs) -> rhs.getStartsAt().compareTo(lhs.getStartsAt()));
        return newBreaks.get(0);
    }
}
