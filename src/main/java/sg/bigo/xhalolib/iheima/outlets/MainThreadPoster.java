/*
 * Gathers the outlet-side ways of handing a service result to a listener as static methods with no
 * state of their own. Most methods forward their arguments unchanged to the one CallbackUtils
 * helper that fits the shape of the result: a code, two or three codes, arrays, a map or a list. A
 * few go to MainThreadDispatcher instead, and three build their own Runnable. Several names share
 * a helper, so a success-named method and a failure-named method may post exactly the same call.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.appuser.FetchUserInfoListener;
import sg.bigo.xhalolib.sdk.module.appuser.NeighborListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetActiveUserListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.filemsg.HistoryCallback;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupListener;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStsListener;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UpdateTelephoneResultListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelationListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;
import sg.bigo.xhalolib.sdk.service.ExtendedResultListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.MapResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * The names the outlets and the service-side adapters use to hand a result to a listener on the
 * main thread. Each posts through CallbackUtils (or MainThreadDispatcher), so a null listener
 * drops the call and the listener runs after the method returns.
 */
public final class MainThreadPoster {

    /**
     * Private, so no instance can be made from outside; every member is static.
     */
    private MainThreadPoster() {
    }

    /**
     * Same forwarding as postRunnable; either name posts the task as given, with no null check in
     * this method.
     */
    public static void post(Runnable task) {
        CallbackUtils.postRunnable(task);
    }

    public static void postRunnable(Runnable task) {
        CallbackUtils.postRunnable(task);
    }

    /**
     * Flag and code pass through untouched; CallbackUtils.postFlagAndCode decides which listener
     * method they reach.
     */
    public static void postFlagAndCode(ResultListener listener, boolean success, int code) {
        CallbackUtils.postFlagAndCode(listener, success, code);
    }

    /**
     * Goes through MainThreadDispatcher.notifyServiceMessage rather than CallbackUtils, with code
     * before text.
     */
    public static void postCodeAndText(LoginResultListener listener, int code, String text) {
        MainThreadDispatcher.notifyServiceMessage(listener, code, text);
    }

    /**
     * Both arrays are passed as given, with no length or null check here.
     */
    public static void postUserInfos(AppUserInfoListener listener, int[] uids, AppUserInfoMap[] infos) {
        CallbackUtils.postIdsAndUserMaps(listener, uids, infos);
    }

    /**
     * Posts the same CallbackUtils.postCode call as postUserInfoFailure, so only the name differs
     * between the two.
     */
    public static void postUserInfoResult(AppUserInfoListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    public static void postUserInfoFailure(AppUserInfoListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    /**
     * Uses the three-array postLongsAndInts overload in the order phones, uids, types.
     */
    public static void postUidTypes(UidTypeByPhoneListener listener, long[] phones, int[] uids, int[] types) {
        CallbackUtils.postLongsAndInts(listener, phones, uids, types);
    }

    /**
     * Identical to postUidTypeFailure; both post the code through postCode.
     */
    public static void postUidTypeResult(UidTypeByPhoneListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    public static void postUidTypeFailure(UidTypeByPhoneListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    /**
     * Uses the two-array postLongsAndInts overload, unlike postUidTypes, which adds a types array.
     */
    public static void postLongsAndIntsAc(PhoneUidListener listener, long[] phones, int[] uids) {
        CallbackUtils.postLongsAndInts(listener, phones, uids);
    }

    /**
     * Same call as postPhoneUidFailure.
     */
    public static void postCodeAc(PhoneUidListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    public static void postPhoneUidFailure(PhoneUidListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    /**
     * Carries no data; postPlain needs only the listener.
     */
    public static void postTelephoneUpdated(UpdateTelephoneResultListener listener) {
        CallbackUtils.postPlain(listener);
    }

    /**
     * Same call as postUpdateTelephoneFailure; code and count keep their order through
     * postTwoCodes.
     */
    public static void postTelephoneUpdateResult(UpdateTelephoneResultListener listener, int code, int count) {
        CallbackUtils.postTwoCodes(listener, code, count);
    }

    public static void postUpdateTelephoneFailure(UpdateTelephoneResultListener listener, int code, int count) {
        CallbackUtils.postTwoCodes(listener, code, count);
    }

    /**
     * Values pass through in the order from, to, count, remain.
     */
    public static void postLongsCodesAb(HistoryCallback listener, long from, long to, int count, int remain) {
        CallbackUtils.postLongsCodes(listener, from, to, count, remain);
    }

    public static void postCodeAb(HistoryCallback listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    /**
     * The listener comes last here, matching CallbackUtils.postFollows, unlike most methods in
     * this class.
     */
    public static void postFollowsE(int seq, int offset, int total, List<FollowUserInfo> infos, byte type,
            RelatedUserInfoListener listener) {
        CallbackUtils.postFollows(seq, offset, total, infos, type, listener);
    }

    public static void postCodeE(RelatedUserInfoListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    /**
     * The raw Map is handed on by reference; no copy is made here.
     */
    public static void postMapFollowsF(RelationListener listener, Map result) {
        CallbackUtils.postMap(listener, result);
    }

    public static void postCodeF(RelationListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    /** onResult(code) of the listener. */
    public static void postCodeH(IntResultListener listener, int code) {
        // Goes through postCode, whereas postCodeHAlt and postIntResultFailure go through
        // postCodeAlt.
        CallbackUtils.postCode(listener, code);
    }

    /** onError(code) of the listener. */
    public static void postCodeHAlt(IntResultListener listener, int code) {
        CallbackUtils.postCodeAlt(listener, code);
    }

    /**
     * Same postCodeAlt call as postCodeHAlt.
     */
    public static void postIntResultFailure(IntResultListener listener, int code) {
        CallbackUtils.postCodeAlt(listener, code);
    }

    /**
     * The three task methods share the success flag, code and reason and differ only in payload:
     * an array, a map, or a task id with a list.
     */
    public static void postTaskArrayA2(TaskListener listener, boolean success, int code, int reason, TaskInfo[] tasks) {
        CallbackUtils.postTaskArray(listener, success, code, reason, tasks);
    }

    public static void postTaskMapA2(TaskListener listener, boolean success, int code, int reason, Map tasks) {
        CallbackUtils.postTaskMap(listener, success, code, reason, tasks);
    }

    public static void postTaskListA2(TaskListener listener, boolean success, int code, int reason, long taskId,
            List invalid) {
        CallbackUtils.postTaskList(listener, success, code, reason, taskId, invalid);
    }

    /**
     * The code comes before the listener in this call and in postFrozenStsFailure, unlike the
     * other postCode calls.
     */
    public static void postUserCoordinateFailure(int code, UserCoordinateListener listener) {
        CallbackUtils.postCode(code, listener);
    }

    public static void postFrozenStsFailure(int code, FrozenStsListener listener) {
        CallbackUtils.postCode(code, listener);
    }

    /**
     * Passes code, call status and bandwidth to postThreeCodes in that order.
     */
    public static void postVoipOptionResult(FetchUserInfoListener listener, int code, int callStatus, int bandwidth) {
        CallbackUtils.postThreeCodes(listener, code, callStatus, bandwidth);
    }

    public static void postVoipOptionFailure(FetchUserInfoListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    public static void postResultCode(MapResultListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    public static void postFindNeighborsFailure(NeighborListener listener, int code) {
        CallbackUtils.postCode(listener, code);
    }

    /**
     * Builds its own Runnable instead of using a CallbackUtils helper; the parameters are final so
     * the anonymous class can capture them.
     */
    public static void postExtendedResultFailure(final ExtendedResultListener listener, final int code) {
        // With a null listener, nothing is posted.
        if (listener != null) {
            CallbackUtils.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A RemoteException from the listener is printed and swallowed, so it
                        // never reaches the thread that runs the task.
                        listener.onFailure(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same pattern as postExtendedResultFailure, but the code is delivered through onResult rather
     * than through a failure method.
     */
    public static void postCodeBf(final GetActiveUserListener listener, final int code) {
        if (listener != null) {
            CallbackUtils.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onResult(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same as postCodeBf, for a GetRoomListListener; the code also arrives through onResult.
     */
    public static void postCodeBl(final GetRoomListListener listener, final int code) {
        if (listener != null) {
            CallbackUtils.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onResult(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void postSearchGroupResult(final SearchGroupListener listener, final byte result,
            final List<RoomInfo> rooms) {
        // The byte result and the room list keep their order into notifyGroupRooms.
        MainThreadDispatcher.notifyGroupRooms(listener, result, rooms);
    }

    /** 200 carries the list; any other code goes to onError. */
    public static void postRoomUserRankingList(final GetRoomUserRankingListListener listener, final int code,
            final long groupId, final String imageUrl, final List<RoomUserRankingInfo> list) {
        MainThreadDispatcher.notifyRankingResult(listener, code, groupId, imageUrl, list);
    }

    /** 200 carries the uid's rank; any other code goes to onError. */
    public static void postRoomUserRankingTop(final GetRoomUserRankingTopListener listener, final int code,
            final long uid, final int rank) {
        MainThreadDispatcher.notifyGroupResult(listener, code, uid, rank);
    }
}
