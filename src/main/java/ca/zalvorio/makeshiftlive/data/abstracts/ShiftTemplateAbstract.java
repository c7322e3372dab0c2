/*
 * Shared logic for shift-template entities. saveToDB converts a JSON array into ShiftTemplate
 * objects and replaces one department's rows with them inside a single transaction.
 * removeStaleByDepartment hands the department-id column and the DEPARTMENT table's id column to
 * DBUtil.deleteRelation, and static lookups load one template by id or by name. Instance methods
 * treat the start offset and duration as milliseconds, turning them into a UTC time-range string
 * or today's start time in the department's zone. compareTo orders templates by start, then by
 * duration.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonIntegerArrayDeserializer;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonSecondsDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentDao;
import ca.zalvorio.makeshiftlive.data.generated.ShiftTemplate;
import ca.zalvorio.makeshiftlive.data.generated.ShiftTemplateDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.DateUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ShiftTemplateAbstract implements Comparable<ShiftTemplateAbstract> {

    /**
     * Conversion runs inside the transaction before the delete, so a payload Jackson cannot
     * convert throws before any of the department's rows are removed.
     */
    public static void saveToDB(JsonNode contentNode, long departmentId) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                ShiftTemplate[] shiftTemplates = mapper.convertValue(contentNode, ShiftTemplate[].class);
                ShiftTemplateDao shiftTemplateDao = daoSession.getShiftTemplateDao();

                //Clear all old entries and go with a completely new one
                shiftTemplateDao.deleteInTx(shiftTemplateDao.queryBuilder().where(
                        ShiftTemplateDao.Properties.DepartmentId.eq(departmentId)).list());

                // insertOrReplace is used rather than insert because a template whose key still
                // exists is overwritten instead of failing on a duplicate key. One filed under
                // another department, and so not deleted above, is such a case.
                shiftTemplateDao.insertOrReplaceInTx(shiftTemplates);
            }
        });
    }

    public static void removeStaleByDepartment() {
        ShiftTemplateDao shiftTemplateDao = MakeShiftLiveApp.getApp().getDAOSession().getShiftTemplateDao();

        Map<String, String> tableToPropertyColumnMap = new HashMap<>();
        tableToPropertyColumnMap.put("DEPARTMENT", DepartmentDao.Properties.Id.columnName);

        DBUtil.deleteRelation(shiftTemplateDao, ShiftTemplateDao.Properties.DepartmentId.columnName, tableToPropertyColumnMap);
    }

    /**
     * Builds two Dates on the epoch day and formats them in UTC, so the shown clock times equal
     * the raw offsets. An offset of 32,400,000 ms with a duration of 28,800,000 ms gives 09:00 to
     * 17:00. Both getters must be non-null, since unboxing a null throws.
     */
    public String getTimeRange() {
        Date startTime = new Date(getMillisecondsSinceMidnight());
        Date endTime = new Date(getMillisecondsSinceMidnight() + getDuration());

        return DateUtil.formatTimeRange(startTime, endTime, DateTimeZone.UTC);
    }

    public static ShiftTemplate getShiftTemplateById(long id) {
        return MakeShiftLiveApp.getApp().getDAOSession().getShiftTemplateDao().load(id);
    }

    /**
     * Returns null for a null name or when nothing matches. When several templates share the name,
     * the first row of the unordered query wins.
     */
    public static ShiftTemplate getShiftTemplateByName(String name) {
        if (name == null) { return null; }
        ShiftTemplate result = null;
        List<ShiftTemplate> list = MakeShiftLiveApp.getApp().getDAOSession().getShiftTemplateDao().queryBuilder().where(ShiftTemplateDao.Properties.Name.eq(name)).list();
        if (!list.isEmpty()) {
            result = list.get(0);
        }

        return result;
    }

    /**
     * Starts from today's midnight in the department's zone and adds the offset. intValue suffices
     * because an offset within one day, at most 86,400,000 ms, fits in an int. An offset of 9
     * hours gives today at 09:00 department time.
     */
    public DateTime getCurrentStartDate() {
        DateTimeZone dateTimeZone = DateUtil.getDateTimeZoneForDepartment(getDepartment());
        return new DateTime().withZone(dateTimeZone).withTimeAtStartOfDay().plusMillis(getMillisecondsSinceMidnight().intValue());
    }

    public abstract ca.zalvorio.makeshiftlive.data.generated.Department getDepartment();
    public abstract Long getMillisecondsSinceMidnight();
    public abstract Long getDuration();

    /**
     * Jackson reads seconds_since_midnight and duration through CustomJsonSecondsDeserializer,
     * while every use of the getters in this class treats the stored values as milliseconds.
     */
    @JsonProperty("seconds_since_midnight")
    @JsonDeserialize(using = CustomJsonSecondsDeserializer.class)
    public abstract void setMillisecondsSinceMidnight(Long millisecondsSinceMidnight);
    @JsonProperty("duration")
    @JsonDeserialize(using = CustomJsonSecondsDeserializer.class)
    public abstract void setDuration(Long duration);
    /**
     * The JSON breaks field is an integer array, stored here as a single String by its custom
     * deserializer.
     */
    @JsonProperty("breaks")
    @JsonDeserialize(using = CustomJsonIntegerArrayDeserializer.class)
    public abstract void setBreaks(String breaks);
    @JsonProperty("department_id")
    public abstract void setDepartmentId(long departmentId);
    @JsonProperty("hide_ends_at")
    public abstract void setHideEndsAt(Boolean hideEndsAt);

    /**
     * Earlier start comes first, and equal starts fall back to duration. Two templates starting at
     * 09:00 and lasting 4 and 8 hours sort with the 4-hour one first.
     */
    @Override
    public int compareTo(ShiftTemplateAbstract other) {
        int timeCompare = getMillisecondsSinceMidnight().compareTo(other.getMillisecondsSinceMidnight());
        return timeCompare == 0 ? getDuration().compareTo(other.getDuration()) : timeCompare;
    }
}
