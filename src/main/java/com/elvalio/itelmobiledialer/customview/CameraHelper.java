/*
 * Holds one Android camera in a static field shared by every instance, so opening, configuring,
 * previewing and releasing all act on the same device whichever object calls them. A caller opens
 * a camera by facing, may then set its preview size, send preview frames to a MediaCodec encoder,
 * attach a surface and start the preview, and finally calls stopCamera. The instance methods other
 * than openCamera use the field without a null check, so openCamera must have succeeded first.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

/** A camera that feeds a video encoder */
public class CameraHelper {
    private static Camera camera;

    public CameraHelper(Context context) {
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    /**
     * Checks camera ids in order and returns the first one facing the given way, or -1 if none
     * does; with no cameras the loop never runs.
     */
    private static int cameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing)
                return id;
        }
        return -1;
    }

    public static boolean hasCamera(int facing) {
        return cameraId(facing) >= 0;
    }

    public boolean openCamera(int facing, int orientation) {
        int id = cameraId(facing);
        if (id < 0)
            return false;
        try {
            // A camera that is busy or cannot be opened throws a RuntimeException, which is
            // reported as false.
            camera = Camera.open(id);
            camera.setDisplayOrientation(orientation);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean configureCamera(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        camera.setPreviewCallback((data, c) -> {
            // Each preview frame is copied into a free encoder input buffer, waiting up to 10000
            // microseconds; if none frees in time the frame is dropped.
            int index = encoder.dequeueInputBuffer(10000);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // The presentation time is nanoTime divided by 1000, which gives microseconds.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopCamera() {
        if (camera != null) {
            camera.release();
            // Clearing the field makes isCameraOpen false and makes a second stop do nothing.
            camera = null;
        }
    }
}
