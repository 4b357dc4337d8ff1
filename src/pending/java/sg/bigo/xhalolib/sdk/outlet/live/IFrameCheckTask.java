/*
 * Runnable that, while its session is still current, asks the media SDK whether an I-frame has
 * been seen and, if none has, sends a no-I-frame report for the session's short sid.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.util.Logger;

class IFrameCheckTask implements Runnable {
    final LiveSession controller;
	final int instanceId;
	final int sid;

    IFrameCheckTask(LiveSession controller, int instanceId, int sid) {
        this.controller = controller;
        this.instanceId = instanceId;
        this.sid = sid;
    }

    @Override
    public void run() {

        // A task whose captured ids no longer match the current session's, or whose session is no
        // longer live, is stale and does nothing.
        if (!controller.sessionState.isLive() || this.instanceId != controller.sessionState.getLiveId() || this.sid != controller.sessionState.getShortSid()) {
            Logger.v("LiveSession", "i-frame check task ignored.");
            return;
        }

        MediaSdkManager smgr = GroupController.getInstance(controller.context).getMediaSdkManager();
        if (smgr != null) {
            boolean hasIframe = smgr.hasIFrame();
            Logger.v("LiveSession", "i-frame check task,sid:" + this.sid + ",i-frame:" + hasIframe);
            if (!hasIframe) {
                // 10000 is passed through unchanged as the delay argument of reportNoIFrameAlert.
                LiveSessionApi.reportNoIFrameAlert(this.sid, 10000);
            }
        }

    }
}
