package sg.bigo.xhalolib.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.call.CallSrcInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchInviteFansForRoomRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.GetLiveAuthInfoRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.group.GetRandomRoomUserCreatedGroupRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.group.RandomRoomGroup;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendDetail;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendIdListPack;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PGroupMediaInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PMediaUserInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ByteArrayPacket;

public class ProtocolPacketTest {
    /** Writes p into a buffer of exactly size2 bytes; an overflow or a gap fails. */
    private static ByteBuffer written(Marshallable p) {
        ByteBuffer bb = ByteBuffer.allocate(p.size2()).order(ByteOrder.LITTLE_ENDIAN);
        p.marshall2(bb);
        assertEquals("size2 equals the bytes written", 0, bb.remaining());
        bb.flip();
        return bb;
    }

    @Test
    public void receiveOnlyPacketReadsItsFieldsAndRejectsATruncatedBuffer() throws Exception {
        ByteBuffer in = ByteBuffer.allocate(16);
        in.putInt(200).putInt(7).putInt(1).putInt(42).flip();
        BatchInviteFansForRoomRes res = new BatchInviteFansForRoomRes();
        res.unmarshall(in);
        assertEquals(200, res.code);
        assertEquals(7, res.seqId);
        assertEquals(42, res.roomId);

        ByteBuffer truncated = ByteBuffer.allocate(10);
        assertThrows(InvalidProtocolData.class, () -> new BatchInviteFansForRoomRes().unmarshall(truncated));
    }

    @Test
    public void stringAndMapOfNestedStructuresRoundTrip() throws Exception {
        PGroupMediaInfo info = new PGroupMediaInfo();
        info.uid = 5;
        info.gid = 1L << 40;
        info.name = "a room";
        info.time = 99L;
        PMediaUserInfo user = new PMediaUserInfo();
        user.userType = 2;
        user.userLevel = 3;
        user.userFlags = 0x10;
        info.userInfos.put(77, user);

        ByteBuffer bb = written(info);
        // 4 + 8 + (2 + 6 bytes of name) + 8 + (4 count + 4 key + 8 value)
        assertEquals(44, bb.limit());
        PGroupMediaInfo back = new PGroupMediaInfo();
        back.unmarshall(bb);
        assertEquals("a room", back.name);
        assertEquals(99L, back.time);
        assertEquals(3, back.userInfos.get(77).userLevel);
        assertEquals(0x10, back.userInfos.get(77).userFlags);
    }

    @Test
    public void listsOfLongsAndLongToStringMapRoundTrip() throws Exception {
        FriendIdListPack pack = new FriendIdListPack();
        pack.appId = 35;
        pack.phoneNum = 8613800000000L;
        pack.friendIds.addAll(Arrays.asList(1L, 2L, 3L));
        pack.nameMap.put(2L, "bob");

        FriendIdListPack back = new FriendIdListPack();
        back.unmarshall(written(pack));
        assertEquals(Arrays.asList(1L, 2L, 3L), back.friendIds);
        assertEquals(0, back.blockedIds.size());
        assertEquals("bob", back.nameMap.get(2L));
        assertEquals(8613800000000L, back.phoneNum);
    }

    @Test
    public void byteArraysKeepTheirBytesAndAnEmptyOneReadsAsNull() throws Exception {
        ByteArrayPacket p = new ByteArrayPacket();
        p.appId = 1;
        p.firstBytes = new byte[] {1, 2, 3};
        p.secondBytes = new byte[0];

        ByteArrayPacket back = new ByteArrayPacket();
        back.unmarshall(written(p));
        assertArrayEquals(new byte[] {1, 2, 3}, back.firstBytes);
        assertNull(back.secondBytes);
    }

    @Test
    public void theThirdByteArrayIsReadBack() throws Exception {
        ByteArrayPacket p = new ByteArrayPacket();
        p.firstBytes = new byte[] {1};
        p.secondBytes = new byte[] {2};
        p.thirdBytes = new byte[] {3, 4};

        ByteArrayPacket back = new ByteArrayPacket();
        back.unmarshall(written(p));
        assertArrayEquals(new byte[] {3, 4}, back.thirdBytes);
    }

    @Test
    public void friendDetailWithoutUserInfoKeepsItsExtraAndRemark() throws Exception {
        FriendDetail d = new FriendDetail();
        d.name = "ann";
        d.extra = "x";
        d.remark = "r";

        FriendDetail back = new FriendDetail();
        back.unmarshall(written(d));
        assertEquals("x", back.extra);
        assertEquals("r", back.remark);
    }

    @Test
    public void codecStringSizeMatchesAHandWrittenStringField() throws Exception {
        CallSrcInfo src = new CallSrcInfo();
        src.srcUid = 1;
        src.dstUid = 2;
        src.name = "caller";

        CallSrcInfo back = new CallSrcInfo();
        back.unmarshall(written(src));
        assertEquals("caller", back.name);
    }

    @Test
    public void wholePacketCarriesLengthUriAndBodyAfterTheHeader() throws Exception {
        FriendIdListPack pack = new FriendIdListPack();
        pack.uid = 9;
        ByteBuffer bb = ProtoCodec.protoToByteBuffer(0x1234, pack);
        assertEquals(10 + pack.size2(), bb.getInt(0));
        assertEquals(0x1234, ProtoCodec.peekUri(bb));

        ProtoCodec.skipHeader(bb);
        FriendIdListPack back = new FriendIdListPack();
        back.unmarshall(bb);
        assertEquals(9, back.uid);
    }

    @Test
    public void packetsWrittenWithSizeAndMarshallDecodeAsListElements() throws Exception {
        RandomRoomGroup g = new RandomRoomGroup();
        g.groupId = 4L;
        g.groupName = "g";
        java.util.List<RandomRoomGroup> groups = Arrays.asList(g);
        ByteBuffer bb = ByteBuffer.allocate(8 + ProtoCodec.calcMarshallSize(groups)).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(200).putInt(1);
        ProtoCodec.marshall(bb, groups, RandomRoomGroup.class);
        assertEquals(0, bb.remaining());
        bb.flip();

        GetRandomRoomUserCreatedGroupRes res = new GetRandomRoomUserCreatedGroupRes();
        res.unmarshall(bb);
        assertEquals(1, res.groups.size());
        assertEquals(4L, res.groups.get(0).groupId);
        assertEquals("g", res.groups.get(0).groupName);
    }

    @Test
    public void truncatedListOrStringRaisesInvalidProtocolData() throws Exception {
        PGroupMediaInfo info = new PGroupMediaInfo();
        info.name = "abcdef";
        info.userInfos.put(1, new PMediaUserInfo());
        ByteBuffer full = written(info);
        for (int cut : new int[] {14, 30, full.limit() - 1}) {
            ByteBuffer part = ByteBuffer.wrap(Arrays.copyOf(full.array(), cut)).order(ByteOrder.LITTLE_ENDIAN);
            assertThrows(InvalidProtocolData.class, () -> new PGroupMediaInfo().unmarshall(part));
        }
    }

    @Test
    public void liveAuthInfoAnswerIsWrittenInItsOwnSize() throws Exception {
        GetLiveAuthInfoRes res = new GetLiveAuthInfoRes();
        res.seqId = 3;
        res.timestamp = 1000L;
        res.x = 7;
        res.y = 8;
        GetLiveAuthInfoRes back = new GetLiveAuthInfoRes();
        back.unmarshall(written(res));
        assertEquals(8, back.y);
    }

    @Test
    public void messagesWithTheSameHighSeqFromTwoSendersAreBothNew() {
        UidSeqTracker tracker = new UidSeqTracker();
        tracker.setWindowSize(3360, 10);
        // seq 0x80000005 from user 10, then from user 11
        assertFalse(tracker.checkSeqKey(3360, 0x80000005, 10));
        assertFalse(tracker.checkSeqKey(3360, 0x80000005, 11));
    }
}
