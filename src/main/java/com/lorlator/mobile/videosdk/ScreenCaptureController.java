/*
 * Turns screen images into YUV frames of width*height*3/2 bytes and passes them to the video SDK
 * proxy for encoding. setCaptureFormat must run while paused to fix width, height, pixel format
 * and orientation. startCapture then unpauses, reports the size and allocates buffers for that
 * format. onCaptureData converts each matching image, rotates it in landscape and calls
 * yyvideo_encode. stopCapture pauses and drops the buffers. All four methods synchronize on the
 * instance, so format changes and frame handling never overlap.
 */
package com.lorlator.mobile.videosdk;

import android.media.Image;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.proxy.VideoSdkManager;

import java.nio.ByteBuffer;

public final class ScreenCaptureController {
    final CaptureCallback callback;
    int height;
    int width;
    /**
     * Volatile, so a change made without holding the lock is seen by the next frame. It skips only
     * the encode call, not the conversion.
     */
    volatile boolean encodeSuspended = false;
    int bufferSize;
    /**
     * Starts true, so setCaptureFormat is accepted before the first startCapture.
     */
    boolean paused = true;
    int pixelFormat;
    YYVideo.Orientation orientation = YYVideo.Orientation.PORTRAIT;
    private byte[] rotatedBuffer;
    private byte[] yuvBuffer;

    interface CaptureCallback {
    }

    ScreenCaptureController(CaptureCallback callback) {
        this.callback = callback;
    }

    final synchronized void setCaptureFormat(int width, int height, int pixelFormat, YYVideo.Orientation orientation) {
        Logger.debug("ScreenCaptureController", "setCaptureFormat width=" + width + ",height=" + height + ",pixelFormat=" + pixelFormat + ",orientation=" + orientation);
        // The format changes only while paused. While running, the call is logged and ignored, so
        // the buffers stay sized for the frames in flight.
        if (this.paused) {
            this.width = width;
            this.height = height;
            this.pixelFormat = pixelFormat;
            this.orientation = orientation;
        } else {
            Logger.error("ScreenCaptureController", "capture running in setCaptureFormat");
        }
    }

    public final synchronized void startCapture() {
        Logger.debug("ScreenCaptureController", "startCapture");
        if (this.paused) {
            this.paused = false;
            VideoSdkManager.getProxy().yyvideo_setCapturePaused(this.paused);
            // Reported dimensions are swapped in landscape. For example, a capture 1280 wide and
            // 720 tall is reported as 720 wide and 1280 tall, which matches the 90-degree rotation
            // applied to each frame.
            VideoSdkManager.getProxy().yyvideo_setSize(-1, -1, this.orientation == YYVideo.Orientation.PORTRAIT ? this.width : this.height, this.orientation == YYVideo.Orientation.PORTRAIT ? this.height : this.width);
            // The buffer holds a full-size luma plane plus two quarter-size chroma planes. For
            // example, 720x1280 gives 921600 * 3 / 2 = 1382400 bytes.
            this.bufferSize = ((this.width * this.height) * 3) / 2;
            this.yuvBuffer = new byte[this.bufferSize];
            if (this.orientation == YYVideo.Orientation.LANDSCAPE) {
                // Only landscape needs a second buffer for the rotated copy; portrait encodes
                // yuvBuffer directly.
                this.rotatedBuffer = new byte[this.bufferSize];
                return;
            }
            return;
        }
        Logger.error("ScreenCaptureController", "capture running in start");
    }

    public final synchronized void stopCapture() {
        Logger.debug("ScreenCaptureController", "stopCapture");
        // Stopping twice only logs a warning the second time.
        if (this.paused) {
            Logger.warn("ScreenCaptureController", "capture stopped in stop");
        } else {
            this.paused = true;
            VideoSdkManager.getProxy().yyvideo_setCapturePaused(this.paused);
            // Clearing width and height means setCaptureFormat has to run again before the next
            // startCapture, or that call would allocate empty buffers.
            this.bufferSize = 0;
            this.height = 0;
            this.width = 0;
            this.yuvBuffer = null;
            this.rotatedBuffer = null;
        }
    }

    public final synchronized void onCaptureData(Image image) {
        if (this.paused) {
            Logger.error("ScreenCaptureController", "onCaptureData in paused state");
        } else {
            // Counts every frame delivered while running, including frames later dropped for a
            // size mismatch.
            VideoSdkManager.getProxy().yyvideo_incCameraFrameCount();
            VideoSdkManager.getProxy();
            // The timestamp is taken before conversion, so it marks when the frame arrived rather
            // than when it was encoded.
            long timestamp = YYVideoJniProxy.yyvideo_get_millisecond_timestamp();
            int width = image.getWidth();
            int height = image.getHeight();
            // Frames of any other size are dropped, because the buffers were sized for the
            // configured format.
            if (width == this.width && height == this.height) {
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer plane0Data = planes[0].getBuffer();
                int plane0RowStride = planes[0].getRowStride();
                int plane0PixelStride = planes[0].getPixelStride();
                // Row stride divided by pixel stride gives the row length in pixels, padding
                // included. For example, 2880-byte rows of 4-byte pixels give 720.
                AutoToucherWrapper.bigo_rgbaToYuv420(this.yuvBuffer, plane0Data, width, height, plane0RowStride / plane0PixelStride, 601);
                if (this.orientation == YYVideo.Orientation.LANDSCAPE) {
                    AutoToucherWrapper.bigo_rotate90(this.rotatedBuffer, this.yuvBuffer, width, height);
                }
                if (!this.encodeSuspended) {
                    // The orientation's ordinal goes to the encoder as its rotation byte.
                    VideoSdkManager.getProxy().yyvideo_encode(this.orientation == YYVideo.Orientation.LANDSCAPE ? this.rotatedBuffer : this.yuvBuffer, this.bufferSize, timestamp, (byte) this.orientation.ordinal());
                }
            } else {
                Logger.error("ScreenCaptureController", "image size mismatch width " + width + " height " + height + " capture width " + this.width + " height " + this.height);
            }
        }
    }
}
