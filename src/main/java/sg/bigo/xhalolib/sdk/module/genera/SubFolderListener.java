package sg.bigo.xhalolib.sdk.module.genera;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a sub-folder query: result code, how long the RAM cache may keep it, and the folder name.
 */
public interface SubFolderListener extends IInterface {
    void onResult(int resCode, int ramCacheMaxTime, String folderName) throws RemoteException;
}
