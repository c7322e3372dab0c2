/*
 * Creates kiosk punch-ins under a department. Both methods POST to getAPIUrl() plus
 * "/{departmentId}/kiosk_punches", with the endpoint set to departments. punchInManual sends an
 * employee with an optional job site and position. punchInShift ties the punch to a scheduled
 * shift, taking the department and shift id from the ScheduledShift. Both pass their body through
 * addPunchPhotoIfExists before sending.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeclockPunchInAPI extends AbstractAPI {

    // Params
    private static final String USER_ID = "user_id";
    private static final String MUGSHOT_URL_PARAM = "mugshot_url";
    private static final String PUNCH_PHOTO_PARAM = "punch_photo";
    private static final String SHIFT_ID_PARAM = "shift_id";
    private static final String POSITION_ID_PARAM = "position_id";
    private static final String JOB_SITE_ID_PARAM = "job_site_id";


    public TimeclockPunchInAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    /**
     * jobSiteId and positionId are boxed so callers can pass null. A null leaves the key out of
     * the body entirely rather than sending a JSON null.
     */
    public HashMap<String, Object> punchInManual(long departmentId, Long jobSiteId,
                                                 Long positionId, long employeeId,
                                                 String imageUrl) throws JSONException {
        String requestUrl = this.getAPIUrl() + "/" + departmentId + "/kiosk_punches";

        JSONObject requestBody = new JSONObject();
        requestBody.put(USER_ID, employeeId);
        if(jobSiteId != null) {
            requestBody.put(JOB_SITE_ID_PARAM, jobSiteId.longValue());
        }

        if(positionId != null) {
            requestBody.put(POSITION_ID_PARAM, positionId.longValue());
        }

        addPunchPhotoIfExists(requestBody, imageUrl);

        return this.getResponse(RequestUtil.HttpRequestMethod.POST, requestUrl, requestBody.toString());
    }

    public HashMap<String, Object> punchInShift(ScheduledShift shift, long userId,
                                                String imageUrl) throws JSONException {
        // Only user_id and shift_id are sent, plus the optional photo; no job site or position is
        // included for a scheduled punch.
        String requestUrl = this.getAPIUrl() + "/" + shift.getDepartmentId() + "/kiosk_punches";

        JSONObject requestBody = new JSONObject();
        requestBody.put(USER_ID, userId);
        requestBody.put(SHIFT_ID_PARAM, shift.getId());
        addPunchPhotoIfExists(requestBody, imageUrl);

        return this.getResponse(RequestUtil.HttpRequestMethod.POST, requestUrl, requestBody.toString());
    }

    /**
     * Changes the given object in place, adding {"mugshot_url": imageUrl} under punch_photo. A
     * null imageUrl returns at once and leaves the object untouched.
     */
    private void addPunchPhotoIfExists(JSONObject punchInJSONObject, String imageUrl) throws JSONException {
        if(imageUrl == null) {
            return;
        }

        JSONObject imageUrlObject = new JSONObject();
        imageUrlObject.put(MUGSHOT_URL_PARAM, imageUrl);
        punchInJSONObject.put(PUNCH_PHOTO_PARAM, imageUrlObject);
    }

    @Override
    protected String getEndPoint() {
        return "departments";
    }
}
