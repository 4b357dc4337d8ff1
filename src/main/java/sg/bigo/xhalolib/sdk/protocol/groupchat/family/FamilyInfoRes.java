/*
 * Decodes a family-info response from a byte buffer into public fields, and only decodes, since
 * size2 and marshall2 throw. unmarshall reads fixed-width numbers in wire order, then a string and
 * a string-to-string map through ProtoCodec, and turns a short buffer into InvalidProtocolData.
 * toString gives a one-line summary that shows the map's size but not its entries.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FamilyInfoRes implements Marshallable {

    public int uid;
    public long gid;
    public int appId;
    public int seqid;
    public int resCode;
    public String information;
    /**
     * ProtoCodec.readMap writes into this existing instance rather than assigning a new map, so
     * the field is never reassigned by unmarshall.
     */
    public Map<String, String> familyMapInfo = new HashMap<String, String>();

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The read order must match the sender's layout (int uid, long gid, three ints, string,
        // map); reading one field out of order shifts every field after it.
        try {
            uid = in.getInt();
            gid = in.getLong();
            appId = in.getInt();
            seqid = in.getInt();
            resCode = in.getInt();
            information = ProtoCodec.readString(in);
            ProtoCodec.readMap(in, familyMapInfo, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        String res = "uid" + ":" + uid;
        res += ", " + "gid" + ":" + gid;
        res += ", " + "appId" + ":" + appId;
        res += ", " + "seqid" + ":" + seqid;
        res += ", " + "resCode" + ":" + resCode;
        res += ", " + "information" + ":" + information;
        res += ", " + "family_map_info size" + ":" + familyMapInfo.size();
        return res;
    }
}
