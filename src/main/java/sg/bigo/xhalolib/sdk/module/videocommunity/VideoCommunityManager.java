/*
 * Each community request is stored as a Pending entry keyed by its seqId, then sent, and a delayed
 * failure is armed on the main handler. Answers reach onData only for the URIs registered in the
 * constructor. There the seqId is peeked from the body, the matching Pending's answer is filled,
 * and the entry is removed before onAnswer is posted to the main thread. Only the first of answer,
 * timeout or refused send to remove the entry is delivered; the later ones find nothing.
 * Unread-count pushes bypass this matching, and status and content listeners are held until
 * resetCommunity.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;
import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.KKPostAbstractInfoCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.NotifyStatusCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCountCallback;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKCommentsRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKDeleteReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKGetPostPageReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKGetUserVideosReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKGetVideoListReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKGetVideoPostsReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKLikeReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.IntPairRequest;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKLabelsRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKLikesRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKOpRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKPublishReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKSendCommentReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKVideoListRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKVideoPostsRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.SimpleVideoPost;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.GetPostAbstractsReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.GetPostAbstractsRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.GetUnreadNotifyCountReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.KKPostAbstractInfo;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.UnreadNotifyCountRes;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The service side of the video community: each request goes out on the link and its answer is
 * matched by seqId to the listener that asked, which hears it on the main thread; an answer with a
 * non-zero result code, and a request not answered within Timeouts.REQUEST_TIMEOUT (code 13),
 * reach the listener's failure.
 */
public class VideoCommunityManager extends IVideoCommunityManager.Stub implements PushListener {
    static final String TAG = "VideoCommunityManager";
    /**
     * The same code is reported both for a request that is never answered and for one the link
     * refuses to send, so a listener cannot tell the two apart.
     */
    static final int TIMEOUT_CODE = 13;

    private final AppConfig config;
    private final ProtocolSender link;
    private final Handler handler = MainHandler.getHandler();
    /**
     * Requests in flight, keyed by seqId. onData and the handler-posted failures both reach this
     * map, so every access locks on it.
     */
    private final Map<Integer, Pending> pending = new HashMap<>();
    /**
     * Copy-on-write lists let onUnreadCounts remove a failing callback, and resetCommunity clear
     * the lists, without disturbing a loop that is already iterating.
     */
    private final List<NotifyStatusCallback> statusListeners = new CopyOnWriteArrayList<>();
    private final List<UnreadNotifyCallback> contentListeners = new CopyOnWriteArrayList<>();
    private final List<UnreadNotifyCountCallback> countListeners = new CopyOnWriteArrayList<>();

    /** What to do with one request's answer, or with its failure. */
    abstract static class Pending {
        /**
         * A fresh response object for each request. onData unmarshalls into it before onAnswer
         * casts it and reads its fields.
         */
        final ProtoInfo answer;

        Pending(ProtoInfo answer) {
            this.answer = answer;
        }

        abstract void onAnswer() throws RemoteException;

        abstract void onFailure(int code) throws RemoteException;
    }

    public VideoCommunityManager(AppConfig config, ProtocolSender link) {
        this.config = config;
        this.link = link;
        // Only these response URIs are routed to onData; an answer on any other URI never reaches
        // a Pending and its request ends in the timeout.
        int[] uris = {PCS_KKVideoListRes.URI, PCS_KKVideoPostsRes.URI, PCS_KKVideoPostsRes.USER_VIDEOS_URI,
                PCS_KKCommentsRes.URI, PCS_KKLikesRes.URI, PCS_KKOpRes.COMMENT_URI, PCS_KKOpRes.LIKE_URI,
                PCS_KKOpRes.DELETE_URI, PCS_KKOpRes.PUBLISH_URI, UnreadNotifyCountRes.uri, GetPostAbstractsRes.uri,
                PCS_KKLabelsRes.URI};
        for (int uri : uris) {
            link.registerPushListener(uri, this);
        }
    }

    /**
     * The entry is stored before sending, so an answer that arrives at once still finds its
     * Pending. For example, if link.send returns false, the immediate fail(seqId, 13) removes the
     * entry and the delayed timeout later finds nothing.
     */
    private void send(int uri, int resUri, int seqId, ProtoInfo req, Pending p) {
        synchronized (pending) {
            pending.put(seqId, p);
        }
        // The delayed failure is never cancelled. If the answer comes first, take returns null
        // here and nothing is delivered.
        handler.postDelayed(() -> fail(seqId, TIMEOUT_CODE), Timeouts.REQUEST_TIMEOUT);
        if (!link.send(ProtoCodec.encode(uri, req), resUri)) {
            handler.post(() -> fail(seqId, TIMEOUT_CODE));
        }
    }

    /**
     * Removal is what makes delivery single: whoever takes the entry first delivers, and onAnswer
     * and onFailure never both run for one seqId.
     */
    private Pending take(int seqId) {
        synchronized (pending) {
            return pending.remove(seqId);
        }
    }

    /**
     * A RemoteException from the listener is only logged, so one failed delivery does not reach
     * the handler's other work.
     */
    private void fail(int seqId, int code) {
        Pending p = take(seqId);
        if (p != null) {
            try {
                p.onFailure(code);
            } catch (RemoteException e) {
                Logger.w(TAG, "failure not delivered", e);
            }
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        // Fields are read little-endian, and the header is skipped when present, so the buffer's
        // position is at the start of the body.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(data);
        }
        // Unread counts are pushes that no request is waiting for in pending, so they go straight
        // to the count listeners.
        if (uri == UnreadNotifyCountRes.uri) {
            onUnreadCounts(data);
            return;
        }
        // The absolute getInt reads the body's first int as the seqId without moving the position,
        // so unmarshall still starts from the body's beginning.
        int seqId = data.getInt(data.position());
        Pending p;
        synchronized (pending) {
            // The entry is only looked up here, not removed: if unmarshalling fails, the request
            // keeps waiting for another answer or its timeout.
            p = pending.get(seqId);
        }
        if (p == null) {
            return;
        }
        try {
            p.answer.unmarshall(data);
        } catch (InvalidProtocolData e) {
            Logger.w(TAG, "bad answer " + uri, e);
            return;
        }
        // The entry is delivered only if it is still the same Pending when removed. If the timeout
        // took it in the meantime, the parsed answer is dropped rather than delivered twice.
        if (take(seqId) == p) {
            handler.post(() -> {
                try {
                    p.onAnswer();
                } catch (RemoteException e) {
                    Logger.w(TAG, "answer not delivered", e);
                }
            });
        }
    }

    /**
     * Each push gets its own response object, which the posted runnable reads later on the main
     * thread.
     */
    private void onUnreadCounts(ByteBuffer data) {
        UnreadNotifyCountRes res = new UnreadNotifyCountRes();
        try {
            res.unmarshall(data);
        } catch (InvalidProtocolData e) {
            Logger.w(TAG, "bad unread counts", e);
            return;
        }
        handler.post(() -> {
            for (UnreadNotifyCountCallback cb : countListeners) {
                try {
                    // The first argument is always 0 here, and the same map and op result go to
                    // every listener.
                    cb.onUnreadCountChanged(0, res.typeCountMap, res.opRes);
                } catch (RemoteException e) {
                    // A listener whose call throws is removed from the list, so a dead callback is
                    // not called again on later pushes.
                    countListeners.remove(cb);
                }
            }
        });
    }

    /** Asks for the unread counts; this listener (in place of an earlier one) hears the answer. */
    @Override
    public void registerMapListener(UnreadNotifyCountCallback cb) {
        // Clearing first keeps at most one count listener; a new registration replaces the earlier
        // one.
        countListeners.clear();
        countListeners.add(cb);
        GetUnreadNotifyCountReq req = new GetUnreadNotifyCountReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        // The answer is not tracked in pending: it arrives as an UnreadNotifyCountRes push and
        // reaches the listener through onUnreadCounts.
        link.send(ProtoCodec.encode(GetUnreadNotifyCountReq.uri, req), UnreadNotifyCountRes.uri);
    }

    /** Keeps the listener and tells it the link's state at once. */
    @Override
    public void registerStatusListener(long seqId, NotifyStatusCallback cb) throws RemoteException {
        statusListeners.add(cb);
        // The listener is called at once on the caller's thread, with the caller's own seqId
        // echoed back; a RemoteException here propagates to the caller.
        cb.onNotifyStatus(getState(), seqId, link.isConnected());
    }

    @Override
    public void registerContentListener(long seqId, int postId, UnreadNotifyCallback cb) {
        // The listener is held until resetCommunity, which sends it onUnreadReset and drops it.
        contentListeners.add(cb);
    }

    @Override
    public void registerContentListenerForType(int postId, UnreadNotifyCallback cb) {
        contentListeners.add(cb);
    }

    @Override
    public void requestPostInfos(long[] uids, final KKPostAbstractInfoCallback cb) {
        GetPostAbstractsReq req = new GetPostAbstractsReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        // uids must not be null, because a for-each over a null array throws NullPointerException.
        for (long uid : uids) {
            req.uids.add(uid);
        }
        send(GetPostAbstractsReq.uri, GetPostAbstractsRes.uri, req.seqId, req, new Pending(new GetPostAbstractsRes()) {
            @Override
            void onAnswer() throws RemoteException {
                Map<Long, KKPostAbstractInfo> infos = ((GetPostAbstractsRes) answer).postAbstracts;
                // The answer map is flattened into two parallel arrays in its iteration order, so
                // ids[i] is the key of values[i]. An empty map gives two empty arrays.
                long[] ids = new long[infos.size()];
                KKPostAbstractInfo[] values = new KKPostAbstractInfo[infos.size()];
                int i = 0;
                for (Map.Entry<Long, KKPostAbstractInfo> e : infos.entrySet()) {
                    ids[i] = e.getKey();
                    values[i++] = e.getValue();
                }
                cb.onAbstractInfos(ids, values);
            }

            @Override
            void onFailure(int code) throws RemoteException {
                // Receives 13 when the request times out or the link refuses it.
                cb.onResultCode(code);
            }
        });
    }

    /** Drops every listener, telling each that the community starts over. */
    @Override
    public void resetCommunity() {
        // Every listener is told before any list is cleared. A RemoteException from one listener
        // is ignored, so it does not stop the rest from hearing the reset.
        for (NotifyStatusCallback cb : statusListeners) {
            try {
                cb.onNotifyReset();
            } catch (RemoteException ignored) {
            }
        }
        for (UnreadNotifyCallback cb : contentListeners) {
            try {
                cb.onUnreadReset();
            } catch (RemoteException ignored) {
            }
        }
        for (UnreadNotifyCountCallback cb : countListeners) {
            try {
                cb.onUnreadCountReset();
            } catch (RemoteException ignored) {
            }
        }
        statusListeners.clear();
        contentListeners.clear();
        countListeners.clear();
    }

    @Override
    public int getState() {
        return link.getLinkState();
    }

    @Override
    public void fetchVideoList(byte listType, int page, int count, int timestamp, final VideoPostRecomListener l) {
        // req is final because onAnswer reads req.page from it when the answer arrives.
        final PCS_KKGetVideoListReq req = new PCS_KKGetVideoListReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        req.listType = listType;
        req.page = page;
        req.count = count;
        req.timestamp = timestamp;
        send(PCS_KKGetVideoListReq.URI, PCS_KKVideoListRes.URI, req.seqId, req, new Pending(new PCS_KKVideoListRes()) {
            @Override
            void onAnswer() throws RemoteException {
                PCS_KKVideoListRes res = (PCS_KKVideoListRes) answer;
                // A non-zero server result goes to the same failure callback as a timeout.
                if (res.resCode != 0) {
                    l.onVideoRecomFailed(res.resCode);
                    return;
                }
                // Each SimpleVideoPost is turned into a VideoSimpleItem in the answer's order; an
                // empty answer gives an empty list.
                List<VideoSimpleItem> items = new ArrayList<>();
                for (SimpleVideoPost post : res.posts) {
                    VideoSimpleItem item = new VideoSimpleItem();
                    item.fromSimplePost(post);
                    items.add(item);
                }
                // The requested page is echoed back, not a page read from the answer, so the
                // caller can match the result to its own request.
                l.onVideoListResult(res.listType, req.page, items);
            }

            @Override
            void onFailure(int code) throws RemoteException {
                l.onVideoRecomFailed(code);
            }
        });
    }

    /** A good answer's posts go to l with kind: 0 for posts by id, the list's type for a user's page. */
    private void sendForPosts(int uri, int resUri, int seqId, ProtoInfo req, final byte kind, final KKBatchGetVideoPostListener l) {
        // Shared by getVideoPosts and getUserVideos. Only the request URI, the response URI and
        // the kind echoed to the listener differ between them.
        send(uri, resUri, seqId, req, new Pending(new PCS_KKVideoPostsRes()) {
            @Override
            void onAnswer() throws RemoteException {
                PCS_KKVideoPostsRes res = (PCS_KKVideoPostsRes) answer;
                if (res.resCode != 0) {
                    l.onBatchFailed(res.resCode);
                } else {
                    l.onBatchVideoPosts(kind, res.items);
                }
            }

            @Override
            void onFailure(int code) throws RemoteException {
                l.onBatchFailed(code);
            }
        });
    }

    @Override
    public void getVideoPosts(long[] postIds, KKBatchGetVideoPostListener l) {
        PCS_KKGetVideoPostsReq req = new PCS_KKGetVideoPostsReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        for (long id : postIds) {
            req.postIds.add(id);
        }
        // Posts fetched by id report kind 0.
        sendForPosts(PCS_KKGetVideoPostsReq.URI, PCS_KKVideoPostsRes.URI, req.seqId, req, (byte) 0, l);
    }

    @Override
    public void getUserVideos(int uid, byte type, long offset, int count, KKBatchGetVideoPostListener l) {
        PCS_KKGetUserVideosReq req = new PCS_KKGetUserVideosReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        req.ownerUid = uid;
        req.type = type;
        req.offset = offset;
        req.count = count;
        // A user's page arrives on its own response URI, and the requested type (0 posted, 1
        // liked) is echoed as the kind.
        sendForPosts(PCS_KKGetUserVideosReq.URI, PCS_KKVideoPostsRes.USER_VIDEOS_URI, req.seqId, req, type, l);
    }

    /**
     * Comments and likes use the same request body, and each call takes a fresh seqId; only the
     * URI passed to send tells the two queries apart.
     */
    private PCS_KKGetPostPageReq pageReq(long postId, long lastId, int count) {
        PCS_KKGetPostPageReq req = new PCS_KKGetPostPageReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        req.postId = postId;
        req.lastId = lastId;
        req.count = count;
        return req;
    }

    @Override
    public void getComments(long postId, long lastId, int count, final GetCommentsListener l) {
        PCS_KKGetPostPageReq req = pageReq(postId, lastId, count);
        send(PCS_KKGetPostPageReq.URI, PCS_KKCommentsRes.URI, req.seqId, req, new Pending(new PCS_KKCommentsRes()) {
            @Override
            void onAnswer() throws RemoteException {
                PCS_KKCommentsRes res = (PCS_KKCommentsRes) answer;
                if (res.resCode != 0) {
                    l.onError(res.resCode);
                } else {
                    // Success always reports resCode 0, because any non-zero code has already gone
                    // to onError.
                    l.onComments((byte) 0, res.items);
                }
            }

            @Override
            void onFailure(int code) throws RemoteException {
                l.onError(code);
            }
        });
    }

    @Override
    public void getLikes(long postId, long lastId, int count, final GetLikesListener l) {
        PCS_KKGetPostPageReq req = pageReq(postId, lastId, count);
        // The LIKES_URI request is answered on PCS_KKLikesRes.URI, which keeps like pages apart
        // from comment pages.
        send(PCS_KKGetPostPageReq.LIKES_URI, PCS_KKLikesRes.URI, req.seqId, req, new Pending(new PCS_KKLikesRes()) {
            @Override
            void onAnswer() throws RemoteException {
                PCS_KKLikesRes res = (PCS_KKLikesRes) answer;
                if (res.resCode != 0) {
                    l.onError(res.resCode);
                } else {
                    l.onLikes((byte) 0, res.items);
                }
            }

            @Override
            void onFailure(int code) throws RemoteException {
                l.onError(code);
            }
        });
    }

    /** The label request names only the sender and its sequence (IntPairRequest). */
    @Override
    public void getLabels(final GetLabelListener l) {
        IntPairRequest req = new IntPairRequest();
        req.callerUid = config.getUid();
        req.seqId = link.nextSeqId();
        // The request is a bare IntPairRequest holding only the caller's uid and seqId.
        send(IntPairRequest.PACKET_TYPE, PCS_KKLabelsRes.URI, req.seqId, req, new Pending(new PCS_KKLabelsRes()) {
            @Override
            void onAnswer() throws RemoteException {
                PCS_KKLabelsRes res = (PCS_KKLabelsRes) answer;
                if (res.resCode != 0) {
                    l.onError(res.resCode);
                } else {
                    l.onLabels(res.labels);
                }
            }

            @Override
            void onFailure(int code) throws RemoteException {
                l.onError(code);
            }
        });
    }

    /** Sends an operation whose answer is a PCS_KKOpRes: its id and time reach the listener. */
    private void sendOp(int uri, int resUri, int seqId, ProtoInfo req, final ModuleResultListener l) {
        // Shared by comment, like, delete and publish. Each one waits on its own PCS_KKOpRes URI,
        // so answers to different operations cannot be confused.
        send(uri, resUri, seqId, req, new Pending(new PCS_KKOpRes()) {
            @Override
            void onAnswer() throws RemoteException {
                PCS_KKOpRes res = (PCS_KKOpRes) answer;
                if (res.resCode != 0) {
                    l.onError(res.resCode);
                } else {
                    l.onResult(res.id, res.timestamp);
                }
            }

            @Override
            void onFailure(int code) throws RemoteException {
                l.onError(code);
            }
        });
    }

    /**
     * A null array gives an empty list, and order is kept: {7, 9} becomes [7, 9].
     */
    private static List<Integer> listOf(int[] uids) {
        List<Integer> list = new ArrayList<>();
        if (uids != null) {
            for (int uid : uids) {
                list.add(uid);
            }
        }
        return list;
    }

    @Override
    public void sendComment(byte type, String content, long postId, long parentId, int[] atUids, ModuleResultListener l) {
        PCS_KKSendCommentReq req = new PCS_KKSendCommentReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        req.type = type;
        req.postId = postId;
        req.parentId = parentId;
        req.content = content;
        req.atUids = listOf(atUids);
        sendOp(PCS_KKSendCommentReq.URI, PCS_KKOpRes.COMMENT_URI, req.seqId, req, l);
    }

    @Override
    public void like(byte type, byte op, long postId, ModuleResultListener l) {
        PCS_KKLikeReq req = new PCS_KKLikeReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        req.type = type;
        req.op = op;
        req.postId = postId;
        sendOp(PCS_KKLikeReq.URI, PCS_KKOpRes.LIKE_URI, req.seqId, req, l);
    }

    @Override
    public void delete(byte type, long id, long postId, final ModuleErrorListener l) {
        PCS_KKDeleteReq req = new PCS_KKDeleteReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        req.type = type;
        req.id = id;
        req.postId = postId;
        // Adapts the result listener to ModuleErrorListener: the answer's id becomes the deleted
        // id, and the server time is dropped.
        sendOp(PCS_KKDeleteReq.URI, PCS_KKOpRes.DELETE_URI, req.seqId, req, new ModuleResultListener() {
            @Override
            public void onResult(long deleted, int time) throws RemoteException {
                l.onSuccess(deleted);
            }

            @Override
            public void onError(int code) throws RemoteException {
                l.onError(code);
            }

            @Override
            public android.os.IBinder asBinder() {
                // This adapter is only called inside this process by sendOp's Pending, so it never
                // needs a binder.
                return null;
            }
        });
    }

    @Override
    public void publishVideo(String videoUrl, String coverUrl, int width, int height, String text, String meta,
                             int[] atUids, ModuleResultListener l) {
        PCS_KKPublishReq req = new PCS_KKPublishReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        req.videoUrl = videoUrl;
        req.coverUrl = coverUrl;
        req.width = width;
        req.height = height;
        req.text = text;
        req.meta = meta;
        // A null atUids is sent as an empty list, the same as in sendComment.
        req.atUids = listOf(atUids);
        sendOp(PCS_KKPublishReq.URI, PCS_KKOpRes.PUBLISH_URI, req.seqId, req, l);
    }
}
