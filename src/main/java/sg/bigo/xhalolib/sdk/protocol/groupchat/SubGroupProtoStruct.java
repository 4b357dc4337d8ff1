/*
 * Encodes and decodes a group record: a long, a ProtoCodec string, five ints, then a second
 * ProtoCodec string. size2 adds 28 fixed bytes to the two string sizes from ProtoCodec. marshall2
 * and unmarshall walk the fields in the same order, so either side can read what the other writes.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class SubGroupProtoStruct implements Marshallable {
    public long groupId;
    public String groupName;
    public int groupType;
    public int memberCount;
    public int maxMembers;
    public int state;
    public int level;
    public String extensionJson;

    @Override
    public int size2() {
        // The fixed part is 8 for groupId plus 4 for each of the five ints, 28 bytes; the rest
        // depends on both strings.
        return 8 + ProtoCodec.calcMarshallSize(groupName) + 4 + 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(extensionJson);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putLong(groupId);
        ProtoCodec.marshall(bb, groupName);
        bb.putInt(groupType);
        bb.putInt(memberCount);
        bb.putInt(maxMembers);
        bb.putInt(state);
        bb.putInt(level);
        ProtoCodec.marshall(bb, extensionJson);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            groupId = bb.getLong();
            groupName = ProtoCodec.unMarshallString(bb);
            groupType = bb.getInt();
            memberCount = bb.getInt();
            maxMembers = bb.getInt();
            state = bb.getInt();
            level = bb.getInt();
            extensionJson = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            // A BufferUnderflowException from any read in the block, string reads included, is
            // rethrown as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
