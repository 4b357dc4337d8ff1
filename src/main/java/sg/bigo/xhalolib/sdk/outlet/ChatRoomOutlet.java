/*
 * Forwards chat room list, category, follow and group message requests to the group manager from
 * YYGlobals, wrapping each listener in a callback adapter that the manager answers through later.
 * Every method has one shape: fetch the manager, hand it the arguments unchanged plus a fresh
 * adapter, and turn a missing manager or a RemoteException into an immediate error notification
 * through MainThreadDispatcher. A true return only means the request was handed over, and the
 * outcome arrives later through the adapter. Most methods let YYServiceUnboundException from
 * getGroupManager escape to the caller, and then no listener is notified.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.CategoryRoomListCallback;
import sg.bigo.xhalolib.sdk.module.chatroom.FollowRoomIdsCallback;
import sg.bigo.xhalolib.sdk.module.chatroom.GetCategoryRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetFollowRoomIdsListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.MyRoomListCallback;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomListPageCallback;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomListWithTokenCallback;
import sg.bigo.xhalolib.sdk.module.group.IGroupManager;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.RandomRoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.RoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Chat room calls to the group manager. If the group manager is missing or
 * the call fails, the listener is notified with error code 9 and false is returned.
 */
public class ChatRoomOutlet
{
    private static final String TAG = ChatRoomOutlet.class.getSimpleName();

    /*
     * Registers a listener for my own room.
     */
    public static boolean sendToRoom(GetMyRoomListener listener)
        throws YYServiceUnboundException
    {
        // Starts true and is cleared on either failure path, so the caller learns synchronously
        // whether the registration reached the manager.
        boolean resut = true;
        // If this throws YYServiceUnboundException, the method exits before any branch runs, so
        // the listener gets no error notification and the caller must handle the exception.
        IGroupManager groupMan = YYGlobals.getGroupManager();
        if(null == groupMan){
            Logger.log("TAG", "");
            // The failure reaches the listener here and the caller through the false return, so a
            // caller that reacts to both handles the same failure twice.
            MainThreadDispatcher.notifyRoomListError(listener, 9);
            resut = false;
        } else {
            try {
                // The adapter built around the listener goes to the manager, which reports through
                // it later; a RemoteException from this call lands in the catch below.
                groupMan.registerMyRoomListener(new MyRoomListCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadDispatcher.notifyRoomListError(listener, 9);
                resut = false;
            }
        }
        return resut;
    }

    /*
     * Pushes room settings; the result comes back to the room list listener.
     */
    public static boolean sendBatch(int type, int page, int sortType,
            int beginingIdx, int amount,
            int pageSize, byte mode,
            IGetRoomListListener listener)
        throws YYServiceUnboundException
    {

        boolean result = true;
        IGroupManager groupMan = YYGlobals.getGroupManager();
        if(null == groupMan){
            Logger.log("TAG", "");
            MainThreadDispatcher.notifyRoomBatch(listener, 9);
            result = false;
        } else {
            try {
                // All seven arguments go through in the order they arrive: type, page, sortType,
                // beginingIdx, amount, pageSize, mode, so callers must follow pushRoomSettings'
                // order.
                groupMan.pushRoomSettings(type, page, sortType,
                        beginingIdx, amount, pageSize, mode,
                        new RoomListPageCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadDispatcher.notifyRoomBatch(listener, 9);
                result = false;
            }
        }
        return result;
    }

    /*
     * Pulls a category room list. An unbound service is treated like a missing group manager.
     */
    public static boolean requestByIds(int sortType, long beginingIdx,
            long amount,
            GetCategoryRoomListListener listener)
    {
        boolean result = true;

        // Starts null so that a caught YYServiceUnboundException leaves it null, and control falls
        // into the missing-manager branch, which notifies the listener with code 9 instead of
        // throwing.
        IGroupManager groupMan = null;
        try {
            groupMan = YYGlobals.getGroupManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if(null == groupMan){
            Logger.log("TAG", "");
            MainThreadDispatcher.notifyRoomListFailure(listener, 9);
            result = false;
        } else {
            try {
                // beginingIdx and amount are longs here, unlike the int paging arguments of
                // sendBatch, and reach pullCategoryRoomList unchanged.
                groupMan.pullCategoryRoomList(sortType, beginingIdx, amount,
                        new CategoryRoomListCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadDispatcher.notifyRoomListFailure(listener, 9);
                result = false;
            }
        }
        return result;
    }

    /*
     * Registers a room category listener. An unbound service is treated like a missing group manager.
     */
    public static boolean registerListener(IGetRoomCategoryListener listener)
    {
        boolean result = true;
        // The null start works as in requestByIds: an unbound service ends in the
        // notifyRoomCategory branch.
        IGroupManager groupMan = null;
        try {
            groupMan = YYGlobals.getGroupManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if(null == groupMan){
            Logger.log("TAG", "");
            MainThreadDispatcher.notifyRoomCategory(listener, 9);
            result = false;
        } else {
            try {
                groupMan.registerRoomCategoryListener(new RoomListWithTokenCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadDispatcher.notifyRoomCategory(listener, 9);
                result = false;
            }
        }
        return result;
    }

    /*
     * Pulls the ids of followed rooms.
     */
    public static boolean queryStatus(int pageType, int pageSize,
            GetFollowRoomIdsListener listener)
        throws YYServiceUnboundException
    {
        boolean result = true;
        IGroupManager groupMan = YYGlobals.getGroupManager();
        if(null == groupMan){
            Logger.log("TAG", "");
            MainThreadDispatcher.notifyRoomIds(listener, 9);
            result = false;
        }else {
            try {
                // pageType and pageSize pass through unchanged, and answers come back through
                // FollowRoomIdsCallback.
                groupMan.pullFollowRoomIds(pageType, pageSize,
                        new FollowRoomIdsCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadDispatcher.notifyRoomIds(listener, 9);
                result = false;
            }
        }
        return result;
    }

    /*
     * Pulls room info for the given room ids.
     */
    public static boolean sendIds(long[] roomIds, IGetRoomListListener listener)
        throws YYServiceUnboundException
    {
        boolean result = true;
        IGroupManager groupMan = YYGlobals.getGroupManager();
        if(null ==  groupMan){
            Logger.log("TAG", "");
            MainThreadDispatcher.notifyRoomBatch(listener, 9);
            result = false;
        } else {
            try {
                // Uses the same RoomListPageCallback and notifyRoomBatch error path as sendBatch,
                // so one IGetRoomListListener implementation serves both calls.
                groupMan.pullRoomListByIds(roomIds, new RoomListPageCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadDispatcher.notifyRoomBatch(listener, 9);
                result = false;
            }
        }
        return result;
    }

    /**
     * Sends the int array, roomType and msg to the group manager, and the reply comes back
     * through RandomRoomCallbackAdapter. If the manager is missing or the call throws
     * RemoteException, the listener gets notifyServiceStatus with false and code 9, and false is
     * returned.
     */
    public static boolean fetchByIds(int[] intArray, long roomType, String msg, ResultListener listener)
        throws YYServiceUnboundException
    {
        boolean result = true;
        IGroupManager groupMan = YYGlobals.getGroupManager();
        if(null == groupMan){
            Logger.log("TAG", "");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            result = false;
        }else {
            try {
                groupMan.sendIntArrayMessage(intArray, roomType, msg,
                        new RandomRoomCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
                result = false;
            }
        }

        return result;
    }

    /**
     * Sends intArrayLength, roomType and msg through sendGroupMessage, and the reply reaches the
     * IntResultListener through RoomCallbackAdapter. A missing manager or a RemoteException calls
     * notifyServiceCode with 9 only, without the status flag that fetchByIds passes, and returns
     * false.
     */
    public static boolean fetchWithString(int intArrayLength,
            long roomType, String msg,
            IntResultListener listener)
        throws YYServiceUnboundException
    {
        boolean result = true;
        IGroupManager groupMan = YYGlobals.getGroupManager();
        if(null == groupMan){
            Logger.log("TAG", "");
            MainThreadDispatcher.notifyServiceCode(listener, 9);
            result = false;
        }else {
            try {
                groupMan.sendGroupMessage(intArrayLength, roomType, msg,
                        new RoomCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadDispatcher.notifyServiceCode(listener, 9);
                result = false;
            }
        }
        return result;
    }

    /**
     * Passes the three strings and two numbers to createGroupFromParams in the order received and
     * answers through RandomRoomCallbackAdapter like fetchByIds. It uses the same false-and-9
     * notifyServiceStatus error path.
     */
    public static boolean fetchWithParams(String packages,
            long roomType, String packageCount,
            String roomLocation, int longCount,
            ResultListener listener)
        throws YYServiceUnboundException
    {
        boolean result = true;
        IGroupManager groupMan = YYGlobals.getGroupManager();
        if(null == groupMan){
            Logger.log("TAG", "");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            result = false;
        } else {
            try {
                groupMan.createGroupFromParams(packages, roomType, packageCount,
                        roomLocation, longCount,
                        new RandomRoomCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
                result = false;
            }
        }
        return result;
    }
}
