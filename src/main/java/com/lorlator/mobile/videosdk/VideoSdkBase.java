package com.lorlator.mobile.videosdk;

/**
 * Base of the video SDK front: the frame and encode sizes a subclass reports, and the
 * orientation flag that swaps the frame's width and height.
 */
public abstract class VideoSdkBase {
    /** The UI is in landscape: capture width and height are reported swapped once more. */
    protected boolean landscapeMode = false;
    /** The engine's congestion control is on (read back from the engine on config changes). */
    protected volatile boolean congestionControlOn = false;

    protected void onCongestionControlModeChanged(boolean enabled) {
        congestionControlOn = enabled;
    }

    protected abstract int getFrameWidth();

    protected abstract int getFrameHeight();

    public abstract int getEncodeWidth();

    public abstract int getEncodeHeight();

    /** A call's video starts; subclasses reset their per-call state after this. */
    public void onStart() {
    }
}
