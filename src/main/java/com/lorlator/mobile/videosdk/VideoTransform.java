/*
 * Wraps native YV12 helpers. upsideDown works on a single buffer, and convertNv21ToYv12 converts
 * one buffer in place.
 */
package com.lorlator.mobile.videosdk;

public class VideoTransform {

    public static void upsideDown(byte[] buffer, int width, int height) {
        // The same array is passed as both source and destination, so the result replaces the
        // input.
        nativeUpsideDownYv12(buffer, buffer, width, height);
    }

    public static void convertNv21ToYv12(byte[] buffer, int width, int height) {
        nativeConvertNv21toYv12(buffer, width, height);
    }

    private static native void nativeUpsideDownYv12(byte[] buffer, byte[] out, int width, int height);

    private static native void nativeConvertMirroredImageYv12(byte[] buffer, int width, int height);

    private static native void nativeConvertNv21toYv12(byte[] buffer, int width, int height);

    private static native void nativeConvertYv12toNv21(byte[] buffer, int width, int height);
}
