/*
 * Static entry points that send video-community requests and listener registrations to the
 * IVideoCommunityManager from YYGlobals, doing nothing when no manager is available and printing
 * any RemoteException. Each caller callback is wrapped in a Stub subclass whose methods post a
 * notify task to a new main-looper Handler, so caller callbacks run on the main thread rather than
 * on whichever thread invoked the stub. The wrapper keeps the caller's callback in a
 * package-visible field that the task clears after a successful delivery. The wrapper checks that
 * field before posting, so later events are dropped once a task has run.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.KKPostAbstractInfoCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.NotifyStatusCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCountCallback;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.KKPostAbstractInfo;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

public class VideoCommunityOutlet {

    /**
     * Wraps the KKPostAbstractInfoCallback given to requestPostInfos; the private constructor
     * means only this outer class creates it.
     */
    static class PostInfoCallback extends KKPostAbstractInfoCallback.Stub {

        /**
         * Package-visible so PostInfoNotifyTask and PostIdNotifyTask can clear it; null means an
         * answer has already been delivered.
         */
        KKPostAbstractInfoCallback callback;

        private PostInfoCallback(KKPostAbstractInfoCallback cb) {
            this.callback = cb;
        }

        @Override
        public void onAbstractInfos(long[] userIds, KKPostAbstractInfo[] infos) throws RemoteException {
            if (this.callback != null) {
                // A new Handler on the main looper is made for each event; the task gets this
                // wrapper, not the caller's callback, and reads the field when it runs.
                new Handler(Looper.getMainLooper()).post(new PostInfoNotifyTask(this, userIds, infos));
            }
        }

        @Override
        public void onResultCode(int resultCode) throws RemoteException {
            if (this.callback != null) {
                new Handler(Looper.getMainLooper()).post(new PostIdNotifyTask(this, resultCode));
            }
        }
    }

    /**
     * Wraps the UnreadNotifyCallback for both content registration methods; change and reset
     * events each become a task on the main thread.
     */
    static class ContentChangeCallback extends UnreadNotifyCallback.Stub {

        UnreadNotifyCallback callback;

        private ContentChangeCallback(UnreadNotifyCallback cb) {
            this.callback = cb;
        }

        @Override
        public void onUnreadChanged(int code, long seqId, int count, int index, boolean finished, PCS_KKContentChangeEvent[] events) throws RemoteException {
            if (this.callback != null) {
                // All six values are handed to the task as received, together with this wrapper so
                // the task can clear the field.
                new Handler(Looper.getMainLooper()).post(new ContentChangeNotifyTask(this, code, seqId, count, index, finished, events));
            }
        }

        @Override
        public void onUnreadReset() throws RemoteException {
            if (this.callback != null) {
                new Handler(Looper.getMainLooper()).post(new ContentDoneNotifyTask(this));
            }
        }
    }

    /**
     * Wraps the UnreadNotifyCountCallback passed to registerMapListener; after the first count
     * change or reset is delivered, the field is cleared.
     */
    static class ResultMapCallback extends UnreadNotifyCountCallback.Stub {

        UnreadNotifyCountCallback callback;

        private ResultMapCallback(UnreadNotifyCountCallback cb) {
            this.callback = cb;
        }

        @Override
        public void onUnreadCountChanged(int code, Map map, boolean flag) throws RemoteException {
            if (this.callback != null) {
                new Handler(Looper.getMainLooper()).post(new MapResultNotifyTask(this, code, map, flag));
            }
        }

        @Override
        public void onUnreadCountReset() throws RemoteException {
            if (this.callback != null) {
                new Handler(Looper.getMainLooper()).post(new MapDoneNotifyTask(this));
            }
        }
    }

    /**
     * Wraps the NotifyStatusCallback for registerStatusListener; the seqId given at registration
     * is not compared with the seqId in each status event.
     */
    static class StatusCallback extends NotifyStatusCallback.Stub {

        NotifyStatusCallback callback;

        private StatusCallback(NotifyStatusCallback cb) {
            this.callback = cb;
        }

        @Override
        public void onNotifyStatus(int status, long seqId, boolean flag) throws RemoteException {
            if (this.callback != null) {
                new Handler(Looper.getMainLooper()).post(new StatusChangeNotifyTask(this, status, seqId, flag));
            }
        }

        @Override
        public void onNotifyReset() throws RemoteException {
            if (this.callback != null) {
                new Handler(Looper.getMainLooper()).post(new StatusDoneNotifyTask(this));
            }
        }
    }

    /**
     * Registers a status listener for seqId; with a null manager, cb is never wrapped or called.
     */
    public static void registerStatusListener(long seqId, NotifyStatusCallback cb) throws YYServiceUnboundException {
        IVideoCommunityManager v = YYGlobals.getVideoCommunityManager();
        if (v != null)
            try {
                v.registerStatusListener(seqId, new StatusCallback(cb));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    public static void registerMapListener(UnreadNotifyCountCallback cb) throws YYServiceUnboundException {
        IVideoCommunityManager v = YYGlobals.getVideoCommunityManager();
        if (v != null)
            try {
                v.registerMapListener(new ResultMapCallback(cb));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    /**
     * Registers cb for content changes tied to seqId and postId; registerContentListenerForType
     * uses the same wrapper but passes only postId.
     */
    public static void registerContentListener(long seqId, int postId, UnreadNotifyCallback cb) throws YYServiceUnboundException {
        IVideoCommunityManager v = YYGlobals.getVideoCommunityManager();
        if (v != null)
            try {
                v.registerContentListener(seqId, postId, new ContentChangeCallback(cb));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    public static void registerContentListenerForType(int postId, UnreadNotifyCallback cb) throws YYServiceUnboundException {
        IVideoCommunityManager v = YYGlobals.getVideoCommunityManager();
        if (v != null)
            try {
                v.registerContentListenerForType(postId, new ContentChangeCallback(cb));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    /**
     * Requests abstracts for the given uids; the answer arrives later through cb on the main
     * thread, either as infos or as a result code.
     */
    public static void requestPostInfos(long[] uids, KKPostAbstractInfoCallback cb) throws YYServiceUnboundException {
        IVideoCommunityManager v = YYGlobals.getVideoCommunityManager();
        if (v != null)
            try {
                v.requestPostInfos(uids, new PostInfoCallback(cb));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    public static void resetCommunity() throws YYServiceUnboundException {
        IVideoCommunityManager v = YYGlobals.getVideoCommunityManager();
        if (v != null)
            try {
                v.resetCommunity();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    /**
     * Returns the manager's state, or 0 when there is no manager or the call throws
     * RemoteException, so those cases read the same as a state of 0.
     */
    public static int getState() throws YYServiceUnboundException {
        IVideoCommunityManager v = YYGlobals.getVideoCommunityManager();
        if (v != null)
            try {
                return v.getState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return 0;
    }
}
