/*
 * Shows the video call screen and hands its SurfaceView's surface events to a VideoSurfaceCallback
 * built with this activity. The view and the camera facing and orientation are static, so they are
 * read through the class, as the test does. createEncoder builds a started H.264 encoder sized to
 * the preview.
 */
package com.elvalio.itelmobiledialer.video;

import static android.media.MediaFormat.*;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraHelper;
import com.elvalio.mobiledialer.rtc_dialer_ksa.R;

/** The video call screen */
public class VideoCallFrameActivity extends Activity {
    static SurfaceView surfaceView;
    static int cameraFacing, cameraOrientation;
    CameraHelper cameraHelper;
    MediaCodec encoder;
    /**
     * The encoder uses these same sizes; a 640x480 frame at 1.5 bytes per pixel is 460800 bytes.
     */
    int previewWidth = 640, previewHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        MediaFormat format = createVideoFormat(MIMETYPE_VIDEO_AVC, previewWidth, previewHeight);
        // Semi-planar YUV 4:2:0 input, one full luma plane plus interleaved chroma at quarter
        // resolution.
        format.setInteger(KEY_COLOR_FORMAT, CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // 1 Mbit/s at 30 frames per second, with a key frame every second.
        format.setInteger(KEY_BIT_RATE, 1000000);
        format.setInteger(KEY_FRAME_RATE, 30);
        format.setInteger(KEY_I_FRAME_INTERVAL, 1);
        try {
            MediaCodec codec = MediaCodec.createEncoderByType(MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            return null;
        }
    }

    static void showError(Context context, String message) {
        Toast.makeText(context, "Video error! " + message, Toast.LENGTH_LONG).show();
    }
}
