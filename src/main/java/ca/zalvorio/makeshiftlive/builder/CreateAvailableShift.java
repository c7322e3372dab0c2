/*
 * Background server call that creates an open shift in a department from the details given at
 * construction. doInBackground sends every field through the departments API. parseResponse reads
 * the returned JSON and saves the shift found under available_shift to the local database. The
 * outcome is reported on the event bridge: CreateShiftSuccess on success, or CreateShiftError with
 * the no-network message or the stored error message.
 */
package ca.zalvorio.makeshiftlive.builder;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.AvailableShiftAbstract;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;

public class CreateAvailableShift extends MSLiveServerCall<Void, Void, Map<?, ?>>{

    private long mDepartmentId;
    private long mJobSiteId;
    private long mPositionId;
    private long[] mSkillIds;
    private long[] mEmploymentTypes;
    private boolean mHideEndsAt;
    private Date mDate;
    private Date mStartsAt;
    private Date mEndsAt;
    private String mNotes;
    private String mName;
    /**
     * Break lengths in minutes, passed through unchanged to the request.
     */
    private int[] mBreaks;
    /**
     * Number of employees the shift needs, sent as given without checks here.
     */
    private int mRequiredEmployees;

    public CreateAvailableShift (EventBridge eventBridge, long departmentId, long jobSiteId, long positionId, long[] skillIds, long[] employmentTypes,
                                 boolean hideEndsAt, Date date, Date startsAt, Date endsAt, String notes, String name, int[] breaks, int requiredEmployees){

        super(eventBridge);

        mDepartmentId = departmentId;
        mJobSiteId = jobSiteId;
        mSkillIds = skillIds;
        mEmploymentTypes = employmentTypes;
        mPositionId = positionId;
        mHideEndsAt = hideEndsAt;
        mDate = date;
        mStartsAt = startsAt;
        mEndsAt = endsAt;
        mNotes = notes;
        mName = name;
        mBreaks = breaks;
        mRequiredEmployees = requiredEmployees;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params){
        try {
            // Arguments are passed in the API method's own order, which is not the constructor's
            // order; positionId comes before skillIds here.
            return getApp().getApiManager().departmentsAPI().createAvailableShift(mDepartmentId,   mJobSiteId,   mPositionId,   mSkillIds,   mEmploymentTypes,   mHideEndsAt,   mDate,   mStartsAt,   mEndsAt,   mNotes,   mName,   mBreaks,   mRequiredEmployees);
        } catch (JSONException e) {
            LogHelper.e(getClass().getName(), e.getLocalizedMessage(), e);
            // A request that could not be built is logged and yields a null result instead of an
            // exception.
            return null;
        }
    }

    @Override
    public boolean parseResponse(String jsonString){

        // The created shift arrives wrapped under this key in the reply.
        final String SHIFT_ROOT_KEY = "available_shift";

        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();

        try{
            JsonNode rootNode = objectMapper.readTree(jsonString);

            // If the key is absent, get returns null and that null is passed on to saveSingleToDB.
            AvailableShiftAbstract.saveSingleToDB((rootNode.get(SHIFT_ROOT_KEY)));

            // True only after the shift has been saved, so a reply that reaches this line has been
            // stored locally.
            return true;

        }catch (JsonProcessingException error){
            LogHelper.e(getClass().getName(), error.getMessage(), error);
        }
        catch (IOException error){
            LogHelper.e(getClass().getName(), error.getMessage(), error);
        }

        // Either parse failure falls through to false after logging, and nothing is saved.
        return false;
    }

    @Override
    protected boolean onNoNetworkAvailable(){
        postToEventBridge(Events.CreateShiftError.create(MessageUtil.getNoNetworkErrorMessage()));

        // Returning true marks the missing-network case as handled once the error event is posted.
        return true;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();

        postToEventBridge(Events.CreateShiftSuccess.create());
    }

    @Override
    protected void onError(String response, int statusCode) {
        super.onError(response, statusCode);

        // super.onError runs first, so mErrorMessage is read only after the parent has handled the
        // response.
        postToEventBridge(Events.CreateShiftError.create(mErrorMessage));
    }

}
