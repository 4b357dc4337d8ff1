/*
 * Applies one video status event code to a MediaSdkManager and reports it with
 * callback.onStatusChanged(false, maxLevel, extra). Codes 5003, 5004, 5010, 9000 and 9001 replace
 * maxLevel with 11, 13, 12, 14 or 15 and report extra 0. The other listed codes keep maxLevel and
 * report a fixed extra, either 1 or a value from 21 to 28. Event 5002 also sets firstFrameShown,
 * and unlisted codes do nothing.
 */
package sg.bigo.xhalolib.sdk.call;

import android.util.Log;

import sg.bigo.xhalolib.sdk.util.Logger;

class VideoStatusRunnable implements Runnable {
    final MediaSdkManager manager;
    /**
     * Set at construction, while maxLevel is read from the manager when run() executes, so a level
     * set by an earlier runnable is reported by later ones.
     */
    final int event;

    VideoStatusRunnable(MediaSdkManager manager, int event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        // There is no exception handling here, so a null callback or a throwing listener
        // propagates out of run().
        switch (this.event) {
            // firstFrameShown is set before the callback, so the listener already sees true;
            // maxLevel is left as is, and after an earlier 5003 this reports
            // onStatusChanged(false, 11, 21).
            case 5002:
                Logger.debug("YYVideo", "OnVideoStatusListener OP_FIRST_IFRAME_ARRIVE");
                this.manager.firstFrameShown = true;
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 21);
                return;
            // 5003, 5004 and 5010 each overwrite maxLevel before reporting, with 11, 13 and 12
            // respectively.
            case 5003:
                Logger.debug("YYVideo", "OnVideoStatusListener OP_NETWORK_CONNECTED");
                this.manager.maxLevel = 11;
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 0);
                return;
            case 5004:
                Logger.debug("YYVideo", "OnVideoStatusListener OP_NETWORK_DISCONNECTED");
                this.manager.maxLevel = 13;
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 0);
                return;
            case 5005:
                Logger.debug("YYVideo", "Video Resolution changed");
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 23);
                return;
            case 5006:
                Logger.debug("YYVideo", "Camera resolution set.");
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 26);
                return;
            case 5007:
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 27);
                return;
            case 5010:
                Logger.debug("YYVideo", "OnVideoStatusListener OP_NETWORK_RECONNECTING");
                this.manager.maxLevel = 12;
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 0);
                return;
            case 5011:
                // Logs through android.util.Log with the tag "mark" instead of Logger, then
                // reports extra 1.
                Log.d("mark", "reget video VS.");
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 1);
                return;
            case 6003:
                Logger.debug("MediaSdkManager", "OnVideoStatusListener OP_FIRST_PACKET_RECEIVED");
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 28);
                return;
            case 6002:
                Logger.debug("YYVideo", "OnVideoStatusListener OP_INVALID_CAMERA_INDEX");
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 22);
                return;
            // 9000 and 9001 set maxLevel to 14 and 15 and report extra 0 without writing any log
            // line.
            case 9000:
                this.manager.maxLevel = 14;
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 0);
                return;
            case 9001:
                this.manager.maxLevel = 15;
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 0);
                return;
            case 10000:
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 24);
                return;
            case 10001:
                this.manager.callback.onStatusChanged(false, this.manager.maxLevel, 25);
                return;
            // Any unlisted code returns without changing state or calling the callback.
            default:
                return;
        }
    }
}
