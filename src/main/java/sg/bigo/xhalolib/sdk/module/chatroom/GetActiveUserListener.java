package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.RemoteException;

/**
 * Told the outcome of the active-user query as a result code (RoomOutlet.getActiveUserInfo2; 9 when
 * the service cannot be reached).
 */
public interface GetActiveUserListener {
    void onResult(int code) throws RemoteException;
}
