/*
 * Base Application class that stores itself in a static field when created, so other code can
 * reach the running app without a Context, and builds its API manager through a subclass hook. The
 * font helper is made lazily on first request unless one was set. Debug status and version name
 * come from package metadata. getApp and getApiManager return null until onCreate has run.
 */
package ca.zalvorio.library.bootstrap.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDexApplication;

import ca.zalvorio.library.bootstrap.api.AbstractAPIManager;
import ca.zalvorio.library.bootstrap.typeface.FontHelper;

public abstract class AbstractBootstrapApp extends MultiDexApplication {

    private static AbstractBootstrapApp sApp;
    private FontHelper mFontHelper;

    protected AbstractAPIManager mApiManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before createApiManager so a subclass hook that calls getApp sees this
        // instance.
        sApp = this;
        mApiManager = createApiManager();
    }

    public static AbstractBootstrapApp getApp() {
        return sApp;
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public AbstractAPIManager getApiManager() {
        return mApiManager;
    }

    public FontHelper getFontHelper() {
        if (mFontHelper == null) {
            mFontHelper = new FontHelper();
        }
        return mFontHelper;
    }

    public void setFontHelper(FontHelper fontHelper) {
        mFontHelper = fontHelper;
    }

    public String getAppVersion() {
        // On NameNotFoundException the empty default is returned instead of throwing.
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * This method should be used to create an API Manager
     *
     * @return AbstractAPIManager instance for the specific API implementation
     */
    protected abstract AbstractAPIManager createApiManager();
}
