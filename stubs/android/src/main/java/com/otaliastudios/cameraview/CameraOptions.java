package com.otaliastudios.cameraview;

/**
 * Stand-in for CameraView's camera options (the host lacks the camera device). The app only
 * receives it when the camera opens, so it holds nothing.
 */
public class CameraOptions {

    CameraOptions() {
    }
}
