package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.follows.FollowsManager2;
import sg.bigo.xhalolib.sdk.module.follows.GetRelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.module.follows.GetRelationListener;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelationListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * The video community's follow requests. They go to the service's follows module
 * (FollowsManager2); every answer reaches the caller's listener on the main thread. A manager
 * that is null (service bound, module not created) is answered with code 9, as the user outlets do.
 */
public final class FollowOutlet {

    private FollowOutlet() {
    }

    /** Follows every uid; the listener hears success once all have answered, else the first failure. */
    public static void follow(int[] uids, ResultListener listener) throws YYServiceUnboundException {
        FollowsManager2 manager = YYGlobals.getFollowsManager();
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
        FollowsManager2 manager = YYGlobals.getFollowsManager();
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
     * fields in extras, the relation as followType).
     */
    public static void fetchFollowList(final int uid, int offset, int cursor, int count, byte filter,
                                       List<String> fields, final RelatedUserInfoListener listener) throws YYServiceUnboundException {
        FollowsManager2 manager = YYGlobals.getFollowsManager();
        if (manager == null) {
            CallbackUtils.postCode(listener, 9);
            return;
        }
        try {
            manager.getRelatedUserInfo(uid, offset, count, filter, fields, new GetRelatedUserInfoListener.Stub() {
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
                    CallbackUtils.postFollows(uid, start, valid, list, flag, listener);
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
