/*
 * Turns the group screens' family queries into service calls or a local lookup. The ranking calls
 * wrap the app listener in an inline binder Stub that only renames the callbacks, and pass that
 * Stub to GroupOutlet. The joined-time call reads the stored group members on the calling thread
 * and answers the listener before it returns.
 */
package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetUserRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.IFamilyRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.xhalolib.sdk.service.IJoinedTimeListener;

/**
 * Family queries of the group screens, on the app side's listeners: rankings go to the service
 * through GroupOutlet (answers on the main thread), the joined time is read from the stored
 * group members.
 */
public final class FamilyOutlet {
    private FamilyOutlet() {
    }

    public static void getUserRankingList(int type, int uid, final IGetUserRankingListListener listener) throws YYServiceUnboundException {
        // The anonymous Stub captures listener: onError goes to the failed callback, and the four
        // ranking values pass through in order.
        GroupOutlet.registerGroupMsgListener(type, uid, new GetUserRankingListListener.Stub() {
            @Override
            public void onError(int code) {
                listener.onIGetUserRankingListFailed(code);
            }

            @Override
            public void onUserRankingList(int a, int b, int c, int d) {
                listener.onIGetUserRankingListSuccess(a, b, c, d);
            }
        });
    }

    public static void getFamilyUsersRankingListByUids(long gid, int[] uids, final IFamilyRankingListListener listener) throws YYServiceUnboundException {
        // Built the same way for families: the error code and message go to onFailed, and the
        // ranking list goes to onSuccess as the same list object.
        GroupOutlet.registerGroupRoleListenerEx(gid, uids, new GetFamilyUsersRankingListListener.Stub() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onResult(List<UserRankingInfo> result) {
                listener.onSuccess(result);
            }
        });
    }

    /** 404 when the group or the member is not stored here. */
    public static void getGroupUserJoinedTime(int uid, long gid, IJoinedTimeListener listener) throws YYServiceUnboundException {
        // The sid is the low 32 bits of gid, e.g. gid 0x100000005 gives sid 5.
        GroupInfo group = GroupDBUtils.getGroupBySid(AppContext.getContext(), (int) (gid & 0xffffffffL));
        // A missing group skips the map lookup, so only the members of a stored group are
        // searched.
        GroupUserInfo member = group != null ? group.uidGroupUserInfoMap.get(uid) : null;
        // The try covers only the listener calls: anything they throw is printed and not passed to
        // the caller.
        try {
            if (member != null) {
                // joinTime is narrowed to int for the listener.
                listener.onSuccess((int) member.joinTime);
            } else {
                listener.onFailed(404);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
