/*
 * Receives the result of a callback pull and passes its second value to the fragment's face popup
 * dialog as the balance. A failed pull is ignored.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;

class ChatRoomDialbackCallback extends CallbackPullResListener.CallbackPullResStub {
    final ChatRoomMainPageFragment fragment;

    ChatRoomDialbackCallback(ChatRoomMainPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPullRes(double first, double second, Map extras) throws RemoteException {
        // The dialog is the one ChatRoomMoreMenuListener stores on the fragment. With no dialog
        // held, the result is dropped. The first value and the extras are not read.
        if (fragment.facePopupDialog != null) {
            fragment.facePopupDialog.setBalance(second);
        }
    }

    @Override
    public void onPullFail(int code) throws RemoteException {
        // no op
    }
}
