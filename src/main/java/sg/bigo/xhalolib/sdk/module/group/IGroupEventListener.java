/*
 * Carries group-event callbacks across an Android Binder boundary as one-way transactions. A
 * sender holds a Stub.Proxy around a remote IBinder. Each proxy method writes the interface token
 * and then its arguments into a pooled Parcel in a fixed order, and calls transact with a
 * per-method code from 1 to 104 and no reply parcel. On the receiving side the Binder runtime
 * calls onTransact on a Stub subclass, which checks the token, reads the arguments back in the
 * same order and calls the subclass's own implementation of the same method. Both sides must keep
 * the same codes and the same write and read order for every method.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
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
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * Callback contract of 104 methods. Each returns void and may throw RemoteException, so a caller
 * never gets a result back. The transaction code of each method is its position in this list,
 * starting at 1 for onGroupCreated and ending at 104 for onDetailUpdated; inserting or reordering
 * a method here without renumbering both Proxy and Stub would route calls to the wrong case.
 */
public interface IGroupEventListener extends IInterface {
    /**
     * Transaction 1. The receiver gets the int as sent and a CreateGroupResInfo that is null
     * whenever the sender passed null, because only a presence flag travels in that case.
     */
    void onGroupCreated(int i, CreateGroupResInfo createGroupResInfo) throws RemoteException;

    /**
     * Transaction 2. Carries only an InviteGroupInfo, which may arrive as null.
     */
    void onInvited(InviteGroupInfo inviteGroupInfo) throws RemoteException;

    /**
     * Transaction 3. Same shape as transaction 1, an int followed by an InviteGroupResInfo that
     * may be null.
     */
    void onInviteResult(int i, InviteGroupResInfo inviteGroupResInfo) throws RemoteException;

    /**
     * Transaction 4. Four primitives in declared order, int, long, int, long, with no object that
     * could be null.
     */
    void onCounterUpdated(int i, long j, int i2, long j2) throws RemoteException;

    /**
     * Transaction 5. A single LeaveGroupInfo that may arrive as null.
     */
    void onLeft(LeaveGroupInfo leaveGroupInfo) throws RemoteException;

    /**
     * Transaction 6. An int plus a KickUserResInfo that may arrive as null.
     */
    void onKickResult(int i, KickUserResInfo kickUserResInfo) throws RemoteException;

    /**
     * Transaction 7. A single NotifyKickedInfo that may arrive as null.
     */
    void onKicked(NotifyKickedInfo notifyKickedInfo) throws RemoteException;

    /**
     * Transaction 8. The String may be null and is then delivered as null.
     */
    void onStringRemoved(int i, long j, String str) throws RemoteException;

    /**
     * Transaction 9. Leads with a long and then an int, unlike most neighbours that lead with an
     * int, followed by two Strings and two longs.
     */
    void onTextUpdated(long j, int i, String str, String str2, long j2, long j3) throws RemoteException;

    /**
     * Transaction 10. The two arrays are sent independently, so each may be null or of any length,
     * and nothing checks that their lengths agree.
     */
    void onIdsNamesUpdated(int i, long[] jArr, String[] strArr) throws RemoteException;

    /**
     * Transaction 11. The array travels as a typed array, so each element is rebuilt through
     * UserGroupInfo.CREATOR on arrival.
     */
    void onUserGroupsUpdated(int i, UserGroupInfo[] userGroupInfoArr) throws RemoteException;

    /**
     * Transaction 12. An int plus a GroupMemberStateInfo that may arrive as null.
     */
    void onMemberStateChanged(int i, GroupMemberStateInfo groupMemberStateInfo) throws RemoteException;

    /**
     * Transaction 13. Three primitives, int, long, int.
     */
    void onMemberChanged(int i, long j, int i2) throws RemoteException;

    /**
     * Transaction 14. An int plus an InviteMediaGroupInfo that may arrive as null; the same
     * parcelable type also travels in transaction 15.
     */
    void onMediaInviteChanged(int i, InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException;

    /**
     * Transaction 15. The same InviteMediaGroupInfo type as transaction 14 but without the leading
     * int, so only the code tells the two apart.
     */
    void onMediaInvited(InviteMediaGroupInfo inviteMediaGroupInfo) throws RemoteException;

    /**
     * Transaction 16. Same int, long, int shape as transaction 13.
     */
    void onMemberRemoved(int i, long j, int i2) throws RemoteException;

    /**
     * Transaction 17. A single long.
     */
    void onIdChanged(long j) throws RemoteException;

    /**
     * Transaction 18. An int plus a BindGroupResInfo that may arrive as null.
     */
    void onBindResult(int i, BindGroupResInfo bindGroupResInfo) throws RemoteException;

    /**
     * Transaction 19. An int then a long.
     */
    void onLongUpdated(int i, long j) throws RemoteException;

    /**
     * Transaction 20. Same int, long shape as transaction 19.
     */
    void onLongCleared(int i, long j) throws RemoteException;

    /**
     * Transaction 21. A single long, the same shape as transaction 17.
     */
    void onIdRemoved(long j) throws RemoteException;

    /**
     * Transaction 22. Three primitives followed by a PYYMediaServerInfo that may arrive as null.
     */
    void onMediaServerUpdated(int i, long j, int i2, PYYMediaServerInfo pYYMediaServerInfo) throws RemoteException;

    /**
     * Transaction 23. Identical wire shape to transaction 22, so the parcel contents alone cannot
     * tell the two apart; only the code does.
     */
    void onMediaServerRemoved(int i, long j, int i2, PYYMediaServerInfo pYYMediaServerInfo) throws RemoteException;

    /**
     * Transaction 24. A single GroupStateInfo that may arrive as null.
     */
    void onGroupStateChanged(GroupStateInfo groupStateInfo) throws RemoteException;

    /**
     * Transaction 25. A typed array of GroupMemberStateInfo with no leading id; a null array stays
     * null.
     */
    void onMembersStateUpdated(GroupMemberStateInfo[] groupMemberStateInfoArr) throws RemoteException;

    /**
     * Transaction 26. A long then an int.
     */
    void onLongIntUpdated(long j, int i) throws RemoteException;

    /**
     * Transaction 27. Four primitives then an int array that may be null.
     */
    void onArrayUpdated(int i, long j, int i2, int i3, int[] iArr) throws RemoteException;

    /**
     * Transaction 28. int, long, then a String that may be null.
     */
    void onMemberStringUpdated(int i, long j, String str) throws RemoteException;

    /**
     * Transaction 29. int, long, int.
     */
    void onMemberExpired(int i, long j, int i2) throws RemoteException;

    /**
     * Transaction 30. long then int.
     */
    void onLongIntFlagged(long j, int i) throws RemoteException;

    /**
     * Transaction 31. int then long.
     */
    void onMemberCleared(int i, long j) throws RemoteException;

    /**
     * Transaction 32. int, long, int.
     */
    void onMemberDemoted(int i, long j, int i2) throws RemoteException;

    /**
     * Transaction 33. int, long, int, the same shape as transaction 32.
     */
    void onMemberPromoted(int i, long j, int i2) throws RemoteException;

    /**
     * Transaction 34. Three raw Maps between a leading long and a trailing long and int; each map
     * is rebuilt as a HashMap, and its keys and values must be types the Parcel generic value
     * encoding can write.
     */
    void onMapsTripleUpdated(long j, Map map, Map map2, Map map3, long j2, int i) throws RemoteException;

    /**
     * Transaction 35. long, byte, int.
     */
    void onByteIntUpdate(long j, byte b, int i) throws RemoteException;

    /**
     * Transaction 36. The two booleans travel as ints, 1 for true and 0 for false, interleaved
     * with the byte fields.
     */
    void onSettingsChanged(byte b, boolean z, byte b2, boolean z2, byte b3, byte b4, int i) throws RemoteException;

    /**
     * Transaction 37. long then byte.
     */
    void onByteChanged(long j, byte b) throws RemoteException;

    /**
     * Transaction 38. long, byte, then a Map rebuilt as a HashMap.
     */
    void onMapUpdated(long j, byte b, Map map) throws RemoteException;

    /**
     * Transaction 39. long, byte, then an int array that may be null.
     */
    void onIntArrayUpdated(long j, byte b, int[] iArr) throws RemoteException;

    /**
     * Transaction 40. long, byte, Map, long; the map sits between primitives, so the trailing long
     * can only be read after the whole map.
     */
    void onMapLongUpdated(long j, byte b, Map map, long j2) throws RemoteException;

    /**
     * Transaction 41. long, byte and three ints.
     */
    void onTripleUpdated(long j, byte b, int i, int i2, int i3) throws RemoteException;

    /**
     * Transaction 42. long then byte, the same shape as transactions 37 and 43.
     */
    void onByteRemoved(long j, byte b) throws RemoteException;

    /**
     * Transaction 43. long then byte.
     */
    void onByteExpired(long j, byte b) throws RemoteException;

    /**
     * Transaction 44. long, two Maps, long, int.
     */
    void onMapsUpdated(long j, Map map, Map map2, long j2, int i) throws RemoteException;

    /**
     * Transaction 45. long then int.
     */
    void onLongIntDemoted(long j, int i) throws RemoteException;

    /**
     * Transaction 46. long then a Map.
     */
    void onMapReceived(long j, Map map) throws RemoteException;

    /**
     * Transaction 47. long then int.
     */
    void onLongIntExpired(long j, int i) throws RemoteException;

    /**
     * Transaction 48. long then int.
     */
    void onLongIntPromoted(long j, int i) throws RemoteException;

    /**
     * Transaction 49. long, int, long.
     */
    void onLongPairUpdated(long j, int i, long j2) throws RemoteException;

    /**
     * Transaction 50. A single int.
     */
    void onGroupDismissed(int i) throws RemoteException;

    /**
     * Transaction 51. A single int, the same shape as transaction 50.
     */
    void onGroupRevoked(int i) throws RemoteException;

    /**
     * Transaction 52. int, byte, Map and List; the list arrives as an ArrayList.
     */
    void onMapListUpdate(int i, byte b, Map map, List list) throws RemoteException;

    /**
     * Transaction 53. Three primitives then a raw List rebuilt as an ArrayList.
     */
    void onListUpdated(int i, long j, int i2, List list) throws RemoteException;

    /**
     * Transaction 54. long and three ints.
     */
    void onLongIntIntUpdated(long j, int i, int i2, int i3) throws RemoteException;

    /**
     * Transaction 55. Same wire shape as transaction 53.
     */
    void onListRemoved(int i, long j, int i2, List list) throws RemoteException;

    /**
     * Transaction 56. long then a raw List.
     */
    void onListLongUpdated(long j, List list) throws RemoteException;

    /**
     * Transaction 57. Two bytes then a raw List.
     */
    void onByteListUpdate(byte b, byte b2, List list) throws RemoteException;

    /**
     * Transaction 58. Same wire shape as transaction 41.
     */
    void onTripleRemoved(long j, byte b, int i, int i2, int i3) throws RemoteException;

    /**
     * Transaction 59. Same wire shape as transaction 46.
     */
    void onMapRemoved(long j, Map map) throws RemoteException;

    /**
     * Transaction 60. long, int, then a byte array that may be null.
     */
    void onBytesUpdated(long j, int i, byte[] bArr) throws RemoteException;

    /**
     * Transaction 61. An int and a boolean sent as int 1 or 0.
     */
    void onFlagChanged(int i, boolean z) throws RemoteException;

    /**
     * Transaction 62. int, int, long, int.
     */
    void onStatusChanged(int i, int i2, long j, int i3) throws RemoteException;

    /**
     * Transaction 63. Two Strings interleaved with ints; either String may be null.
     */
    void onDualStringUpdated(long j, int i, String str, int i2, String str2) throws RemoteException;

    /**
     * Transaction 64. Three ints.
     */
    void onCodeUpdated(int i, int i2, int i3) throws RemoteException;

    /**
     * Transaction 65. Three ints, the same shape as transaction 64.
     */
    void onIntTripleUpdated(int i, int i2, int i3) throws RemoteException;

    /**
     * Transaction 66. A single int.
     */
    void onIntCleared(int i) throws RemoteException;

    /**
     * Transaction 67. int, long, int, String, then a Map last.
     */
    void onMemberDetailUpdated(int i, long j, int i2, String str, Map map) throws RemoteException;

    /**
     * Transaction 68. long then int.
     */
    void onLongIntRecorded(long j, int i) throws RemoteException;

    /**
     * Transaction 69. long, int, Map.
     */
    void onMapIntUpdated(long j, int i, Map map) throws RemoteException;

    /**
     * Transaction 70. long, int, int.
     */
    void onLongIntsChanged(long j, int i, int i2) throws RemoteException;

    /**
     * Transaction 71. long then a String that may be null.
     */
    void onStringLongUpdated(long j, String str) throws RemoteException;

    /**
     * Transaction 72. Two ints.
     */
    void onIntPairUpdated(int i, int i2) throws RemoteException;

    /**
     * Transaction 73. long, int, Map, then a byte after the map.
     */
    void onMapByteUpdated(long j, int i, Map map, byte b) throws RemoteException;

    /**
     * Transaction 74. A GiveGiftNotification that may arrive as null.
     */
    void onGiftGiven(GiveGiftNotification giveGiftNotification) throws RemoteException;

    /**
     * Transaction 75. A GiveGiftNotificationV3 that may arrive as null; its own code lets the
     * receiver use the matching CREATOR instead of the one for transaction 74.
     */
    void onGiftGivenV3(GiveGiftNotificationV3 giveGiftNotificationV3) throws RemoteException;

    /**
     * Transaction 76. int then a raw List.
     */
    void onIntListUpdated(int i, List list) throws RemoteException;

    /**
     * Transaction 77. long, int, int, byte.
     */
    void onFlagsUpdated(long j, int i, int i2, byte b) throws RemoteException;

    /**
     * Transaction 78. long then int.
     */
    void onLongIntCleared(long j, int i) throws RemoteException;

    /**
     * Transaction 79. long, int, String.
     */
    void onStringUpdated(long j, int i, String str) throws RemoteException;

    /**
     * Transaction 80. A byte and a typed list of RoomInfo, each element rebuilt through
     * RoomInfo.CREATOR.
     */
    void onRoomListUpdate(byte b, List<RoomInfo> list) throws RemoteException;

    /**
     * Transaction 81. int, long, three raw Lists, then two booleans sent as ints.
     */
    void onMembersUpdated(int i, long j, List list, List list2, List list3, boolean z, boolean z2) throws RemoteException;

    /**
     * Transaction 82. A leading boolean sent as an int, then int, int, long.
     */
    void onBoolIntsUpdated(boolean z, int i, int i2, long j) throws RemoteException;

    /**
     * Transaction 83. boolean, int, long, int, two Strings, int.
     */
    void onBoolTextUpdated(boolean z, int i, long j, int i2, String str, String str2, int i3) throws RemoteException;

    /**
     * Transaction 84. boolean, int, long, Map.
     */
    void onBoolMapUpdated(boolean z, int i, long j, Map map) throws RemoteException;

    /**
     * Transaction 85. boolean, int, long and four ints.
     */
    void onBoolMultiUpdated(boolean z, int i, long j, int i2, int i3, int i4, int i5) throws RemoteException;

    /**
     * Transaction 86. boolean, int, long.
     */
    void onBoolLongUpdated(boolean z, int i, long j) throws RemoteException;

    /**
     * Transaction 87. boolean, int, long, two ints, String, int.
     */
    void onBoolStringUpdated(boolean z, int i, long j, int i2, int i3, String str, int i4) throws RemoteException;

    /**
     * Transaction 88. boolean, int, then a typed list rebuilt through
     * ApplyJoinGroupRecordV2.CREATOR.
     */
    void onJoinRecordsUpdated(boolean z, int i, List<ApplyJoinGroupRecordV2> list) throws RemoteException;

    /**
     * Transaction 89. The longest signature, twelve values; the receiver reads them in one
     * argument list, so every position, including where Strings and longs alternate, must match
     * the proxy's write order.
     */
    void onGroupDetailsUpdated(int i, String str, int i2, long j, String str2, String str3, int i3, int i4, String str4, long j2, int i5, long j3) throws RemoteException;

    /**
     * Transaction 90. Nine values: the first six match transaction 89 in order and type, then come
     * the long, int, long that end transaction 89, without the int, int and String between.
     */
    void onGroupSummaryUpdated(int i, String str, int i2, long j, String str2, String str3, long j2, int i3, long j3) throws RemoteException;

    /**
     * Transaction 91. boolean, String, long.
     */
    void onBoolNameUpdated(boolean z, String str, long j) throws RemoteException;

    /**
     * Transaction 92. Same wire shape as transaction 86.
     */
    void onBoolRemoved(boolean z, int i, long j) throws RemoteException;

    /**
     * Transaction 93. boolean, int, long, int, two Strings and four ints; its first seven values
     * share the shape of transaction 83.
     */
    void onBoolDetailUpdated(boolean z, int i, long j, int i2, String str, String str2, int i3, int i4, int i5, int i6) throws RemoteException;

    /**
     * Transaction 94. int then two longs.
     */
    void onIdListChanged(int i, long j, long j2) throws RemoteException;

    /**
     * Transaction 95. long, int, long, String.
     */
    void onNamedLongUpdated(long j, int i, long j2, String str) throws RemoteException;

    /**
     * Transaction 96. Two bytes, long, int, long.
     */
    void onStateUpdate(byte b, byte b2, long j, int i, long j2) throws RemoteException;

    /**
     * Transaction 97. long, String, a boolean sent as an int, int, long.
     */
    void onComplexUpdated(long j, String str, boolean z, int i, long j2) throws RemoteException;

    /**
     * Transaction 98. Same wire shape as transaction 54.
     */
    void onLongIntIntRemoved(long j, int i, int i2, int i3) throws RemoteException;

    /**
     * Transaction 99. The List of String travels as a string list and arrives as an ArrayList of
     * String.
     */
    void onTagsUpdated(long j, int i, String str, List<String> list, int i2) throws RemoteException;

    /**
     * Transaction 100. A GiveFaceNotification that may arrive as null.
     */
    void onFaceGiven(GiveFaceNotification giveFaceNotification) throws RemoteException;

    /**
     * Transaction 101. A single long.
     */
    void onLongExpired(long j) throws RemoteException;

    /**
     * Transaction 102. long, int, int, the same shape as transaction 70.
     */
    void onLongIntPairRemoved(long j, int i, int i2) throws RemoteException;

    /**
     * Transaction 103. Same wire shape as transaction 56.
     */
    void onListRemovedLong(long j, List list) throws RemoteException;

    /**
     * Transaction 104. int, int, long, byte, String, Map; the highest code in use.
     */
    void onDetailUpdated(int i, int i2, long j, byte b, String str, Map map) throws RemoteException;

    /**
     * Receiving side, a Binder that a concrete subclass extends by implementing the 104 callbacks.
     * The Binder runtime hands each incoming transaction to onTransact on one of its binder
     * threads, which unpacks the parcel and calls the subclass's matching method.
     */
    public static abstract class Stub extends Binder implements IGroupEventListener {
        /**
         * Token that the proxy writes first into every request and that every callback case checks
         * first; it is the fully qualified interface name, and sender and receiver must use the
         * same text or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGroupEventListener";

        /**
         * Sender side, wrapping a remote IBinder and turning each interface call into a one-way
         * transaction. It holds no state beyond the binder, so the only ordering it gives is the
         * order in which its methods are called.
         */
        static final class Proxy implements IGroupEventListener {
            /**
             * Binder of the receiving Stub, set once by the constructor; every method transacts on
             * it and asBinder hands it back.
             */
            private IBinder mRemote;

            /**
             * Takes the binder to call without checking that it belongs to a Stub with the same
             * DESCRIPTOR, so a mismatch surfaces only on the receiving side when enforceInterface
             * fails.
             */
            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * Returns the wrapped remote binder rather than this proxy, so code that needs an
             * IBinder, for example to link a death recipient or pass it on, gets the object the
             * calls actually go to.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Code 1. Layout is token, int, presence flag, then the parcelable body only when the
             * flag is 1; case 1 reads exactly this order back.
             */
            @Override
            public void onGroupCreated(int gid, CreateGroupResInfo info) throws RemoteException {
                // The parcel comes from the platform pool and must go back through recycle, which
                // the finally block does even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    // The token has to come first, because the receiving case calls
                    // enforceInterface before reading any argument.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    // Null marker: 1 means a CreateGroupResInfo body follows, 0 means nothing
                    // follows and the receiver passes null. Example: passing null writes the
                    // token, the int and 0, and case 1 reads the 0 and skips createFromParcel.
                    if (info != null) {
                        _data.writeInt(1);
                        // Flags 0 asks the parcelable for its plain form rather than the form used
                        // for return values.
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 1 selects case 1 in onTransact. The reply is null and flag 1 is
                    // IBinder.FLAG_ONEWAY, so transact returns without waiting for the receiver to
                    // run and nothing comes back; a RemoteException from the binder still reaches
                    // the caller after the finally block recycles the parcel.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Returns the parcel to the pool once transact has returned, on both the
                    // normal and the exception path.
                    _data.recycle();
                }
            }

            /**
             * Code 2. With no leading int, the presence flag directly follows the token; the call
             * is one-way like every method here.
             */
            @Override
            public void onInvited(InviteGroupInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 3. Same layout as code 1 with an InviteGroupResInfo body.
             */
            @Override
            public void onInviteResult(int gid, InviteGroupResInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 4. Four primitives written in parameter order, int, long, int, long; case 4
             * reads them back in that order through left-to-right argument evaluation.
             */
            @Override
            public void onCounterUpdated(int gid, long uid, int type, long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(type);
                    _data.writeLong(value);
                    this.mRemote.transact(4, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 5. Token, flag, optional LeaveGroupInfo body.
             */
            @Override
            public void onLeft(LeaveGroupInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(5, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 6. Token, int, flag, optional KickUserResInfo body.
             */
            @Override
            public void onKickResult(int gid, KickUserResInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 7. Token, flag, optional NotifyKickedInfo body.
             */
            @Override
            public void onKicked(NotifyKickedInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(7, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 8. writeString accepts null, and readString on the receiving side then yields
             * null.
             */
            @Override
            public void onStringRemoved(int gid, long uid, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeString(value);
                    this.mRemote.transact(8, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 9. The long goes first, then the int; Parcel values carry no names, so swapping
             * any write or read here would misalign every later field.
             */
            @Override
            public void onTextUpdated(long gid, int uid, String nick, String avatar, long ts, long role) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(uid);
                    _data.writeString(nick);
                    _data.writeString(avatar);
                    _data.writeLong(ts);
                    _data.writeLong(role);
                    this.mRemote.transact(9, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 10. Each array is written with its own length prefix, so a null array is
             * encoded apart from an empty one and createLongArray or createStringArray restores
             * either.
             */
            @Override
            public void onIdsNamesUpdated(int gid, long[] ids, String[] names) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLongArray(ids);
                    _data.writeStringArray(names);
                    this.mRemote.transact(10, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 11. writeTypedArray writes a length and, for each element, a presence marker
             * and the element body with flags 0; a null array comes back as null.
             */
            @Override
            public void onUserGroupsUpdated(int uid, UserGroupInfo[] infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeTypedArray(infos, 0);
                    this.mRemote.transact(11, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 12. Token, int, flag, optional GroupMemberStateInfo body.
             */
            @Override
            public void onMemberStateChanged(int gid, GroupMemberStateInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(12, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 13. int, long, int.
             */
            @Override
            public void onMemberChanged(int gid, long uid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    this.mRemote.transact(13, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 14. Token, int, flag, optional InviteMediaGroupInfo body.
             */
            @Override
            public void onMediaInviteChanged(int gid, InviteMediaGroupInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(14, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 15. Same parcelable as code 14 without the int, so only the code tells the two
             * apart.
             */
            @Override
            public void onMediaInvited(InviteMediaGroupInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(15, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 16. int, long, int, the same payload as code 13.
             */
            @Override
            public void onMemberRemoved(int gid, long uid, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(reason);
                    this.mRemote.transact(16, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 17. Token and one long.
             */
            @Override
            public void onIdChanged(long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    this.mRemote.transact(17, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 18. Token, int, flag, optional BindGroupResInfo body.
             */
            @Override
            public void onBindResult(int gid, BindGroupResInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(18, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 19. int then long.
             */
            @Override
            public void onLongUpdated(int gid, long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    this.mRemote.transact(19, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 20. int then long, the same payload as code 19.
             */
            @Override
            public void onLongCleared(int gid, long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    this.mRemote.transact(20, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 21. Token and one long.
             */
            @Override
            public void onIdRemoved(long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    this.mRemote.transact(21, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 22. Three primitives, then the flag and optional PYYMediaServerInfo body; the
             * flag comes after the third primitive, not right after the token.
             */
            @Override
            public void onMediaServerUpdated(int gid, long cid, int status, PYYMediaServerInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(cid);
                    _data.writeInt(status);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(22, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 23. Same layout as code 22; only the transaction code differs.
             */
            @Override
            public void onMediaServerRemoved(int gid, long cid, int status, PYYMediaServerInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(cid);
                    _data.writeInt(status);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(23, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 24. Token, flag, optional GroupStateInfo body.
             */
            @Override
            public void onGroupStateChanged(GroupStateInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(24, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 25. Token then a typed array, with no id field in front.
             */
            @Override
            public void onMembersStateUpdated(GroupMemberStateInfo[] infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeTypedArray(infos, 0);
                    this.mRemote.transact(25, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 26. long then int.
             */
            @Override
            public void onLongIntUpdated(long uid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    this.mRemote.transact(26, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 27. Four primitives then an int array with its own length prefix; a null array
             * stays null.
             */
            @Override
            public void onArrayUpdated(int gid, long uid, int type, int status, int[] flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(type);
                    _data.writeInt(status);
                    _data.writeIntArray(flags);
                    this.mRemote.transact(27, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 28. int, long, String.
             */
            @Override
            public void onMemberStringUpdated(int gid, long uid, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeString(value);
                    this.mRemote.transact(28, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 29. int, long, int.
             */
            @Override
            public void onMemberExpired(int gid, long uid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    this.mRemote.transact(29, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 30. long then int.
             */
            @Override
            public void onLongIntFlagged(long uid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    this.mRemote.transact(30, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 31. int then long.
             */
            @Override
            public void onMemberCleared(int gid, long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    this.mRemote.transact(31, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 32. int, long, int.
             */
            @Override
            public void onMemberDemoted(int gid, long uid, int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(level);
                    this.mRemote.transact(32, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 33. int, long, int.
             */
            @Override
            public void onMemberPromoted(int gid, long uid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    this.mRemote.transact(33, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 34. The three maps are written one after another between the long fields.
             * writeMap stores each key and value through the Parcel generic value encoding, so a
             * key or value of a type it cannot write raises a RuntimeException here, before
             * transact is reached.
             */
            @Override
            public void onMapsTripleUpdated(long uid, Map keys, Map stringKeys, Map intKeys, long count, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeMap(keys);
                    _data.writeMap(stringKeys);
                    _data.writeMap(intKeys);
                    _data.writeLong(count);
                    _data.writeInt(code);
                    this.mRemote.transact(34, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 35. long, byte, int; writeByte stores the byte in an int-sized slot and
             * readByte narrows it back on the other side.
             */
            @Override
            public void onByteIntUpdate(long uid, byte prevValue, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeByte(prevValue);
                    _data.writeInt(value);
                    this.mRemote.transact(35, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 36. Bytes and booleans alternate, each boolean written as int 1 or 0. Example:
             * arguments (2, true, 0, false, 1, 3, 5) are written as byte 2, int 1, byte 0, int 0,
             * byte 1, byte 3, int 5.
             */
            @Override
            public void onSettingsChanged(byte silentMode, boolean sound, byte vibrate, boolean screenFlash, byte flash, byte priority, int music) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByte(silentMode);
                    _data.writeInt(sound ? 1 : 0);
                    _data.writeByte(vibrate);
                    _data.writeInt(screenFlash ? 1 : 0);
                    _data.writeByte(flash);
                    _data.writeByte(priority);
                    _data.writeInt(music);
                    this.mRemote.transact(36, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 37. long then byte.
             */
            @Override
            public void onByteChanged(long uid, byte status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeByte(status);
                    this.mRemote.transact(37, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 38. long, byte, then a map in the generic value encoding.
             */
            @Override
            public void onMapUpdated(long uid, byte type, Map flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeByte(type);
                    _data.writeMap(flags);
                    this.mRemote.transact(38, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 39. long, byte, then an int array that may be null.
             */
            @Override
            public void onIntArrayUpdated(long uid, byte status, int[] flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeByte(status);
                    _data.writeIntArray(flags);
                    this.mRemote.transact(39, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 40. long, byte, map, long; the trailing long follows the map's entries, so the
             * receiver has to finish reading the map before it can reach it.
             */
            @Override
            public void onMapLongUpdated(long uid, byte type, Map nicks, long roles) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeByte(type);
                    _data.writeMap(nicks);
                    _data.writeLong(roles);
                    this.mRemote.transact(40, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 41. long, byte, three ints.
             */
            @Override
            public void onTripleUpdated(long uid, byte type, int subtype, int status, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeByte(type);
                    _data.writeInt(subtype);
                    _data.writeInt(status);
                    _data.writeInt(flags);
                    this.mRemote.transact(41, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 42. long then byte.
             */
            @Override
            public void onByteRemoved(long uid, byte status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeByte(status);
                    this.mRemote.transact(42, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 43. long then byte.
             */
            @Override
            public void onByteExpired(long uid, byte status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeByte(status);
                    this.mRemote.transact(43, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 44. long, two maps, long, int.
             */
            @Override
            public void onMapsUpdated(long uid, Map values, Map keys, long count, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeMap(values);
                    _data.writeMap(keys);
                    _data.writeLong(count);
                    _data.writeInt(type);
                    this.mRemote.transact(44, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 45. long then int.
             */
            @Override
            public void onLongIntDemoted(long uid, int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(level);
                    this.mRemote.transact(45, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 46. long then map.
             */
            @Override
            public void onMapReceived(long uid, Map keys) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeMap(keys);
                    this.mRemote.transact(46, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 47. long then int.
             */
            @Override
            public void onLongIntExpired(long uid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    this.mRemote.transact(47, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 48. long then int.
             */
            @Override
            public void onLongIntPromoted(long uid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    this.mRemote.transact(48, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 49. long, int, long.
             */
            @Override
            public void onLongPairUpdated(long uid, int status, long role) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    _data.writeLong(role);
                    this.mRemote.transact(49, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 50. Token and one int.
             */
            @Override
            public void onGroupDismissed(int gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    this.mRemote.transact(50, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 51. Token and one int, the same payload as code 50.
             */
            @Override
            public void onGroupRevoked(int gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    this.mRemote.transact(51, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 52. int, byte, map, list; writeList encodes each element with the same generic
             * value encoding that writeMap uses.
             */
            @Override
            public void onMapListUpdate(int gid, byte type, Map nicks, List updates) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeByte(type);
                    _data.writeMap(nicks);
                    _data.writeList(updates);
                    this.mRemote.transact(52, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 53. int, long, int, then the list.
             */
            @Override
            public void onListUpdated(int gid, long uid, int type, List updates) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(type);
                    _data.writeList(updates);
                    this.mRemote.transact(53, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 54. long and three ints.
             */
            @Override
            public void onLongIntIntUpdated(long uid, int key, int subtype, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(key);
                    _data.writeInt(subtype);
                    _data.writeInt(status);
                    this.mRemote.transact(54, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 55. Same layout as code 53 under a different code.
             */
            @Override
            public void onListRemoved(int gid, long uid, int type, List updates) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(type);
                    _data.writeList(updates);
                    this.mRemote.transact(55, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 56. long then list.
             */
            @Override
            public void onListLongUpdated(long uid, List updates) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeList(updates);
                    this.mRemote.transact(56, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 57. Two bytes then list.
             */
            @Override
            public void onByteListUpdate(byte type, byte status, List updates) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByte(type);
                    _data.writeByte(status);
                    _data.writeList(updates);
                    this.mRemote.transact(57, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 58. Same layout as code 41.
             */
            @Override
            public void onTripleRemoved(long uid, byte type, int subtype, int status, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeByte(type);
                    _data.writeInt(subtype);
                    _data.writeInt(status);
                    _data.writeInt(flags);
                    this.mRemote.transact(58, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 59. long then map, as in code 46.
             */
            @Override
            public void onMapRemoved(long uid, Map keys) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeMap(keys);
                    this.mRemote.transact(59, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 60. long, int, then a byte array with its length prefix; a null array stays
             * null.
             */
            @Override
            public void onBytesUpdated(long uid, int type, byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(type);
                    _data.writeByteArray(bytes);
                    this.mRemote.transact(60, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 61. The boolean is turned into an int through a local before it is written.
             */
            @Override
            public void onFlagChanged(int gid, boolean enabled) throws RemoteException {
                // Starts at 1 and is cleared only when enabled is false. Example: onFlagChanged(7,
                // false) writes 7 then 0, and case 61 reads the 0 as false.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    if (!enabled) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    this.mRemote.transact(61, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 62. int, int, long, int.
             */
            @Override
            public void onStatusChanged(int status1, int status2, long uid, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(status1);
                    _data.writeInt(status2);
                    _data.writeLong(uid);
                    _data.writeInt(type);
                    this.mRemote.transact(62, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 63. long, int, String, int, String; either String may be null.
             */
            @Override
            public void onDualStringUpdated(long uid, int type, String name, int code, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(type);
                    _data.writeString(name);
                    _data.writeInt(code);
                    _data.writeString(extra);
                    this.mRemote.transact(63, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 64. Three ints.
             */
            @Override
            public void onCodeUpdated(int gid, int type, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeInt(type);
                    _data.writeInt(code);
                    this.mRemote.transact(64, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 65. Three ints, the same layout as code 64.
             */
            @Override
            public void onIntTripleUpdated(int gid, int code, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeInt(code);
                    _data.writeInt(index);
                    this.mRemote.transact(65, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 66. Token and one int.
             */
            @Override
            public void onIntCleared(int gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    this.mRemote.transact(66, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 67. int, long, int, String, then a map last.
             */
            @Override
            public void onMemberDetailUpdated(int gid, long uid, int type, String value, Map extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeInt(type);
                    _data.writeString(value);
                    _data.writeMap(extras);
                    this.mRemote.transact(67, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 68. long then int.
             */
            @Override
            public void onLongIntRecorded(long uid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    this.mRemote.transact(68, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 69. long, int, map.
             */
            @Override
            public void onMapIntUpdated(long uid, int key, Map values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(key);
                    _data.writeMap(values);
                    this.mRemote.transact(69, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 70. long, int, int.
             */
            @Override
            public void onLongIntsChanged(long uid, int key, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(key);
                    _data.writeInt(status);
                    this.mRemote.transact(70, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 71. long then String.
             */
            @Override
            public void onStringLongUpdated(long uid, String subtype) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeString(subtype);
                    this.mRemote.transact(71, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 72. Two ints.
             */
            @Override
            public void onIntPairUpdated(int gid, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeInt(value);
                    this.mRemote.transact(72, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 73. long, int, map, then a byte written after the map's entries.
             */
            @Override
            public void onMapByteUpdated(long uid, int key, Map mapping, byte value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(key);
                    _data.writeMap(mapping);
                    _data.writeByte(value);
                    this.mRemote.transact(73, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 74. Token, flag, optional GiveGiftNotification body.
             */
            @Override
            public void onGiftGiven(GiveGiftNotification info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(74, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 75. Token, flag, optional GiveGiftNotificationV3 body.
             */
            @Override
            public void onGiftGivenV3(GiveGiftNotificationV3 info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(75, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 76. int then list.
             */
            @Override
            public void onIntListUpdated(int gid, List values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeList(values);
                    this.mRemote.transact(76, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 77. long, int, int, byte.
             */
            @Override
            public void onFlagsUpdated(long uid, int key, int status, byte flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(key);
                    _data.writeInt(status);
                    _data.writeByte(flag);
                    this.mRemote.transact(77, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 78. long then int.
             */
            @Override
            public void onLongIntCleared(long uid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    this.mRemote.transact(78, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 79. long, int, String.
             */
            @Override
            public void onStringUpdated(long uid, int status, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    _data.writeString(name);
                    this.mRemote.transact(79, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 80. A byte, then a typed list: a count and, for each element, a presence marker
             * followed by its body when present.
             */
            @Override
            public void onRoomListUpdate(byte status, List<RoomInfo> updates) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByte(status);
                    _data.writeTypedList(updates);
                    this.mRemote.transact(80, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 81. int, long, three lists, then two booleans written as ints.
             */
            @Override
            public void onMembersUpdated(int gid, long cid, List roles, List names, List extras, boolean key, boolean status) throws RemoteException {
                // i carries key and i2 carries status, each as 1 or 0; i is set on both branches,
                // while i2 starts at 1 and is cleared only when status is false. Example: key
                // false and status true are written as 0 then 1.
                int i;
                int i2 = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(cid);
                    _data.writeList(roles);
                    _data.writeList(names);
                    _data.writeList(extras);
                    if (key) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    if (!status) {
                        i2 = 0;
                    }
                    _data.writeInt(i2);
                    this.mRemote.transact(81, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 82. Leading boolean as an int, then int, int, long.
             */
            @Override
            public void onBoolIntsUpdated(boolean dirty, int key, int type, long status) throws RemoteException {
                // Defaults to 1 and becomes 0 when dirty is false.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!dirty) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(key);
                    _data.writeInt(type);
                    _data.writeLong(status);
                    this.mRemote.transact(82, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 83. boolean as an int, then int, long, int, two Strings, int.
             */
            @Override
            public void onBoolTextUpdated(boolean dirty, int key, long type, int subkey, String subtype, String extra, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // Set on both branches before it is written, 1 for true and 0 for false.
                    int i;
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (dirty) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(key);
                    _data.writeLong(type);
                    _data.writeInt(subkey);
                    _data.writeString(subtype);
                    _data.writeString(extra);
                    _data.writeInt(status);
                    this.mRemote.transact(83, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 84. boolean as an int, int, long, map; here the boolean is converted inline.
             */
            @Override
            public void onBoolMapUpdated(boolean dirty, int key, long type, Map values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(dirty ? 1 : 0);
                    _data.writeInt(key);
                    _data.writeLong(type);
                    _data.writeMap(values);
                    this.mRemote.transact(84, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 85. boolean as an int, int, long, then four ints.
             */
            @Override
            public void onBoolMultiUpdated(boolean dirty, int key, long subkey, int type, int subtype, int status, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // Assigned 1 or 0 from dirty on both branches before the first argument is
                    // written.
                    int i;
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (dirty) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(key);
                    _data.writeLong(subkey);
                    _data.writeInt(type);
                    _data.writeInt(subtype);
                    _data.writeInt(status);
                    _data.writeInt(flags);
                    this.mRemote.transact(85, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 86. boolean as an int, int, long.
             */
            @Override
            public void onBoolLongUpdated(boolean dirty, int key, long type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // Assigned 1 or 0 from dirty before it is written.
                    int i;
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (dirty) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(key);
                    _data.writeLong(type);
                    this.mRemote.transact(86, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 87. boolean as an int, int, long, two ints, String, int.
             */
            @Override
            public void onBoolStringUpdated(boolean dirty, int key, long subkey, int subtype, int status, String value, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // Assigned 1 or 0 from dirty before it is written.
                    int i;
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (dirty) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(key);
                    _data.writeLong(subkey);
                    _data.writeInt(subtype);
                    _data.writeInt(status);
                    _data.writeString(value);
                    _data.writeInt(flags);
                    this.mRemote.transact(87, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 88. boolean as an int, int, then a typed list of ApplyJoinGroupRecordV2.
             */
            @Override
            public void onJoinRecordsUpdated(boolean dirty, int key, List<ApplyJoinGroupRecordV2> records) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // Assigned 1 or 0 from dirty before it is written.
                    int i;
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (dirty) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(key);
                    _data.writeTypedList(records);
                    this.mRemote.transact(88, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 89. Twelve values written in parameter order; case 89 reads them back in a
             * single argument list, so any field added here must be added at the same position
             * there.
             */
            @Override
            public void onGroupDetailsUpdated(int gid, String name, int type, long code, String value, String extra, int key, int code2, String prevValue, long status, int type2, long values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeString(name);
                    _data.writeInt(type);
                    _data.writeLong(code);
                    _data.writeString(value);
                    _data.writeString(extra);
                    _data.writeInt(key);
                    _data.writeInt(code2);
                    _data.writeString(prevValue);
                    _data.writeLong(status);
                    _data.writeInt(type2);
                    _data.writeLong(values);
                    this.mRemote.transact(89, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 90. Nine values, laid out like code 89 with its seventh to ninth values left
             * out.
             */
            @Override
            public void onGroupSummaryUpdated(int gid, String name, int type, long code, String value, String extra, long status, int type2, long values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeString(name);
                    _data.writeInt(type);
                    _data.writeLong(code);
                    _data.writeString(value);
                    _data.writeString(extra);
                    _data.writeLong(status);
                    _data.writeInt(type2);
                    _data.writeLong(values);
                    this.mRemote.transact(90, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 91. boolean as an int, String, long.
             */
            @Override
            public void onBoolNameUpdated(boolean dirty, String name, long code) throws RemoteException {
                // Defaults to 1 and becomes 0 when dirty is false.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!dirty) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeString(name);
                    _data.writeLong(code);
                    this.mRemote.transact(91, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 92. boolean as an int, int, long.
             */
            @Override
            public void onBoolRemoved(boolean dirty, int key, long type) throws RemoteException {
                // Defaults to 1 and becomes 0 when dirty is false.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!dirty) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(key);
                    _data.writeLong(type);
                    this.mRemote.transact(92, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 93. boolean as an int, int, long, int, two Strings, then four ints.
             */
            @Override
            public void onBoolDetailUpdated(boolean dirty, int key, long type, int subkey, String subtype, String extra, int status, int subtype2, int status2, int flags) throws RemoteException {
                // Defaults to 1 and becomes 0 when dirty is false.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!dirty) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(key);
                    _data.writeLong(type);
                    _data.writeInt(subkey);
                    _data.writeString(subtype);
                    _data.writeString(extra);
                    _data.writeInt(status);
                    _data.writeInt(subtype2);
                    _data.writeInt(status2);
                    _data.writeInt(flags);
                    this.mRemote.transact(93, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 94. int then two longs.
             */
            @Override
            public void onIdListChanged(int gid, long uid, long data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeLong(uid);
                    _data.writeLong(data);
                    this.mRemote.transact(94, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 95. long, int, long, String.
             */
            @Override
            public void onNamedLongUpdated(long uid, int status, long data, String subtype) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    _data.writeLong(data);
                    _data.writeString(subtype);
                    this.mRemote.transact(95, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 96. Two bytes, long, int, long.
             */
            @Override
            public void onStateUpdate(byte type, byte status, long uid, int key, long data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByte(type);
                    _data.writeByte(status);
                    _data.writeLong(uid);
                    _data.writeInt(key);
                    _data.writeLong(data);
                    this.mRemote.transact(96, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 97. long, String, boolean as an int, int, long; the boolean sits in the middle,
             * so case 97 converts it where it falls in the argument list.
             */
            @Override
            public void onComplexUpdated(long uid, String subtype, boolean status, int data, long count) throws RemoteException {
                // Defaults to 1 and becomes 0 when status is false.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeString(subtype);
                    if (!status) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(data);
                    _data.writeLong(count);
                    this.mRemote.transact(97, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 98. long and three ints.
             */
            @Override
            public void onLongIntIntRemoved(long uid, int key, int type, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(key);
                    _data.writeInt(type);
                    _data.writeInt(code);
                    this.mRemote.transact(98, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 99. writeStringList writes a count and each String; the receiver rebuilds an
             * ArrayList of String, and a null list stays null.
             */
            @Override
            public void onTagsUpdated(long uid, int key, String subtype, List<String> tags, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(key);
                    _data.writeString(subtype);
                    _data.writeStringList(tags);
                    _data.writeInt(value);
                    this.mRemote.transact(99, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 100. Token, flag, optional GiveFaceNotification body.
             */
            @Override
            public void onFaceGiven(GiveFaceNotification info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(100, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 101. Token and one long.
             */
            @Override
            public void onLongExpired(long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    this.mRemote.transact(101, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 102. long, int, int.
             */
            @Override
            public void onLongIntPairRemoved(long uid, int status, int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(status);
                    _data.writeInt(result);
                    this.mRemote.transact(102, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 103. long then list.
             */
            @Override
            public void onListRemovedLong(long uid, List keys) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeList(keys);
                    this.mRemote.transact(103, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 104. int, int, long, byte, String, map; the last code the proxy uses.
             */
            @Override
            public void onDetailUpdated(int gid, int type, long uid, byte value, String name, Map extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(gid);
                    _data.writeInt(type);
                    _data.writeLong(uid);
                    _data.writeByte(value);
                    _data.writeString(name);
                    _data.writeMap(extras);
                    this.mRemote.transact(104, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface with that descriptor
         * returns it, letting callers in the same process use it directly without a parcel round
         * trip.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The Stub is its own binder, so asBinder hands remote callers the object whose onTransact
         * will run.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatch point for incoming calls: code picks the case, _arg holds what the proxy wrote,
         * and _arg2 is the reply, which only the descriptor query writes to. Each known callback
         * code returns true after the subclass's method returns; an exception thrown by that
         * method passes out of onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel _arg, Parcel _arg2, int flags) throws RemoteException {
            // Locals declared once for the whole switch and reused by several cases; each case
            // assigns them before use.
            boolean _arg1;
            boolean _arg3;
            int _arg0;
            boolean _arg02;
            switch (code) {
                // Reads the int, then the presence flag; only a non-zero flag leads to
                // createFromParcel, matching the 1 or 0 the proxy wrote.
                case 1:
                    CreateGroupResInfo createGroupResInfo;
                    // enforceInterface reads the token the proxy wrote first and throws
                    // SecurityException if it names a different interface, so no argument is read
                    // from a parcel meant for another interface.
                    _arg.enforceInterface(DESCRIPTOR);
                    _arg0 = _arg.readInt();
                    if (_arg.readInt() != 0) {
                        createGroupResInfo = CreateGroupResInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        createGroupResInfo = null;
                    }
                    onGroupCreated(_arg0, createGroupResInfo);
                    return true;
                // The flag comes right after the token, since code 2 has no int argument.
                case 2:
                    InviteGroupInfo inviteGroupInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        inviteGroupInfo = InviteGroupInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        inviteGroupInfo = null;
                    }
                    onInvited(inviteGroupInfo);
                    return true;
                // Same pattern as case 1, with InviteGroupResInfo.CREATOR rebuilding the body.
                case 3:
                    InviteGroupResInfo inviteGroupResInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    _arg0 = _arg.readInt();
                    if (_arg.readInt() != 0) {
                        inviteGroupResInfo = InviteGroupResInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        inviteGroupResInfo = null;
                    }
                    onInviteResult(_arg0, inviteGroupResInfo);
                    return true;
                // The arguments are read inside the call's argument list; Java evaluates them left
                // to right, which gives the int, long, int, long order the proxy wrote.
                case 4:
                    _arg.enforceInterface(DESCRIPTOR);
                    onCounterUpdated(_arg.readInt(), _arg.readLong(), _arg.readInt(), _arg.readLong());
                    return true;
                // Flag then optional LeaveGroupInfo, with no leading int.
                case 5:
                    LeaveGroupInfo leaveGroupInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        leaveGroupInfo = LeaveGroupInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        leaveGroupInfo = null;
                    }
                    onLeft(leaveGroupInfo);
                    return true;
                // int, flag, then optional KickUserResInfo body.
                case 6:
                    KickUserResInfo kickUserResInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    _arg0 = _arg.readInt();
                    if (_arg.readInt() != 0) {
                        kickUserResInfo = KickUserResInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        kickUserResInfo = null;
                    }
                    onKickResult(_arg0, kickUserResInfo);
                    return true;
                // Flag then optional NotifyKickedInfo.
                case 7:
                    NotifyKickedInfo notifyKickedInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        notifyKickedInfo = NotifyKickedInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        notifyKickedInfo = null;
                    }
                    onKicked(notifyKickedInfo);
                    return true;
                // readString returns null where the proxy wrote null.
                case 8:
                    _arg.enforceInterface(DESCRIPTOR);
                    onStringRemoved(_arg.readInt(), _arg.readLong(), _arg.readString());
                    return true;
                // Reads the long first, then the int, matching the proxy's write order for code 9.
                case 9:
                    _arg.enforceInterface(DESCRIPTOR);
                    onTextUpdated(_arg.readLong(), _arg.readInt(), _arg.readString(), _arg.readString(), _arg.readLong(), _arg.readLong());
                    return true;
                // createLongArray and createStringArray each read a length prefix and return null
                // for the null marker, otherwise a new array of that length.
                case 10:
                    _arg.enforceInterface(DESCRIPTOR);
                    onIdsNamesUpdated(_arg.readInt(), _arg.createLongArray(), _arg.createStringArray());
                    return true;
                // Each element of the typed array is rebuilt through UserGroupInfo.CREATOR.
                case 11:
                    _arg.enforceInterface(DESCRIPTOR);
                    onUserGroupsUpdated(_arg.readInt(), _arg.createTypedArray(UserGroupInfo.CREATOR));
                    return true;
                // int, flag, then optional GroupMemberStateInfo body.
                case 12:
                    GroupMemberStateInfo groupMemberStateInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    _arg0 = _arg.readInt();
                    if (_arg.readInt() != 0) {
                        groupMemberStateInfo = GroupMemberStateInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        groupMemberStateInfo = null;
                    }
                    onMemberStateChanged(_arg0, groupMemberStateInfo);
                    return true;
                case 13:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMemberChanged(_arg.readInt(), _arg.readLong(), _arg.readInt());
                    return true;
                // Braces give this case its own scope, because case 15 declares a local with the
                // same name; without them the two declarations would clash in the shared switch
                // body.
                case 14: {
                    InviteMediaGroupInfo inviteMediaGroupInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    _arg0 = _arg.readInt();
                    if (_arg.readInt() != 0) {
                        inviteMediaGroupInfo = InviteMediaGroupInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        inviteMediaGroupInfo = null;
                    }
                    onMediaInviteChanged(_arg0, inviteMediaGroupInfo);
                    return true;
                }
                // Reads only the flag and optional body, with no int before them.
                case 15: {
                    InviteMediaGroupInfo inviteMediaGroupInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        inviteMediaGroupInfo = InviteMediaGroupInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        inviteMediaGroupInfo = null;
                    }
                    onMediaInvited(inviteMediaGroupInfo);
                    return true;
                }
                case 16:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMemberRemoved(_arg.readInt(), _arg.readLong(), _arg.readInt());
                    return true;
                case 17:
                    _arg.enforceInterface(DESCRIPTOR);
                    onIdChanged(_arg.readLong());
                    return true;
                // int, flag, then optional BindGroupResInfo body.
                case 18:
                    BindGroupResInfo bindGroupResInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    _arg0 = _arg.readInt();
                    if (_arg.readInt() != 0) {
                        bindGroupResInfo = BindGroupResInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        bindGroupResInfo = null;
                    }
                    onBindResult(_arg0, bindGroupResInfo);
                    return true;
                case 19:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongUpdated(_arg.readInt(), _arg.readLong());
                    return true;
                case 20:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongCleared(_arg.readInt(), _arg.readLong());
                    return true;
                case 21:
                    _arg.enforceInterface(DESCRIPTOR);
                    onIdRemoved(_arg.readLong());
                    return true;
                // The presence flag is the fourth read, after the int, long and int, which is
                // where the proxy put it; the ternary then reads the body only when the flag is
                // non-zero.
                case 22:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMediaServerUpdated(_arg.readInt(), _arg.readLong(), _arg.readInt(),
                            _arg.readInt() != 0 ? PYYMediaServerInfo.CREATOR.createFromParcel(_arg) : null);
                    return true;
                // Same layout as case 22, dispatched to the removal callback.
                case 23:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMediaServerRemoved(_arg.readInt(), _arg.readLong(), _arg.readInt(),
                            _arg.readInt() != 0 ? PYYMediaServerInfo.CREATOR.createFromParcel(_arg) : null);
                    return true;
                // Flag then optional GroupStateInfo.
                case 24:
                    GroupStateInfo groupStateInfo;
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        groupStateInfo = GroupStateInfo.CREATOR.createFromParcel(_arg);
                    } else {
                        groupStateInfo = null;
                    }
                    onGroupStateChanged(groupStateInfo);
                    return true;
                // A null array written by the proxy comes back as null from createTypedArray.
                case 25:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMembersStateUpdated(_arg.createTypedArray(GroupMemberStateInfo.CREATOR));
                    return true;
                case 26:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntUpdated(_arg.readLong(), _arg.readInt());
                    return true;
                // createIntArray reads the last field, so it has to stay last here as it is in the
                // proxy.
                case 27:
                    _arg.enforceInterface(DESCRIPTOR);
                    onArrayUpdated(_arg.readInt(), _arg.readLong(), _arg.readInt(), _arg.readInt(), _arg.createIntArray());
                    return true;
                case 28:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMemberStringUpdated(_arg.readInt(), _arg.readLong(), _arg.readString());
                    return true;
                case 29:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMemberExpired(_arg.readInt(), _arg.readLong(), _arg.readInt());
                    return true;
                case 30:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntFlagged(_arg.readLong(), _arg.readInt());
                    return true;
                case 31:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMemberCleared(_arg.readInt(), _arg.readLong());
                    return true;
                case 32:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMemberDemoted(_arg.readInt(), _arg.readLong(), _arg.readInt());
                    return true;
                case 33:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMemberPromoted(_arg.readInt(), _arg.readLong(), _arg.readInt());
                    return true;
                // Each map is rebuilt as a HashMap using the class loader of the concrete Stub
                // subclass, which readValue uses to load classes of Parcelable values stored in
                // the entries; the three maps come first, then the long and int, in write order.
                case 34:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMapsTripleUpdated(_arg.readLong(), _arg.readHashMap(getClass().getClassLoader()),
                            _arg.readHashMap(getClass().getClassLoader()), _arg.readHashMap(getClass().getClassLoader()),
                            _arg.readLong(), _arg.readInt());
                    return true;
                case 35:
                    _arg.enforceInterface(DESCRIPTOR);
                    onByteIntUpdate(_arg.readLong(), _arg.readByte(), _arg.readInt());
                    return true;
                // Bytes and booleans are pulled into locals one at a time, each int turned into a
                // boolean right after the byte before it; the last three values are then read
                // inline. Example: byte 2, int 1, byte 0, int 0 give _arg04 = 2, _arg1 = true,
                // _arg25 = 0, _arg3 = false.
                case 36:
                    _arg.enforceInterface(DESCRIPTOR);
                    byte _arg04 = _arg.readByte();
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    byte _arg25 = _arg.readByte();
                    if (_arg.readInt() != 0) {
                        _arg3 = true;
                    } else {
                        _arg3 = false;
                    }
                    onSettingsChanged(_arg04, _arg1, _arg25, _arg3, _arg.readByte(), _arg.readByte(), _arg.readInt());
                    return true;
                case 37:
                    _arg.enforceInterface(DESCRIPTOR);
                    onByteChanged(_arg.readLong(), _arg.readByte());
                    return true;
                case 38:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMapUpdated(_arg.readLong(), _arg.readByte(), _arg.readHashMap(getClass().getClassLoader()));
                    return true;
                case 39:
                    _arg.enforceInterface(DESCRIPTOR);
                    onIntArrayUpdated(_arg.readLong(), _arg.readByte(), _arg.createIntArray());
                    return true;
                // The map is read in full before the trailing long.
                case 40:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMapLongUpdated(_arg.readLong(), _arg.readByte(), _arg.readHashMap(getClass().getClassLoader()), _arg.readLong());
                    return true;
                case 41:
                    _arg.enforceInterface(DESCRIPTOR);
                    onTripleUpdated(_arg.readLong(), _arg.readByte(), _arg.readInt(), _arg.readInt(), _arg.readInt());
                    return true;
                case 42:
                    _arg.enforceInterface(DESCRIPTOR);
                    onByteRemoved(_arg.readLong(), _arg.readByte());
                    return true;
                case 43:
                    _arg.enforceInterface(DESCRIPTOR);
                    onByteExpired(_arg.readLong(), _arg.readByte());
                    return true;
                case 44:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMapsUpdated(_arg.readLong(), _arg.readHashMap(getClass().getClassLoader()),
                            _arg.readHashMap(getClass().getClassLoader()), _arg.readLong(), _arg.readInt());
                    return true;
                case 45:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntDemoted(_arg.readLong(), _arg.readInt());
                    return true;
                case 46:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMapReceived(_arg.readLong(), _arg.readHashMap(getClass().getClassLoader()));
                    return true;
                case 47:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntExpired(_arg.readLong(), _arg.readInt());
                    return true;
                case 48:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntPromoted(_arg.readLong(), _arg.readInt());
                    return true;
                case 49:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongPairUpdated(_arg.readLong(), _arg.readInt(), _arg.readLong());
                    return true;
                case 50:
                    _arg.enforceInterface(DESCRIPTOR);
                    onGroupDismissed(_arg.readInt());
                    return true;
                case 51:
                    _arg.enforceInterface(DESCRIPTOR);
                    onGroupRevoked(_arg.readInt());
                    return true;
                // The int and byte go into locals first; then the map and the list are read inside
                // the call, keeping write order.
                case 52:
                    _arg.enforceInterface(DESCRIPTOR);
                    _arg0 = _arg.readInt();
                    byte _arg17 = _arg.readByte();
                    // readArrayList rebuilds the List as an ArrayList with the Stub subclass's
                    // class loader.
                    onMapListUpdate(_arg0, _arg17, _arg.readHashMap(getClass().getClassLoader()), _arg.readArrayList(getClass().getClassLoader()));
                    return true;
                case 53:
                    _arg.enforceInterface(DESCRIPTOR);
                    onListUpdated(_arg.readInt(), _arg.readLong(), _arg.readInt(), _arg.readArrayList(getClass().getClassLoader()));
                    return true;
                case 54:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntIntUpdated(_arg.readLong(), _arg.readInt(), _arg.readInt(), _arg.readInt());
                    return true;
                case 55:
                    _arg.enforceInterface(DESCRIPTOR);
                    onListRemoved(_arg.readInt(), _arg.readLong(), _arg.readInt(), _arg.readArrayList(getClass().getClassLoader()));
                    return true;
                case 56:
                    _arg.enforceInterface(DESCRIPTOR);
                    onListLongUpdated(_arg.readLong(), _arg.readArrayList(getClass().getClassLoader()));
                    return true;
                case 57:
                    _arg.enforceInterface(DESCRIPTOR);
                    onByteListUpdate(_arg.readByte(), _arg.readByte(), _arg.readArrayList(getClass().getClassLoader()));
                    return true;
                case 58:
                    _arg.enforceInterface(DESCRIPTOR);
                    onTripleRemoved(_arg.readLong(), _arg.readByte(), _arg.readInt(), _arg.readInt(), _arg.readInt());
                    return true;
                case 59:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMapRemoved(_arg.readLong(), _arg.readHashMap(getClass().getClassLoader()));
                    return true;
                // createByteArray returns null for a null array written by the proxy.
                case 60:
                    _arg.enforceInterface(DESCRIPTOR);
                    onBytesUpdated(_arg.readLong(), _arg.readInt(), _arg.createByteArray());
                    return true;
                // Any non-zero int counts as true, so the proxy's 0 gives false and its 1 gives
                // true.
                case 61:
                    _arg.enforceInterface(DESCRIPTOR);
                    _arg0 = _arg.readInt();
                    if (_arg.readInt() != 0) {
                        _arg02 = true;
                    } else {
                        _arg02 = false;
                    }
                    onFlagChanged(_arg0, _arg02);
                    return true;
                case 62:
                    _arg.enforceInterface(DESCRIPTOR);
                    onStatusChanged(_arg.readInt(), _arg.readInt(), _arg.readLong(), _arg.readInt());
                    return true;
                case 63:
                    _arg.enforceInterface(DESCRIPTOR);
                    onDualStringUpdated(_arg.readLong(), _arg.readInt(), _arg.readString(), _arg.readInt(), _arg.readString());
                    return true;
                case 64:
                    _arg.enforceInterface(DESCRIPTOR);
                    onCodeUpdated(_arg.readInt(), _arg.readInt(), _arg.readInt());
                    return true;
                case 65:
                    _arg.enforceInterface(DESCRIPTOR);
                    onIntTripleUpdated(_arg.readInt(), _arg.readInt(), _arg.readInt());
                    return true;
                case 66:
                    _arg.enforceInterface(DESCRIPTOR);
                    onIntCleared(_arg.readInt());
                    return true;
                case 67:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMemberDetailUpdated(_arg.readInt(), _arg.readLong(), _arg.readInt(), _arg.readString(), _arg.readHashMap(getClass().getClassLoader()));
                    return true;
                case 68:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntRecorded(_arg.readLong(), _arg.readInt());
                    return true;
                case 69:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMapIntUpdated(_arg.readLong(), _arg.readInt(), _arg.readHashMap(getClass().getClassLoader()));
                    return true;
                case 70:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntsChanged(_arg.readLong(), _arg.readInt(), _arg.readInt());
                    return true;
                case 71:
                    _arg.enforceInterface(DESCRIPTOR);
                    onStringLongUpdated(_arg.readLong(), _arg.readString());
                    return true;
                case 72:
                    _arg.enforceInterface(DESCRIPTOR);
                    onIntPairUpdated(_arg.readInt(), _arg.readInt());
                    return true;
                case 73:
                    _arg.enforceInterface(DESCRIPTOR);
                    // The byte is read after the map, matching its place after the map in the
                    // proxy.
                    onMapByteUpdated(_arg.readLong(), _arg.readInt(), _arg.readHashMap(getClass().getClassLoader()), _arg.readByte());
                    return true;
                case 74:
                    GiveGiftNotification giveGiftNotification;
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        giveGiftNotification = GiveGiftNotification.CREATOR.createFromParcel(_arg);
                    } else {
                        giveGiftNotification = null;
                    }
                    onGiftGiven(giveGiftNotification);
                    return true;
                case 75:
                    GiveGiftNotificationV3 giveGiftNotificationV3;
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        giveGiftNotificationV3 = GiveGiftNotificationV3.CREATOR.createFromParcel(_arg);
                    } else {
                        giveGiftNotificationV3 = null;
                    }
                    onGiftGivenV3(giveGiftNotificationV3);
                    return true;
                case 76:
                    _arg.enforceInterface(DESCRIPTOR);
                    onIntListUpdated(_arg.readInt(), _arg.readArrayList(getClass().getClassLoader()));
                    return true;
                case 77:
                    _arg.enforceInterface(DESCRIPTOR);
                    onFlagsUpdated(_arg.readLong(), _arg.readInt(), _arg.readInt(), _arg.readByte());
                    return true;
                case 78:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntCleared(_arg.readLong(), _arg.readInt());
                    return true;
                case 79:
                    _arg.enforceInterface(DESCRIPTOR);
                    onStringUpdated(_arg.readLong(), _arg.readInt(), _arg.readString());
                    return true;
                // createTypedArrayList rebuilds each element through RoomInfo.CREATOR, matching
                // writeTypedList in the proxy.
                case 80:
                    _arg.enforceInterface(DESCRIPTOR);
                    onRoomListUpdate(_arg.readByte(), _arg.createTypedArrayList(RoomInfo.CREATOR));
                    return true;
                // Three lists, then two booleans; each readInt() != 0 is evaluated in argument
                // order, so the first becomes key and the second status.
                case 81:
                    _arg.enforceInterface(DESCRIPTOR);
                    onMembersUpdated(_arg.readInt(), _arg.readLong(), _arg.readArrayList(getClass().getClassLoader()),
                            _arg.readArrayList(getClass().getClassLoader()), _arg.readArrayList(getClass().getClassLoader()),
                            _arg.readInt() != 0, _arg.readInt() != 0);
                    return true;
                // The leading boolean is read into _arg1 before the call, then the remaining int,
                // int, long inline.
                case 82:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onBoolIntsUpdated(_arg1, _arg.readInt(), _arg.readInt(), _arg.readLong());
                    return true;
                // Boolean into _arg1 first, then int, long, int, two Strings and an int inline.
                case 83:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onBoolTextUpdated(_arg1, _arg.readInt(), _arg.readLong(), _arg.readInt(), _arg.readString(), _arg.readString(), _arg.readInt());
                    return true;
                // Boolean into _arg1 first, then the map is read last with the Stub subclass's
                // class loader.
                case 84:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onBoolMapUpdated(_arg1, _arg.readInt(), _arg.readLong(), _arg.readHashMap(getClass().getClassLoader()));
                    return true;
                // Boolean into _arg1, then int, long and four ints.
                case 85:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onBoolMultiUpdated(_arg1, _arg.readInt(), _arg.readLong(), _arg.readInt(), _arg.readInt(), _arg.readInt(), _arg.readInt());
                    return true;
                // Boolean into _arg1, then int and long.
                case 86:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onBoolLongUpdated(_arg1, _arg.readInt(), _arg.readLong());
                    return true;
                // Boolean into _arg1, then int, long, two ints, String, int.
                case 87:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onBoolStringUpdated(_arg1, _arg.readInt(), _arg.readLong(), _arg.readInt(), _arg.readInt(), _arg.readString(), _arg.readInt());
                    return true;
                // Boolean into _arg1, then int, then a typed list rebuilt through
                // ApplyJoinGroupRecordV2.CREATOR.
                case 88:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onJoinRecordsUpdated(_arg1, _arg.readInt(), _arg.createTypedArrayList(ApplyJoinGroupRecordV2.CREATOR));
                    return true;
                // Twelve reads in one argument list, in exactly the order the proxy wrote them.
                case 89:
                    _arg.enforceInterface(DESCRIPTOR);
                    onGroupDetailsUpdated(_arg.readInt(), _arg.readString(), _arg.readInt(), _arg.readLong(), _arg.readString(), _arg.readString(), _arg.readInt(), _arg.readInt(), _arg.readString(), _arg.readLong(), _arg.readInt(), _arg.readLong());
                    return true;
                // Nine reads mirroring the nine writes of code 90.
                case 90:
                    _arg.enforceInterface(DESCRIPTOR);
                    onGroupSummaryUpdated(_arg.readInt(), _arg.readString(), _arg.readInt(), _arg.readLong(), _arg.readString(), _arg.readString(), _arg.readLong(), _arg.readInt(), _arg.readLong());
                    return true;
                // Boolean into _arg1, then String and long.
                case 91:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onBoolNameUpdated(_arg1, _arg.readString(), _arg.readLong());
                    return true;
                case 92:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onBoolRemoved(_arg1, _arg.readInt(), _arg.readLong());
                    return true;
                // Boolean into _arg1, then the nine remaining values inline in write order.
                case 93:
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        _arg1 = true;
                    } else {
                        _arg1 = false;
                    }
                    onBoolDetailUpdated(_arg1, _arg.readInt(), _arg.readLong(), _arg.readInt(), _arg.readString(), _arg.readString(), _arg.readInt(), _arg.readInt(), _arg.readInt(), _arg.readInt());
                    return true;
                case 94:
                    _arg.enforceInterface(DESCRIPTOR);
                    onIdListChanged(_arg.readInt(), _arg.readLong(), _arg.readLong());
                    return true;
                case 95:
                    _arg.enforceInterface(DESCRIPTOR);
                    onNamedLongUpdated(_arg.readLong(), _arg.readInt(), _arg.readLong(), _arg.readString());
                    return true;
                case 96:
                    _arg.enforceInterface(DESCRIPTOR);
                    onStateUpdate(_arg.readByte(), _arg.readByte(), _arg.readLong(), _arg.readInt(), _arg.readLong());
                    return true;
                // The boolean in third position is converted inline with readInt() != 0.
                case 97:
                    _arg.enforceInterface(DESCRIPTOR);
                    onComplexUpdated(_arg.readLong(), _arg.readString(), _arg.readInt() != 0, _arg.readInt(), _arg.readLong());
                    return true;
                case 98:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntIntRemoved(_arg.readLong(), _arg.readInt(), _arg.readInt(), _arg.readInt());
                    return true;
                // createStringArrayList reads the count and Strings written by writeStringList.
                case 99:
                    _arg.enforceInterface(DESCRIPTOR);
                    onTagsUpdated(_arg.readLong(), _arg.readInt(), _arg.readString(), _arg.createStringArrayList(), _arg.readInt());
                    return true;
                // Flag then optional GiveFaceNotification.
                case 100:
                    GiveFaceNotification giveFaceNotification;
                    _arg.enforceInterface(DESCRIPTOR);
                    if (_arg.readInt() != 0) {
                        giveFaceNotification = GiveFaceNotification.CREATOR.createFromParcel(_arg);
                    } else {
                        giveFaceNotification = null;
                    }
                    onFaceGiven(giveFaceNotification);
                    return true;
                case 101:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongExpired(_arg.readLong());
                    return true;
                case 102:
                    _arg.enforceInterface(DESCRIPTOR);
                    onLongIntPairRemoved(_arg.readLong(), _arg.readInt(), _arg.readInt());
                    return true;
                case 103:
                    _arg.enforceInterface(DESCRIPTOR);
                    onListRemovedLong(_arg.readLong(), _arg.readArrayList(getClass().getClassLoader()));
                    return true;
                // The map is read last with the Stub subclass's class loader.
                case 104:
                    _arg.enforceInterface(DESCRIPTOR);
                    onDetailUpdated(_arg.readInt(), _arg.readInt(), _arg.readLong(), _arg.readByte(), _arg.readString(), _arg.readHashMap(getClass().getClassLoader()));
                    return true;
                // Answers the descriptor query by writing DESCRIPTOR into the reply; it reads
                // nothing from _arg, so no token check runs first.
                case IBinder.INTERFACE_TRANSACTION:
                    _arg2.writeString(DESCRIPTOR);
                    return true;
                // Unknown codes go to Binder.onTransact, which handles a few platform codes and
                // reports the rest as not handled.
                default:
                    return super.onTransact(code, _arg, _arg2, flags);
            }
        }
    }
}
