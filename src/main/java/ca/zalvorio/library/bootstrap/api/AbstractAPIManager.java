/*
 * Builds one shared OkHttp client that stamps every request with JSON content headers, the
 * language, app and device details, and an Authorization header whenever a token is set. The base
 * URL comes from loadBaseURL() on first use and is then cached. The interceptor reads the token on
 * each request, so setAuthToken() takes effect on later calls without rebuilding the client.
 * Subclasses pass the client to API classes through getOkHttpClient().
 */
package ca.zalvorio.library.bootstrap.api;

import android.os.Build;

import ca.zalvorio.makeshiftcommon.i18n.Language;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class AbstractAPIManager {
    private static final String TAG = AbstractAPIManager.class.getName();

    private final OkHttpClient mClient;
    private String mBaseURL;
    private String mAuthToken;

    /**
     * The constructor creates an OK HTTP client with all the interceptors.
     */
    public AbstractAPIManager() {
        // mBaseURL is still null here, so this calls loadBaseURL() during construction, before any
        // subclass field is initialised.
        mBaseURL = getBaseURL();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(chain -> {
                    Request original = chain.request();

                    Request.Builder requestBuilder = original.newBuilder()
                            .header("Content-Type", "application/json")
                            .header("Accept", "application/json")
                            .header("Accept-Language", Language.getSupportedLanguageCode())
                            .header("X-App-Name", MakeShiftLiveApp.getApp().getString(R.string.app_name_header))
                            .header("X-App-Version", MakeShiftLiveApp.getApp().getAppVersion())
                            .header("X-Device-Type", "android")
                            .header("X-Device-Os-Version",Build.VERSION.RELEASE);

                    // Add Authorization when a token is set.
                    String token = getAuthToken();
                    // With a null token the request goes out without Authorization. A token abc
                    // gives the header value Token token="abc".
                    if (token != null) {
                        requestBuilder.header("Authorization", "Token token=\"" + token + '\"');
                    }

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
        );

        // This interceptor is added after the header interceptor, so logged requests show the
        // headers set above.
        if (MakeShiftLiveApp.getApp().isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        mClient = enableTls12OnPreLollipop(builder).build();
    }

    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    protected abstract String loadBaseURL();

    /**
     * Returns the server URL, obtained from loadBaseURL() on first use.
     *
     * @return the server URL
     */
    public final String getBaseURL() {
        if (mBaseURL == null)
            mBaseURL = loadBaseURL();

        return mBaseURL;
    }

    protected OkHttpClient getOkHttpClient() {
        return mClient;
    }

    private static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        return client;
    }
}
