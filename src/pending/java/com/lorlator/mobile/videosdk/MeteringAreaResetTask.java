/*
 * Clears the camera's metering areas so the driver picks its own metering again. It runs under the
 * video's shared camera lock.
 */
package com.lorlator.mobile.videosdk;

import android.hardware.Camera;

import com.lorlator.mobile.util.Logger;

class MeteringAreaResetTask implements Runnable {
    final YYVideo video;

    MeteringAreaResetTask(YYVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        // The lock is taken before the null check so the camera cannot change between the check
        // and its use. The finally block releases it even when the parameter calls throw.
        video.cameraLock.lock();
        try {
            if (video.camera != null && video.meteringAreasSupported) {
                Camera.Parameters parameters = video.camera.getParameters();
                parameters.setMeteringAreas(null);
                video.camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Logger.warn("YYVideo", "reset metering area failed", e);
        } finally {
            video.cameraLock.unlock();
        }
    }
}
