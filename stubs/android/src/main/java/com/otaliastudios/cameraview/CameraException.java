package com.otaliastudios.cameraview;

/**
 * Stand-in for CameraView's camera error (the host lacks the camera device). The stand-in
 * CameraView raises none; the app only logs one it receives.
 */
public class CameraException extends RuntimeException {
}
