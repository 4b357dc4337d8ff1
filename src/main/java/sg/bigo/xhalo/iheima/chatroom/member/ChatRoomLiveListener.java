/*
 * Maps live-video session events onto the ChatRoomSession's modes. It serves both
 * LiveSessionCallback and LiveSessionListener, and each LiveSessionListener method forwards to its
 * callback twin. A start puts the room into video mode. An end with state 1 leaves the whole room;
 * any other state stops the video and moves to the exiting-video mode.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionCallback;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionListener;

class ChatRoomLiveListener implements LiveSessionCallback, LiveSessionListener {
    final ChatRoomSession session;

    ChatRoomLiveListener(ChatRoomSession session) {
        this.session = session;
    }

    @Override
    public void onSessionError(int errCode) {

    }

    @Override
    public void onSessionStart() {
        session.enterVideoMode();
    }

    @Override
    public void onStateChanged(@LiveSessionCallback.LiveStateDef int state) {
        LogUtil.d(ChatRoomSession.TAG, "onLiveSessionEnd->" + state);
        if (state == 1) {
            LogUtil.d(ChatRoomSession.TAG, "onLiveSessionEnd->exitWholeRoom");
            session.exitWholeRoom();
        } else {
            // Runs while the mode is still video, because doExitVideo ignores every other mode;
            // only after that is the mode moved to exiting video.
            session.doExitVideo();
            session.setLifeMode(ChatRoomSession.MODE_EXITING_VIDEO);
        }
    }

    @Override
    public void onStreamsUpdated(int updateType, int[] uids) {
        LogUtil.d(ChatRoomSession.TAG, "onStopLiveRes");
    }

    // LiveSessionManager2 reports through LiveSessionListener: its start and end lead to the same
    // room mode changes as the session callbacks above.
    @Override
    public void onLiveSessionStarted() {
        onSessionStart();
    }

    @Override
    public void onLiveSessionEnd(int result) {
        // The result code is passed straight in as the state, so a result of 1 exits the whole
        // room.
        onStateChanged(result);
    }

    @Override
    public void onStopLiveRes(int code, int[] userList) {
        onStreamsUpdated(code, userList);
    }

    @Override
    public void onLiveRemainTimeUpdate(int remainTime) {
    }
}
