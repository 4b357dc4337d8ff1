package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.callback.KKPostAbstractInfoCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.NotifyStatusCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCountCallback;

/**
 * The service's video community requests as VideoCommunityOutlet calls them: listeners for notify
 * status, unread counts and content changes, post abstracts of users, reset and state.
 */
public interface IVideoCommunityManager extends IInterface {
    void registerStatusListener(long seqId, NotifyStatusCallback cb) throws RemoteException;

    void registerMapListener(UnreadNotifyCountCallback cb) throws RemoteException;

    void registerContentListener(long seqId, int postId, UnreadNotifyCallback cb) throws RemoteException;

    void registerContentListenerForType(int postId, UnreadNotifyCallback cb) throws RemoteException;

    void requestPostInfos(long[] uids, KKPostAbstractInfoCallback cb) throws RemoteException;

    void resetCommunity() throws RemoteException;

    int getState() throws RemoteException;
}
