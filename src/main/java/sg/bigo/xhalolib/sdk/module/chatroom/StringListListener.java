package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder callback carrying a list of strings, or a failure code.
 */
public interface StringListListener extends IInterface {
    void onSuccess(List<String> items) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
