package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

/**
 * Binder callback of a batch video post query. A user's page of posts comes with its type (0 posted,
 * 1 liked); other queries give 0.
 */
public interface KKBatchGetVideoPostListener extends IInterface {
    void onBatchVideoPosts(byte resCode, List<VideoPost> posts) throws RemoteException;

    void onBatchFailed(int code) throws RemoteException;
}
