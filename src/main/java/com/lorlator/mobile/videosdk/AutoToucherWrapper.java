/*
 * Declares static native entry points for black-frame checks, RGBA to YUV420 conversion, 90 and
 * 270 degree rotation, and the touchimage and close calls. The native library must be loaded
 * before any of these are called.
 */
package com.lorlator.mobile.videosdk;

import java.nio.ByteBuffer;

public class AutoToucherWrapper {
    public static native boolean IsBlackFrame(byte[] dstframe, int width,  int height,  int stride,  float threshold);

    public static native void bigo_rgbaToYuv420(byte[] buffer, ByteBuffer BGRA, int width, int height, int range, int option);

    public static native void bigo_rotate270(byte[] srcBuffer,  byte[] dstBuffer,  int width,  int height);

    public static native void bigo_rotate90(byte[] srcBuffer,  byte[] dstBuffer, int dstWidth, int dstHeight);

    public static native void bigo_touchimage(byte[] dstframe,  int width,  int height,  int stride);

    public static native void close();

}
