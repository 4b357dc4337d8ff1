/*
 * Exposes group, chat-room and family requests as static calls that forward to the IGroupManager
 * binder interface, fetched from YYGlobals again on every call because no class here keeps a
 * reference to the manager. Plain requests turn the manager's outcome into an int code.
 * Listener-taking requests hand the manager a Stub or adapter that wraps the caller's listener,
 * and most of the anonymous Stubs built here repost each callback onto the main thread through the
 * one shared mainHandler. Six of those Stubs keep the listener in a one-slot array and clear it
 * after the first result or error, so any later callback finds nothing to call. A block of alias
 * methods near the end only delegates, either to methods here or to GroupOutlet, and adds no logic
 * of its own.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomListCallback;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomGiftAmountListener;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomGuardListListener;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomUserPeakListener;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetGroupInfoOfParentListener;
import sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.xhalolib.sdk.module.group.GetUserRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.IGroupManager;
import sg.bigo.xhalolib.sdk.module.group.IGroupEventListener;
import sg.bigo.xhalolib.sdk.module.group.RoomUserRankingListCallback;
import sg.bigo.xhalolib.sdk.module.group.RoomUserRankingTopCallback;
import sg.bigo.xhalolib.sdk.module.group.data.BindGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.xhalolib.sdk.module.group.data.GroupStateInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteMediaGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.KickUserResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.LeaveGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.NotifyKickedInfo;
import sg.bigo.xhalolib.sdk.module.group.data.UserGroupInfo;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotificationV3;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.RandomRoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.RoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Static entry points over the IGroupManager that YYGlobals returns. Each method looks the manager
 * up again, returns early when it is null, and turns a RemoteException into a printed or logged
 * stack trace plus a fallback: 9 for int methods, false for isGroupMember, nothing for void
 * methods. Every method except setGroupVisible passes YYServiceUnboundException from
 * getGroupManager on to the caller.
 */
public final class GroupLetOutlet {
    /**
     * Created once, when the class loads, on the main looper and shared by every posting wrapper
     * below. Runnables posted to it run one at a time on the main thread in the order they were
     * queued, so a listener never runs concurrently with itself through the deliveries this class
     * posts.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the manager's own int from inviteMembers unchanged instead of mapping success to 0.
     * Because the local fallback is also 9, a manager result of 9 cannot be told apart from a lost
     * remote call or an absent manager.
     */
    public static int sendRoomMessage(int i, String str, int[] iArr) throws YYServiceUnboundException {
        int i2;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            // i, str and iArr pass straight through; only the constant tail differs among the
            // three sendRoomMessage variants: 2 here with no extra string and a zero timeout.
            i2 = groupManager.inviteMembers(i, str, iArr, "", 2, 0L);
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * Same call as sendRoomMessage(int, String, int[]), but carries str2 as the fourth argument
     * and 8 as the fifth; the timeout stays 0L.
     */
    public static int sendRoomMessageWithExtra(int i, String str, int[] iArr, String str2) throws YYServiceUnboundException {
        int i2;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            i2 = groupManager.inviteMembers(i, str, iArr, str2, 8, 0L);
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * Only variant that passes a caller-chosen timeout. Example: sendRoomMessageWithTimeout(5, s,
     * ids, extra, 3000L) reaches the manager as inviteMembers(5, s, ids, extra, 16, 3000L), and
     * its int comes back as the result.
     */
    public static int sendRoomMessageWithTimeout(int i, String str, int[] iArr, String str2, long j) throws YYServiceUnboundException {
        int i2;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            i2 = groupManager.inviteMembers(i, str, iArr, str2, 16, j);
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * Returns the int from applyGroupTags as it is, so success and failure codes come from the
     * manager; only a RemoteException or a null manager produce the local 9.
     */
    public static int sendGroupMessage(long j, String str, int[] iArr) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            i = groupManager.applyGroupTags(j, str, iArr);
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Calls quitGroup on the manager, the same request that quitGroup and getGroupStatus make. A
     * return of 0 means only that the binder call completed without a RemoteException; no result
     * is read back from the manager.
     */
    public static int kickGroupMember(long j) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.quitGroup(j);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Forwards j to getOnlineCount and discards whatever that call yields, so the 0 it returns
     * reflects only that the remote call completed.
     */
    public static int unbindGroup(long j) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.getOnlineCount(j);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Passes iArr to removeMembers as received; an empty or null array goes to the manager with no
     * local check.
     */
    public static int setGroupMemberList(long j, int[] iArr) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.removeMembers(j, iArr);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Forwards to the manager's setGroupName; updateGroupExtension makes the same manager call
     * with its own string.
     */
    public static int setGroupName(long j, String str) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setGroupName(j, str);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Unlike the other forwarding methods, it rejects a zero id locally with 8 before any remote
     * call; any other id is forwarded to getGroupCount, and completion yields 0.
     */
    public static int acceptGroupInvite(long j) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        // Runs after the manager lookup, so the order decides the code: j = 0 with a manager gives
        // 8, j = 0 without one gives 9, and an unbound service throws before either check.
        if (j == 0) {
            return 8;
        }
        try {
            groupManager.getGroupCount(j);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Forwards j to getGroupVersion and ignores its outcome; 0 only reports that the call
     * completed.
     */
    public static int rejectGroupInvite(long j) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.getGroupVersion(j);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Passes j and i to getMemberLevel. clearGroupFlag and setGroupRole below have the same shape,
     * using getMemberRank and getMemberStatus.
     */
    public static int setGroupFlag(long j, int i) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.getMemberLevel(j, i);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Calls getMemberRank with the same two arguments and returns 0 once it completes; any value
     * that call produces is not read.
     */
    public static int clearGroupFlag(long j, int i) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.getMemberRank(j, i);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Calls getMemberStatus; as with the two methods above, the int i goes through without any
     * range check.
     */
    public static int setGroupRole(long j, int i) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.getMemberStatus(j, i);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Passes the group id, i and the uid array to setMemberFlags in the order they arrive.
     */
    public static int setGroupMemberRoles(long j, int i, int[] iArr) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setMemberFlags(j, i, iArr);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Same behaviour as kickGroupMember: both call quitGroup(j) on the manager and map completion
     * to 0.
     */
    public static int quitGroup(long j) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.quitGroup(j);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Returns the int from countGroups directly, so its meaning is the manager's; an empty jArr is
     * sent as it is.
     */
    public static int queryGroupStates(long[] jArr) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            i = groupManager.countGroups(jArr);
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * dissolveGroup calls this overload and reports its code to a ResultListener, so any change to
     * the codes returned here also changes what that listener is told.
     */
    public static int dismissGroup(long j) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.dismissGroup(j);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Calls getGroupMemberCount, the same call that the method getGroupMemberCount makes, and
     * returns that int; a count of 9 reads the same as the fallback.
     */
    public static int getGroupState(long j) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            i = groupManager.getGroupMemberCount(j);
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * The only boolean request. A missing manager and a RemoteException both collapse to false,
     * which reads the same as a false answer from the manager.
     */
    public static boolean isGroupMember(long j) throws YYServiceUnboundException {
        boolean z;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return false;
        }
        try {
            z = groupManager.isGroupMember(j);
        } catch (RemoteException e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }

    /**
     * Wraps listener in one IGroupEventListener.Stub and registers it with the manager. Each
     * forwarding callback then captures its arguments into a Runnable on mainHandler, so listener
     * runs on the main thread rather than on the thread the manager calls back on. A
     * RemoteException during registration is printed and the method returns normally.
     */
    public static void registerGroupListener(IGroupEventListener listener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            // The wrapper is not stored anywhere in this class; after registration only the
            // manager holds a reference to it.
            groupManager.registerGroupEventListener(new IGroupEventListener.Stub() {
                @Override
                public final void onGroupSummaryUpdated(int resultCode, String groupName, int groupId, long managerUid, String key, String str2, long j, int i, long j2) {
                }

                @Override
                public final void onMemberPromoted(int resultCode, long groupId, int memberId) {
                }

                @Override
                public final void onGroupDetailsUpdated(int resultCode, String str, int i, long j, String str2, String str3, int i1, int i2, String str4, long i3, int i4, long i5) {
                }

                // Pattern shared by the forwarding callbacks below: parameters are final so the
                // Runnable can capture them, the post returns at once, and a RemoteException
                // thrown by listener inside run() is printed so it never escapes onto the main
                // looper.
                @Override
                public final void onGroupCreated(final int resultCode, final CreateGroupResInfo info) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onGroupCreated(resultCode, info);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Delivers the invitation object as received; nothing is read from it or changed
                // before the post.
                @Override
                public final void onInvited(final InviteGroupInfo inviteGroupInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onInvited(inviteGroupInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onInviteResult(final int resultCode, final InviteGroupResInfo inviteGroupResInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onInviteResult(resultCode, inviteGroupResInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // uid and r are both longs and groupId an int; they reach the listener in the same
                // positional order, so swapping them in the call would still compile.
                @Override
                public final void onCounterUpdated(final int resultCode, final long uid, final int groupId, final long r) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onCounterUpdated(resultCode, uid, groupId, r);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLeft(final LeaveGroupInfo leaveGroupInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLeft(leaveGroupInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onKickResult(final int resultCode, final KickUserResInfo kickUserResInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onKickResult(resultCode, kickUserResInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onKicked(final NotifyKickedInfo notifyKickedInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onKicked(notifyKickedInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMemberStringUpdated(final int resultCode, final long uid, final String newName) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMemberStringUpdated(resultCode, uid, newName);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Six values of mixed types are forwarded in declaration order; the int i sits
                // between uid and str.
                @Override
                public final void onTextUpdated(final long uid, final int i, final String str, final String newName, final long newId, final long newValue) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onTextUpdated(uid, i, str, newName, newId, newValue);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // uids and names travel as two parallel arrays; no length check between them
                // happens here.
                @Override
                public final void onIdsNamesUpdated(final int resultCode, final long[] uids, final String[] names) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onIdsNamesUpdated(resultCode, uids, names);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Writes a trace entry on the main thread just before delivery, inside the try, so
                // the entry appears even when the listener then throws.
                @Override
                public final void onUserGroupsUpdated(final int resultCode, final UserGroupInfo[] userGroupInfos) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                Logger.trace("TAG", "") ;
                                listener.onUserGroupsUpdated(resultCode, userGroupInfos);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMemberChanged(final int resultCode, final long j, final int memberId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMemberChanged(resultCode, j, memberId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMediaInvited(final InviteMediaGroupInfo inviteMediaGroupInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMediaInvited(inviteMediaGroupInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMediaInviteChanged(final int resultCode, final InviteMediaGroupInfo inviteMediaGroupInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMediaInviteChanged(resultCode, inviteMediaGroupInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMemberRemoved(final int resultCode, final long j, final int memberId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMemberRemoved(resultCode, j, memberId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onIdChanged(final long groupId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onIdChanged(groupId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onBindResult(final int resultCode, final BindGroupResInfo bindGroupResInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBindResult(resultCode, bindGroupResInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongUpdated(final int resultCode, final long uid) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongUpdated(resultCode, uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongCleared(final int resultCode, final long uid) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongCleared(resultCode, uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // onMediaServerUpdated and onMediaServerRemoved below take identical parameters
                // and differ only in which listener method they reach.
                @Override
                public final void onMediaServerUpdated(final int resultCode, final long j, final int i, final PYYMediaServerInfo pYYMediaServerInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMediaServerUpdated(resultCode, j, i, pYYMediaServerInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMediaServerRemoved(final int resultCode, final long j, final int i, final PYYMediaServerInfo pYYMediaServerInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMediaServerRemoved(resultCode, j, i, pYYMediaServerInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onGroupStateChanged(final GroupStateInfo groupStateInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onGroupStateChanged(groupStateInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMembersStateUpdated(final GroupMemberStateInfo[] groupMemberStateInfoArr) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMembersStateUpdated(groupMemberStateInfoArr);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntUpdated(final long uid, final int groupId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntUpdated(uid, groupId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMemberStateChanged(final int resultCode, final GroupMemberStateInfo groupMemberStateInfo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMemberStateChanged(resultCode, groupMemberStateInfo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onIdRemoved(final long groupId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onIdRemoved(groupId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onArrayUpdated(final int resultCode, final long uid, final int type, final int groupId, final int[] array) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onArrayUpdated(resultCode, uid, type, groupId, array);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onStringRemoved(final int resultCode, final long uid, final String newData) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onStringRemoved(resultCode, uid, newData);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onByteIntUpdate(final long j, final byte b, final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onByteIntUpdate(j, b, i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onByteChanged(final long j, final byte b) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onByteChanged(j, b);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Forwards all seven settings values in declaration order; several share a type,
                // so only their position keeps them apart.
                @Override
                public final void onSettingsChanged(final byte settingB1, final boolean booleanSett, final byte settingB2, final boolean settingBol, final byte settingB3, final byte settingB4, final int settingValue) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                Logger.trace("TAG", "");
                                listener.onSettingsChanged(settingB1, booleanSett, settingB2, settingBol, settingB3, settingB4, settingValue);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Traces on the main thread before handing the raw Map to the listener; the map's
                // key and value types are not checked here.
                @Override
                public final void onMapUpdated(final long uid, final byte tags, final Map detailMap) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                Logger.trace("TAG", "");
                                listener.onMapUpdated(uid, tags, detailMap);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onIntArrayUpdated(final long uid, final byte tags, final int[] detailArray) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                Logger.trace("TAG", "");
                                listener.onIntArrayUpdated(uid, tags, detailArray);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // The info log runs before the try, on the main thread, and its fixed text carries
                // none of the four values being delivered.
                @Override
                public final void onMapLongUpdated(final long uid, final byte tag, final Map map, final long longValue) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.info("GroupLet", "call back,onModifyChatRoomAttrRes()");
                            try {
                                listener.onMapLongUpdated(uid, tag, map, longValue);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Logs fixed text first, then forwards memberId, newTeamNo and teamNo, three ints
                // whose only distinction is their position.
                @Override
                public final void onTripleUpdated(final long uid, final byte tags, final int memberId, final int newTeamNo, final int teamNo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.info("GroupLet", "call back,onUserMicOperateRes");
                            try {
                                listener.onTripleUpdated(uid, tags, memberId, newTeamNo, teamNo);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onByteRemoved(final long j, final byte b) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onByteRemoved(j, b);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onByteExpired(final long j, final byte b) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onByteExpired(j, b);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Two maps plus a long and an int; map and map2 are forwarded in the order
                // received.
                @Override
                public final void onMapsUpdated(final long j, final Map map, final Map map2, final long j2, final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMapsUpdated(j, map, map2, j2, i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntCleared(final long j, final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntCleared(j, i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMapReceived(final long j, final Map map) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMapReceived(j, map);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntExpired(final long j, final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntExpired(j, i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onStringUpdated(final long j, final int i, final String str) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onStringUpdated(j, i, str);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntDemoted(final long j, final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntDemoted(j, i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntPromoted(final long j, final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntPromoted(j, i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMapsTripleUpdated(final long uid, final Map map, final Map map2, final Map map3, final long newId, final int newValue) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMapsTripleUpdated(uid, map, map2, map3, newId, newValue);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // The typed List of RoomInfo reaches the listener as the same reference captured
                // into the Runnable.
                @Override
                public final void onRoomListUpdate(final byte tag, final List<RoomInfo> roomList) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onRoomListUpdate(tag, roomList);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongPairUpdated(final long j, final int i, final long pair) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongPairUpdated(j, i, pair);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // onGroupDismissed and onGroupRevoked below both carry a single int and differ
                // only in the listener method they call.
                @Override
                public final void onGroupDismissed(final int uid) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onGroupDismissed(uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onGroupRevoked(final int uid) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onGroupRevoked(uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Checks listener on the calling thread before posting, so with a null listener
                // nothing is queued for this event.
                @Override
                public final void onMembersUpdated(final int resultCode, final long uid, final List list, final List list2, final List list3, final boolean z, final boolean z2) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMembersUpdated(resultCode, uid, list, list2, list3, z, z2);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMapListUpdate(final int resultCode, final byte tag, final Map map, final List list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMapListUpdate(resultCode, tag, map, list);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onByteListUpdate(final byte tag, final byte tags, final List list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onByteListUpdate(tag, tags, list);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // resultCode, uid and status come first, then the list; the list's element type is
                // not declared and is passed on untouched.
                @Override
                public final void onListUpdated(final int resultCode, final long uid, final int status, final List list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onListUpdated(resultCode, uid, status, list);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onTripleRemoved(final long j, final byte b, final int i, final int i2, final int i3) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onTripleRemoved(j, b, i, i2, i3);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onListRemoved(final int resultCode, final long uid, final int flag, final List list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onListRemoved(resultCode, uid, flag, list);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onListLongUpdated(final long uid, final List list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onListLongUpdated(uid, list);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMapRemoved(final long j, final Map map) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMapRemoved(j, map);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onBytesUpdated(final long j, final int i, final byte[] data) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBytesUpdated(j, i, data);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // A result code and a boolean, forwarded without interpretation.
                @Override
                public final void onFlagChanged(final int resultCode, final boolean flag) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onFlagChanged(resultCode, flag);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onStatusChanged(final int resultCode, final int status, final long kickerId, final int groupId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onStatusChanged(resultCode, status, kickerId, groupId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onDualStringUpdated(final long j, final int i, final String str, final int i2, final String str2) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onDualStringUpdated(j, i, str, i2, str2);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onCodeUpdated(final int resultCode, final int status, final int uid) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onCodeUpdated(resultCode, status, uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onIntTripleUpdated(final int resultCode, final int dataType, final int dataSub) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onIntTripleUpdated(resultCode, dataType, dataSub);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onIntCleared(final int groupId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onIntCleared(groupId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMemberExpired(final int resultCode, final long uid, final int status) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMemberExpired(resultCode, uid, status);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntFlagged(final long j, final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntFlagged(j, i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMemberCleared(final int resultCode, final long uid) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMemberCleared(resultCode, uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMemberDemoted(final int resultCode, final long uid, final int memberId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMemberDemoted(resultCode, uid, memberId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Same null guard on the calling thread; when it passes, z, i, i2 and j are
                // forwarded unchanged.
                @Override
                public final void onBoolIntsUpdated(final boolean z, final int i, final int i2, final long j) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBoolIntsUpdated(z, i, i2, j);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // The trace call sits before the null guard, so it is written on the calling
                // thread for every event, even when nothing is then delivered.
                @Override
                public final void onBoolTextUpdated(final boolean flag, final int type, final long tag, final int dataType,
                                                    final String str, final String str2, final int dataSub) {
                    Logger.trace("TAG", "");
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBoolTextUpdated(flag, type, tag, dataType, str, str2, dataSub);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onBoolMapUpdated(final boolean me, final int fields, final long uid, final Map map) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBoolMapUpdated(me, fields, uid, map);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Forwards seven values; every parameter after uid is an int, so order alone keeps
                // them apart.
                @Override
                public final void onBoolMultiUpdated(final boolean me, final int fields, final long uid, final int fixCode, final int fixRes, final int encryptStatus, final int errMsg) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBoolMultiUpdated(me, fields, uid, fixCode, fixRes, encryptStatus, errMsg);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onBoolLongUpdated(final boolean me, final int fields, final long uid) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBoolLongUpdated(me, fields, uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onBoolStringUpdated(final boolean z, final int i, final long j, final int i2, final int i3, final String str, final int i4) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBoolStringUpdated(z, i, j, i2, i3, str, i4);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // joins is a typed List of ApplyJoinGroupRecordV2 and reaches the listener as the
                // reference captured here, after the null guard.
                @Override
                public final void onJoinRecordsUpdated(final boolean flag, final int errorCode, final List<ApplyJoinGroupRecordV2> joins) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onJoinRecordsUpdated(flag, errorCode, joins);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onBoolNameUpdated(final boolean flag, final String str, final long uid) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBoolNameUpdated(flag, str, uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onBoolRemoved(final boolean me, final int fields, final long uid) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBoolRemoved(me, fields, uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Ten values cross to the listener in declaration order; fixRes and encryptStatus
                // here are Strings, unlike their int namesakes in onBoolMultiUpdated.
                @Override
                public final void onBoolDetailUpdated(final boolean me, final int fields, final long uid, final int fixCode,
                                                      final String fixRes, final String encryptStatus, final int errMsg,
                                                      final int authGroup, final int rankCode, final int rankMsg) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onBoolDetailUpdated(me, fields, uid, fixCode, fixRes, encryptStatus, errMsg, authGroup, rankCode, rankMsg);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onIdListChanged(final int resultCode, final long uid, final long pair) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onIdListChanged(resultCode, uid, pair);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onNamedLongUpdated(final long j, final int i, final long j2, final String str) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onNamedLongUpdated(j, i, j2, str);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onStateUpdate(final byte b, final byte b2, final long j, final int i, final long j2) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onStateUpdate(b, b2, j, i, j2);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onComplexUpdated(final long j, final String str, final boolean z, final int i, final long j2) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onComplexUpdated(j, str, z, i, j2);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // From here on each callback keeps the calling-thread null guard before posting.
                @Override
                public final void onLongIntIntUpdated(final long j, final int i, final int i2, final int i3) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntIntUpdated(j, i, i2, i3);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMemberDetailUpdated(final int resultCode, final long uid, final int fields, final String infoCode, final Map map) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMemberDetailUpdated(resultCode, uid, fields, infoCode, map);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntRecorded(final long j, final int i) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntRecorded(j, i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMapIntUpdated(final long j, final int i, final Map result) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMapIntUpdated(j, i, result);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntsChanged(final long j, final int i, final int i2) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntsChanged(j, i, i2);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onStringLongUpdated(final long j, final String str) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onStringLongUpdated(j, str);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onIntPairUpdated(final int resultCode, final int uid) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onIntPairUpdated(resultCode, uid);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onMapByteUpdated(final long j, final int i, final Map map, final byte b) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onMapByteUpdated(j, i, map, b);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Gift, V3 gift and face notifications below each go to their own listener method,
                // so a listener that handles only one of them sees nothing from the other two.
                @Override
                public final void onGiftGiven(final GiveGiftNotification giveGiftNotification) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onGiftGiven(giveGiftNotification);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onGiftGivenV3(final GiveGiftNotificationV3 giveGiftNotificationV3) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onGiftGivenV3(giveGiftNotificationV3);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onFaceGiven(final GiveFaceNotification giveFaceNotification) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onFaceGiven(giveFaceNotification);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongExpired(final long value) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongExpired(value);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntPairRemoved(final long j, final int i, final int i2) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntPairRemoved(j, i, i2);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onListRemovedLong(final long j, final List list) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onListRemovedLong(j, list);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Six values of five types, including a byte and a Map, forwarded in declaration
                // order.
                @Override
                public final void onDetailUpdated(final int resultCode, final int uid, final long tag, final byte fields, final String code, final Map value) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onDetailUpdated(resultCode, uid, tag, fields, code, value);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onIntListUpdated(final int resultCode, final List list) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onIntListUpdated(resultCode, list);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onFlagsUpdated(final long j, final int i, final int i2, final byte b) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onFlagsUpdated(j, i, i2, b);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onLongIntIntRemoved(final long j, final int i, final int i2, final int i3) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onLongIntIntRemoved(j, i, i2, i3);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // A typed List of String with an int operate value at the end; neither is
                // inspected before delivery.
                @Override
                public final void onTagsUpdated(final long j, final int flag, final String code, final List<String> list, final int operate) {
                    if (listener == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onTagsUpdated(j, flag, code, list, operate);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            // A RemoteException here leaves no wrapper with the manager, and the caller gets no
            // signal beyond the printed trace.
            e.printStackTrace();
        }
    }

    /**
     * Hands the short s to updateMemberTags between i and iArr; i2 becomes 0 only after that call
     * returns.
     */
    public static int setGroupMemberShorts(long j, int i, short s, int[] iArr) throws YYServiceUnboundException {
        int i2;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.updateMemberTags(j, i, s, iArr);
            i2 = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * Forwards to the manager's checkMemberName; the outcome of the check is not returned, only 0
     * for a completed call.
     */
    public static int checkMemberName(long j, String str) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.checkMemberName(j, str);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * The string comes first and the id second, the reverse of most methods here;
     * unbindNamedCallback uses the same order for deleteByString.
     */
    public static int queryByString(String str, long j) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.queryByString(str, j);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Passes id, string, byte and int in that order; the byte b is neither widened nor checked.
     */
    public static int updateRoomField(long j, String str, byte b, int i) throws YYServiceUnboundException {
        int i2;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.updateRoomField(j, str, b, i);
            i2 = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * Calls quitGroup(j) like quitGroup and kickGroupMember, so it returns 0 or 9 rather than any
     * state value from the manager.
     */
    public static int getGroupStatus(long j) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.quitGroup(j);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Forwards j to muteGroup; completion of that call gives 0.
     */
    public static int leaveGroupChat(long j) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.muteGroup(j);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Passes j and i to setAutoAccept without checking i's value.
     */
    public static int setAutoAccept(long j, int i) throws YYServiceUnboundException {
        int i2;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setAutoAccept(j, i);
            i2 = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * Passes j and i to setGroupPrivacy; like setAutoAccept it returns only 0 or 9.
     */
    public static int setGroupPrivacy(long j, int i) throws YYServiceUnboundException {
        int i2;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setGroupPrivacy(j, i);
            i2 = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * Logs an info line before the manager lookup, so the line appears even when the lookup throws
     * or returns null.
     */
    public static int setRoomNotice(long roomId, int kind, String str) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,modifyChatRoomAttr");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setRoomNotice(roomId, kind, str);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * roomId, el, tag and data pass straight through to setRoomAttributes.
     */
    public static int setRoomAttributes(long roomId, int el, int tag, int data) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setRoomAttributes(roomId, el, tag, data);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Logs first, then sends extension through setGroupName, the same manager call that
     * setGroupName(long, String) makes.
     */
    public static int updateGroupExtension(long roomId, String extension) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,updateExtension");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setGroupName(roomId, extension);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Passes j and i to setRoomLock and maps completion to 0.
     */
    public static int setRoomLock(long j, int i) throws YYServiceUnboundException {
        int i2;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setRoomLock(j, i);
            i2 = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * The only int request with no arguments; it maps completion of resetState to 0.
     */
    public static int resetState() throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.resetState();
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Returns nothing, so a null manager and a RemoteException both end silently and the caller
     * cannot learn whether the text was sent.
     */
    public static void updateGroupText(String str, String str2, byte b) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.updateGroupText(str, str2, b);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the int from getGroupRole rather than a boolean; a role value of 9 reads the same as
     * the failure fallback.
     */
    public static int isGroupAdmin(long j) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            i = groupManager.getGroupRole(j);
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Returns getGroupMemberCount's int directly; getGroupState makes the same call.
     */
    public static int getGroupMemberCount(long j) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            i = groupManager.getGroupMemberCount(j);
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Logs, then forwards type, tag, what and value to setGroupOption in the same order.
     */
    public static int pullChatroomUser(int type, long tag, int what, int value) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,pullChatroomUser");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setGroupOption(type, tag, what, value);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Calls kickGroupMember on the manager with the int type before the long tag.
     */
    public static int kickRoomMember(int type, long tag) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.kickGroupMember(type, tag);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Unboxes both lists into int arrays before the remote call and sends them to
     * updateMemberRoles. Both lists and all their elements must be non-null: a null list or
     * element throws NullPointerException out of this method rather than producing 9. Example:
     * list [3, 7] and list2 [] become {3, 7} and {}, and the method returns 0 once
     * updateMemberRoles returns.
     */
    public static int pullRoomUsers(int type, final long nYYGroupId, List<Integer> list, List<Integer> list2) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        // Arrays are sized from the lists first, so each loop below runs exactly size() times and
        // reads by index.
        int[] iArr = new int[list.size()];
        int[] iArr2 = new int[list2.size()];
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = list.get(i2).intValue();
        }
        for (int i3 = 0; i3 < iArr2.length; i3++) {
            iArr2[i3] = list2.get(i3).intValue();
        }
        try {
            groupManager.updateMemberRoles(type, nYYGroupId, iArr, iArr2);
            return 0;
        } catch (RemoteException e) {
            // Logs through Logger.error instead of printing, then leaves the try and reaches the
            // shared return 9.
            Logger.error("GroupLet", "remoteException: ", e);
        }
        return 9;
    }

    /**
     * Same list conversion as pullRoomUsers, but sends updateMemberRolesWithCallback a Stub that
     * relays onResult and onError straight to resultListener. Nothing is posted to mainHandler
     * here, so resultListener runs on whatever thread the manager invokes the Stub on.
     */
    public static int pullRoomUsersWithCallback(int type, final long nYYGroupId, List<Integer> list, List<Integer> list2, final IntResultListener resultListener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        int[] iArr = new int[list.size()];
        int[] iArr2 = new int[list2.size()];
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = list.get(i2).intValue();
        }
        for (int i3 = 0; i3 < iArr2.length; i3++) {
            iArr2[i3] = list2.get(i3).intValue();
        }
        try {
            groupManager.updateMemberRolesWithCallback(type, nYYGroupId, iArr, iArr2, new IntResultListener.Stub() {
                @Override
                public final void onResult(int result) throws RemoteException {
                    // A RemoteException thrown by resultListener is not caught here; it leaves
                    // onResult through the declared throws clause, and onError behaves the same
                    // way.
                    resultListener.onResult(result);
                }

                @Override
                public final void onError(int errorCode) throws RemoteException {
                    resultListener.onError(errorCode);
                }
            });
            // 0 means the request reached the manager; the outcome arrives later through
            // resultListener.
            return 0;
        } catch (RemoteException e) {
            Logger.error("GroupLet", "remoteException: ", e);
        }
        return 9;
    }

    /**
     * Logs, then calls clearMessages(j) and returns 0 or 9; no value comes back from the manager
     * here.
     */
    public static int getGroupPublicId(long j) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,getGroupPublicId");
        IGroupManager groupManager =  YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.clearMessages(j);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Forwards j, str, i and j2 to sendGroupRequest in that order.
     */
    public static int setGroupIntro(long j, String str, int i, long j2) throws YYServiceUnboundException {
        int i2;
        Logger.info("GroupLet", "invoke,setGroupIntro");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.sendGroupRequest(j, str, i, j2);
            i2 = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * Logs, then calls pinGroup(j); the return is 0 or 9 only.
     */
    public static int getGroupIntro(long j) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,getGroupIntro");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.pinGroup(j);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Passes both shorts to setRoomFlags in the order given; they are not validated here.
     */
    public static int setGroupPermission(long j, short s, short s2) throws YYServiceUnboundException {
        Logger.info("GroupLet", "invoke,setGroupPermission");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setRoomFlags(j, s, s2);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }

    /**
     * Calls setRoomMode(i). This method and the four below log the same fixed text, so log lines
     * alone do not show which of the five ran.
     */
    public static int searchGroupByPublicId(int i) throws YYServiceUnboundException {
        int i2;
        Logger.info("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.setRoomMode(i);
            i2 = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i2 = 9;
        }
        return i2;
    }

    /**
     * Logs the shared text, then passes giftId, giftNums, fromUid and type to reportGiftAmount.
     */
    public static int reportGiftAmount(int giftId, int giftNums, long fromUid, int type) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.reportGiftAmount(giftId, giftNums, fromUid, type);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Forwards groupId and title to updateGroupTitle; title is not checked for null or length.
     */
    public static int updateGroupTitle(long groupId, String title) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.updateGroupTitle(groupId, title);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Calls refreshGroup(groupId) and returns 0 once it completes.
     */
    public static int searchGroupById(long groupId) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.refreshGroup(groupId);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Forwards changeId and channelId, both longs, in that order; swapping them would still
     * compile.
     */
    public static int joinRoom(long changeId, long channelId) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,searchGroupByPublicId");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.joinRoom(changeId, channelId);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Wraps requestListener in a new RandomRoomCallbackAdapter and sends it with the requirement
     * map to updateGroupMap. The manager receives only the adapter, and 0 means the request was
     * sent.
     */
    public static int joinRandomRoom(Map<Short, String> requirements, ResultListener requestListener) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,joinRandomRoom");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.updateGroupMap(requirements, new RandomRoomCallbackAdapter(requestListener));
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Sends cId with a new RandomRoomCallbackAdapter around requestListener to bindLongCallback.
     */
    public static int leaveRandomRoom(long cId, ResultListener requestListener) throws YYServiceUnboundException {
        int i;
        Logger.info("GroupLet", "invoke,leaveRandomRoom");
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.bindLongCallback(cId, new RandomRoomCallbackAdapter(requestListener));
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Catches the unbound-service exception itself and treats it like a null manager, so every
     * failure here is silent to the caller.
     */
    public static void setGroupVisible(long j, boolean z) {
        IGroupManager groupManager;
        Logger.trace("TAG", "");
        try {
            groupManager = YYGlobals.getGroupManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Setting the local to null routes the unbound case into the same early return as a
            // missing manager.
            groupManager = null;
        }
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.setFlag(j, z);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes both arrays and a new RoomCallbackAdapter around requestListener to
     * updateMembersWithCallback.
     */
    public static void updateMembersWithCallback(long groupId, int[] some, int[] other, IntResultListener requestListener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.updateMembersWithCallback(groupId, some, other, new RoomCallbackAdapter(requestListener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the album listener in a RoomListCallback before handing it to pullRdUserAlbum;
     * queryRdUserAlbum delegates here.
     */
    public static void pullRdUserAlbum(int i, IGetRdUserAlbumListener getRdUserAlbumListener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullRdUserAlbum(i, new RoomListCallback(getRdUserAlbumListener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends value with a new RoomCallbackAdapter to bindStringHandle.
     */
    public static void bindStringHandle(String value, IntResultListener requestListener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.bindStringHandle(value, new RoomCallbackAdapter(requestListener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a new RandomRoomCallbackAdapter around requestListener for the given groupId.
     */
    public static void attachResultCallback(int groupId, ResultListener requestListener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.attachResultCallback(groupId, new RandomRoomCallbackAdapter(requestListener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards i, str and a new RandomRoomCallbackAdapter to requestRoomByName.
     */
    public static void requestRoomByName(int i, String str, ResultListener requestListener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.requestRoomByName(i, str, new RandomRoomCallbackAdapter(requestListener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter around requestListener, so the manager receives this new object
     * rather than any adapter made by an earlier call with the same listener.
     */
    public static void unbindResultCallback(long j, ResultListener requestListener) throws YYServiceUnboundException {
        IGroupManager groupManager =  YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.unbindResultCallback(j, new RandomRoomCallbackAdapter(requestListener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends groupIds to pullAbstractGroupInfo with a Stub that posts both outcomes to the main
     * thread. Both Runnables run on the main thread, so the check-then-clear on listeners[0]
     * cannot interleave: whichever of onResult or onError runs first is delivered and the other
     * finds the slot empty.
     */
    public static void queryGroupsWithCallback(long[] groupIds, GetAbstractGroupInfoListener listener) throws YYServiceUnboundException {
        // Holds the listener so it is notified once and then released
        GetAbstractGroupInfoListener[] listeners = {listener};
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullAbstractGroupInfo(groupIds, new GetAbstractGroupInfoListener.Stub() {
                @Override
                public final void onResult(final Map map) {
                    // The map is captured at callback time and only delivered if the slot is still
                    // filled when the Runnable runs.
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners != null) {
                                    if (listeners[0] != null) {
                                        listeners[0].onResult(map);
                                        listeners[0] = null;
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners != null) {
                                    if (listeners[0] != null) {
                                        listeners[0].onError(i);
                                        listeners[0] = null;
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * The caller's listener sees at most one onResult or onError in total; any later callback the
     * manager makes on this Stub finds the slot empty and does nothing.
     */
    public static void registerFamilyRankingListener(GetFamilyRankingListListener listener) throws YYServiceUnboundException {
        GetFamilyRankingListListener[] listeners = {listener};
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.registerFamilyRankingListener(new GetFamilyRankingListListener.Stub() {
                @Override
                public final void onResult(final List<FamilyRankingInfo> list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners != null) {
                                    if (listeners[0] != null) {
                                        listeners[0].onResult(list);
                                        listeners[0] = null;
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i, final String str) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners != null) {
                                    if (listeners[0] != null) {
                                        listeners[0].onError(i, str);
                                        listeners[0] = null;
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * Builds a new one-shot Stub around listener and passes that Stub to
     * unregisterFamilyRankingListener. fetchMonthFamilyRanking goes through this method, so its
     * listener gets the same one-shot delivery.
     */
    public static void unregisterFamilyRankingListener(GetFamilyRankingListListener listener) throws YYServiceUnboundException {
        GetFamilyRankingListListener[] listeners = {listener};
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.unregisterFamilyRankingListener(new GetFamilyRankingListListener.Stub() {
                @Override
                public final void onResult(final List<FamilyRankingInfo> list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners != null) {
                                    if (listeners[0] != null) {
                                        listeners[0].onResult(list);
                                        listeners[0] = null;
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i, final String str) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners != null) {
                                    if (listeners[0] != null) {
                                        listeners[0].onError(i, str);
                                        listeners[0] = null;
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * No one-shot slot here: every onResult and onError the manager sends is posted and delivered
     * to listener.
     */
    public static void queryGroupSummary(long groupId, GetFamilyDetailInfoListener listener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullFamilyDetail(groupId, new GetFamilyDetailInfoListener.Stub() {
                @Override
                public final void onResult(final Map map) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onResult(map);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i, final String str) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onError(i, str);
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * The holder array is built inside the try, after the null-manager return, so a missing
     * manager returns before any Stub exists.
     */
    public static void queryUserRankingList(long groupId, GetFamilyUsersRankingListListener listener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            final GetFamilyUsersRankingListListener[] listeners = new GetFamilyUsersRankingListListener[]{listener};
            groupManager.queryUserRankingList(groupId, new GetFamilyUsersRankingListListener.Stub() {
                @Override
                public final void onResult(final List<UserRankingInfo> list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // The array is assigned once and never reset; only its single
                                // element is cleared after delivery.
                                if (listeners[0] != null) {
                                    listeners[0].onResult(list);
                                    listeners[0] = null;
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i, final String str) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners[0] != null) {
                                    listeners[0].onError(i, str);
                                    listeners[0] = null;
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * Same one-shot delivery as queryUserRankingList, with userIds added to the request.
     */
    public static void queryUserRankingListByIds(long groupId, int[] userIds, GetFamilyUsersRankingListListener listener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            final GetFamilyUsersRankingListListener[] listeners = new GetFamilyUsersRankingListListener[]{listener};
            groupManager.queryUserRankingListByIds(groupId, userIds, new GetFamilyUsersRankingListListener.Stub() {
                @Override
                public final void onResult(final List<UserRankingInfo> list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners[0] != null) {
                                    listeners[0].onResult(list);
                                    listeners[0] = null;
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i, final String str) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners[0] != null) {
                                    listeners[0].onError(i, str);
                                    listeners[0] = null;
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * groupId1, groupId2 and type go to pullGroupNotice in that order; each notice batch and each
     * error is delivered, with no one-shot guard.
     */
    public static void queryGroupNotices(long groupId1, long groupId2, int type, GetGroupNoticeListener listener) throws YYServiceUnboundException {

        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullGroupNotice(groupId1, groupId2,type, new GetGroupNoticeListener.Stub() {
                // The callback's long parameter is also named type and shadows the method's int
                // type inside this callback; the value forwarded is the callback's.
                @Override
                public final void onGroupNoticeReceived(final long type, final byte why, final List<GroupNoticeResInfo> notices) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onGroupNoticeReceived(type, why, notices);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onError(i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * Every onUserRankingList and onError is reposted to the main thread; the four ints are
     * forwarded in order.
     */
    public static void queryUserRankingPaged(int type1, int type2, GetUserRankingListListener listener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullUserRankingList(type1, type2, new GetUserRankingListListener.Stub() {
                @Override
                public final void onUserRankingList(final int i, final int i2, final int i3, final int i4) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onUserRankingList(i, i2, i3, i4);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onError(i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * Wraps listener in a RoomUserRankingListCallback; bindGroupCallback delegates here.
     */
    public static void pullRoomUserRanking(int i, long uid, GetRoomUserRankingListListener listener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullRoomUserRanking(i, uid, new RoomUserRankingListCallback(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps listener in a RoomUserRankingTopCallback; bindGroupCallbackV2 delegates here.
     */
    public static void pullRoomUserRankingTop(int i, long uid, GetRoomUserRankingTopListener listener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullRoomUserRankingTop(i, uid, new RoomUserRankingTopCallback(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each result list and error is posted to the main thread and delivered to listener, with no
     * one-shot guard.
     */
    public static void queryGroupInfoOfParent(long id, GetGroupInfoOfParentListener listener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullParentGroupInfo(id, new GetGroupInfoOfParentListener.Stub() {
                @Override
                public final void onResult(final List list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onResult(list);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                listener.onError(i);
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * Sends type, groupId and a new RoomCallbackAdapter to attachRoomCallback.
     */
    public static void attachRoomCallback(int type, long groupId, IntResultListener requestListener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.attachRoomCallback(type, groupId, new RoomCallbackAdapter(requestListener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setRoomLimit(uid, level); the manager's setGroupLevel is reached through
     * sendRoomSignal instead.
     */
    public static void setGroupLevel(long uid, int level) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.setRoomLimit(uid, level);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls openGroup(j) and returns 0 or 9; no permission value is read back.
     */
    public static int getRoomOwnerPermission(long j) throws YYServiceUnboundException {
        int i;
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return 9;
        }
        try {
            groupManager.openGroup(j);
            i = 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            i = 9;
        }
        return i;
    }

    /**
     * Void form; closeGroup(j) on the manager, with failures only printed.
     */
    public static void closeGroup(long j) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.closeGroup(j);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot delivery through pullChatRoomGuardList; the holder is built before the manager
     * lookup. queryRoom(long, GetChatRoomGuardListListener) delegates here.
     */
    public static void queryGroupApplyRecords(long j, GetChatRoomGuardListListener listener) throws YYServiceUnboundException {
        final GetChatRoomGuardListListener[] listeners = new GetChatRoomGuardListListener[]{listener};
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullChatRoomGuardList(j, new GetChatRoomGuardListListener.Stub() {
                @Override
                public final void onResult(final List list) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners[0] != null) {
                                    listeners[0].onResult(list);
                                    listeners[0] = null;
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public final void onError(final int i, final String str) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (listeners[0] != null) {
                                    listeners[0].onError(i, str);
                                    listeners[0] = null;
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * Calls sendRoomSignal(i, uid) on the manager; its three-argument namesake below makes a
     * different manager call.
     */
    public static void unbindGroupCallback(int i, long uid) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.sendRoomSignal(i, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setGroupLevel(roomKey, masterUid, signal) on the manager.
     */
    public static void sendRoomSignal(int roomKey, long masterUid, int signal) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.setGroupLevel(roomKey, masterUid, signal);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards str and uid to deleteByString, string first as in queryByString.
     */
    public static void unbindNamedCallback(String str, long uid) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.deleteByString(str, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes eventListener itself to pullUserPeak with no wrapper, so its callbacks are not moved
     * to the main thread here.
     */
    public static void registerGroupEventCallback(long j, final GetChatRoomUserPeakListener eventListener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullUserPeak(j, eventListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Stub relays onResult and onError straight to giftAmountListener on the calling thread,
     * without mainHandler.
     */
    public static void registerGroupMemberCallback(long j, final GetChatRoomGiftAmountListener giftAmountListener) throws YYServiceUnboundException {
        IGroupManager groupManager = YYGlobals.getGroupManager();
        if (groupManager == null) {
            return;
        }
        try {
            groupManager.pullGiftAmount(j, new GetChatRoomGiftAmountListener.Stub() {
                // The callback's j shadows the method's j; the value forwarded is the one the
                // manager supplies.
                @Override
                public final void onResult(long j, int i) throws RemoteException {
                    giftAmountListener.onResult(j, i);
                }

                @Override
                public final void onError(int i) throws RemoteException {
                    giftAmountListener.onError(i);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the group as dismissGroup does and tells the listener whether the request went out:
     * onSuccess, or onFailure with dismissGroup's code.
     */
    public static void dissolveGroup(long gid, ResultListener listener) throws YYServiceUnboundException {
        // Calls the one-argument dismissGroup, chosen by arity, so this never reenters
        // dismissGroup(long, ResultListener). Example: a null manager gives res = 9 and
        // onFailure(9). listener must be non-null.
        int res = dismissGroup(gid);
        try {
            if (res == 0) {
                listener.onSuccess();
            } else {
                listener.onFailure(res);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to dissolveGroup, which calls the one-argument dismissGroup, so the chain ends
     * after two hops.
     */
    public static void dismissGroup(long gid, ResultListener listener) throws YYServiceUnboundException {
        dissolveGroup(gid, listener);
    }

    /**
     * Calls the two-argument inviteMembers, distinct from the six-argument form the
     * sendRoomMessage variants use.
     */
    public static int inviteMembers(long groupId, int[] uids) throws YYServiceUnboundException {
        // Starting from 9 lets the null-manager path and the RemoteException path share the final
        // return; only a completed call sets 0.
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.inviteMembers(groupId, uids);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Forwards groupId, ip and uids to sendInviteNotice in that order.
     */
    public static int sendInviteNotice(long groupId, int ip, int[] uids) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.sendInviteNotice(groupId, ip, uids);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes groupId and uri to inviteUser; uri is not checked here.
     */
    public static int inviteUser(long groupId, String uri) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.inviteUser(groupId, uri);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * version, the short force and members pass through unchanged.
     */
    public static int updateMemberStates(long groupId, int version, short force, int[] members) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.updateMemberStates(groupId, version, force, members);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Forwards groupId and uri to removeMember.
     */
    public static int removeMember(long groupId, String uri) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.removeMember(groupId, uri);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends all four arguments, including rand, to joinGroup in the order given.
     */
    public static int joinGroup(long groupId, String groupUri, int ip, long rand) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.joinGroup(groupId, groupUri, ip, rand);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes two shorts to setMediaQuality; their values are not checked.
     */
    public static int setMediaQuality(long groupId, short version, short asl) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setMediaQuality(groupId, version, asl);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Calls resetGroup(groupId) and returns 0 once it completes.
     */
    public static int resetGroup(long groupId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.resetGroup(groupId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes listener to the manager unwrapped, so it receives callbacks on whatever thread the
     * manager uses; 0 only means the request was sent.
     */
    public static int deleteAlbumPhoto(int createTime, ResultListener listener) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.deleteAlbumPhoto(createTime, listener);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Like deleteAlbumPhoto, hands listener over unwrapped together with createTime and photo.
     */
    public static int updateAlbumPhoto(int createTime, String photo, ResultListener listener) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.updateAlbumPhoto(createTime, photo, listener);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Forwards roomId to setCurrentRoomId.
     */
    public static int setCurrentRoomId(long roomId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setCurrentRoomId(roomId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Takes no arguments; 0 once reportRoomConnected completes.
     */
    public static int reportRoomConnected() throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.reportRoomConnected();
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends tips, ownerName and roomType to showKickedNotification in that order.
     */
    public static int showKickedNotification(String tips, String ownerName, byte roomType) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.showKickedNotification(tips, ownerName, roomType);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * latestTime and endTime are both longs, forwarded in that order.
     */
    public static int fetchRequestHistory(long latestTime, long endTime) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.fetchRequestHistory(latestTime, endTime);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * uid comes before roomId here, the reverse of kickUser below.
     */
    public static int banUserWords(int uid, long roomId, int ban) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.banUserWords(uid, roomId, ban);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Same argument order as banUserWords: uid, then roomId.
     */
    public static int pullUserBanInfo(int uid, long roomId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.pullUserBanInfo(uid, roomId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * roomId first, then uid.
     */
    public static int kickUser(long roomId, int uid) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.kickUser(roomId, uid);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    // Names the screens call, for requests that stand under other names.

    public static int updateGroupNotice(long gid, String notice, int type, long time) throws YYServiceUnboundException {
        // Returns GroupOutlet.setGroupNotice's result unchanged.
        return GroupOutlet.setGroupNotice(gid, notice, type, time);
    }

    /**
     * Returns GroupOutlet.setRoomMode's result unchanged.
     */
    public static int setGroupMode(long gid, int mode) throws YYServiceUnboundException {
        return GroupOutlet.setRoomMode(gid, mode);
    }

    /**
     * Returns GroupOutlet.refreshGroupInfo's result unchanged.
     */
    public static int refreshGroupInfo(long gid) throws YYServiceUnboundException {
        return GroupOutlet.refreshGroupInfo(gid);
    }

    /**
     * Returns GroupOutlet.setRoomAttribute's result unchanged.
     */
    public static int updateRoomAttr(long roomId, int key, String value) throws YYServiceUnboundException {
        return GroupOutlet.setRoomAttribute(roomId, key, value);
    }

    /**
     * Same target and arguments as updateRoomAttr; the two names behave identically.
     */
    public static int updateRoomProperty(long roomId, int key, String value) throws YYServiceUnboundException {
        return GroupOutlet.setRoomAttribute(roomId, key, value);
    }

    /**
     * Returns GroupOutlet.loginChatRoom's result unchanged.
     */
    public static int loginRoom(long roomId, String roomName, byte type, int maxUser) throws YYServiceUnboundException {
        return GroupOutlet.loginChatRoom(roomId, roomName, type, maxUser);
    }

    /**
     * Alias of pullRoomUserRanking.
     */
    public static void bindGroupCallback(int type, long roomId, GetRoomUserRankingListListener listener) throws YYServiceUnboundException {
        pullRoomUserRanking(type, roomId, listener);
    }

    /**
     * Alias of pullRoomUserRankingTop.
     */
    public static void bindGroupCallbackV2(int type, long roomId, GetRoomUserRankingTopListener listener) throws YYServiceUnboundException {
        pullRoomUserRankingTop(type, roomId, listener);
    }

    /**
     * The three queryRoom overloads are chosen at compile time by listener type; this one reaches
     * queryGroupApplyRecords.
     */
    public static void queryRoom(long roomId, GetChatRoomGuardListListener listener) throws YYServiceUnboundException {
        queryGroupApplyRecords(roomId, listener);
    }

    /**
     * Reaches registerGroupMemberCallback.
     */
    public static void queryRoom(long roomId, GetChatRoomGiftAmountListener listener) throws YYServiceUnboundException {
        registerGroupMemberCallback(roomId, listener);
    }

    /**
     * Reaches registerGroupEventCallback.
     */
    public static void queryRoom(long roomId, GetChatRoomUserPeakListener listener) throws YYServiceUnboundException {
        registerGroupEventCallback(roomId, listener);
    }

    /**
     * uid becomes pullRoomUsersWithCallback's type argument, and added and removed become its two
     * lists.
     */
    public static int updateAdmins(int uid, long roomId, List<Integer> added, List<Integer> removed, IntResultListener listener) throws YYServiceUnboundException {
        return pullRoomUsersWithCallback(uid, roomId, added, removed, listener);
    }

    /**
     * Alias of pullRdUserAlbum.
     */
    public static void queryRdUserAlbum(int uid, IGetRdUserAlbumListener listener) throws YYServiceUnboundException {
        pullRdUserAlbum(uid, listener);
    }


    /**
     * payload comes before roomId.
     */
    public static int sendChatRoomMsg(String payload, long roomId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.sendChatRoomMsg(payload, roomId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Overloads sendRoomMessage(int, String, int[]); the compiler picks this one only for a (long,
     * int, String) argument list, and it calls the manager's sendRoomMessage rather than
     * inviteMembers.
     */
    public static int sendRoomMessage(long roomId, int type, String content) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.sendRoomMessage(roomId, type, content);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Forwards roomId and status to setMicStatus.
     */
    public static int setMicStatus(long roomId, int status) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setMicStatus(roomId, status);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Forwards roomId and state to setSpeakerState.
     */
    public static int setSpeakerState(long roomId, int state) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setSpeakerState(roomId, state);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Calls removeRoomMember(roomId) and returns 0 once it completes.
     */
    public static int removeRoomMember(long roomId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.removeRoomMember(roomId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * status comes before roomId here.
     */
    public static int setRoomStatus(int status, long roomId) throws YYServiceUnboundException {
        int ret = 9;
        final IGroupManager groupService = YYGlobals.getGroupManager();
        if (null != groupService) {
            try {
                groupService.setRoomStatus(status, roomId);
                ret = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    /** The month ranking of families: the service hands its month's ranking to the listener once. */
    public static void fetchMonthFamilyRanking(GetFamilyRankingListListener listener) throws YYServiceUnboundException {
        // Goes through unregisterFamilyRankingListener, so the listener is wrapped in that
        // method's one-shot Stub.
        unregisterFamilyRankingListener(listener);
    }
}
