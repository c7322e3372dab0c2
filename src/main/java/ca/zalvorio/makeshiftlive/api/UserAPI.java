/*
 * Reads user data: the current profile from the user endpoint URL, and a given user's content or
 * schedule by id. Schedule requests add start and end as date-only query parameters.
 */
package ca.zalvorio.makeshiftlive.api;

import android.net.Uri;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONException;

public class UserAPI extends AbstractAPI{

    // Parms
    private static final String START_PARAM = "start";
    private static final String END_PARAM = "end";

    public UserAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    public HashMap<String, Object> getProfile() throws JSONException {
        return this.getResponse(RequestUtil.HttpRequestMethod.GET, this.getAPIUrl());
    }

    public HashMap<String, Object> getUserContent(long id) throws JSONException {
        // "s/" is appended with no separator, so it extends the last segment of getAPIUrl() rather
        // than starting a new one.
        String requestURL = this.getAPIUrl() + "s/" + id;

        return this.getResponse(RequestUtil.HttpRequestMethod.GET, requestURL);
    }

    public HashMap<String, Object> getUserSchedule(long id, LocalDate start,LocalDate end) throws JSONException {
        String requestURL = this.getAPIUrl() + "s/" + id + "/schedule";

        // ISODateTimeFormat.date() prints yyyy-MM-dd. A LocalDate carries no zone, so the UTC
        // setting leaves the printed calendar day as the caller gave it.
        DateTimeFormatter dateTimeFormatter = ISODateTimeFormat.date().withZoneUTC();

        Uri.Builder builder = Uri.parse(requestURL).buildUpon();
        builder.appendQueryParameter(START_PARAM, dateTimeFormatter.print(start));
        builder.appendQueryParameter(END_PARAM, dateTimeFormatter.print(end));

        requestURL = builder.toString();

        return this.getResponse(RequestUtil.HttpRequestMethod.GET, requestURL);
    }

    @Override
    protected String getEndPoint() {
        return "user";
    }
}
