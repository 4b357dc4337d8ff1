/*
 * Remote mode stub: setMode(1) marks the app as in the foreground through NotifyUtil, and any
 * other value marks it as not.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.NotifyUtil;

public class ChatRoomModeStub extends IRemoteMode.RemoteModeStub {
    @Override
    public void setMode(int i) throws RemoteException {
        if (i == 1) {
            NotifyUtil.setInForeground(true);
        } else {
            NotifyUtil.setInForeground(false);
        }
    }
}
