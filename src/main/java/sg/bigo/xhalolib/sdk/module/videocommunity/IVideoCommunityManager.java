package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;
import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.KKPostAbstractInfoCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.NotifyStatusCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCountCallback;

/**
 * The service's video community module: the lists, posts, comments, likes, publishing and unread
 * notices that the app's outlets (VideoCommunityOutlet, FollowOutlet) ask for. The listeners are
 * the app's own objects: the module is handed out within the process that binds the service
 * (Stub.asInterface answers null for a binder of another process).
 */
public interface IVideoCommunityManager extends IInterface {
    void registerStatusListener(long seqId, NotifyStatusCallback cb) throws RemoteException;

    void registerMapListener(UnreadNotifyCountCallback cb) throws RemoteException;

    void registerContentListener(long seqId, int postId, UnreadNotifyCallback cb) throws RemoteException;

    void registerContentListenerForType(int postId, UnreadNotifyCallback cb) throws RemoteException;

    void requestPostInfos(long[] uids, KKPostAbstractInfoCallback cb) throws RemoteException;

    void resetCommunity() throws RemoteException;

    int getState() throws RemoteException;

    /** A page of the found (listType 1) or focus (0) list. */
    void fetchVideoList(byte listType, int page, int count, int timestamp, VideoPostRecomListener l) throws RemoteException;

    void getVideoPosts(long[] postIds, KKBatchGetVideoPostListener l) throws RemoteException;

    /** A page of a user's posts (type 0) or liked posts (type 1). */
    void getUserVideos(int uid, byte type, long offset, int count, KKBatchGetVideoPostListener l) throws RemoteException;

    void getComments(long postId, long lastId, int count, GetCommentsListener l) throws RemoteException;

    void getLikes(long postId, long lastId, int count, GetLikesListener l) throws RemoteException;

    /** The new comment's id and the server's time. */
    void sendComment(byte type, String content, long postId, long parentId, int[] atUids, ModuleResultListener l) throws RemoteException;

    /** The new like's id and the server's time. */
    void like(byte type, byte op, long postId, ModuleResultListener l) throws RemoteException;

    /** Deletes a post (type 0), comment (1) or like (2); the deleted id. */
    void delete(byte type, long id, long postId, ModuleErrorListener l) throws RemoteException;

    /** The new post's id and the server's time. */
    void publishVideo(String videoUrl, String coverUrl, int width, int height, String text, String meta, int[] atUids,
                      ModuleResultListener l) throws RemoteException;

    /** The community's labels, each name under its code. */
    void getLabels(GetLabelListener l) throws RemoteException;

    abstract class Stub extends Binder implements IVideoCommunityManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The module behind a binder of this process, or null. */
        public static IVideoCommunityManager asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVideoCommunityManager ? (IVideoCommunityManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
