/*
 * Runs 10 s after an audience member's live session starts, to check whether the first video
 * I-frame has arrived. The task first confirms the session is still the same living one, and if
 * the frame is still missing it reports a 10 000 ms alert for the session's int id.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.util.Logger;

final class RoomStatusCheckTask implements Runnable {

    final LiveSessionManager2 manager;
    final int liveSequence;
    final int sessionIntId;

    RoomStatusCheckTask(LiveSessionManager2 manager, int liveSequence, int sessionIntId) {
        this.manager = manager;
        this.liveSequence = liveSequence;
        this.sessionIntId = sessionIntId;
    }


    @Override
    public void run() {
        // The sequence and int id were captured when the task was posted; if either differs, or
        // the session has ended, the task belongs to an old session and does nothing.
        if (!manager.session.isLiving() || liveSequence != manager.session.liveSequence
                || sessionIntId != manager.session.getSessionIntId()) {
            Logger.v("TAG", "");
            return;
        }

        final MediaSdkManager mgr = GroupController.getInstance(manager.context).getMediaSdkManager();
        if(mgr == null){
            return;
        }
        final boolean iFrameArrived = mgr.firstIframeArrived;
        Logger.v("TAG", "");
        if (!iFrameArrived) {
            // 10 * 1000 matches the delay handleLiveStateFromServer uses when it posts this task.
            LiveSessionClient.reportNoIFrameAlert(sessionIntId, 10 * 1000);
        }
    }
}
