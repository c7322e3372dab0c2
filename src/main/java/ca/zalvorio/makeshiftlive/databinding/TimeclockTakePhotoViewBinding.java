/*
 * Wraps the timeclock photo-capture layout so callers reach its camera view, preview image,
 * buttons, text views and containers through typed final fields instead of repeated lookups. A
 * caller either inflates the layout into an existing parent with inflate, or passes an already
 * inflated hierarchy to bind. Both paths end in bind, which finds every required child by id and
 * hands them to the private constructor. The binding keeps references only and does not own the
 * views, so they stay part of whatever hierarchy holds them.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

import com.otaliastudios.cameraview.CameraView;

/**
 * Instances exist only through bind, because the constructor is private. Every field is set once
 * there and never reassigned.
 */
public final class TimeclockTakePhotoViewBinding implements ViewBinding {
  /**
   * Holds the exact view passed to bind. When created through inflate, this is the caller's
   * parent, not a view created by the inflater.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button takePhotoButtonRetakePhoto;

  @NonNull
  public final Button takePhotoButtonTakePhoto;

  @NonNull
  public final TextView takePhotoButtonTextviewInstructions;

  @NonNull
  public final MSLButton takePhotoButtonUsePhoto;

  @NonNull
  public final CameraView takePhotoCamera;

  @NonNull
  public final LinearLayout takePhotoContainerCamera;

  @NonNull
  public final FrameLayout takePhotoContainerCameraInput;

  @NonNull
  public final LinearLayout takePhotoContainerPreview;

  /**
   * Declared as a plain View, so a view of any class with this id satisfies the lookup in bind.
   */
  @NonNull
  public final View takePhotoFaceIdentificationRectangle;

  @NonNull
  public final ImageView takePhotoImageviewPreview;

  @NonNull
  public final TextView takePhotoTextviewInactivityCountdown;

  private TimeclockTakePhotoViewBinding(@NonNull View rootView,
      @NonNull Button takePhotoButtonRetakePhoto, @NonNull Button takePhotoButtonTakePhoto,
      @NonNull TextView takePhotoButtonTextviewInstructions,
      @NonNull MSLButton takePhotoButtonUsePhoto, @NonNull CameraView takePhotoCamera,
      @NonNull LinearLayout takePhotoContainerCamera,
      @NonNull FrameLayout takePhotoContainerCameraInput,
      @NonNull LinearLayout takePhotoContainerPreview,
      @NonNull View takePhotoFaceIdentificationRectangle,
      @NonNull ImageView takePhotoImageviewPreview,
      @NonNull TextView takePhotoTextviewInactivityCountdown) {
    this.rootView = rootView;
    this.takePhotoButtonRetakePhoto = takePhotoButtonRetakePhoto;
    this.takePhotoButtonTakePhoto = takePhotoButtonTakePhoto;
    this.takePhotoButtonTextviewInstructions = takePhotoButtonTextviewInstructions;
    this.takePhotoButtonUsePhoto = takePhotoButtonUsePhoto;
    this.takePhotoCamera = takePhotoCamera;
    this.takePhotoContainerCamera = takePhotoContainerCamera;
    this.takePhotoContainerCameraInput = takePhotoContainerCameraInput;
    this.takePhotoContainerPreview = takePhotoContainerPreview;
    this.takePhotoFaceIdentificationRectangle = takePhotoFaceIdentificationRectangle;
    this.takePhotoImageviewPreview = takePhotoImageviewPreview;
    this.takePhotoTextviewInactivityCountdown = takePhotoTextviewInactivityCountdown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the inflate methods of the other bindings, this form always attaches. The layout's
   * views are added into parent, and parent itself becomes the binding root, so getRoot returns
   * parent.
   */
  @NonNull
  public static TimeclockTakePhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time. A null parent is therefore rejected
    // here, before inflation starts, with a NullPointerException whose message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the inflated views to it. Its
    // return value is not needed because bind searches parent.
    inflater.inflate(R.layout.timeclock_take_photo_view, parent);
    return TimeclockTakePhotoViewBinding.bind(parent);
  }

  /**
   * Looks up each required child in a fixed order and fails on the first one that is absent. Later
   * ids are then not checked.
   */
  @NonNull
  public static TimeclockTakePhotoViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the most recently requested id, so after a break it names the view that was
    // not found. The labeled block lets every null check share the single throw at the end.
    missingId: {
      id = R.id.take_photo_button_retake_photo;
      // The result type is inferred from the variable. A view that has this id but an incompatible
      // class therefore fails with ClassCastException at this assignment, rather than producing
      // null.
      Button takePhotoButtonRetakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButtonRetakePhoto == null) {
        break missingId;
      }

      id = R.id.take_photo_button_take_photo;
      Button takePhotoButtonTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButtonTakePhoto == null) {
        break missingId;
      }

      id = R.id.take_photo_button_textview_instructions;
      TextView takePhotoButtonTextviewInstructions = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButtonTextviewInstructions == null) {
        break missingId;
      }

      id = R.id.take_photo_button_use_photo;
      MSLButton takePhotoButtonUsePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButtonUsePhoto == null) {
        break missingId;
      }

      id = R.id.take_photo_camera;
      CameraView takePhotoCamera = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoCamera == null) {
        break missingId;
      }

      id = R.id.take_photo_container_camera;
      LinearLayout takePhotoContainerCamera = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoContainerCamera == null) {
        break missingId;
      }

      id = R.id.take_photo_container_camera_input;
      FrameLayout takePhotoContainerCameraInput = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoContainerCameraInput == null) {
        break missingId;
      }

      id = R.id.take_photo_container_preview;
      LinearLayout takePhotoContainerPreview = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoContainerPreview == null) {
        break missingId;
      }

      id = R.id.take_photo_face_identification_rectangle;
      View takePhotoFaceIdentificationRectangle = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoFaceIdentificationRectangle == null) {
        break missingId;
      }

      id = R.id.take_photo_imageview_preview;
      ImageView takePhotoImageviewPreview = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoImageviewPreview == null) {
        break missingId;
      }

      id = R.id.take_photo_textview_inactivity_countdown;
      TextView takePhotoTextviewInactivityCountdown = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoTextviewInactivityCountdown == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new TimeclockTakePhotoViewBinding(rootView, takePhotoButtonRetakePhoto,
          takePhotoButtonTakePhoto, takePhotoButtonTextviewInstructions, takePhotoButtonUsePhoto,
          takePhotoCamera, takePhotoContainerCamera, takePhotoContainerCameraInput,
          takePhotoContainerPreview, takePhotoFaceIdentificationRectangle,
          takePhotoImageviewPreview, takePhotoTextviewInactivityCountdown);
    }
    // Turns the numeric id into its resource name for the message, in the form package:id/name,
    // for example ending in id/take_photo_camera when the camera view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means a caller never receives a binding with an
    // unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
