/*
 * Carries a group's words text with ids, a result code, a group attribute, an opinion value and
 * flags. It is encoded and decoded in one field order, with size2 giving the buffer size for
 * marshall2.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupWordsInfo
    implements Marshallable
{

    public int appId;
    public int uid;
    public int seqid;
    public int resCode;
    public long gid;
    public int groupAttr;
    public int fOpinion;
    public String words;
    public int flags;

    @Override
    public int size2()
    {
        // The fixed part is 4*4 + 8 + 4 + 4 + 4 = 36 bytes, for appId, uid, seqid, resCode, gid,
        // groupAttr, fOpinion and flags. The words string adds ProtoCodec.stringSize on top of
        // that.
        return 4 * 4 + 8 +
                4 + 4 + ProtoCodec.stringSize(words) +
                4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        buffer.putInt(appId);
        buffer.putInt(uid);
        buffer.putInt(seqid);
        buffer.putInt(resCode);
        buffer.putLong(gid);
        buffer.putInt(groupAttr);
        buffer.putInt(fOpinion);
        ProtoCodec.marshallString(buffer, words);
        // flags comes after the variable-length string, so its offset moves with the length of
        // words.
        buffer.putInt(flags);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData
    {
        // There is no try/catch here, so a short buffer surfaces as BufferUnderflowException and
        // not as InvalidProtocolData.
        appId = buffer.getInt();
        uid = buffer.getInt();
        seqid = buffer.getInt();
        resCode = buffer.getInt();
        gid = buffer.getLong();
        groupAttr = buffer.getInt();
        fOpinion = buffer.getInt();
        words = ProtoCodec.unmarshallString(buffer);
        flags = buffer.getInt();
    }

}
