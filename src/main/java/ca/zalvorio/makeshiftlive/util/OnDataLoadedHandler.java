/*
 * Callback interface with a single no-argument method, onDataLoaded.
 */
package ca.zalvorio.makeshiftlive.util;

public interface OnDataLoadedHandler {

    void onDataLoaded();

}
