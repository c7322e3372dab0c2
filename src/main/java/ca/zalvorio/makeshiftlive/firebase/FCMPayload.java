/*
 * Maps the JSON data of a push message onto typed fields through Jackson, ignoring any properties
 * that are not declared here. The date is parsed with CustomJsonDayDeserializer. Each numeric
 * getter turns an absent value into 0, so callers cannot tell a missing ID from a zero one.
 */
package ca.zalvorio.makeshiftlive.firebase;

import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDayDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FCMPayload {
    @JsonProperty("category")
    private String mCategory;

    @JsonProperty("type")
    private String mType;

    @JsonProperty("date")
    @JsonDeserialize(using = CustomJsonDayDeserializer.class)
    private Date mDate;

    @JsonProperty("shift_id")
    private Long mShiftId;

    @JsonProperty("department_id")
    private Long mDepartmentId;

    @JsonProperty("user_id")
    private Long mUserId;

    @JsonProperty("id")
    private Long mId;

    public String getCategory() {
        return mCategory;
    }

    public String getType() {
        return mType;
    }

    public Date getDate() {
        return mDate;
    }

    public long getShiftId() {
        // A null boxed value would throw on unboxing, so absence is reported as 0 here, and the
        // same applies to the other numeric getters.
        return mShiftId == null ? 0 : mShiftId;
    }

    public long getDepartmentId() {
        return mDepartmentId == null ? 0 : mDepartmentId;
    }

    public long getUserId() {
        return mUserId == null ? 0 : mUserId;
    }

    public long getId() {
        return mId == null ? 0 : mId;
    }
}
