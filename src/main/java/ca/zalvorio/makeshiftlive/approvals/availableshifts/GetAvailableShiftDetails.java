/*
 * Fetches the full details of one available shift from the server and stores the shift and
 * everything linked to it in the local database, then posts success, error and completion events
 * to the event bridge. parseResponse saves the shift first and reads it back by mAvailableShiftId,
 * because the stored row decides whether position and job site data are saved and supplies the
 * department id that links the returned users to a department. Replies, available users and
 * assigned users are stored under mAvailableShiftId, so the response is expected to describe that
 * same shift.
 */
package ca.zalvorio.makeshiftlive.approvals.availableshifts;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.AssignedUserAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.AvailableShiftAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.AvailableShiftReplyAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.AvailableUserAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentUserAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.SkillAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShift;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetail;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class GetAvailableShiftDetails extends MSLiveServerCall<Void, Void, Map<?, ?>> {
    static final String TAG = GetAvailableShiftDetails.class.getSimpleName();

    /**
     * Primary key of the shift to fetch. It is sent with the request, used to reload the saved
     * shift and used as the owner id for replies, available users and assigned users.
     */
    long mAvailableShiftId;

    public GetAvailableShiftDetails(EventBridge eventBridge, long availableShiftId) {
        super(eventBridge);
        mAvailableShiftId = availableShiftId;
    }

    @Override
    public boolean parseResponse(String responseString) {
        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        try {
            // readTree throws JsonProcessingException for malformed JSON. It is caught before
            // IOException, its superclass, as Java requires. Either exception is logged and makes
            // the method return false.
            JsonNode rootNode = objectMapper.readTree(responseString);

            JsonNode availableShiftNode  = rootNode.get("available_shift");
            JsonNode replies = rootNode.get("available_shift_replies");
            JsonNode availableUsersNode = rootNode.get("available_users");
            JsonNode assignedUsersNode = rootNode.get("assigned_users");
            JsonNode skillNode = rootNode.get("skills");
            JsonNode usersNode = rootNode.get("users");

            JsonNode positionNode = rootNode.get("position");
            JsonNode departmentNode = rootNode.get("department");

            JsonNode userPositionNode = rootNode.get("user_positions");

            JsonNode jobSiteNode = rootNode.get("job_site");


            // The shift is saved before anything else because the following steps read the stored
            // row rather than the raw JSON node.
            AvailableShiftAbstract.saveSingleToDB(availableShiftNode);
            AvailableShift availableShift = loadAvailableShift();

            /*
             * If the available shift cannot be loaded from the db,
             * report the parse as failed.
             */
            if(availableShift == null)
                return false;

            // Position and job site data are saved only when the stored shift refers to one. The
            // department is always saved.
            if(availableShift.getPositionId() != null)
                PositionAbstract.saveSingleToDB(positionNode);

            if(availableShift.getJobSiteId() != null)
                JobSiteAbstract.saveSingleToDB(jobSiteNode);

            AvailableShiftReplyAbstract.saveToDB(replies, this.mAvailableShiftId);
            AvailableUserAbstract.saveToDB(availableUsersNode, this.mAvailableShiftId);
            AssignedUserAbstract.saveToDB(assignedUsersNode, this.mAvailableShiftId);
            DepartmentAbstract.saveSingleToDB(departmentNode);
            // The returned users are reused on the next line, so they must be inserted before the
            // department relation is built.
            User[] users = UserAbstract.insertOrReplaceUserOnlyToDB(usersNode);

            // Links each inserted user to the department of the stored shift, not to a department
            // read from the response.
            DepartmentUserAbstract.addDepartmentUserRelation(availableShift.getDepartmentId(), users);

            SkillAbstract.insertOrReplaceToDB(skillNode);
            PositionUserDetail.saveToDB(userPositionNode);

            // True only when every save has run without throwing.
            return true;
        }
        catch (JsonProcessingException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            // Runs on the background thread and sends the request for mAvailableShiftId.
            return getApp().getApiManager().availableShiftAPI().getAvailableShiftDetails(this.mAvailableShiftId);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        // Null is returned only when the request could not be built because of a JSONException.
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        this.postToEventBridge(Events.AvailableShiftDetailSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        this.postToEventBridge(Events.AvailableShiftDetailError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String errorMessage, int statusCode) {
        super.onError(errorMessage, statusCode);
        // Posts the inherited mErrorMessage field, not the errorMessage argument, after
        // super.onError has run.
        this.postToEventBridge(Events.AvailableShiftDetailError.create(mErrorMessage));
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        this.postToEventBridge(Events.AvailableShiftDetailComplete.create());
    }

    private AvailableShift loadAvailableShift() {
        // dao.load looks the row up by primary key and returns null when no row has that id, which
        // parseResponse treats as a failed parse.
        AvailableShiftDao dao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftDao();
        return dao.load(this.mAvailableShiftId);
    }

}
