package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener;

class ChatRoomDialbackCallback extends ICallbackPullResListener.Stub {
    final ChatRoomMainPageFragment fragment;

    ChatRoomDialbackCallback(ChatRoomMainPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPullResult(double first, double second, Map extras) throws RemoteException {
        // Only the second value is used, as the face dialog's balance. Nothing happens if no
        // dialog is open.
        if (fragment.facePopupDialog != null) {
            fragment.facePopupDialog.setBalance(second);
        }
    }

    @Override
    public void onPullStatus(int code) throws RemoteException {
        // no op
    }
}
