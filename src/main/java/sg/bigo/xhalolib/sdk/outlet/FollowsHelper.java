/*
 * Forwards follow-relation queries and subscriptions to the IFollowsManager from YYGlobals,
 * wrapping each caller listener in an anonymous Stub. Every Stub callback posts a Runnable to the
 * shared main-thread handler. That Runnable delivers through a one-element holder array and then
 * empties it, so the first result posted wins and later ones are dropped. Two callbacks also
 * record the reported relation with StatsCollector directly, outside the posted Runnable.
 * YYServiceUnboundException from the manager lookup is not caught and reaches the caller.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.sdk.module.follows.IFollowsManager;
import sg.bigo.xhalolib.sdk.module.follows.GetIncreaseCountListener;
import sg.bigo.xhalolib.sdk.module.follows.GetRelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.module.follows.GetRelationListener;
import sg.bigo.xhalolib.sdk.module.follows.GetUserBriefRelationListener;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.protocol.follows.FollowUserInfo;
import sg.bigo.xhalolib.sdk.util.LogUtil;

/**
 * Wraps IFollowsManager requests so that each caller's listener runs on the main thread, at most
 * once. With a null manager the method returns quietly and the listener is never called. If the
 * request itself throws RemoteException, the exception is printed and the listener likewise never
 * hears back.
 */
public final class FollowsHelper {
    /**
     * Created when the class initialises and shared by every request. All deliveries run on this
     * one looper thread, so checking and clearing a holder never interleaves with another
     * delivery.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Looks up the manager, then registers a Stub whose two callbacks each post to mainHandler.
     * The method returns without waiting for any result.
     */
    public static void queryFollowCount(int uid, final GetUserBriefRelationListener listener) throws YYServiceUnboundException {
        IFollowsManager manager = YYGlobals.getFollowsManager();
        if (manager == null) {
            return;
        }
        try {
            // A final array rather than a local variable, so the posted Runnables can both read
            // and clear the listener. holder[0] is set to null only after the listener call
            // returns normally, so if that call throws RemoteException the listener stays in place
            // for a later result.
            final GetUserBriefRelationListener[] holder = {listener};
            manager.getUserBriefRelation(uid, new GetUserBriefRelationListener.Stub() {
                @Override
                public final void onError(final int code) {
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Drops every delivery after the first. For example, if
                            // onUserBriefRelation has been delivered and an onError is posted
                            // afterwards, this check sees null and the error is discarded.
                            if (holder != null && holder[0] != null) {
                                try {
                                    holder[0].onError(code);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public final void onUserBriefRelation(final int uid, final int follows, final int hasfollowCount, final int followedCount, final byte flag) {
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (holder != null && holder[0] != null) {
                                try {
                                    holder[0].onUserBriefRelation(uid, follows, hasfollowCount, followedCount, flag);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Runs directly in the Stub callback rather than through mainHandler. It runs
                    // on every onUserBriefRelation, including ones whose delivery to the listener
                    // is dropped.
                    StatsCollector.getInstance().updateRelation(uid, flag);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole uids array in one request. The Map given to onRelationMap is handed to the
     * listener exactly as received.
     */
    public static void queryFollowMap(int[] uids, final GetRelationListener listener) throws YYServiceUnboundException {
        IFollowsManager manager = YYGlobals.getFollowsManager();
        if (manager == null) {
            return;
        }
        try {
            final GetRelationListener[] holder = {listener};
            manager.getRelation(uids, new GetRelationListener.Stub() {
                @Override
                public final void onError(final int code) {
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (holder != null && holder[0] != null) {
                                try {
                                    holder[0].onError(code);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public final void onRelationMap(final Map map) {
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (holder != null && holder[0] != null) {
                                try {
                                    holder[0].onRelationMap(map);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes uid, type, start, flag and validInfo to the manager unchanged. The result reaches the
     * listener through the same post-then-clear path as the other queries.
     */
    public static void queryFollowList(int uid, int type, int start, byte flag, List<String> validInfo, final GetRelatedUserInfoListener listener) throws YYServiceUnboundException {
        LogUtil.log("TAG", "");
        IFollowsManager manager = YYGlobals.getFollowsManager();
        if (manager == null) {
            return;
        }
        try {
            final GetRelatedUserInfoListener[] holder = {listener};
            manager.getRelatedUserInfo(uid, type, start, flag, validInfo, new GetRelatedUserInfoListener.Stub() {
                @Override
                public final void onError(final int code) {
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (holder != null && holder[0] != null) {
                                try {
                                    holder[0].onError(code);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public final void onRelatedUserInfo(final int type, final int start, final int valid, final List<FollowUserInfo> infos, final byte flag, final long version) {
                    LogUtil.log("TAG", "");
                    // Posting moves the delivery off the thread that called the Stub and onto the
                    // main thread, where holder is read and cleared.
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (holder != null && holder[0] != null) {
                                try {
                                    LogUtil.log("TAG", "");
                                    holder[0].onRelatedUserInfo(type, start, valid, infos, flag, version);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Although this registers with getIncreaseCount, the holder is emptied after the first
     * onIncreaseCount or onError, so the caller's listener hears only one result. A new call to
     * this method gets a new holder.
     */
    public static void subscribeFollowBatch(final GetIncreaseCountListener listener) throws YYServiceUnboundException {
        IFollowsManager manager = YYGlobals.getFollowsManager();
        if (manager == null) {
            return;
        }
        final GetIncreaseCountListener[] holder = {listener};
        try {
            manager.getIncreaseCount(new GetIncreaseCountListener.Stub() {
                @Override
                public final void onError(final int code) {
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (holder != null && holder[0] != null) {
                                try {
                                    holder[0].onError(code);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public final void onIncreaseCount(final int uid, final int followCount, final int fansCount, final int flag) {
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (holder != null && holder[0] != null) {
                                try {
                                    holder[0].onIncreaseCount(uid, followCount, fansCount, flag);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Subscribes for uid with flag, but as in subscribeFollowBatch only the first onNewRelation or
     * onError reaches the listener.
     */
    public static void subscribeFollowStatus(int uid, byte flag, final NewRelationListener listener) throws YYServiceUnboundException {
        IFollowsManager manager = YYGlobals.getFollowsManager();
        if (manager == null) {
            return;
        }
        try {
            final NewRelationListener[] holder = {listener};
            manager.subscribeNewRelation(uid, flag, new NewRelationListener.Stub() {
                @Override
                public final void onError(final int code) {
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (holder[0] != null) {
                                try {
                                    holder[0].onError(code);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public final void onNewRelation(final int uid, final byte relation) {
                    FollowsHelper.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (holder[0] != null) {
                                try {
                                    holder[0].onNewRelation(uid, relation);
                                    holder[0] = null;
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Counted for every notification, even after the holder has been emptied and
                    // the listener no longer hears about it. It does not wait for the posted
                    // delivery.
                    StatsCollector.getInstance().updateRelation(uid, relation);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
