package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.Map;

/**
 * Binder callback of an upload token request: the bucket and its tokens, or a failure code.
 */
public interface UploadTokenListener extends IInterface {
    void onSuccess(String bucket, Map tokens) throws RemoteException;

    void onFailure(int code) throws RemoteException;
}
