/*
 * Turns the app's group, chat room, random room, ranking and media channel requests into calls on
 * the group manager service, with one static method per request. Most methods pass their arguments
 * straight through. setRoomUserRoles first converts its lists to int arrays, and the
 * three-argument setGroupLevel reorders its arguments. Listener arguments are wrapped in a new
 * adapter object on each call before they are handed to the service, so results come back through
 * that adapter rather than the return value. A call returns one of three things: the service's own
 * result, a fixed status code, or null or false when the service could not be reached. The methods
 * share no state beyond the two static fields, and nothing here enforces an order between calls,
 * such as registering before unregistering.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.chatroom.RandomChatRoomEvent;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRandomRoomNoticeListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomFrozenInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUserCountListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomStatusListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RandomRoomRecmAdapter;
import sg.bigo.xhalolib.sdk.module.chatroom.RandomRoomRecmCallback;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetGroupInfoOfParentListener;
import sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.xhalolib.sdk.module.group.GetUserRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GroupCallback;
import sg.bigo.xhalolib.sdk.module.group.IGroupManager;
import sg.bigo.xhalolib.sdk.module.group.RoomUserRankingListCallback;
import sg.bigo.xhalolib.sdk.module.group.RoomUserRankingTopCallback;
import sg.bigo.xhalolib.sdk.service.ContactsSyncFlagCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.RequestCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.ServiceStringCallback;
import sg.bigo.xhalolib.sdk.service.ServiceStringCallbackAdapter;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Static entry points that forward group, chat room and random room requests to the IGroupManager
 * returned by YYGlobals.getGroupManager(). The service is looked up again on every call, so
 * nothing is cached between calls. Unless a method shows otherwise, YYServiceUnboundException from
 * that lookup reaches the caller. Only RemoteException is caught, and it is printed rather than
 * rethrown. Methods whose remote call returns nothing report 0 once that call returns. They report
 * 9 when the service is null or RemoteException is thrown. So 0 only says the request reached the
 * service, not that it took effect.
 */
public class GroupOutlet {

    /**
     * Log tag used by every Logger call in this class.
     */
    private final static String TAG = "GroupLet";

    /**
     * Package-visible static Handler created when the class is initialised and bound to the main
     * Looper, so Runnables posted through it run on the main thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Calls inviteMembers with an empty ext, the constant 2 and a seq of 0L, and hands back its
     * int result unchanged. A service result of 9 therefore cannot be told apart from the local
     * failure value.
     */
    public static int sendRoomText(int chatRoomId, String contentStr, int[] targetUids) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                // sendRoomText, sendRoomTextWithExt and sendRoomTextWithSeq differ only in the ext
                // string, the constant 2, 8 or 16, and the seq. Where no seq is given, 0L is sent.
                retCode = groupService.inviteMembers(chatRoomId, contentStr, targetUids, "", 2, 0L);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Same path as sendRoomText, but with the caller's ext and the constant 8. The remote int
     * result is again returned as is.
     */
    public static int sendRoomTextWithExt(int chatRoomId, String contentStr, int[] targetUids, String ext) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                retCode = groupService.inviteMembers(chatRoomId, contentStr, targetUids, ext, 8, 0L);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * The only one of the three inviteMembers variants that lets the caller choose seq. Its long
     * passes through untouched, together with the constant 16.
     */
    public static int sendRoomTextWithSeq(int chatRoomId, String contentStr, int[] targetUids, String ext, long
            seq) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                retCode = groupService.inviteMembers(chatRoomId, contentStr, targetUids, ext, 16, seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Forwards groupId, ext and the uid array to applyGroupTags and returns that call's int
     * result, with no local check on the array.
     */
    public static int updateGroupMembers(long groupId, String ext, int[] uidsToAdd) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                ret = groupService.applyGroupTags(groupId, ext, uidsToAdd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends only groupId to quitGroup. dissolveGroup makes exactly the same remote call.
     */
    public static int quitGroup(long groupId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.quitGroup(groupId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends only groupId to getOnlineCount. No member uids are passed, and the status is fixed at
     * 0 rather than read from the call.
     */
    public static int inviteGroupMember(long groupId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.getOnlineCount(groupId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes groupId and operatedUids unchanged to removeMembers. The array is neither copied nor
     * checked for null here.
     */
    public static int setGroupAdmins(long groupId, int[] operatedUids) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.removeMembers(groupId, operatedUids);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes groupId and newName to checkGroupName. No local check is made on the name, so empty
     * or null strings reach the service.
     */
    public static int renameGroup(long groupId, String newName) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.checkGroupName(groupId, newName);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Forwards to getGroupCount and checks its argument before the remote call. With the service
     * bound and groupId 0, it returns 8 without a remote call. With the service null, it returns 9
     * even for groupId 0, because the null check comes first.
     */
    public static int acceptGroupInvite(long groupId) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            if (groupId == 0) {
                retCode = 8;
            } else {
                try {
                    // getGroupCount returns an int, as getGroupCount(long) below shows, but that
                    // count is dropped here and the status becomes 0. Callers that need the count
                    // must use getGroupCount(long).
                    groupService.getGroupCount(groupId);
                    retCode = 0;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return retCode;
    }

    /**
     * Sends groupId to getGroupVersion. Any version the service reports does not come back through
     * this method.
     */
    public static int leaveGroup(long groupId) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.getGroupVersion(groupId);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes groupId and pinFlag to getMemberLevel. pinFlag is forwarded unchanged with no range
     * check.
     */
    public static int setGroupFlag(long groupId, int pinFlag) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.getMemberLevel(groupId, pinFlag);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes groupId and option to getMemberRank, unchanged.
     */
    public static int setGroupOption(long groupId, int option) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.getMemberRank(groupId, option);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * The two-argument overload sends groupId and memberLimit to getMemberStatus. The
     * three-argument setGroupLevel further down calls the service's setGroupLevel instead.
     */
    public static int setGroupLevel(long groupId, int memberLimit) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.getMemberStatus(groupId, memberLimit);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes groupId, role and the uid array to setMemberFlags in the same order. An empty array
     * is forwarded as is.
     */
    public static int setGroupMemberRoles(long groupId, int role, int[] operatedUids) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setMemberFlags(groupId, role, operatedUids);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends groupId to leaveRoom. lockGroup further down calls the service's lockGroup instead.
     */
    public static int unlockGroup(long groupId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.leaveRoom(groupId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends groupId to closeGroup and reports a status. unsubscribeGroup makes the same remote
     * call but returns nothing.
     */
    public static int closeGroup(long groupId) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.closeGroup(groupId);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends the whole gids array in a single countGroups call and returns its int result. A result
     * of 9 looks the same as a failed call.
     */
    public static int queryGroupsStatus(long[] gids) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                retCode = groupService.countGroups(gids);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends groupId to openGroup. fetchGroupUsers makes the identical call.
     */
    public static int openGroup(long groupId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.openGroup(groupId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes groupId and visibility to kickMember, in that order.
     */
    public static int setGroupVisibility(long groupId, int visibility) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.kickMember(groupId, visibility);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns the int from getGroupMemberCount. The local default of 9 is also what a count of 9
     * would look like, so callers cannot tell success from failure by value alone.
     */
    public static int getGroupState(long groupId) throws YYServiceUnboundException {
        int state = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                state = groupService.getGroupMemberCount(groupId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**
     * Returns the service's boolean. An unreachable service or a RemoteException also yields
     * false, which looks the same as "not a member".
     */
    public static boolean isGroupMember(long groupId) throws YYServiceUnboundException {
        boolean isMember = false;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                isMember = groupService.isGroupMember(groupId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isMember;
    }

    /**
     * Wraps cb in a new GroupCallbackAdapter and registers it. Each call registers a separate
     * adapter, so calling twice hands the service two wrappers around the same cb. The void return
     * gives no sign whether the service was present.
     */
    public static void registerGroupListener(GroupCallback cb) throws YYServiceUnboundException {
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.registerGroupEventListener(new GroupCallbackAdapter(cb));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Passes gid, maxUserCap, the short gCatLevel and the policy array to updateMemberTags. None
     * of them is checked locally.
     */
    public static int setGroupPolicy(long gid, int maxUserCap, short gCatLevel, int[] policy) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.updateMemberTags(gid, maxUserCap, gCatLevel, policy);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends gid and the alias to setGroupAlias. createRandomRoomGroup makes exactly the same call.
     */
    public static int setGroupAlias(long gid, String groupAlias) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setGroupAlias(gid, groupAlias);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends groupName to createGroup. The status returned here does not carry any id of a new
     * group.
     */
    public static int createGroup(String groupName) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.createGroup(groupName);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes all four arguments to updateRoomField. The byte named callback is sent as a value,
     * not as a listener.
     */
    public static int sendGroupNotice(long gid, String noticeContent, byte callback, int forceSend) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.updateRoomField(gid, noticeContent, callback, forceSend);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Same remote call as quitGroup(long). Both send only groupId to quitGroup.
     */
    public static int dissolveGroup(long groupId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.quitGroup(groupId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends groupId to muteGroup, the same call that muteGroup(long) makes.
     */
    public static int cancelGroupJoin(long groupId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.muteGroup(groupId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes gid and pushFlag to setAutoAccept.
     */
    public static int setGroupPush(long gid, int pushFlag) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setAutoAccept(gid, pushFlag);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes gid and muteFlag to setGroupPrivacy.
     */
    public static int setGroupMute(long gid, int muteFlag) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setGroupPrivacy(gid, muteFlag);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes chatRoomId, attr and value to setRoomNotice. The debug line is written before the
     * service lookup, so it appears even when the lookup throws.
     */
    public static int modifyRoomAttr(long chatRoomId, int attr, String value) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,modifyChatRoomAttr");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomNotice(chatRoomId, attr, value);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * The four-argument setRoomMode calls setRoomAttributes with master, type and c in order. The
     * two-argument overload further down calls the service's setRoomMode instead.
     */
    public static int setRoomMode(long chatRoomId, int master, int type, int c) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomAttributes(chatRoomId, master, type, c);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends chatRoomId and extension to setGroupName. As with the other logging methods, the log
     * line comes before the lookup.
     */
    public static int updateRoomExtension(long chatRoomId, String extension) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,updateExtension");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setGroupName(chatRoomId, extension);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends roomId to unmuteGroup, the same call that unmuteGroup(long) makes. No topic text is
     * returned by this method.
     */
    public static int fetchRoomTopic(long roomId) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,getChatRoomTopic");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.unmuteGroup(roomId);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes chatRoomId and option to setRoomLock.
     */
    public static int setRoomOption(long chatRoomId, int option) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomLock(chatRoomId, option);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Calls clearCache with no arguments, so it acts on no particular group.
     */
    public static int resumeGroups() throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.clearCache();
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Calls resetState with no arguments. Nothing here stops it from being called alongside
     * resumeGroups or in any order with it.
     */
    public static int pauseGroups() throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.resetState();
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes the byte, the long and the int to sendNoticeFlag in the same order.
     */
    public static int sendGroupCommand(byte serviceType, long toDestNumber,
                                       int commandType) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.sendNoticeFlag(serviceType, toDestNumber, commandType);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes its arguments to updateGroupField in the same order. Here groupId is an int and comes
     * last, unlike the long ids elsewhere.
     */
    public static int sendGroupCustom(long serviceFlag, String value, byte innerFlag, int groupId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.updateGroupField(serviceFlag, value, innerFlag, groupId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes type, ctx and channel to updateGroupText. The void return means callers cannot learn
     * whether the service was present.
     */
    public static void sendGroupSignal(String type, String ctx, byte channel) throws YYServiceUnboundException {
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.updateGroupText(type, ctx, channel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns getGroupRole's int directly. A role value of 9 looks the same as the failure
     * default.
     */
    public static int getGroupRole(long gid) throws YYServiceUnboundException {
        int role = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                role = groupService.getGroupRole(gid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return role;
    }

    /**
     * Returns the service's count. A real count of 9 is indistinguishable from an unreachable
     * service or a RemoteException.
     */
    public static int getGroupCount(long gid) throws YYServiceUnboundException {
        int count = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                count = groupService.getGroupCount(gid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Sends roomId and the caller's status to getRoomStatus and returns that call's int result.
     */
    public static int getRoomStatus(long roomId, int status) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                retCode = groupService.getRoomStatus(roomId, status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes chatRoomId, tpUid, startIndex and count to setGroupOption unchanged. No bounds check
     * is made here, so negative or zero values reach the service.
     */
    public static int pullRoomUsers(int chatRoomId, long tpUid, int startIndex, int count) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,pullChatroomUser");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setGroupOption(chatRoomId, tpUid, startIndex, count);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes chatRoomId and anchor to sendRoomSignal.
     */
    public static int pullRoomMembers(int chatRoomId, long anchor) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.sendRoomSignal(chatRoomId, anchor);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * The only method that reshapes its input. It copies both Integer lists into int arrays before
     * calling updateMemberRoles, and it logs failures through Logger.e rather than printing a
     * stack trace.
     */
    public static int setRoomUserRoles(int chatRoomId, long tpUid, List<Integer> setAdminUids, List<Integer> resetAdminUids) throws YYServiceUnboundException {
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            // The lists are read only after the service is found, so null lists fail only when the
            // service is bound. A null list throws NullPointerException from size(), and a null
            // element throws one when unboxed. For example, [101, 102] and [] become {101, 102}
            // and {}.
            int[] setUids = new int[setAdminUids.size()];
            int[] resetUids = new int[resetAdminUids.size()];
            for (int i = 0; i < setUids.length; i++) {
                setUids[i] = setAdminUids.get(i);
            }
            for (int i = 0; i < resetUids.length; i++) {
                resetUids[i] = resetAdminUids.get(i);
            }

            // A RemoteException is logged and the method falls through to return 9. An unbound
            // lookup still propagates, as declared.
            try {
                groupService.updateMemberRoles(chatRoomId, tpUid, setUids, resetUids);
                // The early return means 0 is produced only on this path. Every other path ends at
                // the trailing return 9.
                return 0;
            } catch (RemoteException e) {
                Logger.e(TAG, "remoteException: ", e);
            }
        }
        return 9;
    }

    /**
     * Sends gid to clearMessages. No public id is returned through this method.
     */
    public static int fetchGroupPublicId(long gid) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,getGroupPublicId");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.clearMessages(gid);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends groupId to pinGroup. No intro text comes back here.
     */
    public static int fetchGroupIntro(long groupId) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,getGroupIntro");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.pinGroup(groupId);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes groupId, text, textVer and timestamp to sendGroupRequest in order.
     */
    public static int updateGroupIntro(long groupId, String text, int textVer, long timestamp) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,setGroupIntro");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.sendGroupRequest(groupId, text, textVer, timestamp);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends groupId to unpinGroup.
     */
    public static int refreshGroupIntro(long groupId) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,getGroupIntro");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.unpinGroup(groupId);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes the two short values with groupId to setRoomFlags.
     */
    public static int setGroupPermission(long groupId, short flag, short level) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,setGroupPermission");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomFlags(groupId, flag, level);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends only the int publicId to the one-argument setRoomMode on the service. No search result
     * is returned by this method.
     */
    public static int searchGroupById(int publicId) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,searchGroupByPublicId");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomMode(publicId);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes all four arguments to reportGiftAmount in the same order.
     */
    public static int searchGroupByIdEx(int groupPublicId, int type, long seq, int chatType) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,searchGroupByPublicId");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.reportGiftAmount(groupPublicId, type, seq, chatType);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes seq first, then name, to updateGroupTitle.
     */
    public static int searchGroupByName(long seq, String name) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,searchGroupByPublicId");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.updateGroupTitle(seq, name);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends sid to refreshGroup, the same call that refreshGroup(long) makes.
     */
    public static int refreshGroupInfo(long sid) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,searchGroupByPublicId");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.refreshGroup(sid);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes sid and chatRoomId to joinRoom.
     */
    public static int bindGroupRoom(long sid, long chatRoomId) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,searchGroupByPublicId");
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.joinRoom(sid, chatRoomId);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes the properties map as is and wraps listener in a new RequestCallbackAdapter. A status
     * of 0 only means the request was sent; the outcome has to come back through listener.
     */
    public static int joinRandomRoom(Map<Short, String> properties, ResultListener listener)
            throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,joinRandomRoom");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.updateGroupMap(properties, new RequestCallbackAdapter(
                        listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes id and the uid list to pullRdRoomUserInfo with a new RandomRoomUserInfoAdapter. The
     * list is passed without conversion, unlike in setRoomUserRoles.
     */
    public static int fetchRandomRoomUserInfo(long id, List<Integer> uids, GetRdRoomUInfoListener listener) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.debug(TAG, "invoke,getRandomRoomUserInfo");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.pullRdRoomUserInfo(id, uids, new RandomRoomUserInfoAdapter(
                        listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes id and a new RequestCallbackAdapter to bindLongCallback. The outcome is reported only
     * through listener.
     */
    public static int leaveRandomRoom(long id, ResultListener listener)
            throws YYServiceUnboundException {
        int retCode = 9;

        Logger.debug(TAG, "invoke,leaveRandomRoom");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.bindLongCallback(id, new RequestCallbackAdapter(listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Passes id, name and a new RequestCallbackAdapter to bindStringCallback.
     */
    public static int updateRandomRoomName(long id, String name, ResultListener listener)
            throws YYServiceUnboundException {
        int retCode = 9;

        Logger.debug(TAG, "invoke,updateRandomRoomName");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.bindStringCallback(id, name, new RequestCallbackAdapter(listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Passes id, uid and a new RequestCallbackAdapter to subscribeRoomEvents.
     */
    public static int kickRandomRoomUser(long id, int uid, ResultListener listener)
            throws YYServiceUnboundException {
        int retCode = 9;

        Logger.debug(TAG, "invoke,kickRandomRoomUser");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.subscribeRoomEvents(id, uid, new RequestCallbackAdapter(listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Passes id, uid, the transfer flag and a new RequestCallbackAdapter to
     * subscribeRoomEventsFlag.
     */
    public static int consultRandomRoomOwner(long id, int uid, boolean transfer, ResultListener listener)
            throws YYServiceUnboundException {
        int retCode = 9;

        Logger.debug(TAG, "invoke,randomRoomConsultOwnerRes");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.subscribeRoomEventsFlag(id, uid, transfer, new RequestCallbackAdapter(listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Wraps the IntResultListener in a new ContactsSyncFlagCallbackAdapter and passes it with id
     * to unbindCallback. The owner value can only reach the caller through that listener.
     */
    public static int fetchRandomRoomOwner(long id, IntResultListener listener) throws YYServiceUnboundException {
        int retCode = 9;

        Logger.debug(TAG, "invoke,getRandomRoomOwner");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.unbindCallback(id, new ContactsSyncFlagCallbackAdapter(listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Registers a new RandomRoomUserCountAdapter with no room id. Each call adds another wrapper
     * around the same listener.
     */
    public static int fetchRandomRoomUserCount(final GetRdRoomUserCountListener listener) throws YYServiceUnboundException {
        int retCode = 9;

        Logger.debug(TAG, "getRandomRoomUserCount");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.registerRdRoomUserCountListener(new RandomRoomUserCountAdapter(listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Registers a new RandomRoomFrozenAdapter with no argument other than the wrapper.
     */
    public static int fetchRandomRoomFrozenInfo(final GetRdRoomFrozenInfoListener listener) throws YYServiceUnboundException {
        int retCode = 9;

        Logger.debug(TAG, "invoke,getRdRoomFrozenInfo");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.registerRdRoomFrozenListener(new RandomRoomFrozenAdapter(listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Passes flag and a new RandomRoomRecmAdapter to pullRoomTopic. It logs at info level, where
     * the other random room methods above it use debug.
     */
    public static int fetchRandomRoomRecmTopic(int flag, RandomRoomRecmCallback cb) throws YYServiceUnboundException {
        int retCode = 9;

        Logger.info(TAG, "invoke,pullRandomRoomRecmTopic");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.pullRoomTopic(flag, new RandomRoomRecmAdapter(cb));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Passes topic and a new RequestCallbackAdapter to bindStringResult.
     */
    public static int updateUserRandomRoomTopic(String topic, ResultListener listener) throws YYServiceUnboundException {
        int retCode = 9;

        Logger.info(TAG, "invoke,updateUserRandomRoomTopic");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.bindStringResult(topic, new RequestCallbackAdapter(listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Registers a ServiceStringCallbackAdapter around cb, sending no topic or id. The topic can
     * only come back through cb.
     */
    public static int fetchUserRandomRoomTopic(ServiceStringCallback cb) throws YYServiceUnboundException {
        int retCode = 9;

        Logger.info(TAG, "invoke,getUserRandomRoomTopic");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.registerStringResultListener(new ServiceStringCallbackAdapter(
                        cb));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Registers a new RandomRoomNoticeAdapter. The listener is not kept anywhere in this class.
     */
    public static int fetchRandomRoomNotice(final GetRandomRoomNoticeListener listener) throws YYServiceUnboundException {
        int retCode = 9;

        Logger.debug(TAG, "invoke,getRandomRoomNotice");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.registerRandomNoticeListener(new RandomRoomNoticeAdapter(listener));
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Sends gid and gname to setGroupAlias, the same call that setGroupAlias(long, String) makes.
     */
    public static int createRandomRoomGroup(long gid, String gname) throws YYServiceUnboundException {
        int retCode = 9;

        Logger.info(TAG, "invoke,createRandomRoomGroup");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.setGroupAlias(gid, gname);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Passes groupId, cid, the uid array and ext to sendRoomInvite in the same order.
     */
    public static int createRandomRoomGroupEx(long groupId, long cid, int[] uids, String ext)
            throws YYServiceUnboundException {
        int retCode = 9;
        Logger.info(TAG, "invoke,createRandomRoomGroup");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.sendRoomInvite(groupId, cid, uids, ext);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Passes groupId, cid, groupType and the byte goice to updateRoomSlot.
     */
    public static int createRandomRoomGroupByType(long groupId, long cid,
                                                  int groupType, byte goice) throws YYServiceUnboundException {
        int retCode = 9;
        Logger.info(TAG, "invoke,createRandomRoomGroup");
        final IGroupManager randomRoomService = YYGlobals.getGroupManager();
        if (null != randomRoomService) {
            try {
                randomRoomService.updateRoomSlot(groupId, cid, groupType, goice);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return retCode;
    }

    /**
     * Unlike most methods here, it catches YYServiceUnboundException itself and declares nothing.
     * An unbound service is printed and the remote call is skipped, so the caller gets no signal.
     */
    public static void setChatRoomActivityInvisible(long roomId, boolean isInvisible) {
        Logger.info(TAG, "invoke,setIsChatRoomActivityInvisible");
        // Starting from null means a failed lookup leaves groupService null, and the null check
        // below then skips the remote call.
        IGroupManager groupService = null;
        try {
            groupService = YYGlobals.getGroupManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (null != groupService) {
            try {
                groupService.setFlag(roomId, isInvisible);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's list, or null when the lookup throws, the service is null or a
     * RemoteException occurs. Callers must null-check before iterating.
     */
    public static List<RandomChatRoomEvent> fetchNotInRoomActivityEvents(long roomId) {
        Logger.info(TAG, "invoke,getNotInRoomActivityEvent");
        IGroupManager groupService = null;
        try {
            groupService = YYGlobals.getGroupManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Declared null here so that every failure path returns null and never an empty list.
        List<RandomChatRoomEvent> randomChatRoomEvent = null;
        if (null != groupService) {
            try {
                randomChatRoomEvent = groupService.getRandomRoomEvents(roomId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return randomChatRoomEvent;
    }

    /**
     * Same shape as fetchNotInRoomActivityEvents, but it returns the map from getRoomExtras, or
     * null on any failure.
     */
    public static Map<Integer, Short> fetchNotInRoomDiceResults(long roomId) {
        Logger.info(TAG, "invoke,getNotInRoomDiceResults");
        IGroupManager groupService = null;
        try {
            groupService = YYGlobals.getGroupManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        Map<Integer, Short> dice = null;
        if (null != groupService) {
            try {
                dice = groupService.getRoomExtras(roomId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return dice;
    }

    /**
     * Passes unregisterCallback a newly created ContactsSyncFlagCallbackAdapter. That object is
     * distinct from any adapter made when the same listener was passed in an earlier call.
     */
    public static void unregisterRoomOwnerListener(IntResultListener listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                groupService.unregisterCallback(new ContactsSyncFlagCallbackAdapter(listener));
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Passes groupId, both int arrays and a new adapter to updateMembersWithCallback. The two
     * arrays are not checked against each other, for example for equal length.
     */
    public static void bindRoomOwnerListener(long groupId, int[] interestedTypes, int[] regOrUnreg, IntResultListener
            listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                groupService.updateMembersWithCallback(groupId, interestedTypes, regOrUnreg, new ContactsSyncFlagCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes chatRoomId and a new RandomRoomAlbumAdapter to pullRdUserAlbum. The adapter is built
     * inside the try block, after the null check.
     */
    public static void registerRoomListener(int chatRoomId, GetRdUserAlbumListener listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                RandomRoomAlbumAdapter adapter = new RandomRoomAlbumAdapter(listener);
                groupService.pullRdUserAlbum(chatRoomId, adapter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes appName and a new ContactsSyncFlagCallbackAdapter to bindStringHandle.
     */
    public static void registerRoomStateListener(String appName, IntResultListener listener)
            throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                ContactsSyncFlagCallbackAdapter adapter = new ContactsSyncFlagCallbackAdapter(listener);
                groupService.bindStringHandle(appName, adapter);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the int chatRoomId and a new RequestCallbackAdapter to attachResultCallback.
     */
    public static void registerRoomUserListener(int chatRoomId, ResultListener listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                groupService.attachResultCallback(chatRoomId, new RequestCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes chatRoomId, key and a new RequestCallbackAdapter to requestRoomByName.
     */
    public static void registerRoomUserListenerByKey(int chatRoomId, String key, ResultListener listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                groupService.requestRoomByName(chatRoomId, key, new RequestCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes chatRoomId, chatRoomIdlow, random and a new RoomStatusAdapter to pullRoomStatus in
     * that order.
     */
    public static void registerRoomMessageListener(int chatRoomId, long chatRoomIdlow, int random,
                                                   GetRoomStatusListener listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                groupService.pullRoomStatus(chatRoomId, chatRoomIdlow, random, new RoomStatusAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a long cid, where registerRoomUserListener takes an int chatRoomId. It passes a new
     * RequestCallbackAdapter to unbindResultCallback, which is a separate object from the one
     * created at registration.
     */
    public static void unregisterRoomUserListener(long cid, ResultListener listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                groupService.unbindResultCallback(cid, new RequestCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the id array and a new GroupMapListener to pullAbstractGroupInfo in a single call.
     */
    public static void registerGroupSyncListener(long[] ids, GetAbstractGroupInfoListener listener)
            throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                GroupMapListener arg = new GroupMapListener(listener);
                groupService.pullAbstractGroupInfo(ids, arg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a new RankingListAdapter with no id, through registerFamilyRankingListener.
     */
    public static void registerGroupEventListener(GetFamilyRankingListListener listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                RankingListAdapter ranker = new RankingListAdapter(listener);
                groupService.registerFamilyRankingListener(ranker);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes familyId and a new GroupMapStringAdapter to pullFamilyDetail.
     */
    public static void registerGroupMemberListener(long familyId, GetFamilyDetailInfoListener listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                GroupMapStringAdapter map = new GroupMapStringAdapter(listener);
                groupService.pullFamilyDetail(familyId, map);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes pid and a new UserRankingAdapter to queryUserRankingList.
     */
    public static void registerGroupRoleListener(long pid, GetFamilyUsersRankingListListener listener)
            throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                UserRankingAdapter ranker = new UserRankingAdapter(listener);
                groupService.queryUserRankingList(pid, ranker);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the same listener type as registerGroupRoleListener but wraps it in
     * UserRankingSecondAdapter. It adds the types array to queryUserRankingListByIds.
     */
    public static void registerGroupRoleListenerEx(long pid, int[] types, GetFamilyUsersRankingListListener listener)
            throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                UserRankingSecondAdapter ranker = new UserRankingSecondAdapter(listener);
                groupService.queryUserRankingListByIds(pid, types, ranker);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes groupId, gid, groupIdlow and a new GroupNoticeAdapter to pullGroupNotice in that
     * order.
     */
    public static void registerGroupInfoListener(long groupId, long gid, int groupIdlow, GetGroupNoticeListener listener) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                GroupNoticeAdapter notice = new GroupNoticeAdapter(listener);
                groupService.pullGroupNotice(groupId, gid, groupIdlow, notice);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes sid, cbtid and a new GetUserRankingListAdapter to pullUserRankingList.
     */
    public static void registerGroupMsgListener(int sid, int cbtid, GetUserRankingListListener listener)
            throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                GetUserRankingListAdapter ranker = new GetUserRankingListAdapter(listener);
                groupService.pullUserRankingList(sid, cbtid, ranker);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the listener in RoomUserRankingListCallback and calls pullRoomUserRanking directly.
     * fetchRoomRanking takes the same listener type but goes through GroupLetOutlet instead.
     */
    public static void registerGroupStateListener(int role, long gid, GetRoomUserRankingListListener listener)
            throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                RoomUserRankingListCallback ranker = new RoomUserRankingListCallback(listener);
                groupService.pullRoomUserRanking(role, gid, ranker);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes role, gid and a new RoomUserRankingTopCallback to pullRoomUserRankingTop.
     */
    public static void registerGroupNoticeListener(int role, long gid, GetRoomUserRankingTopListener listener)
            throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                RoomUserRankingTopCallback ranker = new RoomUserRankingTopCallback(listener);
                groupService.pullRoomUserRankingTop(role, gid, ranker);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes groupId and a new GroupInfoOfParentAdapter to pullParentGroupInfo.
     */
    public static void registerGroupAdminListener(long groupId, GetGroupInfoOfParentListener listener)
            throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService != null) {
            try {
                GroupInfoOfParentAdapter updater = new GroupInfoOfParentAdapter(listener);
                groupService.pullParentGroupInfo(groupId, updater);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early on a null service, which behaves the same as the nested null checks in the
     * other methods. It passes chatRoomId, cid and a new ContactsSyncFlagCallbackAdapter to
     * attachRoomCallback.
     */
    public static void registerRoomUserListenerEx(int chatRoomId, long cid, IntResultListener listener)
            throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService == null) return;
        try {
            groupService.attachRoomCallback(chatRoomId, cid, new ContactsSyncFlagCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes gid and roomFlag to setRoomLimit. setRoomFlagOnGroup further down calls a different
     * service method.
     */
    public static void setRoomFlag(long gid, int roomFlag) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (groupService == null) return;
        try {
            groupService.setRoomLimit(gid, roomFlag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends gid to openGroup, the same call that openGroup(long) makes. No user list comes back
     * through this method.
     */
    public static int fetchGroupUsers(long gid) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.openGroup(gid);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Same remote call as closeGroup(long), but it returns nothing, so a null service is silent.
     */
    public static void unsubscribeGroup(long gid) throws YYServiceUnboundException {
        IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.closeGroup(gid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends gid to muteGroup. cancelGroupJoin makes the same call.
     */
    public static int muteGroup(long gid) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.muteGroup(gid);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends gid to unmuteGroup. fetchRoomTopic makes the same call.
     */
    public static int unmuteGroup(long gid) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.unmuteGroup(gid);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Sends gid to refreshGroup. refreshGroupInfo makes the same call.
     */
    public static int refreshGroup(long gid) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.refreshGroup(gid);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * The three-argument overload calls the service's setGroupLevel, and it moves type to the
     * front.
     */
    public static int setGroupLevel(long gid, int level, int type) throws YYServiceUnboundException {
        int retCode = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                // For example, setGroupLevel(42L, 3, 1) results in groupService.setGroupLevel(1,
                // 42L, 3). Callers must pass level second and type third.
                groupService.setGroupLevel(type, gid, level);
                retCode = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retCode;
    }

    /**
     * Returns joinMediaChannel's int directly. A result of 9 from the service looks like the local
     * failure value.
     */
    public static int joinMediaChannel(long gid, int sid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                ret = groupService.joinMediaChannel(gid, sid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes gid and sid to leaveMediaChannel. Unlike joinMediaChannel, it reports a fixed status
     * instead of a service result.
     */
    public static int leaveMediaChannel(long gid, int sid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.leaveMediaChannel(gid, sid);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns joinMediaGroup's int directly, with the same 9 ambiguity as joinMediaChannel.
     */
    public static int joinMediaGroup(long gid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                ret = groupService.joinMediaGroup(gid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends gid to leaveMediaGroup. The status is fixed, unlike joinMediaGroup's.
     */
    public static int leaveMediaGroup(long gid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.leaveMediaGroup(gid);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends only gid to setMicMode. No mode value is passed.
     */
    public static int setMicMode(long gid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setMicMode(gid);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends gid to queryGroupInfo. Any group info fetched does not come back through this method's
     * int.
     */
    public static int queryGroupInfo(long gid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.queryGroupInfo(gid);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends gid to fetchGroupDetails. As with queryGroupInfo, the details are not returned here.
     */
    public static int fetchGroupDetails(long gid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.fetchGroupDetails(gid);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes gid and flag to setRoomFlagOnGroup.
     */
    public static int setRoomFlagOnGroup(long gid, int flag) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomFlagOnGroup(gid, flag);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends the whole gids array in one fetchGroups call. queryGroupsStatus, by contrast, returns
     * countGroups' result.
     */
    public static int fetchGroups(long[] gids) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.fetchGroups(gids);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes res, uid, disabled and ntf to updateGroupSetting in that order. uid is a long here.
     */
    public static int updateGroupSetting(int res, long uid, int disabled, int ntf) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.updateGroupSetting(res, uid, disabled, ntf);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes seq first, then gid, to requestGroupInfo.
     */
    public static int requestGroupInfo(int seq, long gid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.requestGroupInfo(seq, gid);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes both Integer lists through unchanged. setRoomUserRoles, by contrast, converts its
     * lists to int arrays first.
     */
    public static int updateGroupMemberList(int seq, long gid, List<Integer> ops, List<Integer> members) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.updateGroupMemberList(seq, gid, ops, members);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes gid, notice, type and the long sType to setGroupNotice.
     */
    public static int setGroupNotice(long gid, String notice, int type, long sType) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setGroupNotice(gid, notice, type, sType);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends gid to lockGroup. unlockGroup uses leaveRoom instead.
     */
    public static int lockGroup(long gid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.lockGroup(gid);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends only route to setAudioRoute, with no group or room id.
     */
    public static int setAudioRoute(int route) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setAudioRoute(route);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes op, status, gid and sid to ignoreStatusChange in that order.
     */
    public static int ignoreStatusChange(int op, int status, long gid, int sid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.ignoreStatusChange(op, status, gid, sid);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes roomId and topic to setRoomTopic.
     */
    public static int setRoomTopic(long roomId, String topic) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomTopic(roomId, topic);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes lastGroupId and blockId to setGroupIds, in that order.
     */
    public static int setGroupIds(long lastGroupId, long blockId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setGroupIds(lastGroupId, blockId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes gid and groupType to reloginMedia.
     */
    public static int reloginMedia(long gid, int groupType) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.reloginMedia(gid, groupType);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes gid and flag to setGroupInfoFlag.
     */
    public static int setGroupInfoFlag(long gid, int flag) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setGroupInfoFlag(gid, flag);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends name to setCallName with no group or room id.
     */
    public static int setCallName(String name) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setCallName(name);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns joinChatRoom's int result. loginChatRoom takes the same arguments but reports a
     * fixed status instead.
     */
    public static int joinChatRoom(long roomId, String roomName, byte type, int maxUser) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                ret = groupService.joinChatRoom(roomId, roomName, type, maxUser);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes the same four arguments as joinChatRoom to loginChatRoom, but does not return the
     * service's result.
     */
    public static int loginChatRoom(long roomId, String roomName, byte type, int maxUser) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.loginChatRoom(roomId, roomName, type, maxUser);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends roomId to logoutChatRoom.
     */
    public static int logoutChatRoom(long roomId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.logoutChatRoom(roomId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends roomId to requestRoomDetail. No detail comes back through this method.
     */
    public static int requestRoomDetail(long roomId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.requestRoomDetail(roomId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Calls setRoomAttribute with key and value. The four-argument setRoomMode uses
     * setRoomAttributes and modifyRoomAttr uses setRoomNotice instead.
     */
    public static int setRoomAttribute(long roomId, int key, String value) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomAttribute(roomId, key, value);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes op, index and param to userMicOperate unchanged, with no range check on index.
     */
    public static int userMicOperate(long roomId, int op, int index, int param) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.userMicOperate(roomId, op, index, param);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes roomId and password to setRoomSecret without changing the string.
     */
    public static int setRoomSecret(long roomId, String password) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomSecret(roomId, password);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends roomId to requestRoomExtension.
     */
    public static int requestRoomExtension(long roomId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.requestRoomExtension(roomId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes the byte type first, then roomId and value, to reportRoomEvent.
     */
    public static int reportRoomEvent(byte type, long roomId, int value) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.reportRoomEvent(type, roomId, value);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * The two-argument setRoomMode calls the service's setRoomMode with roomId and mode.
     */
    public static int setRoomMode(long roomId, int mode) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomMode(roomId, mode);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns onUIPing's boolean. On failure it returns false, the same as a false reply from the
     * service.
     */
    public static boolean onUIPing(long gid) throws YYServiceUnboundException {
        boolean ret = false;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                ret = groupService.onUIPing(gid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes the IntResultListener straight to sendGroupCallStaticInfo. The other
     * IntResultListener methods here wrap it in a ContactsSyncFlagCallbackAdapter first.
     */
    public static int sendGroupCallStaticInfo(long roomId, int[] continuous, int[] silence, IntResultListener callback) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.sendGroupCallStaticInfo(roomId, continuous, silence, callback);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Delegates to GroupLetOutlet.pullRoomUserRanking without a lookup or catch of its own.
     * Whatever that method throws reaches the caller.
     */
    public static void fetchRoomRanking(int type, long roomId, GetRoomUserRankingListListener listener) throws YYServiceUnboundException {
        GroupLetOutlet.pullRoomUserRanking(type, roomId, listener);
    }
}
