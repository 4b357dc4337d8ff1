/*
 * Receives one page of comments. In VideoCommunityManager, onComments always gets resCode 0, and
 * onError gets the server's non-zero code or 13 when the request times out or is not sent.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

/**
 * Binder callback of a video comment query.
 */
public interface GetCommentsListener extends IInterface {
    void onComments(byte resCode, List<VideoComment> comments) throws RemoteException;

    void onError(int code) throws RemoteException;
}
