package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraView and the camera device behind it, which the host lacks. The "camera"
 * opens when the lifecycle owner resumes and closes when it pauses; a picture taken while open is
 * a JPEG of one plain grey frame. Only the members the app calls are here.
 */
public class CameraView extends FrameLayout {

    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;

    private final List<CameraListener> listeners = new ArrayList<>();
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                opened = true;
                CameraOptions options = new CameraOptions();
                for (CameraListener listener : listeners) listener.onCameraOpened(options);
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                opened = false;
            }
        });
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void takePicture() {
        if (!opened) return;

        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        PictureResult result = new PictureResult(jpeg.toByteArray());
        for (CameraListener listener : listeners) listener.onPictureTaken(result);
    }
}
