/*
 * Ties the camera and the video encoder to the lifetime of a video call screen's surface. When the
 * surface appears, it opens and configures the camera if needed, then builds an encoder, attaches
 * it and the surface to the camera helper, and starts the preview. Any failure there finishes the
 * activity. When the surface goes away, it stops the camera and stops and releases the encoder.
 * All state lives on the activity: its cameraHelper and encoder fields, plus the static facing and
 * surfaceView.
 */
package com.elvalio.itelmobiledialer.video;

import android.hardware.Camera.CameraInfo;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraHelper;
import com.elvalio.mobiledialer.rtc_dialer_ksa.R;

/**
 * Utilized to handle creation and destruction of camera hardware and SurfaceView
 */
final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity videoCallFrameActivity) {
        this.activity = videoCallFrameActivity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");

        // Reopen the camera when there is no helper yet or the camera is no longer open
        if (activity.cameraHelper == null || !CameraHelper.isCameraOpen()) {
            activity.cameraHelper = new CameraHelper(activity.getApplicationContext());

            if(CameraHelper.hasCamera(CameraInfo.CAMERA_FACING_FRONT)) {
                VideoCallFrameActivity.cameraFacing  = CameraInfo.CAMERA_FACING_FRONT;
            }
            else {
                // The front camera is preferred. Without one, the back camera is used and the
                // switch button is hidden, since there is nothing to switch to.
                VideoCallFrameActivity.cameraFacing = CameraInfo.CAMERA_FACING_BACK;
                //disable camera switching
                ImageView 	cameraSwitch = activity.findViewById(R.id.cameraSwitchButton);
                cameraSwitch.setVisibility(View.GONE);
            }

            if (!activity.cameraHelper.openCamera(VideoCallFrameActivity.cameraFacing, VideoCallFrameActivity.cameraOrientation)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }

            // Configuration uses the activity's preview size, and a failure ends the screen before
            // any encoder is built.
            if (!activity.cameraHelper.configureCamera(activity.previewWidth, activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }

        // A new encoder is built on every surfaceCreated, even when the existing camera was kept
        // open.
        activity.encoder = activity.createEncoder();
        // Check if encoder is not initialized/ some error occurred
        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        // An exception while attaching the encoder or display, or while starting the preview,
        // finishes the activity like the earlier failures.
        try {
            activity.cameraHelper.setEncoder(activity.encoder);
            activity.cameraHelper.setPreviewDisplay(holder);

            activity.cameraHelper.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Keeps the surface view drawn on top each time its format or size changes.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // Both null checks are needed because surfaceCreated can return before either object
            // is set up.
            if (activity.cameraHelper != null)
                activity.cameraHelper.stopCamera();

            if (activity.encoder != null) {
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Here an error is shown through showError with an empty message rather than finishing
            // the activity.
            VideoCallFrameActivity.showError(this.activity, "");
        }
    }
}
