/*
 * Tracks the link state in the fragment's isNetworkConnected flag. When the link comes back after
 * being down, it posts a ReconnectRunnable to reload the room members.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.LinkdManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class ConnectionStateListener implements LinkdManager.ConnectionListener {

    final ChatRoomVoiceFragment fragment;

    ConnectionStateListener(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkdStatusChanged(int linkdStat) {
        boolean networkAvailable = false;
        // Only 2 counts as available; 0 and every other value leave the flag false.
        switch (linkdStat) {
            case 0:
                networkAvailable = false;
                break;
            case 2:
                networkAvailable = true;
                break;
        }
        LogUtil.info(ChatRoomVoiceFragment.LOG_TAG, "onLinkdConnStat mLastNetWorkAvailable=" + fragment.isNetworkConnected + ", available=" + networkAvailable);
        // The reload fires only on a false-to-true change, so repeated status 2 reports post
        // nothing. The flag is written after this check so the comparison sees the previous state.
        if (!fragment.isNetworkConnected && networkAvailable) {
            fragment.mainHandler.post(new ReconnectRunnable(this));
        }
        fragment.isNetworkConnected = networkAvailable;
    }

}
