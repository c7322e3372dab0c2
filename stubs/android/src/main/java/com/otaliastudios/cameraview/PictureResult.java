package com.otaliastudios.cameraview;

import android.graphics.BitmapFactory;

/**
 * Stand-in for CameraView's picture result (the host lacks the camera device): the JPEG of the
 * stand-in CameraView's frame, decoded on request.
 */
public class PictureResult {

    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    public void toBitmap(BitmapCallback callback) {
        callback.onBitmapReady(BitmapFactory.decodeByteArray(data, 0, data.length));
    }
}
