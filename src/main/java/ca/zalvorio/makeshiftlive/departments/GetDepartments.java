/*
 * Server call that fetches the departments list and stores it locally. doInBackground asks the
 * departments API for the departments. parseResponse saves the locations, the departments and,
 * when present, the job sites, then records which departments the user is authenticated for.
 * Success posts GetDepartmentsSuccess, which DepartmentPickerActivity handles. Failures and lack
 * of network are posted as GenericError events.
 */
package ca.zalvorio.makeshiftlive.departments;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.LocationAbstract;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class GetDepartments extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = "GetDepartments";

    public GetDepartments( EventBridge eventBridge ) {
        super(eventBridge);
    }

    @Override
    public boolean parseResponse( String responseBody ) {
        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();

        try {
            final JsonNode tree = objectMapper.readTree(responseBody);
            final JsonNode departmentsNode = tree.get("departments");
            final JsonNode jobSiteNode = tree.get("job_sites");
            final JsonNode locationsNode = tree.get("locations");

            // Locations are saved before departments; job sites are saved only when the response
            // has a job_sites key.
            LocationAbstract.saveToDB(locationsNode);
            DepartmentAbstract.saveToDB(departmentsNode);
            if (jobSiteNode != null) {
                JobSiteAbstract.saveToDB(jobSiteNode);
            }
            // Remember which departments the current user is authenticated for
            PreferencesUtil.updateAuthenticatedDepartmentIds(departmentsNode);

        } catch (JsonProcessingException e) {
            LogHelper.e(TAG, e.getMessage(), e);
            return false;
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
            return false;
        }

        return true;
    }

    @Override
    public Map<?, ?> doInBackground( Void... v ) {
        try {
            return getApp().getApiManager().departmentsAPI().getDepartments();
        } catch (JSONException e) {
            // A JSONException is logged and null is returned instead.
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.GetDepartmentsSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        // Reports the no-network message as a GenericError and returns true.
        postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError( String errorMessage, int errorCode ) {
        super.onError(errorMessage, errorCode);
        // Posts the mErrorMessage field rather than the errorMessage parameter.
        postToEventBridge(Events.GenericError.create(mErrorMessage));
    }
}
