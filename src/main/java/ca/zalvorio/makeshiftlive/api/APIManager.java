/*
 * Builds one client object for each group of server endpoints and exposes them through getters.
 * All of them share the same base URL, the v3 version path and one OkHttpClient. The constructor
 * takes the base URL and client from the parent manager before creating the clients, and applies
 * the stored auth token last. loadBaseURL chooses the server address: an endpoint saved through
 * DebugUtil wins; otherwise the server_url resource is saved and used. isLoggedIn is true whenever
 * a token is held.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPIManager;
import ca.zalvorio.library.bootstrap.app.AbstractBootstrapApp;
import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftcommon.debug.DebugUtil;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

import okhttp3.OkHttpClient;

public class APIManager extends AbstractAPIManager {
    private static final String TAG = "APIManager";
    /**
     * Version path passed to every endpoint client, so changing it moves all of them to another
     * API version at once.
     */
    private static final String API_VERSION_3 = "api/live/v3";

    private AuthAPI mAuthAPI;
    private DepartmentsAPI mDepartmentsAPI;
    private UserAPI mUserAPI;
    private UserDeviceAPI mUserDeviceAPI;
    private AvailableShiftAPI mAvailableShiftAPI;
    private ExchangeAPI mExchangeAPI;
    private UnavailableRequestAPI mUnavailableRequestAPI;
    private PunchesAPI mPunchesAPI;
    private BreakPunchesAPI mBreakPunchesAPI;
    private ApprovalRequestsAPI mApprovalRequestsAPI;
    private PasswordAPI mPasswordAPI;
    private SettingsAPI mSettingsAPI;
    private DirectoryAPI mDirectoryAPI;
    private TimeclockAPI mTimeclockAPI;
    private TimeclockPunchInAPI mTimeclockPunchInAPI;
    private UploadTicketAPI mUploadTicketAPI;
    private UnavailableTypeAPI mUnavailableTypeAPI;
    private ShiftsAPI mShiftsAPI;
    private AnnouncementsAPI mAnnouncementsAPI;

    public APIManager() {
        super();
        String baseURL = getBaseURL();

        // One client instance goes to every endpoint object, so they all share its connection pool
        // and whatever configuration it carries.
        final OkHttpClient client = getOkHttpClient();
        mAuthAPI = new AuthAPI(baseURL, API_VERSION_3, client);
        mDepartmentsAPI = new DepartmentsAPI(baseURL, API_VERSION_3, client);
        mUserAPI = new UserAPI(baseURL, API_VERSION_3, client);
        mAvailableShiftAPI = new AvailableShiftAPI(baseURL, API_VERSION_3, client);
        mExchangeAPI = new ExchangeAPI(baseURL, API_VERSION_3, client);
        mUnavailableRequestAPI = new UnavailableRequestAPI(baseURL, API_VERSION_3, client);
        mPunchesAPI = new PunchesAPI(baseURL, API_VERSION_3, client);
        mBreakPunchesAPI = new BreakPunchesAPI(baseURL, API_VERSION_3, client);
        mApprovalRequestsAPI = new ApprovalRequestsAPI(baseURL, API_VERSION_3, client);
        mPasswordAPI = new PasswordAPI(baseURL, API_VERSION_3, client);
        mSettingsAPI = new SettingsAPI(baseURL, API_VERSION_3, client);
        mUserDeviceAPI = new UserDeviceAPI(baseURL, API_VERSION_3, client);
        mDirectoryAPI = new DirectoryAPI(baseURL, API_VERSION_3, client);
        mTimeclockAPI = new TimeclockAPI(baseURL, API_VERSION_3, client);
        mTimeclockPunchInAPI = new TimeclockPunchInAPI(baseURL, API_VERSION_3, client);
        mUploadTicketAPI = new UploadTicketAPI(baseURL, API_VERSION_3, client);
        mUnavailableTypeAPI = new UnavailableTypeAPI(baseURL, API_VERSION_3, client);
        mShiftsAPI = new ShiftsAPI(baseURL, API_VERSION_3, client);
        mAnnouncementsAPI = new AnnouncementsAPI(baseURL, API_VERSION_3, client);
        // Runs after all endpoint objects exist. The token comes from the persistent store, so a
        // session saved by an earlier launch counts as logged in.
        setAuthToken(AuthTokenStore.retrieveAuthToken());
    }

    @Override
    protected String loadBaseURL() {
        // The resource URL is only the default; it is returned only when no endpoint has been
        // saved yet.
        String baseURL = AbstractBootstrapApp.getApp().getString(R.string.server_url);
        String endPoint = DebugUtil.getApiEndpoint(MakeShiftLiveApp.getApp());

        // No endpoint stored yet: store the default server URL
        if (endPoint == null) {
            // Saving the default here sends later calls down the saved branch. For example, the
            // first call stores and returns server_url, and each later call returns the stored
            // value even if the resource changes.
            DebugUtil.setApiEndpoint(MakeShiftLiveApp.getApp(), baseURL);
        } else {
            return endPoint;
        }

        return baseURL;
    }

    public AuthAPI authAPI() {
        return mAuthAPI;
    }

    public DepartmentsAPI departmentsAPI() {
        return mDepartmentsAPI;
    }

    public UserAPI userAPI() {
        return mUserAPI;
    }

    public UserDeviceAPI userDeviceAPI() {
        return mUserDeviceAPI;
    }

    public AvailableShiftAPI availableShiftAPI() {
        return mAvailableShiftAPI;
    }

    public ExchangeAPI exchangeAPI() { return mExchangeAPI; }

    public UnavailableRequestAPI unavailableRequestAPI() { return mUnavailableRequestAPI; }

    public PunchesAPI punchesAPI() {
        return mPunchesAPI;
    }

    public BreakPunchesAPI breakPunchesAPI() {
        return mBreakPunchesAPI;
    }

    public ApprovalRequestsAPI approvalRequests() {
        return mApprovalRequestsAPI;
    }

    public PasswordAPI passwordAPI() {
        return mPasswordAPI;
    }

    public SettingsAPI settingsAPI() {
        return mSettingsAPI;
    }

    /**
     * Only checks that a token is held; it does not confirm the token with the server.
     */
    public boolean isLoggedIn() {
        return getAuthToken() != null;
    }

    public DirectoryAPI directoryAPI() {
        return mDirectoryAPI;
    }

    public TimeclockAPI timeclockAPI() {
        return mTimeclockAPI;
    }

    public TimeclockPunchInAPI timeclockPunchInAPI() { return mTimeclockPunchInAPI; }

    public UploadTicketAPI uploadTicketAPI() { return mUploadTicketAPI; }

    public UnavailableTypeAPI unavailableTypeAPI() { return mUnavailableTypeAPI; }

    /**
     * These two accessors use a get prefix, unlike the accessors above.
     */
    public ShiftsAPI getShiftsAPI() {return mShiftsAPI;}

    public AnnouncementsAPI getAnnouncementsAPI() {return mAnnouncementsAPI;}


}
