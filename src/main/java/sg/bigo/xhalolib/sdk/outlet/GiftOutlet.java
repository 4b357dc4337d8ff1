/*
 * Forwards gift, face packet and gift notification requests to the gift manager from YYGlobals,
 * wrapping each caller callback in MainThreadGiftCallback so that answers are posted to the
 * Android main thread. When the manager is missing or a call throws RemoteException, the methods
 * given a non-null callback invoke the matching result on a new wrapper themselves with empty
 * values, so the caller hears back on the main thread even on failure. reportGift, getGiftNames
 * and clearGiftNotifyTags take no callback: they return a value or drop the failure after printing
 * its stack trace. The wrapper clears its target after its first result other than a gift
 * notification, and every later result is then a no-op.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.module.gift.GiftCallback;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager2;
import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV3;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumInfo;

/**
 * Gift calls to the gift manager. If the gift manager is missing or the call
 * fails, the callback gets an empty result instead.
 */
public final class GiftOutlet {

    /**
     * Requests gift groups for countForGift and version. The fallback answer is onGetGiftGroups(0,
     * version, null): code 0, the caller's own version echoed back and no groups, so the callback
     * must handle a null array.
     */
    public final static void sendGiftWithCount(int countForGift,
            int version, GiftCallback callback)
    {
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        GiftCallback.Stub giftCallback;
        if (giftManager == null) {
            try {
                giftCallback = new MainThreadGiftCallback(callback);
                giftCallback.onGetGiftGroups(0, version, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                giftCallback = new MainThreadGiftCallback(callback);
                giftManager.requestGiftInfo(countForGift, version, giftCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                // The fallback uses a fresh wrapper, not the one already handed to the manager,
                // and a RemoteException from the fallback itself is only printed.
                try {
                    giftCallback = new MainThreadGiftCallback(callback);
                    giftCallback.onGetGiftGroups(0, version, null);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes sendCode and count to fetchGiftsSince. The fallback is onGetLimitedGiftByGroupAck(0,
     * 0L, 0, 0, null), with every number zero and no groups, and the wrapper logs that null array
     * before delivering it.
     */
    public final static void sendGiftByLong(int sendCode, long count,
            GiftCallback callback)
    {
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        GiftCallback.Stub giftCallback;
        if (giftManager == null) {
            try {
                giftCallback = new MainThreadGiftCallback(callback);
                giftCallback.onGetLimitedGiftByGroupAck(0, 0L, 0, 0, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                giftCallback = new MainThreadGiftCallback(callback);
                giftManager.fetchGiftsSince(sendCode , count, giftCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                try {
                    giftCallback = new MainThreadGiftCallback(callback);
                    giftCallback.onGetLimitedGiftByGroupAck(0, 0L, 0, 0, null);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /*
     * Sends several gifts at once. On failure the callback gets code 9 with a state error text.
     */
    public static void sendGiftList(List<Integer> conlist, int userlist,
            int service, long countMax, byte idx,
            byte length, String countType,
            GiftCallback callback)
    {
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        GiftCallback.Stub giftCallback;
        if (giftManager == null) {
            try {
                giftCallback = new MainThreadGiftCallback(callback);
                // Code 9 with the same fixed message is sent both when no manager exists and when
                // sendMultiGift throws, so the callback cannot tell the two apart.
                giftCallback.onFailed(9, "\u72b6\u6001\u9519\u8bef");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                giftCallback = new MainThreadGiftCallback(callback);
                giftManager.sendMultiGift(conlist,userlist, service, countMax, idx,
                        length, countType, giftCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                try {
                    giftCallback = new MainThreadGiftCallback(callback);
                    giftCallback.onFailed(9, "\u72b6\u6001\u9519\u8bef");
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /*
     * Registers the callback for gift notifications; a null callback is passed on as null.
     */
    public final static void fetchGiftNotify(GiftCallback callback)
    {
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        if (giftManager == null) {
            try {
                // With a null callback there is nobody to notify, so a missing manager and a null
                // callback together do nothing at all.
                if (callback != null) {
                    GiftCallback giftCallback = new MainThreadGiftCallback(callback);
                    // The fallback is a null notification, and it is delivered because
                    // onGiveGiftNotification never clears the wrapper's target, so the caller must
                    // accept null here.
                    giftCallback.onGiveGiftNotification(null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (callback != null) {
                    GiftCallback giftCallback = new MainThreadGiftCallback(callback);
                    giftManager.registerListener(giftCallback);
                } else {
                    // Wrapping null would hand the manager a live listener whose every method
                    // returns at once; null goes through unwrapped instead.
                    giftManager.registerListener(null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                try {
                    if (callback != null) {
                        GiftCallback giftCallback = new MainThreadGiftCallback(callback);
                        giftCallback.onGiveGiftNotification(null);
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Fire-and-forget: there is no return value and no callback, so a missing manager or a
     * RemoteException loses the report with no signal to the caller.
     */
    public static void reportGift(String countId, int mutilNameMap,
            String giftIds, int micMapLength)
    {
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        if (giftManager != null)
            try {
                giftManager.reportGift(countId, mutilNameMap, giftIds, micMapLength);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    /**
     * Get gift group names.
     *
     * @return gift group names, or null if they are not available
     */
    public static List<String> getGiftNames() {
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        if (giftManager != null) {
            try {
                // The missing-manager case and a RemoteException both fall through to the null
                // below, so null covers every failure.
                return giftManager.getGroupNames();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Forgets the gift notification tags the manager keeps (the list getGiftNames returns). A
     * missing manager or a failed call leaves them.
     */
    public static void clearGiftNotifyTags() {
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        if (giftManager != null) {
            try {
                giftManager.reset();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands countFace and a wrapper to the manager's removeGroupListener. The two fallbacks
     * differ: with no manager the callback gets onGetFacePackets(countFace, null), so countFace 5
     * arrives as code 5, while a RemoteException gives onGetFacePackets(0, null).
     */
    public final static void fetchFacePackets(int countFace,
            GiftCallback callback)
    {
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        GiftCallback giftCallback;
        if (giftManager == null) {
            try {
                giftCallback = new MainThreadGiftCallback(callback);
                giftCallback.onGetFacePackets(countFace, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                giftCallback = new MainThreadGiftCallback(callback);
                giftManager.removeGroupListener(countFace, giftCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                try {
                    giftCallback = new MainThreadGiftCallback(callback);
                    giftCallback.onGetFacePackets(0, null);
                } catch (RemoteException e0) {
                    e0.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the first result to the wrapped callback on the main thread;
     * later results are dropped, except gift notifications, which are all delivered.
     */
    public static final class MainThreadGiftCallback extends GiftCallback.Stub {
        /**
         * Built from the main Looper, so the wrapper can be created on any thread, while every
         * delivery runs on the main thread in the order it was posted.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Cleared after the first delivery other than a gift notification. A null here is what turns every later call into a
         * no-op.
         */
        private GiftCallback callback;

        /**
         * A null callback makes each method return at its first check, so nothing is ever posted.
         */
        public MainThreadGiftCallback(GiftCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onFailed(final int code, final String message) {
            // Checked before posting so a wrapper that has already delivered queues no more work;
            // this check runs on whatever thread calls onFailed.
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Checked again inside run because several results can pass the outer
                        // check before any of them runs. If onFailed and onResult arrive back to
                        // back, both post, the first run delivers and clears callback, and the
                        // second sees null and drops its result.
                        if (callback != null) {
                            callback.onFailed(code, message);
                            // Clearing here limits delivery to one result. If the wrapped call
                            // throws RemoteException, control jumps to the catch with callback
                            // still set, so a later result can still get through.
                            callback = null;
                        }
                        callback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onGiveGiftNotification(final GiveGiftNotification notification) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (callback != null) {
                            callback.onGiveGiftNotification(notification);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onGetPackages(final int code, final PackageInfo[] packages) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (callback != null) {
                            callback.onGetPackages(code, packages);
                            callback = null;
                        }
                        callback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onGetFacePackets(final int code, final FacePacketInfo[] facePackets) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (callback != null) {
                            callback.onGetFacePackets(code, facePackets);
                            callback = null;
                        }
                        callback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onResult(final int code, final String result) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (callback != null) {
                            callback.onResult(code, result);
                            callback = null;
                        }
                        callback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onGetGiftGroups(final int code, final int version, final VGiftGroupInfoV3[] giftGroups) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (callback != null) {
                            callback.onGetGiftGroups(code, version, giftGroups);
                            callback = null;
                        }
                        callback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onGetLimitedGiftByGroupAck(final int code, final long id, final int first,
                final int second, final VGiftGroupInfoV3[] giftGroups) {
            // Logs before the callback check, so the line is written even when the result is then
            // dropped.
            if (giftGroups == null) {
                Logger.log("GiftLet", " onGetLimitedGiftByGroupAck() giftGroups = null");
            } else {
                // Concatenating the array prints its type and identity hash, not its elements;
                // only the length shows how much it holds.
                Logger.log("GiftLet", " onGetLimitedGiftByGroupAck() giftGroups length =" + giftGroups.length + " :" + giftGroups);
            }
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (callback != null) {
                            callback.onGetLimitedGiftByGroupAck(code, id, first, second, giftGroups);
                            callback = null;
                        }
                        callback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onGiftAck(final long id, final int code, final int value) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (callback != null) {
                            callback.onGiftAck(id, code, value);
                            callback = null;
                        }
                        callback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onGetGiftMap(final int code, final Map map) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (callback != null) {
                            callback.onGetGiftMap(code, map);
                            callback = null;
                        }
                        callback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onGetPremiumInfo(final int code, final PremiumInfo[] premiumInfos) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (callback != null) {
                            // Unlike the other results, this one clears only inside the if, which
                            // has the same effect because run does nothing when callback is
                            // already null.
                            callback.onGetPremiumInfo(code, premiumInfos);
                            callback = null;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
