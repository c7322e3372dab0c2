/*
 * Builds OkHttp requests that carry a JSON body for the chosen HTTP method. The two-argument form
 * sends an empty body string.
 */
package ca.zalvorio.library.bootstrap.api;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class RequestUtil {
    private RequestUtil() {

    }

    public static Request createRequest(HttpRequestMethod httpRequestMethod, String url) {
        return createRequest(httpRequestMethod, url, "");
    }

    public static Request createRequest(HttpRequestMethod httpRequestMethod, String url, String json) {
        Request.Builder builder = new Request.Builder().url(url);

        // The body is built for every method, even when the chosen method does not use it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // GET has no case, so the builder keeps its default method and drops the body. DELETE is
        // also sent without the body.
        switch (httpRequestMethod) {
            case PUT:
                builder.put(body);
                break;
            case POST:
                builder.post(body);
                break;
            case DELETE:
                builder.delete();
                break;
            case PATCH:
                builder.patch(body);
                break;
        }

        return builder.build();
    }

    public enum HttpRequestMethod {
        /**
         * Each getText() value matches the constant's name.
         */
        PUT("PUT"), POST("POST"), DELETE("DELETE"), GET("GET"), PATCH("PATCH");

        private final String mText;

        HttpRequestMethod(String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }
    }
}
