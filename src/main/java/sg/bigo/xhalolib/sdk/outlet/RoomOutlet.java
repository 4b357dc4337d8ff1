/*
 * Forwards room, invite and callback-registration requests to the group manager from YYGlobals,
 * wrapping each listener in an adapter that the manager calls back later. Each method fetches the
 * manager fresh, so nothing is cached between calls and no call order is required. The
 * MainThreadPoster method used on failure depends on the listener type: postCodeBf, postCodeBl,
 * postCodeHAlt, or postFlagAndCode with false. searchRoom takes no listener and reports nothing.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ActiveUserAdapter;
import sg.bigo.xhalolib.sdk.module.chatroom.GetActiveUserListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.xhalolib.sdk.module.group.IGroupManager;
import sg.bigo.xhalolib.sdk.service.ContactsSyncFlagCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.RequestCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Static wrappers over IGroupManager. A true return only means the request was handed to the
 * manager; the real result arrives later through the adapter. A false return comes after code 9 is
 * posted to the listener, so the listener hears back either way.
 */
public class RoomOutlet {

    private static final String TAG = RoomOutlet.class.getSimpleName();

    public static boolean getActiveUserInfo2(GetActiveUserListener listener) throws YYServiceUnboundException {
        // Only RemoteException is caught here. If this lookup throws the declared
        // YYServiceUnboundException, it passes straight to the caller and nothing is posted to the
        // listener.
        IGroupManager mgr = YYGlobals.getGroupManager();
        if (mgr == null) {
            Logger.warn(TAG, "mgr is null in getActiveUserInfo()");
            MainThreadPoster.postCodeBf(listener, 9);
            return false;
        } else {
            try {
                mgr.getActiveUserInfo(new ActiveUserAdapter(listener));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postCodeBf(listener, 9);
                return false;
            }
        }
    }

    /**
     * The six ints go to the manager in the same order with no range checks, so a zero or negative
     * count reaches it unchanged. Results return through a RoomListAdapter, the same adapter
     * getRoomInfos2 uses.
     */
    public static boolean queryRoomList(
            int type,
            int start,
            int count,
            int uid,
            int flag,
            int sortWay,
            GetRoomListListener listener) throws YYServiceUnboundException {
        IGroupManager mgr = YYGlobals.getGroupManager();
        if (mgr == null) {
            Logger.warn(TAG, "mgr is null in getActiveUserInfo()");
            MainThreadPoster.postCodeBl(listener, 9);
            return false;
        } else {
            try {
                mgr.queryRoomList(type, start, count, uid, flag, sortWay, new RoomListAdapter(listener));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postCodeBl(listener, 9);
                return false;
            }
        }
    }

    /**
     * Hands the manager a callback through registerCallback instead of a one-off request. The same
     * ContactsSyncFlagCallbackAdapter type also wraps the listeners of inviteUserToRoom and
     * leaveRoom.
     */
    public static boolean bindCallback(IntResultListener mFlagListener) throws YYServiceUnboundException {
        IGroupManager mgr = YYGlobals.getGroupManager();
        if (mgr == null) {
            Logger.warn(TAG, "mgr is null in getActiveUserInfo()");
            MainThreadPoster.postCodeHAlt(mFlagListener, 9);
            return false;
        } else {
            try {
                mgr.registerCallback(new ContactsSyncFlagCallbackAdapter(mFlagListener));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postCodeHAlt(mFlagListener, 9);
                return false;
            }
        }
    }

    /**
     * roomIds is passed through as given, so an empty or null array is left for the manager to
     * handle. This method shares RoomListAdapter and postCodeBl with queryRoomList.
     */
    public static boolean getRoomInfos2(long[] roomIds, GetRoomListListener listener)
            throws YYServiceUnboundException {
        IGroupManager mgr = YYGlobals.getGroupManager();
        if (mgr == null) {
            Logger.warn(TAG, "mgr is null in getRoomInfos()");
            MainThreadPoster.postCodeBl(listener, 9);
            return false;
        } else {
            try {
                mgr.pullRoomListByIds(roomIds, new RoomListAdapter(listener));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postCodeBl(listener, 9);

                return false;
            }
        }
    }

    public static boolean inviteUserToRoom(int uid, long groupId, String addition,
            IntResultListener listener) throws YYServiceUnboundException {
        IGroupManager mgr = YYGlobals.getGroupManager();
        if (mgr == null) {
            Logger.warn(TAG, "mgr is null in inviteUserToRoom");
            MainThreadPoster.postCodeHAlt(listener, 9);
            return false;
        }

        // On RemoteException this falls through to the final return false instead of returning
        // inside the catch, with the same result as the other methods.
        try {
            mgr.sendGroupMessage(uid, groupId, addition, new ContactsSyncFlagCallbackAdapter(
                    listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postCodeHAlt(listener, 9);
        }
        return false;
    }

    /**
     * ResultListener takes a flag and a code. Failure therefore posts false with code 9, and
     * success is reported later through RequestCallbackAdapter.
     */
    public static boolean inviteUsersToRoom(int[] uids, long groupId, String addition,
            ResultListener listener) throws YYServiceUnboundException {
        IGroupManager mgr = YYGlobals.getGroupManager();
        if (mgr == null) {
            Logger.warn(TAG, "mgr is null in inviteUserToRoom");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return false;
        }

        try {
            mgr.sendIntArrayMessage(uids, groupId, addition,
                    new RequestCallbackAdapter(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return false;
        }
    }

    /**
     * With no listener and no return value, a missing manager or a failed call leaves the caller
     * no sign that nothing was sent.
     */
    public static void searchRoom(String msg, short textType) throws YYServiceUnboundException {
        IGroupManager mgr = YYGlobals.getGroupManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.setStringInt(msg, textType);
        } catch (RemoteException e) {
            // Failures are ignored.
        }
    }

    /**
     * uid is a String here, unlike the int uid elsewhere. All six arguments go to
     * createGroupFromParams unchanged, and failure handling matches inviteUsersToRoom.
     */
    public static boolean inviteFans(String uid, long groupId, String nickName,
            String addition, int comeFrom, ResultListener listener)
            throws YYServiceUnboundException {
        IGroupManager mgr = YYGlobals.getGroupManager();
        if (mgr == null) {
            Logger.warn(TAG, "mgr is null in inviteUserToRoom");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return false;
        }
        try {
            mgr.createGroupFromParams(uid, groupId, nickName, addition, comeFrom,
                    new RequestCallbackAdapter(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return false;
        }
    }

    /**
     * This method returns nothing, so the listener is the only channel. It gets code 9 on a
     * missing manager or RemoteException; otherwise it gets whatever comes back through the
     * adapter passed to attachCallback.
     */
    public static void leaveRoom(int uid, IntResultListener listener)
            throws YYServiceUnboundException {
        IGroupManager mgr = YYGlobals.getGroupManager();
        if (mgr == null) {
            Logger.warn(TAG, "mgr is null in inviteUserToRoom");
            MainThreadPoster.postCodeHAlt(listener, 9);
            return;
        }

        try {
            mgr.attachCallback(uid, new ContactsSyncFlagCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postCodeHAlt(listener, 9);
        }
    }
}
