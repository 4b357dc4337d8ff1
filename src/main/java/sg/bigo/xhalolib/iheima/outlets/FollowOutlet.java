package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;
import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;
import sg.bigo.xhalolib.sdk.module.follows.IFollowsManager;
import sg.bigo.xhalolib.sdk.module.follows.GetRelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.module.follows.GetRelationListener;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetCommentsListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetLabelListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetLikesListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager;
import sg.bigo.xhalolib.sdk.module.videocommunity.KKBatchGetVideoPostListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserBasicInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.KkUserInfoParser;
import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.sdk.module.videocommunity.VideoPostRecomListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelationListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * The video community's requests. Follows go to the service's follows module (IFollowsManager),
 * posts, comments, likes and publishing to its video community module (IVideoCommunityManager);
 * every answer reaches the caller's listener on the main thread. A manager that is null (service
 * bound, module not created) is answered with code 9, as the user outlets do.
 */
public final class FollowOutlet {

    private FollowOutlet() {
    }

    /** Follows every uid; the listener hears success once all have answered, else the first failure. */
    public static void follow(int[] uids, ResultListener listener) throws YYServiceUnboundException {
        IFollowsManager manager = YYGlobals.getFollowsManager();
        if (manager == null) {
            CallbackUtils.postFlagAndCode(listener, false, 9);
            return;
        }
        NewRelationListener.Stub stub = new FollowAllStub(uids.length, listener);
        try {
            for (int uid : uids) {
                manager.subscribeNewRelation(uid, (byte) 1, stub);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackUtils.postFlagAndCode(listener, false, 9);
        }
    }

    /** The focus page's "follow the recommended users": the same request as follow. */
    public static void followUsers(int[] uids, ResultListener listener) throws YYServiceUnboundException {
        follow(uids, listener);
    }

    /** The relation (Byte) of each uid, keyed by uid. */
    public static void getFollowRelation(int[] uids, final RelationListener listener) throws YYServiceUnboundException {
        IFollowsManager manager = YYGlobals.getFollowsManager();
        if (manager == null) {
            CallbackUtils.postCode(listener, 9);
            return;
        }
        try {
            manager.getRelation(uids, new GetRelationListener.Stub() {
                @Override
                public void onRelationMap(java.util.Map map) {
                    CallbackUtils.postMap(listener, map);
                }

                @Override
                public void onError(int code) {
                    CallbackUtils.postCode(listener, code);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackUtils.postCode(listener, 9);
        }
    }

    /**
     * One page of uid's follow list, requested as FollowManager requests its pages
     * (FollowsHelper.queryFollowList's argument order). The follows request has no cursor, so
     * cursor is not sent. The answer's entries become the community's FollowUserInfo (their
     * fields in extras, the relation as followType). The community's default list (filter 0) is the
     * user's follows, the module's list 1; the module's answer counts no total, so the entries
     * received are the total the community reads.
     */
    public static void fetchFollowList(final int uid, int offset, int cursor, int count, byte filter,
                                       List<String> fields, final RelatedUserInfoListener listener) throws YYServiceUnboundException {
        IFollowsManager manager = YYGlobals.getFollowsManager();
        if (manager == null) {
            CallbackUtils.postCode(listener, 9);
            return;
        }
        try {
            manager.getRelatedUserInfo(uid, offset, count, filter == 0 ? (byte) 1 : filter, fields, new GetRelatedUserInfoListener.Stub() {
                @Override
                public void onRelatedUserInfo(int type, int start, int valid,
                                              List<sg.bigo.xhalolib.sdk.protocol.follows.FollowUserInfo> infos, byte flag, long version) {
                    List<FollowUserInfo> list = new ArrayList<FollowUserInfo>();
                    if (infos != null) {
                        for (sg.bigo.xhalolib.sdk.protocol.follows.FollowUserInfo in : infos) {
                            FollowUserInfo out = new FollowUserInfo();
                            out.uid = in.uid;
                            out.followType = in.relation;
                            out.followTime = (int) in.timestamp;
                            out.extras = in.infos != null ? in.infos : new HashMap<String, String>();
                            list.add(out);
                        }
                    }
                    CallbackUtils.postFollows(uid, start, list.size(), list, flag, listener);
                }

                @Override
                public void onError(int code) {
                    CallbackUtils.postCode(listener, code);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackUtils.postCode(listener, 9);
        }
    }

    /** Saves the named fields of the user's own profile (the user-info module's update). */
    public static void updateUserInfo(HashMap<String, String> fields, ResultListener listener) throws YYServiceUnboundException {
        UserServiceOutlets.updateUserInfo(fields, listener);
    }

    /**
     * The named fields of each uid, from the user-info module; each answer becomes a KKUserInfo
     * (uid and its fields). The user-info outlet already answers on the main thread.
     */
    public static void fetchUserInfo(int[] uids, List<String> fields, final UserInfoListener listener) throws YYServiceUnboundException {
        UserServiceOutlets.fetchUserInfos(uids, fields, new AppUserInfoListener() {
            @Override
            public void onFetchSucceed(int[] ids, AppUserInfoMap[] maps) throws RemoteException {
                KKUserInfo[] infos = new KKUserInfo[maps == null ? 0 : maps.length];
                for (int i = 0; i < infos.length; i++) {
                    infos[i] = new KKUserInfo();
                    infos[i].uid = ids[i];
                    if (maps[i] != null) {
                        infos[i].extras = maps[i].infos;
                    }
                }
                listener.onUserInfo(ids, infos);
            }

            @Override
            public void onFetchFailed(int code) throws RemoteException {
                listener.onError(code);
            }

            @Override
            public android.os.IBinder asBinder() {
                return null;
            }
        });
    }

    /** A community request: the module, or null after its listener heard code 9. */
    private interface CommunityCall {
        void call(IVideoCommunityManager manager) throws RemoteException;
    }

    private static void community(CommunityCall call, Runnable notSent) throws YYServiceUnboundException {
        IVideoCommunityManager manager = YYGlobals.getVideoCommunityManager();
        try {
            if (manager != null) {
                call.call(manager);
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        notSent.run();
    }

    /** A page of the found list (type 1, by page) or of the focus list (type 0). */
    public static void fetchVideoList(byte type, int page, int count, byte option, int timestamp,
                                      VideoPostRecomListener listener) throws YYServiceUnboundException {
        community(m -> m.fetchVideoList(type, page, count, timestamp, listener), () -> CallbackUtils.postCode(listener, 9));
    }

    public static void getVideoPosts(List<Long> postIds, KKBatchGetVideoPostListener listener) throws YYServiceUnboundException {
        long[] ids = new long[postIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = postIds.get(i);
        }
        community(m -> m.getVideoPosts(ids, listener), () -> CallbackUtils.postCode(listener, 9));
    }

    /** The post as it stands now (its playable video url). */
    public static void queryPost(long postId, KKBatchGetVideoPostListener listener) throws YYServiceUnboundException {
        community(m -> m.getVideoPosts(new long[]{postId}, listener), () -> CallbackUtils.postCode(listener, 9));
    }

    /** A page of a user's posts (type 0) or liked posts (type 1). */
    public static void fetchUserVideos(int uid, byte type, int count, long offset,
                                       KKBatchGetVideoPostListener listener) throws YYServiceUnboundException {
        community(m -> m.getUserVideos(uid, type, offset, count, listener), () -> CallbackUtils.postCode(listener, 9));
    }

    /** The comments older than lastId (0: the newest), at most count. */
    public static void getComments(int count, long postId, long lastId, GetCommentsListener listener) throws YYServiceUnboundException {
        community(m -> m.getComments(postId, lastId, count, listener), () -> CallbackUtils.postCode(listener, 9));
    }

    /** The likes older than lastId (0: the newest), at most count. */
    public static void fetchLikers(int count, long postId, long lastId, GetLikesListener listener) throws YYServiceUnboundException {
        community(m -> m.getLikes(postId, lastId, count, listener), () -> CallbackUtils.postCode(listener, 9));
    }

    /** A comment (type 0) or a reply to parentId (type 1); the listener hears the new comment's id. */
    public static void sendComment(byte type, String content, long postId, long parentId, List<Integer> atUids,
                                   ModuleResultListener listener) throws YYServiceUnboundException {
        int[] uids = new int[atUids == null ? 0 : atUids.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = atUids.get(i);
        }
        community(m -> m.sendComment(type, content, postId, parentId, uids, listener), () -> CallbackUtils.postCode(listener, 9));
    }

    /** Likes a post; the listener hears the like's id. */
    public static void like(byte type, byte op, long postId, ModuleResultListener listener) throws YYServiceUnboundException {
        community(m -> m.like(type, op, postId, listener), () -> CallbackUtils.postCode(listener, 9));
    }

    /** Deletes the user's post (type 0), comment (1) or like (2). */
    public static void delete(byte type, long id, long postId, ModuleErrorListener listener) throws YYServiceUnboundException {
        community(m -> m.delete(type, id, postId, listener), () -> CallbackUtils.postCode(listener, 9));
    }

    /** Publishes an uploaded video; the listener hears the post's id. */
    public static void publishVideo(String videoUrl, String coverUrl, int width, int height, String text, String meta,
                                    int[] atUids, ModuleResultListener listener) throws YYServiceUnboundException {
        community(m -> m.publishVideo(videoUrl, coverUrl, width, height, text, meta, atUids, listener),
                () -> CallbackUtils.postCode(listener, 9));
    }

    /** The community's labels (a Map of code to name). */
    public static void getLabels(GetLabelListener listener) throws YYServiceUnboundException {
        community(m -> m.getLabels(listener), () -> CallbackUtils.postCode(listener, 9));
    }

    /** The community cards (name, pictures, gender, birthday, home town) of each uid. */
    public static void fetchBasicInfo(int[] uids, final UserBasicInfoListener listener) throws YYServiceUnboundException {
        fetchUserInfo(uids, Arrays.asList("nick_name", "data1", "data2", "data6"), new UserInfoListener() {
            @Override
            public void onUserInfo(int[] ids, KKUserInfo[] infos) throws RemoteException {
                KKUserBasicInfoStruct[] cards = new KKUserBasicInfoStruct[infos.length];
                for (int i = 0; i < infos.length; i++) {
                    cards[i] = KkUserInfoParser.parseUserBasicInfoStruct(null, ids[i], infos[i]);
                }
                listener.onUserBasicInfo(ids, cards);
            }

            @Override
            public void onError(int code) throws RemoteException {
                listener.onError(code);
            }

            @Override
            public android.os.IBinder asBinder() {
                return null;
            }
        });
    }

    /** Counts the answers of one follow(): success after the last, or the first failure. */
    static final class FollowAllStub extends NewRelationListener.Stub {
        private int pending;
        private ResultListener listener;

        FollowAllStub(int count, ResultListener listener) {
            this.pending = count;
            this.listener = listener;
        }

        @Override
        public synchronized void onNewRelation(int uid, byte relation) {
            if (listener != null && --pending <= 0) {
                CallbackUtils.postFlagAndCode(listener, true, 0);
                listener = null;
            }
        }

        @Override
        public synchronized void onError(int code) {
            if (listener != null) {
                CallbackUtils.postFlagAndCode(listener, false, code);
                listener = null;
            }
        }
    }
}
