package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.chatroom.RandomChatRoomEvent;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Binder contract of the group service as the group, room and random room outlets call it.
 * GroupManager2, the IGroupManager binder that IYYClient.getServiceModule hands out, extends this
 * contract: its Stub hands the codes of this interface on to IGroupService.Stub and its proxy
 * inherits the calls below, so one binder answers both. The codes here therefore start above the
 * ones GroupManager2 uses for itself. Listener arguments travel as binders and come back as
 * proxies; int and boolean results are read after the exception status.
 */
public interface IGroupService extends IInterface {

    void acceptGroupInvite(long id) throws RemoteException;

    void bindCallback(IntResultListener listener) throws RemoteException;

    void bindGroupRoom(long sid, long chatRoomId) throws RemoteException;

    void bindRoomOwnerListener(long groupId, int[] interestedTypes, int[] regOrUnreg, IntResultListener listener) throws RemoteException;

    void cancelGroupJoin(long groupId) throws RemoteException;

    void clearGroupFlag(long id, int value) throws RemoteException;

    void closeGroup(long groupId) throws RemoteException;

    void createGroup(String groupName) throws RemoteException;

    void createRandomRoomGroup(long gid, String gname) throws RemoteException;

    void createRandomRoomGroupByType(long groupId, long cid, int groupType, byte goice) throws RemoteException;

    void createRandomRoomGroupEx(long groupId, long cid, int[] uids, String ext) throws RemoteException;

    void dissolveGroup(long groupId) throws RemoteException;

    void fetchGroupUsers(long gid) throws RemoteException;

    void getChatRoomTopic(long roomId) throws RemoteException;

    int getGroupCount(long gid) throws RemoteException;

    void getGroupIntro(long id) throws RemoteException;

    void getGroupPublicId(long id) throws RemoteException;

    int getGroupRole(long gid) throws RemoteException;

    int getGroupState(long id) throws RemoteException;

    void getGroupStatus(long id) throws RemoteException;

    List<RandomChatRoomEvent> getNotInRoomActivityEvent(long roomId) throws RemoteException;

    Map getNotInRoomDiceResults(long roomId) throws RemoteException;

    void getRandomRoomOwner(long id, IntResultListener listener) throws RemoteException;

    void getRoomOwnerPermission(long id) throws RemoteException;

    int getRoomStatus(long roomId, int status) throws RemoteException;

    void inviteGroupMember(long groupId) throws RemoteException;

    void inviteUserToRoom(int uid, long groupId, String addition, IntResultListener listener) throws RemoteException;

    void inviteUserWithNote(String uid, long groupId, String nickName, String addition, int comeFrom, ResultListener listener) throws RemoteException;

    void inviteUsersToRoom(int[] uids, long groupId, String addition, ResultListener listener) throws RemoteException;

    int isGroupAdmin(long id) throws RemoteException;

    boolean isGroupMember(long groupId) throws RemoteException;

    void joinRandomRoom(Map requirements, ResultListener listener) throws RemoteException;

    void kickGroupMember(long id) throws RemoteException;

    void kickRandomRoomUser(long id, int uid, ResultListener listener) throws RemoteException;

    void kickRoomMember(int type, long tag) throws RemoteException;

    void leaveGroup(long groupId) throws RemoteException;

    void leaveGroupChat(long id) throws RemoteException;

    void leaveRandomRoom(long cId, ResultListener listener) throws RemoteException;

    void leaveRoom(int uid, IntResultListener listener) throws RemoteException;

    void modifyChatRoomAttr(long chatRoomId, int attr, String value) throws RemoteException;

    void openGroup(long groupId) throws RemoteException;

    void pauseGroups() throws RemoteException;

    void pullChatroomUser(int type, long tag, int what, int value) throws RemoteException;

    void pullRoomMembers(int chatRoomId, long anchor) throws RemoteException;

    void pullRoomUsers(int type, long nYYGroupId, int[] uids, int[] uids3) throws RemoteException;

    void pullRoomUsersWithCallback(int type, long nYYGroupId, int[] uids, int[] uids3, IntResultListener listener) throws RemoteException;

    void queryGroupApplyRecords(long id, GetChatRoomGuardListListener listener) throws RemoteException;

    void queryGroupInfoOfParent(long id, GetGroupInfoOfParentListener listener) throws RemoteException;

    void queryGroupNotices(long groupId1, long groupId2, int type, GetGroupNoticeListener listener) throws RemoteException;

    int queryGroupStates(long[] ids) throws RemoteException;

    void queryGroupSummary(long groupId, GetFamilyDetailInfoListener listener) throws RemoteException;

    int queryGroupsStatus(long[] gids) throws RemoteException;

    void queryGroupsWithCallback(long[] groupIds, GetAbstractGroupInfoListener listener) throws RemoteException;

    void queryUserRankingList(long groupId, GetFamilyUsersRankingListListener listener) throws RemoteException;

    void queryUserRankingListByIds(long groupId, int[] userIds, GetFamilyUsersRankingListListener listener) throws RemoteException;

    void queryUserRankingPaged(int type1, int type2, GetUserRankingListListener listener) throws RemoteException;

    void quitGroup(long groupId) throws RemoteException;

    void randomRoomConsultOwnerRes(long id, int uid, boolean transfer, ResultListener listener) throws RemoteException;

    void refreshGroupInfo(long sid) throws RemoteException;

    void refreshGroupIntro(long groupId) throws RemoteException;

    void registerFamilyRankingListener(GetFamilyRankingListListener listener) throws RemoteException;

    void registerGroupEventCallback(long id, GetChatRoomUserPeakListener eventListener) throws RemoteException;

    void registerGroupEventListener(GetFamilyRankingListListener ranker) throws RemoteException;

    void registerGroupInfoListener(long groupId, long gid, int groupIdlow, GetGroupNoticeListener notice) throws RemoteException;

    void registerGroupListener(IGroupEventListener listener) throws RemoteException;

    void registerGroupMemberCallback(long id, GetChatRoomGiftAmountListener listener) throws RemoteException;

    void registerGroupMemberListener(long familyId, GetFamilyDetailInfoListener map) throws RemoteException;

    void registerGroupNoticeListener(int role, long gid, GetRoomUserRankingTopListener ranker) throws RemoteException;

    void registerGroupRoleListener(long pid, GetFamilyUsersRankingListListener ranker) throws RemoteException;

    void registerGroupRoleListenerEx(long pid, int[] types, GetFamilyUsersRankingListListener ranker) throws RemoteException;

    void registerGroupStateListener(int role, long gid, GetRoomUserRankingListListener ranker) throws RemoteException;

    void registerGroupSyncListener(long[] ids, GetAbstractGroupInfoListener arg) throws RemoteException;

    void registerRoomStateListener(String appName, IntResultListener adapter) throws RemoteException;

    void registerRoomUserListener(int chatRoomId, ResultListener listener) throws RemoteException;

    void registerRoomUserListenerByKey(int chatRoomId, String key, ResultListener listener) throws RemoteException;

    void registerRoomUserListenerEx(int chatRoomId, long cid, IntResultListener listener) throws RemoteException;

    void rejectGroupInvite(long id) throws RemoteException;

    void renameGroup(long groupId, String newName) throws RemoteException;

    void resumeGroups() throws RemoteException;

    void searchGroupById(long groupId) throws RemoteException;

    void searchGroupByIdEx(int groupPublicId, int type, long seq, int chatType) throws RemoteException;

    void searchGroupByName(long seq, String name) throws RemoteException;

    void searchGroupByPublicId(int value) throws RemoteException;

    void sendGroupCommand(byte serviceType, long toDestNumber, int commandType) throws RemoteException;

    void sendGroupCustom(long serviceFlag, String value, byte innerFlag, int groupId) throws RemoteException;

    int sendGroupMessage(long id, String text, int[] uids) throws RemoteException;

    void sendGroupNotice(long gid, String noticeContent, byte callback, int forceSend) throws RemoteException;

    void sendGroupSignal(String type, String ctx, byte channel) throws RemoteException;

    void sendRoomMessage(String msg, short textType) throws RemoteException;

    int sendRoomMessage(int value, String text, int[] uids, String text3, int value4, long id) throws RemoteException;

    void sendRoomSignal(int roomKey, long masterUid, int signal) throws RemoteException;

    int sendRoomText(int chatRoomId, String contentStr, int[] targetUids, String text, int value, long id) throws RemoteException;

    void setGroupAdmins(long groupId, int[] operatedUids) throws RemoteException;

    void setGroupAlias(long gid, String groupAlias) throws RemoteException;

    void setGroupFlag(long id, int value) throws RemoteException;

    void setGroupIntro(long id, String text, int value, long id3) throws RemoteException;

    void setGroupLevel(long uid, int level) throws RemoteException;

    void setGroupMemberList(long id, int[] uids) throws RemoteException;

    void setGroupMemberRoles(long id, int value, int[] uids) throws RemoteException;

    void setGroupMute(long gid, int muteFlag) throws RemoteException;

    void setGroupOption(long groupId, int option) throws RemoteException;

    void setGroupPermission(long groupId, short flag, short level) throws RemoteException;

    void setGroupPolicy(long gid, int maxUserCap, short gCatLevel, int[] policy) throws RemoteException;

    void setGroupPush(long gid, int pushFlag) throws RemoteException;

    void setGroupRole(long id, int value) throws RemoteException;

    void setGroupVisibility(long groupId, int visibility) throws RemoteException;

    void setGroupVisible(long id, boolean on) throws RemoteException;

    void setIsChatRoomActivityInvisible(long roomId, boolean isInvisible) throws RemoteException;

    void setPermissions(long id, short flag, short flag2) throws RemoteException;

    void setRoomFlag(long gid, int roomFlag) throws RemoteException;

    void setRoomMode(long chatRoomId, int master, int type, int value) throws RemoteException;

    void setRoomOption(long chatRoomId, int option) throws RemoteException;

    void setRoomUserRoles(int chatRoomId, long tpUid, int[] setUids, int[] resetUids) throws RemoteException;

    void unbindGroup(long id) throws RemoteException;

    void unbindGroupCallback(int value, long uid) throws RemoteException;

    void unbindNamedCallback(String text, long uid) throws RemoteException;

    void unlockGroup(long groupId) throws RemoteException;

    void unregisterFamilyRankingListener(GetFamilyRankingListListener listener) throws RemoteException;

    void unregisterRoomOwnerListener(IntResultListener listener) throws RemoteException;

    void unregisterRoomUserListener(long cid, ResultListener listener) throws RemoteException;

    void unsubscribeGroup(long gid) throws RemoteException;

    void updateExtension(long chatRoomId, String extension) throws RemoteException;

    void updateGroupExtension(long roomId, String extension) throws RemoteException;

    int updateGroupMembers(long groupId, String ext, int[] uidsToAdd) throws RemoteException;

    void updateMemberShorts(long id, int value, short flag, int[] uids) throws RemoteException;

    void updateRandomRoomName(long id, String name, ResultListener listener) throws RemoteException;

    void updateUserRandomRoomTopic(String topic, ResultListener listener) throws RemoteException;

    void getRandomRoomNotice(IGetRandomRoomNoticeListener listener) throws RemoteException;

    void getRandomRoomUserCount(IGetRdRoomUserCountListener listener) throws RemoteException;

    void getRandomRoomUserInfo(long id, List uids, IGetRdRoomUInfoListener listener) throws RemoteException;

    void getRdRoomFrozenInfo(IGetRdRoomFrozenInfoListener listener) throws RemoteException;

    void getRoomInfos(long[] roomIds, IGetRoomListListener listener) throws RemoteException;

    void queryRoomList(int type, int start, int count, int uid, int flag, int sortWay, IGetRoomListListener listener) throws RemoteException;

    void registerRoomListener(int chatRoomId, IGetRdUserAlbumListener adapter) throws RemoteException;

    void registerRoomMessageListener(int chatRoomId, long chatRoomIdlow, int random, IGetRoomStatusListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IGroupService {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGroupService";

        static final int TRANSACTION_acceptGroupInvite = FIRST_CALL_TRANSACTION + 1000;
        static final int TRANSACTION_bindCallback = FIRST_CALL_TRANSACTION + 1001;
        static final int TRANSACTION_bindGroupRoom = FIRST_CALL_TRANSACTION + 1002;
        static final int TRANSACTION_bindRoomOwnerListener = FIRST_CALL_TRANSACTION + 1003;
        static final int TRANSACTION_cancelGroupJoin = FIRST_CALL_TRANSACTION + 1004;
        static final int TRANSACTION_clearGroupFlag = FIRST_CALL_TRANSACTION + 1005;
        static final int TRANSACTION_closeGroup = FIRST_CALL_TRANSACTION + 1006;
        static final int TRANSACTION_createGroup = FIRST_CALL_TRANSACTION + 1007;
        static final int TRANSACTION_createRandomRoomGroup = FIRST_CALL_TRANSACTION + 1008;
        static final int TRANSACTION_createRandomRoomGroupByType = FIRST_CALL_TRANSACTION + 1009;
        static final int TRANSACTION_createRandomRoomGroupEx = FIRST_CALL_TRANSACTION + 1010;
        static final int TRANSACTION_dissolveGroup = FIRST_CALL_TRANSACTION + 1011;
        static final int TRANSACTION_fetchGroupUsers = FIRST_CALL_TRANSACTION + 1012;
        static final int TRANSACTION_getChatRoomTopic = FIRST_CALL_TRANSACTION + 1013;
        static final int TRANSACTION_getGroupCount = FIRST_CALL_TRANSACTION + 1014;
        static final int TRANSACTION_getGroupIntro = FIRST_CALL_TRANSACTION + 1015;
        static final int TRANSACTION_getGroupPublicId = FIRST_CALL_TRANSACTION + 1016;
        static final int TRANSACTION_getGroupRole = FIRST_CALL_TRANSACTION + 1017;
        static final int TRANSACTION_getGroupState = FIRST_CALL_TRANSACTION + 1018;
        static final int TRANSACTION_getGroupStatus = FIRST_CALL_TRANSACTION + 1019;
        static final int TRANSACTION_getNotInRoomActivityEvent = FIRST_CALL_TRANSACTION + 1020;
        static final int TRANSACTION_getNotInRoomDiceResults = FIRST_CALL_TRANSACTION + 1021;
        static final int TRANSACTION_getRandomRoomOwner = FIRST_CALL_TRANSACTION + 1022;
        static final int TRANSACTION_getRoomOwnerPermission = FIRST_CALL_TRANSACTION + 1023;
        static final int TRANSACTION_getRoomStatus = FIRST_CALL_TRANSACTION + 1024;
        static final int TRANSACTION_inviteGroupMember = FIRST_CALL_TRANSACTION + 1025;
        static final int TRANSACTION_inviteUserToRoom = FIRST_CALL_TRANSACTION + 1026;
        static final int TRANSACTION_inviteUserWithNote = FIRST_CALL_TRANSACTION + 1027;
        static final int TRANSACTION_inviteUsersToRoom = FIRST_CALL_TRANSACTION + 1028;
        static final int TRANSACTION_isGroupAdmin = FIRST_CALL_TRANSACTION + 1029;
        static final int TRANSACTION_isGroupMember = FIRST_CALL_TRANSACTION + 1030;
        static final int TRANSACTION_joinRandomRoom = FIRST_CALL_TRANSACTION + 1031;
        static final int TRANSACTION_kickGroupMember = FIRST_CALL_TRANSACTION + 1032;
        static final int TRANSACTION_kickRandomRoomUser = FIRST_CALL_TRANSACTION + 1033;
        static final int TRANSACTION_kickRoomMember = FIRST_CALL_TRANSACTION + 1034;
        static final int TRANSACTION_leaveGroup = FIRST_CALL_TRANSACTION + 1035;
        static final int TRANSACTION_leaveGroupChat = FIRST_CALL_TRANSACTION + 1036;
        static final int TRANSACTION_leaveRandomRoom = FIRST_CALL_TRANSACTION + 1037;
        static final int TRANSACTION_leaveRoom = FIRST_CALL_TRANSACTION + 1038;
        static final int TRANSACTION_modifyChatRoomAttr = FIRST_CALL_TRANSACTION + 1039;
        static final int TRANSACTION_openGroup = FIRST_CALL_TRANSACTION + 1040;
        static final int TRANSACTION_pauseGroups = FIRST_CALL_TRANSACTION + 1041;
        static final int TRANSACTION_pullChatroomUser = FIRST_CALL_TRANSACTION + 1042;
        static final int TRANSACTION_pullRoomMembers = FIRST_CALL_TRANSACTION + 1043;
        static final int TRANSACTION_pullRoomUsers = FIRST_CALL_TRANSACTION + 1044;
        static final int TRANSACTION_pullRoomUsersWithCallback = FIRST_CALL_TRANSACTION + 1045;
        static final int TRANSACTION_queryGroupApplyRecords = FIRST_CALL_TRANSACTION + 1046;
        static final int TRANSACTION_queryGroupInfoOfParent = FIRST_CALL_TRANSACTION + 1047;
        static final int TRANSACTION_queryGroupNotices = FIRST_CALL_TRANSACTION + 1048;
        static final int TRANSACTION_queryGroupStates = FIRST_CALL_TRANSACTION + 1049;
        static final int TRANSACTION_queryGroupSummary = FIRST_CALL_TRANSACTION + 1050;
        static final int TRANSACTION_queryGroupsStatus = FIRST_CALL_TRANSACTION + 1051;
        static final int TRANSACTION_queryGroupsWithCallback = FIRST_CALL_TRANSACTION + 1052;
        static final int TRANSACTION_queryUserRankingList = FIRST_CALL_TRANSACTION + 1053;
        static final int TRANSACTION_queryUserRankingListByIds = FIRST_CALL_TRANSACTION + 1054;
        static final int TRANSACTION_queryUserRankingPaged = FIRST_CALL_TRANSACTION + 1055;
        static final int TRANSACTION_quitGroup = FIRST_CALL_TRANSACTION + 1056;
        static final int TRANSACTION_randomRoomConsultOwnerRes = FIRST_CALL_TRANSACTION + 1057;
        static final int TRANSACTION_refreshGroupInfo = FIRST_CALL_TRANSACTION + 1058;
        static final int TRANSACTION_refreshGroupIntro = FIRST_CALL_TRANSACTION + 1059;
        static final int TRANSACTION_registerFamilyRankingListener = FIRST_CALL_TRANSACTION + 1060;
        static final int TRANSACTION_registerGroupEventCallback = FIRST_CALL_TRANSACTION + 1061;
        static final int TRANSACTION_registerGroupEventListener = FIRST_CALL_TRANSACTION + 1062;
        static final int TRANSACTION_registerGroupInfoListener = FIRST_CALL_TRANSACTION + 1063;
        static final int TRANSACTION_registerGroupListener = FIRST_CALL_TRANSACTION + 1064;
        static final int TRANSACTION_registerGroupMemberCallback = FIRST_CALL_TRANSACTION + 1065;
        static final int TRANSACTION_registerGroupMemberListener = FIRST_CALL_TRANSACTION + 1066;
        static final int TRANSACTION_registerGroupNoticeListener = FIRST_CALL_TRANSACTION + 1067;
        static final int TRANSACTION_registerGroupRoleListener = FIRST_CALL_TRANSACTION + 1068;
        static final int TRANSACTION_registerGroupRoleListenerEx = FIRST_CALL_TRANSACTION + 1069;
        static final int TRANSACTION_registerGroupStateListener = FIRST_CALL_TRANSACTION + 1070;
        static final int TRANSACTION_registerGroupSyncListener = FIRST_CALL_TRANSACTION + 1071;
        static final int TRANSACTION_registerRoomStateListener = FIRST_CALL_TRANSACTION + 1072;
        static final int TRANSACTION_registerRoomUserListener = FIRST_CALL_TRANSACTION + 1073;
        static final int TRANSACTION_registerRoomUserListenerByKey = FIRST_CALL_TRANSACTION + 1074;
        static final int TRANSACTION_registerRoomUserListenerEx = FIRST_CALL_TRANSACTION + 1075;
        static final int TRANSACTION_rejectGroupInvite = FIRST_CALL_TRANSACTION + 1076;
        static final int TRANSACTION_renameGroup = FIRST_CALL_TRANSACTION + 1077;
        static final int TRANSACTION_resumeGroups = FIRST_CALL_TRANSACTION + 1078;
        static final int TRANSACTION_searchGroupById = FIRST_CALL_TRANSACTION + 1079;
        static final int TRANSACTION_searchGroupByIdEx = FIRST_CALL_TRANSACTION + 1080;
        static final int TRANSACTION_searchGroupByName = FIRST_CALL_TRANSACTION + 1081;
        static final int TRANSACTION_searchGroupByPublicId = FIRST_CALL_TRANSACTION + 1082;
        static final int TRANSACTION_sendGroupCommand = FIRST_CALL_TRANSACTION + 1083;
        static final int TRANSACTION_sendGroupCustom = FIRST_CALL_TRANSACTION + 1084;
        static final int TRANSACTION_sendGroupMessage = FIRST_CALL_TRANSACTION + 1085;
        static final int TRANSACTION_sendGroupNotice = FIRST_CALL_TRANSACTION + 1086;
        static final int TRANSACTION_sendGroupSignal = FIRST_CALL_TRANSACTION + 1087;
        static final int TRANSACTION_sendRoomMessage_0 = FIRST_CALL_TRANSACTION + 1088;
        static final int TRANSACTION_sendRoomMessage_1 = FIRST_CALL_TRANSACTION + 1089;
        static final int TRANSACTION_sendRoomSignal = FIRST_CALL_TRANSACTION + 1090;
        static final int TRANSACTION_sendRoomText = FIRST_CALL_TRANSACTION + 1091;
        static final int TRANSACTION_setGroupAdmins = FIRST_CALL_TRANSACTION + 1092;
        static final int TRANSACTION_setGroupAlias = FIRST_CALL_TRANSACTION + 1093;
        static final int TRANSACTION_setGroupFlag = FIRST_CALL_TRANSACTION + 1094;
        static final int TRANSACTION_setGroupIntro = FIRST_CALL_TRANSACTION + 1095;
        static final int TRANSACTION_setGroupLevel = FIRST_CALL_TRANSACTION + 1096;
        static final int TRANSACTION_setGroupMemberList = FIRST_CALL_TRANSACTION + 1097;
        static final int TRANSACTION_setGroupMemberRoles = FIRST_CALL_TRANSACTION + 1098;
        static final int TRANSACTION_setGroupMute = FIRST_CALL_TRANSACTION + 1099;
        static final int TRANSACTION_setGroupOption = FIRST_CALL_TRANSACTION + 1100;
        static final int TRANSACTION_setGroupPermission = FIRST_CALL_TRANSACTION + 1101;
        static final int TRANSACTION_setGroupPolicy = FIRST_CALL_TRANSACTION + 1102;
        static final int TRANSACTION_setGroupPush = FIRST_CALL_TRANSACTION + 1103;
        static final int TRANSACTION_setGroupRole = FIRST_CALL_TRANSACTION + 1104;
        static final int TRANSACTION_setGroupVisibility = FIRST_CALL_TRANSACTION + 1105;
        static final int TRANSACTION_setGroupVisible = FIRST_CALL_TRANSACTION + 1106;
        static final int TRANSACTION_setIsChatRoomActivityInvisible = FIRST_CALL_TRANSACTION + 1107;
        static final int TRANSACTION_setPermissions = FIRST_CALL_TRANSACTION + 1108;
        static final int TRANSACTION_setRoomFlag = FIRST_CALL_TRANSACTION + 1109;
        static final int TRANSACTION_setRoomMode = FIRST_CALL_TRANSACTION + 1110;
        static final int TRANSACTION_setRoomOption = FIRST_CALL_TRANSACTION + 1111;
        static final int TRANSACTION_setRoomUserRoles = FIRST_CALL_TRANSACTION + 1112;
        static final int TRANSACTION_unbindGroup = FIRST_CALL_TRANSACTION + 1113;
        static final int TRANSACTION_unbindGroupCallback = FIRST_CALL_TRANSACTION + 1114;
        static final int TRANSACTION_unbindNamedCallback = FIRST_CALL_TRANSACTION + 1115;
        static final int TRANSACTION_unlockGroup = FIRST_CALL_TRANSACTION + 1116;
        static final int TRANSACTION_unregisterFamilyRankingListener = FIRST_CALL_TRANSACTION + 1117;
        static final int TRANSACTION_unregisterRoomOwnerListener = FIRST_CALL_TRANSACTION + 1118;
        static final int TRANSACTION_unregisterRoomUserListener = FIRST_CALL_TRANSACTION + 1119;
        static final int TRANSACTION_unsubscribeGroup = FIRST_CALL_TRANSACTION + 1120;
        static final int TRANSACTION_updateExtension = FIRST_CALL_TRANSACTION + 1121;
        static final int TRANSACTION_updateGroupExtension = FIRST_CALL_TRANSACTION + 1122;
        static final int TRANSACTION_updateGroupMembers = FIRST_CALL_TRANSACTION + 1123;
        static final int TRANSACTION_updateMemberShorts = FIRST_CALL_TRANSACTION + 1124;
        static final int TRANSACTION_updateRandomRoomName = FIRST_CALL_TRANSACTION + 1125;
        static final int TRANSACTION_updateUserRandomRoomTopic = FIRST_CALL_TRANSACTION + 1126;
        static final int TRANSACTION_getRandomRoomNotice = FIRST_CALL_TRANSACTION + 1127;
        static final int TRANSACTION_getRandomRoomUserCount = FIRST_CALL_TRANSACTION + 1128;
        static final int TRANSACTION_getRandomRoomUserInfo = FIRST_CALL_TRANSACTION + 1129;
        static final int TRANSACTION_getRdRoomFrozenInfo = FIRST_CALL_TRANSACTION + 1130;
        static final int TRANSACTION_getRoomInfos = FIRST_CALL_TRANSACTION + 1131;
        static final int TRANSACTION_queryRoomList = FIRST_CALL_TRANSACTION + 1132;
        static final int TRANSACTION_registerRoomListener = FIRST_CALL_TRANSACTION + 1133;
        static final int TRANSACTION_registerRoomMessageListener = FIRST_CALL_TRANSACTION + 1134;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGroupService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IGroupService) {
                return (IGroupService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static GetAbstractGroupInfoListener asGetAbstractGroupInfoListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetAbstractGroupInfoListener");
            return iin instanceof GetAbstractGroupInfoListener ? (GetAbstractGroupInfoListener) iin : new GetAbstractGroupInfoListener.Stub.Proxy2(b);
        }

        static GetChatRoomGiftAmountListener asGetChatRoomGiftAmountListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGiftAmountListener");
            return iin instanceof GetChatRoomGiftAmountListener ? (GetChatRoomGiftAmountListener) iin : new GetChatRoomGiftAmountListener.Stub.Proxy2(b);
        }

        static GetChatRoomGuardListListener asGetChatRoomGuardListListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGuardListListener");
            return iin instanceof GetChatRoomGuardListListener ? (GetChatRoomGuardListListener) iin : new GetChatRoomGuardListListener.Stub.Proxy2(b);
        }

        static GetChatRoomUserPeakListener asGetChatRoomUserPeakListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomUserPeakListener");
            return iin instanceof GetChatRoomUserPeakListener ? (GetChatRoomUserPeakListener) iin : new GetChatRoomUserPeakListener.Stub.Proxy2(b);
        }

        static GetFamilyDetailInfoListener asGetFamilyDetailInfoListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetFamilyDetailInfoListener");
            return iin instanceof GetFamilyDetailInfoListener ? (GetFamilyDetailInfoListener) iin : new GetFamilyDetailInfoListener.Stub.Proxy2(b);
        }

        static GetGroupInfoOfParentListener asGetGroupInfoOfParentListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetGroupInfoOfParentListener");
            return iin instanceof GetGroupInfoOfParentListener ? (GetGroupInfoOfParentListener) iin : new GetGroupInfoOfParentListener.Stub.Proxy2(b);
        }

        static IGetRandomRoomNoticeListener asIGetRandomRoomNoticeListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
            return iin instanceof IGetRandomRoomNoticeListener ? (IGetRandomRoomNoticeListener) iin : new IGetRandomRoomNoticeListener.Stub.Proxy2(b);
        }

        static IGetRdRoomFrozenInfoListener asIGetRdRoomFrozenInfoListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
            return iin instanceof IGetRdRoomFrozenInfoListener ? (IGetRdRoomFrozenInfoListener) iin : new IGetRdRoomFrozenInfoListener.Stub.Proxy2(b);
        }

        static IGetRdRoomUInfoListener asIGetRdRoomUInfoListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
            return iin instanceof IGetRdRoomUInfoListener ? (IGetRdRoomUInfoListener) iin : new IGetRdRoomUInfoListener.Stub.Proxy2(b);
        }

        static IGetRdRoomUserCountListener asIGetRdRoomUserCountListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
            return iin instanceof IGetRdRoomUserCountListener ? (IGetRdRoomUserCountListener) iin : new IGetRdRoomUserCountListener.Stub.Proxy2(b);
        }

        static IGetRdUserAlbumListener asIGetRdUserAlbumListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
            return iin instanceof IGetRdUserAlbumListener ? (IGetRdUserAlbumListener) iin : new IGetRdUserAlbumListener.Stub.Proxy2(b);
        }

        static IGetRoomStatusListener asIGetRoomStatusListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
            return iin instanceof IGetRoomStatusListener ? (IGetRoomStatusListener) iin : new IGetRoomStatusListener.Stub.Proxy2(b);
        }

        static IGroupEventListener asIGroupEventListener(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iin = b.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGroupEventListener");
            return iin instanceof IGroupEventListener ? (IGroupEventListener) iin : new IGroupEventListener.Stub.Proxy(b);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_acceptGroupInvite: {
                    data.enforceInterface(DESCRIPTOR);
                    acceptGroupInvite(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    bindCallback(IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindGroupRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    bindGroupRoom(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindRoomOwnerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    bindRoomOwnerListener(data.readLong(), data.createIntArray(), data.createIntArray(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelGroupJoin: {
                    data.enforceInterface(DESCRIPTOR);
                    cancelGroupJoin(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearGroupFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    clearGroupFlag(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    closeGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    createGroup(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createRandomRoomGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    createRandomRoomGroup(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createRandomRoomGroupByType: {
                    data.enforceInterface(DESCRIPTOR);
                    createRandomRoomGroupByType(data.readLong(), data.readLong(), data.readInt(), data.readByte());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createRandomRoomGroupEx: {
                    data.enforceInterface(DESCRIPTOR);
                    createRandomRoomGroupEx(data.readLong(), data.readLong(), data.createIntArray(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dissolveGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    dissolveGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchGroupUsers: {
                    data.enforceInterface(DESCRIPTOR);
                    fetchGroupUsers(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChatRoomTopic: {
                    data.enforceInterface(DESCRIPTOR);
                    getChatRoomTopic(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGroupCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getGroupCount(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getGroupIntro: {
                    data.enforceInterface(DESCRIPTOR);
                    getGroupIntro(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGroupPublicId: {
                    data.enforceInterface(DESCRIPTOR);
                    getGroupPublicId(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGroupRole: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getGroupRole(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getGroupState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getGroupState(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getGroupStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    getGroupStatus(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotInRoomActivityEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    List<RandomChatRoomEvent> _result = getNotInRoomActivityEvent(data.readLong());
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getNotInRoomDiceResults: {
                    data.enforceInterface(DESCRIPTOR);
                    Map _result = getNotInRoomDiceResults(data.readLong());
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_getRandomRoomOwner: {
                    data.enforceInterface(DESCRIPTOR);
                    getRandomRoomOwner(data.readLong(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRoomOwnerPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    getRoomOwnerPermission(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRoomStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getRoomStatus(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_inviteGroupMember: {
                    data.enforceInterface(DESCRIPTOR);
                    inviteGroupMember(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_inviteUserToRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    inviteUserToRoom(data.readInt(), data.readLong(), data.readString(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_inviteUserWithNote: {
                    data.enforceInterface(DESCRIPTOR);
                    inviteUserWithNote(data.readString(), data.readLong(), data.readString(), data.readString(), data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_inviteUsersToRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    inviteUsersToRoom(data.createIntArray(), data.readLong(), data.readString(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isGroupAdmin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = isGroupAdmin(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isGroupMember: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isGroupMember(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_joinRandomRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    joinRandomRoom(data.readHashMap(getClass().getClassLoader()), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_kickGroupMember: {
                    data.enforceInterface(DESCRIPTOR);
                    kickGroupMember(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_kickRandomRoomUser: {
                    data.enforceInterface(DESCRIPTOR);
                    kickRandomRoomUser(data.readLong(), data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_kickRoomMember: {
                    data.enforceInterface(DESCRIPTOR);
                    kickRoomMember(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_leaveGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    leaveGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_leaveGroupChat: {
                    data.enforceInterface(DESCRIPTOR);
                    leaveGroupChat(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_leaveRandomRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    leaveRandomRoom(data.readLong(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_leaveRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    leaveRoom(data.readInt(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_modifyChatRoomAttr: {
                    data.enforceInterface(DESCRIPTOR);
                    modifyChatRoomAttr(data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    openGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseGroups: {
                    data.enforceInterface(DESCRIPTOR);
                    pauseGroups();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pullChatroomUser: {
                    data.enforceInterface(DESCRIPTOR);
                    pullChatroomUser(data.readInt(), data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pullRoomMembers: {
                    data.enforceInterface(DESCRIPTOR);
                    pullRoomMembers(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pullRoomUsers: {
                    data.enforceInterface(DESCRIPTOR);
                    pullRoomUsers(data.readInt(), data.readLong(), data.createIntArray(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pullRoomUsersWithCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    pullRoomUsersWithCallback(data.readInt(), data.readLong(), data.createIntArray(), data.createIntArray(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryGroupApplyRecords: {
                    data.enforceInterface(DESCRIPTOR);
                    queryGroupApplyRecords(data.readLong(), asGetChatRoomGuardListListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryGroupInfoOfParent: {
                    data.enforceInterface(DESCRIPTOR);
                    queryGroupInfoOfParent(data.readLong(), asGetGroupInfoOfParentListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryGroupNotices: {
                    data.enforceInterface(DESCRIPTOR);
                    queryGroupNotices(data.readLong(), data.readLong(), data.readInt(), GetGroupNoticeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryGroupStates: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = queryGroupStates(data.createLongArray());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_queryGroupSummary: {
                    data.enforceInterface(DESCRIPTOR);
                    queryGroupSummary(data.readLong(), asGetFamilyDetailInfoListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryGroupsStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = queryGroupsStatus(data.createLongArray());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_queryGroupsWithCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    queryGroupsWithCallback(data.createLongArray(), asGetAbstractGroupInfoListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserRankingList: {
                    data.enforceInterface(DESCRIPTOR);
                    queryUserRankingList(data.readLong(), GetFamilyUsersRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserRankingListByIds: {
                    data.enforceInterface(DESCRIPTOR);
                    queryUserRankingListByIds(data.readLong(), data.createIntArray(), GetFamilyUsersRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserRankingPaged: {
                    data.enforceInterface(DESCRIPTOR);
                    queryUserRankingPaged(data.readInt(), data.readInt(), GetUserRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_quitGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    quitGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_randomRoomConsultOwnerRes: {
                    data.enforceInterface(DESCRIPTOR);
                    randomRoomConsultOwnerRes(data.readLong(), data.readInt(), data.readInt() != 0, ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refreshGroupInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshGroupInfo(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refreshGroupIntro: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshGroupIntro(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerFamilyRankingListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerFamilyRankingListener(GetFamilyRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupEventCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupEventCallback(data.readLong(), asGetChatRoomUserPeakListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupEventListener(GetFamilyRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupInfoListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupInfoListener(data.readLong(), data.readLong(), data.readInt(), GetGroupNoticeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupListener(asIGroupEventListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupMemberCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupMemberCallback(data.readLong(), asGetChatRoomGiftAmountListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupMemberListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupMemberListener(data.readLong(), asGetFamilyDetailInfoListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupNoticeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupNoticeListener(data.readInt(), data.readLong(), GetRoomUserRankingTopListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupRoleListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupRoleListener(data.readLong(), GetFamilyUsersRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupRoleListenerEx: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupRoleListenerEx(data.readLong(), data.createIntArray(), GetFamilyUsersRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupStateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupStateListener(data.readInt(), data.readLong(), GetRoomUserRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerGroupSyncListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGroupSyncListener(data.createLongArray(), asGetAbstractGroupInfoListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRoomStateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerRoomStateListener(data.readString(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRoomUserListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerRoomUserListener(data.readInt(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRoomUserListenerByKey: {
                    data.enforceInterface(DESCRIPTOR);
                    registerRoomUserListenerByKey(data.readInt(), data.readString(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRoomUserListenerEx: {
                    data.enforceInterface(DESCRIPTOR);
                    registerRoomUserListenerEx(data.readInt(), data.readLong(), IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_rejectGroupInvite: {
                    data.enforceInterface(DESCRIPTOR);
                    rejectGroupInvite(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_renameGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    renameGroup(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resumeGroups: {
                    data.enforceInterface(DESCRIPTOR);
                    resumeGroups();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_searchGroupById: {
                    data.enforceInterface(DESCRIPTOR);
                    searchGroupById(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_searchGroupByIdEx: {
                    data.enforceInterface(DESCRIPTOR);
                    searchGroupByIdEx(data.readInt(), data.readInt(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_searchGroupByName: {
                    data.enforceInterface(DESCRIPTOR);
                    searchGroupByName(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_searchGroupByPublicId: {
                    data.enforceInterface(DESCRIPTOR);
                    searchGroupByPublicId(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGroupCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    sendGroupCommand(data.readByte(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGroupCustom: {
                    data.enforceInterface(DESCRIPTOR);
                    sendGroupCustom(data.readLong(), data.readString(), data.readByte(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGroupMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = sendGroupMessage(data.readLong(), data.readString(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendGroupNotice: {
                    data.enforceInterface(DESCRIPTOR);
                    sendGroupNotice(data.readLong(), data.readString(), data.readByte(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGroupSignal: {
                    data.enforceInterface(DESCRIPTOR);
                    sendGroupSignal(data.readString(), data.readString(), data.readByte());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRoomMessage_0: {
                    data.enforceInterface(DESCRIPTOR);
                    sendRoomMessage(data.readString(), (short) data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRoomMessage_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = sendRoomMessage(data.readInt(), data.readString(), data.createIntArray(), data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendRoomSignal: {
                    data.enforceInterface(DESCRIPTOR);
                    sendRoomSignal(data.readInt(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRoomText: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = sendRoomText(data.readInt(), data.readString(), data.createIntArray(), data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setGroupAdmins: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupAdmins(data.readLong(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupAlias: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupAlias(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupFlag(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupIntro: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupIntro(data.readLong(), data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupLevel(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupMemberList: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupMemberList(data.readLong(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupMemberRoles: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupMemberRoles(data.readLong(), data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupMute: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupMute(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupOption: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupOption(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupPermission(data.readLong(), (short) data.readInt(), (short) data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupPolicy(data.readLong(), data.readInt(), (short) data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupPush: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupPush(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupRole: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupRole(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupVisibility: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupVisibility(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGroupVisible: {
                    data.enforceInterface(DESCRIPTOR);
                    setGroupVisible(data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIsChatRoomActivityInvisible: {
                    data.enforceInterface(DESCRIPTOR);
                    setIsChatRoomActivityInvisible(data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPermissions: {
                    data.enforceInterface(DESCRIPTOR);
                    setPermissions(data.readLong(), (short) data.readInt(), (short) data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRoomFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    setRoomFlag(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRoomMode: {
                    data.enforceInterface(DESCRIPTOR);
                    setRoomMode(data.readLong(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRoomOption: {
                    data.enforceInterface(DESCRIPTOR);
                    setRoomOption(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRoomUserRoles: {
                    data.enforceInterface(DESCRIPTOR);
                    setRoomUserRoles(data.readInt(), data.readLong(), data.createIntArray(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unbindGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    unbindGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unbindGroupCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    unbindGroupCallback(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unbindNamedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    unbindNamedCallback(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unlockGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    unlockGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterFamilyRankingListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterFamilyRankingListener(GetFamilyRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterRoomOwnerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterRoomOwnerListener(IntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterRoomUserListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterRoomUserListener(data.readLong(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    unsubscribeGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateExtension: {
                    data.enforceInterface(DESCRIPTOR);
                    updateExtension(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateGroupExtension: {
                    data.enforceInterface(DESCRIPTOR);
                    updateGroupExtension(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateGroupMembers: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = updateGroupMembers(data.readLong(), data.readString(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_updateMemberShorts: {
                    data.enforceInterface(DESCRIPTOR);
                    updateMemberShorts(data.readLong(), data.readInt(), (short) data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateRandomRoomName: {
                    data.enforceInterface(DESCRIPTOR);
                    updateRandomRoomName(data.readLong(), data.readString(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateUserRandomRoomTopic: {
                    data.enforceInterface(DESCRIPTOR);
                    updateUserRandomRoomTopic(data.readString(), ResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRandomRoomNotice: {
                    data.enforceInterface(DESCRIPTOR);
                    getRandomRoomNotice(asIGetRandomRoomNoticeListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRandomRoomUserCount: {
                    data.enforceInterface(DESCRIPTOR);
                    getRandomRoomUserCount(asIGetRdRoomUserCountListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRandomRoomUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    getRandomRoomUserInfo(data.readLong(), data.readArrayList(getClass().getClassLoader()), asIGetRdRoomUInfoListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRdRoomFrozenInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    getRdRoomFrozenInfo(asIGetRdRoomFrozenInfoListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRoomInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    getRoomInfos(data.createLongArray(), IGetRoomListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryRoomList: {
                    data.enforceInterface(DESCRIPTOR);
                    queryRoomList(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), IGetRoomListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRoomListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerRoomListener(data.readInt(), asIGetRdUserAlbumListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRoomMessageListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerRoomMessageListener(data.readInt(), data.readLong(), data.readInt(), asIGetRoomStatusListener(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IGroupService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void acceptGroupInvite(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_acceptGroupInvite, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindCallback(IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_bindCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindGroupRoom(long sid, long chatRoomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sid);
                    _data.writeLong(chatRoomId);
                    remote.transact(Stub.TRANSACTION_bindGroupRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindRoomOwnerListener(long groupId, int[] interestedTypes, int[] regOrUnreg, IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeIntArray(interestedTypes);
                    _data.writeIntArray(regOrUnreg);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_bindRoomOwnerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelGroupJoin(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_cancelGroupJoin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearGroupFlag(long id, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(value);
                    remote.transact(Stub.TRANSACTION_clearGroupFlag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_closeGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createGroup(String groupName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupName);
                    remote.transact(Stub.TRANSACTION_createGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createRandomRoomGroup(long gid, String gname) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(gname);
                    remote.transact(Stub.TRANSACTION_createRandomRoomGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createRandomRoomGroupByType(long groupId, long cid, int groupType, byte goice) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeLong(cid);
                    _data.writeInt(groupType);
                    _data.writeByte(goice);
                    remote.transact(Stub.TRANSACTION_createRandomRoomGroupByType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createRandomRoomGroupEx(long groupId, long cid, int[] uids, String ext) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeLong(cid);
                    _data.writeIntArray(uids);
                    _data.writeString(ext);
                    remote.transact(Stub.TRANSACTION_createRandomRoomGroupEx, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dissolveGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_dissolveGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchGroupUsers(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(Stub.TRANSACTION_fetchGroupUsers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getChatRoomTopic(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    remote.transact(Stub.TRANSACTION_getChatRoomTopic, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getGroupCount(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(Stub.TRANSACTION_getGroupCount, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getGroupIntro(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_getGroupIntro, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getGroupPublicId(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_getGroupPublicId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getGroupRole(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(Stub.TRANSACTION_getGroupRole, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getGroupState(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_getGroupState, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getGroupStatus(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_getGroupStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<RandomChatRoomEvent> getNotInRoomActivityEvent(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    remote.transact(Stub.TRANSACTION_getNotInRoomActivityEvent, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(RandomChatRoomEvent.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Map getNotInRoomDiceResults(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    remote.transact(Stub.TRANSACTION_getNotInRoomDiceResults, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRandomRoomOwner(long id, IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getRandomRoomOwner, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRoomOwnerPermission(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_getRoomOwnerPermission, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRoomStatus(long roomId, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(status);
                    remote.transact(Stub.TRANSACTION_getRoomStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void inviteGroupMember(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_inviteGroupMember, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void inviteUserToRoom(int uid, long groupId, String addition, IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeLong(groupId);
                    _data.writeString(addition);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_inviteUserToRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void inviteUserWithNote(String uid, long groupId, String nickName, String addition, int comeFrom, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    _data.writeLong(groupId);
                    _data.writeString(nickName);
                    _data.writeString(addition);
                    _data.writeInt(comeFrom);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_inviteUserWithNote, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void inviteUsersToRoom(int[] uids, long groupId, String addition, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeLong(groupId);
                    _data.writeString(addition);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_inviteUsersToRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int isGroupAdmin(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_isGroupAdmin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isGroupMember(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_isGroupMember, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void joinRandomRoom(Map requirements, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(requirements);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_joinRandomRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void kickGroupMember(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_kickGroupMember, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void kickRandomRoomUser(long id, int uid, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_kickRandomRoomUser, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void kickRoomMember(int type, long tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeLong(tag);
                    remote.transact(Stub.TRANSACTION_kickRoomMember, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void leaveGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_leaveGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void leaveGroupChat(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_leaveGroupChat, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void leaveRandomRoom(long cId, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_leaveRandomRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void leaveRoom(int uid, IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_leaveRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void modifyChatRoomAttr(long chatRoomId, int attr, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(chatRoomId);
                    _data.writeInt(attr);
                    _data.writeString(value);
                    remote.transact(Stub.TRANSACTION_modifyChatRoomAttr, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_openGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseGroups() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_pauseGroups, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pullChatroomUser(int type, long tag, int what, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeLong(tag);
                    _data.writeInt(what);
                    _data.writeInt(value);
                    remote.transact(Stub.TRANSACTION_pullChatroomUser, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pullRoomMembers(int chatRoomId, long anchor) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatRoomId);
                    _data.writeLong(anchor);
                    remote.transact(Stub.TRANSACTION_pullRoomMembers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pullRoomUsers(int type, long nYYGroupId, int[] uids, int[] uids3) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeLong(nYYGroupId);
                    _data.writeIntArray(uids);
                    _data.writeIntArray(uids3);
                    remote.transact(Stub.TRANSACTION_pullRoomUsers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pullRoomUsersWithCallback(int type, long nYYGroupId, int[] uids, int[] uids3, IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeLong(nYYGroupId);
                    _data.writeIntArray(uids);
                    _data.writeIntArray(uids3);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_pullRoomUsersWithCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryGroupApplyRecords(long id, GetChatRoomGuardListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryGroupApplyRecords, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryGroupInfoOfParent(long id, GetGroupInfoOfParentListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryGroupInfoOfParent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryGroupNotices(long groupId1, long groupId2, int type, GetGroupNoticeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId1);
                    _data.writeLong(groupId2);
                    _data.writeInt(type);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryGroupNotices, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queryGroupStates(long[] ids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(ids);
                    remote.transact(Stub.TRANSACTION_queryGroupStates, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryGroupSummary(long groupId, GetFamilyDetailInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryGroupSummary, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queryGroupsStatus(long[] gids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(gids);
                    remote.transact(Stub.TRANSACTION_queryGroupsStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryGroupsWithCallback(long[] groupIds, GetAbstractGroupInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(groupIds);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryGroupsWithCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserRankingList(long groupId, GetFamilyUsersRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryUserRankingList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserRankingListByIds(long groupId, int[] userIds, GetFamilyUsersRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeIntArray(userIds);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryUserRankingListByIds, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserRankingPaged(int type1, int type2, GetUserRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type1);
                    _data.writeInt(type2);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryUserRankingPaged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void quitGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_quitGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void randomRoomConsultOwnerRes(long id, int uid, boolean transfer, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(uid);
                    _data.writeInt(transfer ? 1 : 0);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_randomRoomConsultOwnerRes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshGroupInfo(long sid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sid);
                    remote.transact(Stub.TRANSACTION_refreshGroupInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshGroupIntro(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_refreshGroupIntro, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerFamilyRankingListener(GetFamilyRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerFamilyRankingListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupEventCallback(long id, GetChatRoomUserPeakListener eventListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeStrongBinder(eventListener != null ? eventListener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupEventCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupEventListener(GetFamilyRankingListListener ranker) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(ranker != null ? ranker.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupEventListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupInfoListener(long groupId, long gid, int groupIdlow, GetGroupNoticeListener notice) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeLong(gid);
                    _data.writeInt(groupIdlow);
                    _data.writeStrongBinder(notice != null ? notice.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupInfoListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupListener(IGroupEventListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupMemberCallback(long id, GetChatRoomGiftAmountListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupMemberCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupMemberListener(long familyId, GetFamilyDetailInfoListener map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(familyId);
                    _data.writeStrongBinder(map != null ? map.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupMemberListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupNoticeListener(int role, long gid, GetRoomUserRankingTopListener ranker) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(role);
                    _data.writeLong(gid);
                    _data.writeStrongBinder(ranker != null ? ranker.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupNoticeListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupRoleListener(long pid, GetFamilyUsersRankingListListener ranker) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(pid);
                    _data.writeStrongBinder(ranker != null ? ranker.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupRoleListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupRoleListenerEx(long pid, int[] types, GetFamilyUsersRankingListListener ranker) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(pid);
                    _data.writeIntArray(types);
                    _data.writeStrongBinder(ranker != null ? ranker.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupRoleListenerEx, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupStateListener(int role, long gid, GetRoomUserRankingListListener ranker) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(role);
                    _data.writeLong(gid);
                    _data.writeStrongBinder(ranker != null ? ranker.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupStateListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupSyncListener(long[] ids, GetAbstractGroupInfoListener arg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(ids);
                    _data.writeStrongBinder(arg != null ? arg.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerGroupSyncListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomStateListener(String appName, IntResultListener adapter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appName);
                    _data.writeStrongBinder(adapter != null ? adapter.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerRoomStateListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomUserListener(int chatRoomId, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatRoomId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerRoomUserListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomUserListenerByKey(int chatRoomId, String key, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatRoomId);
                    _data.writeString(key);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerRoomUserListenerByKey, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomUserListenerEx(int chatRoomId, long cid, IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatRoomId);
                    _data.writeLong(cid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerRoomUserListenerEx, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void rejectGroupInvite(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_rejectGroupInvite, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void renameGroup(long groupId, String newName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeString(newName);
                    remote.transact(Stub.TRANSACTION_renameGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumeGroups() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_resumeGroups, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void searchGroupById(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_searchGroupById, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void searchGroupByIdEx(int groupPublicId, int type, long seq, int chatType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(groupPublicId);
                    _data.writeInt(type);
                    _data.writeLong(seq);
                    _data.writeInt(chatType);
                    remote.transact(Stub.TRANSACTION_searchGroupByIdEx, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void searchGroupByName(long seq, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(seq);
                    _data.writeString(name);
                    remote.transact(Stub.TRANSACTION_searchGroupByName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void searchGroupByPublicId(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(Stub.TRANSACTION_searchGroupByPublicId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGroupCommand(byte serviceType, long toDestNumber, int commandType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(serviceType);
                    _data.writeLong(toDestNumber);
                    _data.writeInt(commandType);
                    remote.transact(Stub.TRANSACTION_sendGroupCommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGroupCustom(long serviceFlag, String value, byte innerFlag, int groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(serviceFlag);
                    _data.writeString(value);
                    _data.writeByte(innerFlag);
                    _data.writeInt(groupId);
                    remote.transact(Stub.TRANSACTION_sendGroupCustom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendGroupMessage(long id, String text, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeString(text);
                    _data.writeIntArray(uids);
                    remote.transact(Stub.TRANSACTION_sendGroupMessage, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGroupNotice(long gid, String noticeContent, byte callback, int forceSend) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(noticeContent);
                    _data.writeByte(callback);
                    _data.writeInt(forceSend);
                    remote.transact(Stub.TRANSACTION_sendGroupNotice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGroupSignal(String type, String ctx, byte channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(ctx);
                    _data.writeByte(channel);
                    remote.transact(Stub.TRANSACTION_sendGroupSignal, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRoomMessage(String msg, short textType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    _data.writeInt(textType);
                    remote.transact(Stub.TRANSACTION_sendRoomMessage_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendRoomMessage(int value, String text, int[] uids, String text3, int value4, long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    _data.writeString(text);
                    _data.writeIntArray(uids);
                    _data.writeString(text3);
                    _data.writeInt(value4);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_sendRoomMessage_1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRoomSignal(int roomKey, long masterUid, int signal) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(roomKey);
                    _data.writeLong(masterUid);
                    _data.writeInt(signal);
                    remote.transact(Stub.TRANSACTION_sendRoomSignal, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendRoomText(int chatRoomId, String contentStr, int[] targetUids, String text, int value, long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatRoomId);
                    _data.writeString(contentStr);
                    _data.writeIntArray(targetUids);
                    _data.writeString(text);
                    _data.writeInt(value);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_sendRoomText, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupAdmins(long groupId, int[] operatedUids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeIntArray(operatedUids);
                    remote.transact(Stub.TRANSACTION_setGroupAdmins, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupAlias(long gid, String groupAlias) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(groupAlias);
                    remote.transact(Stub.TRANSACTION_setGroupAlias, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupFlag(long id, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(value);
                    remote.transact(Stub.TRANSACTION_setGroupFlag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupIntro(long id, String text, int value, long id3) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeString(text);
                    _data.writeInt(value);
                    _data.writeLong(id3);
                    remote.transact(Stub.TRANSACTION_setGroupIntro, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupLevel(long uid, int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(level);
                    remote.transact(Stub.TRANSACTION_setGroupLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupMemberList(long id, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeIntArray(uids);
                    remote.transact(Stub.TRANSACTION_setGroupMemberList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupMemberRoles(long id, int value, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(value);
                    _data.writeIntArray(uids);
                    remote.transact(Stub.TRANSACTION_setGroupMemberRoles, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupMute(long gid, int muteFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(muteFlag);
                    remote.transact(Stub.TRANSACTION_setGroupMute, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupOption(long groupId, int option) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeInt(option);
                    remote.transact(Stub.TRANSACTION_setGroupOption, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupPermission(long groupId, short flag, short level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeInt(flag);
                    _data.writeInt(level);
                    remote.transact(Stub.TRANSACTION_setGroupPermission, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupPolicy(long gid, int maxUserCap, short gCatLevel, int[] policy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(maxUserCap);
                    _data.writeInt(gCatLevel);
                    _data.writeIntArray(policy);
                    remote.transact(Stub.TRANSACTION_setGroupPolicy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupPush(long gid, int pushFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(pushFlag);
                    remote.transact(Stub.TRANSACTION_setGroupPush, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupRole(long id, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(value);
                    remote.transact(Stub.TRANSACTION_setGroupRole, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupVisibility(long groupId, int visibility) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeInt(visibility);
                    remote.transact(Stub.TRANSACTION_setGroupVisibility, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupVisible(long id, boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(on ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setGroupVisible, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIsChatRoomActivityInvisible(long roomId, boolean isInvisible) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(isInvisible ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setIsChatRoomActivityInvisible, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPermissions(long id, short flag, short flag2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(flag);
                    _data.writeInt(flag2);
                    remote.transact(Stub.TRANSACTION_setPermissions, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRoomFlag(long gid, int roomFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(roomFlag);
                    remote.transact(Stub.TRANSACTION_setRoomFlag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRoomMode(long chatRoomId, int master, int type, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(chatRoomId);
                    _data.writeInt(master);
                    _data.writeInt(type);
                    _data.writeInt(value);
                    remote.transact(Stub.TRANSACTION_setRoomMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRoomOption(long chatRoomId, int option) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(chatRoomId);
                    _data.writeInt(option);
                    remote.transact(Stub.TRANSACTION_setRoomOption, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRoomUserRoles(int chatRoomId, long tpUid, int[] setUids, int[] resetUids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatRoomId);
                    _data.writeLong(tpUid);
                    _data.writeIntArray(setUids);
                    _data.writeIntArray(resetUids);
                    remote.transact(Stub.TRANSACTION_setRoomUserRoles, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unbindGroup(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(Stub.TRANSACTION_unbindGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unbindGroupCallback(int value, long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    _data.writeLong(uid);
                    remote.transact(Stub.TRANSACTION_unbindGroupCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unbindNamedCallback(String text, long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeLong(uid);
                    remote.transact(Stub.TRANSACTION_unbindNamedCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unlockGroup(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(Stub.TRANSACTION_unlockGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterFamilyRankingListener(GetFamilyRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterFamilyRankingListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterRoomOwnerListener(IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterRoomOwnerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterRoomUserListener(long cid, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterRoomUserListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(Stub.TRANSACTION_unsubscribeGroup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateExtension(long chatRoomId, String extension) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(chatRoomId);
                    _data.writeString(extension);
                    remote.transact(Stub.TRANSACTION_updateExtension, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateGroupExtension(long roomId, String extension) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeString(extension);
                    remote.transact(Stub.TRANSACTION_updateGroupExtension, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int updateGroupMembers(long groupId, String ext, int[] uidsToAdd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeString(ext);
                    _data.writeIntArray(uidsToAdd);
                    remote.transact(Stub.TRANSACTION_updateGroupMembers, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateMemberShorts(long id, int value, short flag, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(value);
                    _data.writeInt(flag);
                    _data.writeIntArray(uids);
                    remote.transact(Stub.TRANSACTION_updateMemberShorts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateRandomRoomName(long id, String name, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeString(name);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_updateRandomRoomName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateUserRandomRoomTopic(String topic, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_updateUserRandomRoomTopic, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRandomRoomNotice(IGetRandomRoomNoticeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getRandomRoomNotice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRandomRoomUserCount(IGetRdRoomUserCountListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getRandomRoomUserCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRandomRoomUserInfo(long id, List uids, IGetRdRoomUInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeList(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getRandomRoomUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRdRoomFrozenInfo(IGetRdRoomFrozenInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getRdRoomFrozenInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRoomInfos(long[] roomIds, IGetRoomListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(roomIds);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getRoomInfos, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryRoomList(int type, int start, int count, int uid, int flag, int sortWay, IGetRoomListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(start);
                    _data.writeInt(count);
                    _data.writeInt(uid);
                    _data.writeInt(flag);
                    _data.writeInt(sortWay);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryRoomList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomListener(int chatRoomId, IGetRdUserAlbumListener adapter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatRoomId);
                    _data.writeStrongBinder(adapter != null ? adapter.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerRoomListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomMessageListener(int chatRoomId, long chatRoomIdlow, int random, IGetRoomStatusListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chatRoomId);
                    _data.writeLong(chatRoomIdlow);
                    _data.writeInt(random);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerRoomMessageListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
