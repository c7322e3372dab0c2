/*
 * Runs a server call either through an AsyncTask or on the calling thread, checks connectivity
 * first, then maps the subclass's result map to success or to an error callback. The subclass's
 * doInBackground() must return a Map with an Integer under STATUS_CODE. Any 2xx code counts as
 * 200, and its content must pass parseResponse(), or the status becomes
 * GENERIC_BAD_DATA_ERROR_CODE. In the post step onComplete() runs first, then either onSuccess()
 * or handleErrors(), which tries a status-specific hook before falling back to onError().
 */
package ca.zalvorio.library.bootstrap.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import ca.zalvorio.library.bootstrap.app.AbstractBootstrapApp;

/**
 * The type parameter Result is the doInBackground() result type; it must be a java.util.Map
 * holding an Integer under STATUS_CODE.
 */
public abstract class ServerCall<Params, Progress, Result> {
    /**
     * Reported when doInBackground() returns null while the network is up.
     */
    public static final int GENERIC_NO_RESULT_ERROR_CODE = -1;
    public static final int GENERIC_BAD_DATA_ERROR_CODE = 800;
    public static final int GENERIC_CONNECTION_ERROR_CODE = 900;
    public static final String STATUS_CODE = "status code";
    public static final String CONTENT = "content";

    /**
     * Each ServerCall owns one AsyncTask, and an AsyncTask can be executed only once, so execute()
     * works once per instance.
     */
    private ServerCall<Params, Progress, Result>.GenericCall mTask;

    public ServerCall() {
        mTask = new GenericCall();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AbstractBootstrapApp.getApp().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final void execute(Params... params) {
        mTask.execute(params);
    }

    /**
     * Runs the same pre-execute, background and post-execute steps in order on the calling thread,
     * bypassing the AsyncTask's own state.
     */
    public final void executeSynchronously(Params... params) {
        mTask.executeSynchronously(params);
    }

    public void handleErrors(String content, int status) {
        // Falls back to onError when no specific handler consumes the error.
        boolean handled = false;

        switch (status) {
            case 401:
                handled = onAuthFail(content);                //401
                break;
            case 406:
                handled = onNotAcceptable(content);           //406
                break;
            case 410:
                handled = onAppLockedOutVersion(content, status);           //410
                break;
            case 503:
                handled = onServiceUnavailable(content);      //503
                break;
            case ServerCall.GENERIC_CONNECTION_ERROR_CODE:
                handled = onNoNetworkAvailable();
                break;
            default:
                break;
        }

        // A hook returns true to consume the error. For example, a 401 whose onAuthFail() returns
        // false still reaches onError().
        if (!handled) {
            onError(content, status);
        }
    }

    public abstract Result doInBackground(Params... params);

    public abstract boolean parseResponse(String response);
    //parse the HTTP response into whatever data-structure the subclass is required to handle

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... progress) {
    }

    protected void onSuccess() {

    }

    protected void onComplete() {

    }

    protected boolean onNoNetworkAvailable() {
        return false;
    }

    protected boolean onServiceUnavailable(String content) {
        return false;
    }

    protected boolean onNotAcceptable(String content) {
        return false;
    }

    protected boolean onAuthFail(String content) {
        return false;
    }

    protected boolean onAppLockedOutVersion(String content, int status) {
        return false;
    }

    protected void onError(String content, int status) {

    }

    private class GenericCall extends AsyncTask<Params, Progress, Result> {
        /**
         * It is written in doInBackground and read in onPostExecute, which may run on different
         * threads.
         */
        private volatile int mStatus;

        public void executeSynchronously(Params... params) {
            onPreExecute();
            Result map = doInBackground(params);
            onPostExecute(map);
        }

        @Override
        protected void onPreExecute() {
            ServerCall.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            // With no network this returns null with the connection code, so onPostExecute routes
            // the call to onNoNetworkAvailable().
            if (!ServerCall.isNetworkAvailable()) {
                mStatus = GENERIC_CONNECTION_ERROR_CODE;
                return null;
            }

            Result map = ServerCall.this.doInBackground(params);

            if(map != null) {
                java.util.Map<String, Object> data = (java.util.Map<String, Object>) map;
                // STATUS_CODE must be present, since a missing entry makes this unboxing throw.
                int statusCode = (Integer)data.get(STATUS_CODE);
                String content = (String)data.get(CONTENT);

                // For example, 204 becomes 200 and is parsed, while 404 stays 404. The 900 that
                // AbstractAPI stores on an IOException also stays 900 and later reaches
                // onNoNetworkAvailable().
                mStatus = statusCode < 200 || statusCode >= 300 ? statusCode : 200;

                if(mStatus == 200) {
                    if(!ServerCall.this.parseResponse(content)) {
                        mStatus = GENERIC_BAD_DATA_ERROR_CODE;
                    }
                }
            }

            return map;
        }

        @Override
        protected void onProgressUpdate(Progress... progress) {
            ServerCall.this.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Result result) {
            ServerCall.this.onComplete();

            // A null result with no connection error is reported as GENERIC_NO_RESULT_ERROR_CODE.
            if (result == null) {
                //use the error code set by doInBackground(), if there is one.
                if (mStatus == GENERIC_CONNECTION_ERROR_CODE) {
                    ServerCall.this.handleErrors(null, mStatus);
                } else {
                    ServerCall.this.handleErrors(null, GENERIC_NO_RESULT_ERROR_CODE);
                }
            } else {
                java.util.Map<String, Object> data = (java.util.Map<String, Object>) result;

                String content = null;

                // CONTENT is absent after an IOException in AbstractAPI, which leaves content null
                // for the error hooks.
                if(data.containsKey(CONTENT)) {
                    content = (String)data.get(CONTENT);
                }

                //call success or failure call-backs
                if(mStatus != 200) {
                    ServerCall.this.handleErrors(content, mStatus);
                } else {
                    ServerCall.this.onSuccess();
                }
            }
        }
    }
}
