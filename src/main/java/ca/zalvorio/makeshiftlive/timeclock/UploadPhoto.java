/*
 * Uploads JPEG bytes to a URL with an asynchronous HTTP PUT through OkHttp, retrying at once on
 * failure until the retry count runs out. Network errors, non-success responses and exceptions
 * while building the request all go to onAnyFailure, which either calls execute again or ends in
 * onFailure. Subclasses override onSuccess and onFailure to react to the final outcome.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadPhoto {
    private static final String TAG = UploadPhoto.class.getCanonicalName();

    /**
     * With this default, a request that keeps failing is sent six times in all: the first try plus
     * five retries.
     */
    private static final int DEFAULT_RETRY_COUNT = 5;

    private String mUrl;
    private byte[] mPhotoData;
    /**
     * Retries already made; it is never reset, so one instance gives at most mRetryCount retries
     * across all execute calls.
     */
    private int mCurrentRetry;
    private int mRetryCount;

    public UploadPhoto(String awsUrl, byte[] photoData) {
        this(awsUrl, photoData, DEFAULT_RETRY_COUNT);
    }

    public UploadPhoto(String awsUrl, byte[] photoData, int retryCount) {
        mUrl = awsUrl;
        mPhotoData = photoData;
        mRetryCount = retryCount;
        mCurrentRetry = 0;
    }

    public void execute() {
        try {
            Request request = new Request.Builder()
                    .url(mUrl)
                    .put(RequestBody.create(MediaType.parse("image/jpeg"), mPhotoData))
                    .header("Content-Type", "image/jpeg")
                    .build();
            // A new client is created for each attempt; enqueue returns at once and one of the
            // callbacks runs later.
            new OkHttpClient().newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            onAnyFailure(e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                if (response.isSuccessful()) {
                                    onSuccess();
                                } else {
                                    onAnyFailure(new IOException("Request failed " + response));
                                }
                            } finally {
                                // Closing in finally releases the response whether it succeeded or
                                // failed.
                                response.body().close();
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request, such as a malformed URL, enter the same retry
            // path.
            onAnyFailure(e);
        }
    }

    private void onAnyFailure(Exception e) {
        // There is no delay between attempts. Example with mRetryCount 2: two failures move
        // mCurrentRetry to 1, then 2, and the third failure goes to onFailure.
        if (mCurrentRetry < mRetryCount) {
            mCurrentRetry++;
            execute();

            LogHelper.e(TAG, "Request failed, retrying... (" + mCurrentRetry + "/" + mRetryCount + ")", e);
        }
        else {
            onFailure(e);
        }
    }

    protected void onFailure(Exception e) {
        LogHelper.e(TAG, e.getLocalizedMessage(), e);
    }

    protected void onSuccess() {

    }
}
