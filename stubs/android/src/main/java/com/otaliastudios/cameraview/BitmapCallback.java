package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

/**
 * Stand-in for CameraView's bitmap callback (the host lacks the camera device): receives a
 * decoded picture.
 */
public interface BitmapCallback {

    void onBitmapReady(Bitmap bitmap);
}
