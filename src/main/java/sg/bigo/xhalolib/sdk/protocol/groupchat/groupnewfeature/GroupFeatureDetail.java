/*
 * Carries a detailed group record that mixes fixed-width numbers with four variable-length
 * strings, and reads and writes it in one field order. size2 adds the fixed parts to
 * ProtoCodec.stringSize for each string, so a caller can size the buffer before marshall2.
 * unmarshall also accepts a shorter record that ends at ts. In that case groupAttr and parentId
 * keep their prior values, which are 0 on a new object.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupFeatureDetail implements Marshallable
{

    public int      uid;
    public String   name;
    public int      seq;
    public long     gid;
    public String   words;
    public String   groupName;
    public int      fOpinion;
    public int      fAdmin;
    public String   adName;
    public long     ts;
    public int      groupAttr;
    public long     parentId;

    @Override
    public int size2()
    {
        // The fixed terms sum to 4+4+8+4+4+8+4+8 = 44 bytes, for uid, seq, gid, fOpinion, fAdmin,
        // ts, groupAttr and parentId. The string terms are added on top of that. Reordering fields
        // in marshall2 or unmarshall leaves this total unchanged, but it breaks decoding, so all
        // three methods must change together.
        return 4 + ProtoCodec.stringSize(name) + 4 + 8 + ProtoCodec.stringSize(words) +
                ProtoCodec.stringSize(groupName) + 4 + 4 + ProtoCodec.stringSize(adName) +
                8 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out)
    {
        out.putInt(uid);
        // Strings are written through ProtoCodec, so their byte count comes only from
        // ProtoCodec.stringSize and not from String.length.
        ProtoCodec.marshallString(out, name);
        out.putInt(seq);
        out.putLong(gid);
        ProtoCodec.marshallString(out, words);
        ProtoCodec.marshallString(out, groupName);
        out.putInt(fOpinion);
        out.putInt(fAdmin);
        ProtoCodec.marshallString(out, adName);
        // ts is the last field that is always written. Everything after it is what unmarshall
        // treats as optional.
        out.putLong(ts);
        out.putInt(groupAttr);
        out.putLong(parentId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData
    {
        try
        {
            uid = in.getInt();
            words = name = ProtoCodec.unmarshallString(in);
            seq = in.getInt();
            gid = in.getLong();
            words = ProtoCodec.unmarshallString(in);
            groupName = ProtoCodec.unmarshallString(in);
            fOpinion = in.getInt();
            fAdmin = in.getInt();
            adName = ProtoCodec.unmarshallString(in);
            ts = in.getLong();
            // trailing fields are optional
            if(in.hasRemaining()) {
                // One spare byte is enough to make both trailing fields be read, and together they
                // need 12 bytes. With 1 to 11 bytes left, a get underflows and the whole call
                // fails as InvalidProtocolData.
                groupAttr = in.getInt();
                parentId = in.getLong();
            }
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("uid: ").append(uid)
                .append(" name: ").append(name)
                .append(" seq:").append(seq)
                .append(" gid:").append(gid)
                .append(" words:").append(words)
                .append(" groupName:").append(groupName)
                .append(" fOpinion:").append(fOpinion)
                .append(" fAdmin:").append(fAdmin)
                .append(" adName:").append(adName)
                .append(" ts:").append(ts)
                .append(" groupAttr:").append(groupAttr)
                .append(" parentId:").append(parentId)
                .toString();
    }
}
