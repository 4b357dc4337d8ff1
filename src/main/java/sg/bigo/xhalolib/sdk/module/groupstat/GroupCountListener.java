package sg.bigo.xhalolib.sdk.module.groupstat;

import android.os.RemoteException;

/**
 * Told the member counts of groups by name (parallel arrays), or the failure's code.
 */
public interface GroupCountListener {
    void onSuccess(String[] names, int[] counts) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
