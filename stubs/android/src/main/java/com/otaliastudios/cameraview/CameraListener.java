package com.otaliastudios.cameraview;

/**
 * Stand-in for CameraView's listener (the camera device it reports on is one the host lacks):
 * the callbacks the app overrides, each doing nothing by default.
 */
public abstract class CameraListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onPictureTaken(PictureResult result) {
    }

    public void onCameraError(CameraException exception) {
    }
}
