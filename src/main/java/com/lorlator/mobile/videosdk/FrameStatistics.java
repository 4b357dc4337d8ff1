package com.lorlator.mobile.videosdk;

/**
 * Holds only a native black-frame check and no Java state.
 */
public class FrameStatistics {
    /**
     * check whether a frame of image is a black frame
     *
     * @return true if this frame is a black frame, false otherwise
     */
    public static native boolean IsBlackFrame(byte[] data, int width, int height, int thumbSize, float threshold);
}
