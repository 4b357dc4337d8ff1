package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a video upload: the url, the file size and the code, or a failure code.
 */
public interface VideoUploadListener extends IInterface {
    void onSuccess(String url, long fileSize, int code) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
