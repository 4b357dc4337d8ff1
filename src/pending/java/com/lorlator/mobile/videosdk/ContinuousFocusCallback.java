/*
 * Runs after an autofocus pass ends and switches the camera back to continuous video focus, but
 * only when the owning video reports support. The success flag is not used.
 */
package com.lorlator.mobile.videosdk;

import android.hardware.Camera;

import com.lorlator.mobile.util.Logger;

class ContinuousFocusCallback implements Camera.AutoFocusCallback {
    final YYVideo video;

    ContinuousFocusCallback(YYVideo video) {
        this.video = video;
    }

    @Override
    public void onAutoFocus(final boolean success, final Camera camera) {
        if (video.continuousFocusSupported) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            } catch (Exception e) {
                Logger.warn("YYVideo", "reset to continuous video focus failed");
            }
        }
    }
}
