/*
 * Receives one page of likes. VideoCommunityManager passes resCode 0 to onLikes, and passes to
 * onError the server's non-zero code or 13 when the request times out or is not sent.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

/**
 * Binder callback of a video like query.
 */
public interface GetLikesListener extends IInterface {
    void onLikes(byte resCode, List<VideoLike> likes) throws RemoteException;

    void onError(int code) throws RemoteException;
}
