/*
 * Shows a live camera preview for a timeclock photo, turns a captured frame into a centered
 * 600x600 JPEG saved under a fixed file name, and lets the user retake it or hand that file's path
 * to a completion handler. The host must call setActivity before the user can tap, because the
 * permission check and the file write both read the stored activity. A capture runs as click, then
 * the camera library's picture callback, then an asynchronous bitmap decode, then a post back to
 * the view's thread where the bitmap is cropped, scaled, compressed, written and previewed. Each
 * time the view is made visible, the square viewfinder is resized to fit the height left above the
 * inactivity countdown.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.databinding.TimeclockTakePhotoViewBinding;
import ca.zalvorio.makeshiftlive.util.FileUtil;
import ca.zalvorio.makeshiftlive.util.Util;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;

import java.io.ByteArrayOutputStream;

public class TimeclockTakePhotoView extends FrameLayout implements TimeclockActivity.InactivityCountdown {
    private static final String TAG = TimeclockTakePhotoView.class.getSimpleName();
    private TimeclockTakePhotoViewBinding binding;

    /**
     * Every capture writes under this one name, so a new photo replaces the previous one; the
     * use-photo path is built from the same name.
     */
    private static final String TEMP_PHOTO_FILE_NAME = "temp_photo";

    private AppCompatActivity mActivity;
    private CompletionHandler mCompletionHandler;

    /**
     * The crop is made square first, so equal output width and height scale the photo without
     * stretching it.
     */
    private static final int OUTPUT_PHOTO_WIDTH = 600;
    private static final int OUTPUT_PHOTO_HEIGHT = 600;
    /**
     * JPEG quality on the 0 to 100 scale passed to Bitmap.compress.
     */
    private static final int OUTPUT_QUALITY = 80;

    public TimeclockTakePhotoView(Context context) {
        super(context);
        init(context);
    }

    public TimeclockTakePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeclockTakePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflating with this as parent attaches the layout's views directly under this
        // FrameLayout.
        binding = TimeclockTakePhotoViewBinding.inflate(LayoutInflater.from(context), this);

        binding.takePhotoCamera.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                super.onCameraOpened(options);

                // Posting queues the view change on this view's UI thread; the face-guide
                // rectangle appears only once the camera has opened.
                TimeclockTakePhotoView.this.post(() ->
                        binding.takePhotoFaceIdentificationRectangle.setVisibility(View.VISIBLE));
            }

            @Override
            public void onPictureTaken(PictureResult result) {
                super.onPictureTaken(result);

                // Decoding is asynchronous, so the take-photo button stays disabled until
                // onBitmapReady or onCameraError turns it back on.
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        TimeclockTakePhotoView.this.post(() -> {
                            // The take-photo button is turned back on here after a click disables
                            // it and a bitmap arrives.
                            binding.takePhotoButtonTakePhoto.setEnabled(true);
                            binding.takePhotoContainerCamera.setVisibility(View.GONE);
                            binding.takePhotoContainerPreview.setVisibility(View.VISIBLE);

                            // getFinalBitmap writes the temp file inside the same posted task that
                            // reveals the preview, so the file is in place before a use-photo tap
                            // can be handled.
                            binding.takePhotoImageviewPreview.setImageBitmap(getFinalBitmap(bitmap));
                        });
                    }
                });
            }

            @Override
            public void onCameraError(CameraException exception) {
                super.onCameraError(exception);

                LogHelper.e(TAG, "Error taking a photo: " + exception.getLocalizedMessage(), exception);

                // Without this the button would stay disabled from the click and no further
                // capture could start.
                TimeclockTakePhotoView.this.post(() ->
                        binding.takePhotoButtonTakePhoto.setEnabled(true));
            }
        });

        binding.takePhotoButtonTakePhoto.setOnClickListener(v -> {
            // When the camera permission counts as denied by the user, the tap does nothing and
            // the button stays enabled.
            if (isCameraDisabledByUser()) return;

            // Disabling blocks a second capture while one is still in flight.
            binding.takePhotoButtonTakePhoto.setEnabled(false);
            binding.takePhotoCamera.takePicture();
        });

        binding.takePhotoButtonUsePhoto.setOnClickListener(v -> {
            // Without both a handler and an activity the tap is silently ignored.
            if (mCompletionHandler != null && mActivity != null) {
                mCompletionHandler.onUsePhoto(mActivity.getFilesDir() + "/" + TEMP_PHOTO_FILE_NAME);
            }
        });

        // Retake only swaps the containers back; the previous temp file stays until the next
        // capture overwrites it.
        binding.takePhotoButtonRetakePhoto.setOnClickListener(v -> resetUI());
    }

    @Override
    public void setVisibility(int visibility) {
        // The viewfinder size is recomputed on every change to visible, since the available height
        // may differ each time.
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            setupLayout();
        }
    }

    public void setActivity(AppCompatActivity activity) {
        mActivity = activity;

        if (binding.takePhotoCamera != null) {
            // Passing the activity as lifecycle owner makes the camera library open and close the
            // camera with the activity's lifecycle, so startCameraIfNeeded does not open it
            // itself.
            binding.takePhotoCamera.setLifecycleOwner(mActivity);
        }
    }

    public void setCompletionHandler(CompletionHandler completionHandler) {
        mCompletionHandler = completionHandler;
    }

    public void resetUI() {
        binding.takePhotoContainerCamera.setVisibility(View.VISIBLE);
        binding.takePhotoContainerPreview.setVisibility(View.GONE);
    }

    /**
     * Only reports a permission problem through Util.showCameraPermissionError; opening the camera
     * is left to the lifecycle owner set in setActivity.
     */
    public void startCameraIfNeeded() {
        if (isCameraDisabledByUser()) {
            Util.showCameraPermissionError(mActivity);
        }
    }

    public void setInstructions(int labelResId) {
        binding.takePhotoButtonTextviewInstructions.setText(labelResId);
    }

    public void stopCameraIfNeeded() {

    }

    /**
     * Shrinks the square camera input and preview so the content fits above the countdown text,
     * deferring the measurement with post until after layout, when heights are real. Example: a
     * container 1000 high with a 50-high countdown leaves 950; a total content height of 1100
     * overflows by 150, so an 800-wide input becomes 650 by 650.
     */
    private void setupLayout() {
        // calculate available real estate to adjust viewfinder
        post(() -> {
            int heightWithoutCountdown = binding.takePhotoContainerCamera.getHeight() - Util.getHeight(binding.takePhotoTextviewInactivityCountdown);
            int heightOverflow = Util.getTotalHeight(binding.takePhotoContainerCamera) - heightWithoutCountdown;

            if (heightOverflow > 0) {
                // The new edge is the current layout width minus the overflow, and it is used for
                // both width and height to keep both views square.
                int edge = binding.takePhotoContainerCameraInput.getLayoutParams().width - heightOverflow;

                // These casts require both views to sit directly inside a LinearLayout.
                LinearLayout.LayoutParams cameraParams = (LinearLayout.LayoutParams) binding.takePhotoContainerCameraInput.getLayoutParams();
                cameraParams.width = edge;
                cameraParams.height =edge;
                binding.takePhotoContainerCameraInput.setLayoutParams(cameraParams);

                LinearLayout.LayoutParams previewParams = (LinearLayout.LayoutParams) binding.takePhotoImageviewPreview.getLayoutParams();
                previewParams.width = edge;
                previewParams.height =edge;
                binding.takePhotoImageviewPreview.setLayoutParams(previewParams);
            }
        });
    }

    /**
     * Counts the permission as denied by the user only when it is currently denied and Android
     * also says a rationale should be shown; a denial without the rationale flag returns false.
     */
    private boolean isCameraDisabledByUser() {
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA);
        int cameraPermissionResult = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);

        return shouldShowRequestPermissionRationale && cameraPermissionResult == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns null without writing anything when no bitmap was decoded. Otherwise it crops to a
     * centered square, scales to 600x600 without filtering, compresses to JPEG at quality 80,
     * stores those bytes and returns the scaled bitmap, so the preview matches the saved photo
     * apart from JPEG loss.
     */
    private Bitmap getFinalBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;

        Bitmap croppedBitmap = getCroppedBitmap(bitmap);
        Bitmap finalBitmap = Bitmap.createScaledBitmap(croppedBitmap, OUTPUT_PHOTO_WIDTH, OUTPUT_PHOTO_HEIGHT, false);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, OUTPUT_QUALITY, bos);

        byte[] jpegData = bos.toByteArray();
        storeTempPhotoData(jpegData);

        return finalBitmap;
    }

    /**
     * Cuts the largest centered square. For 1920x1080 the edge is 1080 and the offset is (1920 -
     * 1080) / 2 = 420, so columns 420 to 1499 are kept; a portrait image applies the offset to
     * rows instead, and a square image is returned as is.
     */
    private Bitmap getCroppedBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int finalWidth = Math.min(width, height);
        int edgeOffset = (Math.max(width, height) - finalWidth) / 2;

        if (width > height) {
            return Bitmap.createBitmap(bitmap, edgeOffset, 0, finalWidth, finalWidth);
        }
        else if (width < height) {
            return Bitmap.createBitmap(bitmap, 0, edgeOffset, finalWidth, finalWidth);
        }
        return bitmap;
    }

    private void storeTempPhotoData(byte[] jpegData) {
        if (jpegData == null) return;

        FileUtil.saveBytesArrayToFile(jpegData, mActivity, TEMP_PHOTO_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Receives the path of the saved JPEG when the user accepts the photo.
     */
    interface CompletionHandler {
        void onUsePhoto(String filePath);
    }

    @Override
    public void setInactivityCountdownText(String text) {
        // A null text hides the countdown with INVISIBLE, which keeps its space in the layout
        // rather than collapsing it.
        binding.takePhotoTextviewInactivityCountdown.setVisibility(text != null ?
                View.VISIBLE : View.INVISIBLE);

        binding.takePhotoTextviewInactivityCountdown.setText(text);
    }
}
