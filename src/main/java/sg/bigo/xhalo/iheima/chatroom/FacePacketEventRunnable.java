package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;

/**
 * The result of a face packet send, on the main thread: the sending progress goes, and a failure
 * (any code but 200) shows the server's message.
 */
class FacePacketEventRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;
    final int resCode;
    final FacePacketInfo packet;
    final String resMsg;

    FacePacketEventRunnable(ChatRoomMainPageFragment fragment, int resCode, FacePacketInfo packet, String resMsg) {
        this.fragment = fragment;
        this.resCode = resCode;
        this.packet = packet;
        this.resMsg = resMsg;
    }

    @Override
    public void run() {
        if (fragment.isActivityNull()) {
            return;
        }
        fragment.hideProgress();
        if (resCode != 200 && resMsg != null && !resMsg.isEmpty()) {
            fragment.showToast(resMsg);
        }
    }
}
