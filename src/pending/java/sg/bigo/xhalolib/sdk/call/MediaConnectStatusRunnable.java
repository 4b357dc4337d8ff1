/*
 * Applies one media connection event code to the shared state of a MediaSdkManager and reports the
 * result with callback.onStatusChanged(true, level, extra). It reads and writes the manager's
 * fields directly: currentLevel, started, paused, videoTrafficBase as an elapsedRealtime start
 * mark and audioTrafficBase as an accumulated duration. These fields are read when run() executes,
 * not when the runnable is created. Nothing happens while mediaEngine is null, and any unlisted
 * code changes nothing.
 */
package sg.bigo.xhalolib.sdk.call;

import android.os.SystemClock;

import sg.bigo.xhalolib.sdk.util.Logger;

class MediaConnectStatusRunnable implements Runnable {
    final MediaSdkManager manager;
    /**
     * Set at construction; run() compares it with literal codes.
     */
    final int event;

    MediaConnectStatusRunnable(MediaSdkManager manager, int event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        // The extra value for the 901/902 branch: it stays 3 unless started is set, in which case
        // it becomes 0.
        int extra = 3;
        // This check comes before any event handling, so no state changes or callbacks occur while
        // mediaEngine is null.
        if (this.manager.mediaEngine == null) {
            Logger.warn("MediaSdkManager", "mMedia = null");
            return;
        }
        Logger.debug("YYMedia", "handleMediaConnectStatus state:" + this.event + " mMsReconnectTs(" + this.manager.videoTrafficBase + ") mMsBrokenTotalTs(" + ((int) this.manager.audioTrafficBase) + ")");
        try {
            // 901 and 902 close any open interval, then choose level 3 with extra 0 when started,
            // or set paused and level 2 with extra 3 otherwise; for example, videoTrafficBase 1000
            // and elapsedRealtime 4000 add 3000 to audioTrafficBase and reset the mark to 0.
            if (901 == this.event || 902 == this.event) {
                if (this.manager.videoTrafficBase != 0) {
                    this.manager.audioTrafficBase += SystemClock.elapsedRealtime() - this.manager.videoTrafficBase;
                    this.manager.videoTrafficBase = 0;
                }
                if (this.manager.started) {
                    this.manager.currentLevel = 3;
                    extra = 0;
                } else {
                    this.manager.paused = true;
                    this.manager.currentLevel = 2;
                }
                // updateJitterBuffer runs only when audioOnly is set, and it runs before
                // configAudioParam, so both see the level chosen above.
                if (this.manager.audioOnly) {
                    this.manager.updateJitterBuffer();
                }
                this.manager.configAudioParam();
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, extra);
            } else if (909 == this.event) {
                this.manager.currentLevel = 3;
                this.manager.started = true;
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 0);
            } else if (903 == this.event) {
                if (this.manager.videoTrafficBase == 0) {
                    this.manager.videoTrafficBase = SystemClock.elapsedRealtime();
                }
                if (this.manager.started) {
                    this.manager.currentLevel = 4;
                } else {
                    this.manager.currentLevel = 0;
                }
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 0);
            } else if (904 == this.event) {
                if (this.manager.videoTrafficBase != 0) {
                    this.manager.audioTrafficBase += SystemClock.elapsedRealtime() - this.manager.videoTrafficBase;
                    this.manager.videoTrafficBase = 0;
                }
                this.manager.currentLevel = 1;
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 0);
            } else if (920 == this.event) {
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 1);
            } else if (910 == this.event) {
                // Once the level is 5, a repeated 910 neither adds time nor calls the callback.
                if (this.manager.currentLevel != 5) {
                    if (this.manager.videoTrafficBase != 0) {
                        this.manager.audioTrafficBase += SystemClock.elapsedRealtime() - this.manager.videoTrafficBase;
                        this.manager.videoTrafficBase = 0;
                    }
                    this.manager.currentLevel = 5;
                    this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 0);
                }
            } else if (911 == this.event) {
                this.manager.currentLevel = 3;
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 0);
            } else if (912 == this.event) {
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 2);
            } else if (913 == this.event) {
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 4);
            } else if (914 == this.event) {
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 5);
            } else if (915 == this.event) {
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 7);
            } else if (916 == this.event) {
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 8);
            } else if (917 == this.event) {
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 9);
            } else if (918 == this.event) {
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 10);
            } else if (919 == this.event) {
                this.manager.callback.onStatusChanged(true, this.manager.currentLevel, 11);
            }
        } catch (Exception e) {
            // An exception from the callback or from the manager methods is printed and swallowed;
            // state changes made before it stay in place.
            e.printStackTrace();
        }
    }
}
