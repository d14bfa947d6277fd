/*
 * Runs the activity under Robolectric with one fake front camera. It then takes the surface
 * callback that the activity registered and drives its create, change and destroy events directly.
 * The test checks the chosen facing, the z-order, the camera release and that the activity keeps
 * running.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera.CameraInfo;
import android.view.SurfaceHolder;

import com.elvalio.itelmobiledialer.customview.CameraHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void surfaceStartsAndStopsLocalVideo() {
        CameraInfo front = new CameraInfo();
        front.facing = CameraInfo.CAMERA_FACING_FRONT;
        // With the front camera at id 0, cameraId for the front facing returns 0.
        ShadowCamera.addCameraInfo(0, front);
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder();
        // onCreate registers exactly one callback, so the first one is the activity's.
        SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();

        callback.surfaceCreated(holder);
        assertEquals(CameraInfo.CAMERA_FACING_FRONT, VideoCallFrameActivity.cameraFacing);
        // 640x480 matches the activity's default preview size.
        callback.surfaceChanged(holder, 0, 640, 480);
        assertTrue(VideoCallFrameActivity.surfaceView.isZOrderedOnTop());
        callback.surfaceDestroyed(holder);
        assertFalse(CameraHelper.isCameraOpen());
        assertFalse(activity.isFinishing());
    }
}
