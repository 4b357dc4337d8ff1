/*
 * Encodes and decodes the reply to an advert query. The reply holds seqId, appId and err, then a
 * ProtoCodec string, then uid, then a ProtoCodec-encoded list of AdvertInfo. toString builds one
 * log line that includes every advert in the list.
 */
package sg.bigo.xhalolib.sdk.protocol.advert;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class AdvertResponse implements Marshallable {

	public int seqId;
	public int appId;
	public int err;
	public String extra;
    public int uid;
	public Vector<AdvertInfo> adverts = new Vector<AdvertInfo>();

	@Override
	public int size2() {
		// The 16 bytes count the four ints seqId, appId, err and uid; extra and adverts add their
		// encoded sizes. On the wire uid follows extra, so its offset shifts with the string's
		// length.
		return 16 + ProtoCodec.calcMarshallSize(extra) + ProtoCodec.calcMarshallSize(adverts);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer in) {
        in.putInt(seqId);
        in.putInt(appId);
        in.putInt(err);
        ProtoCodec.marshall(in, extra);
        in.putInt(uid);
        ProtoCodec.marshall(in, adverts, AdvertInfo.class);
		return in;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		// The read order must mirror marshall2. An underflow becomes InvalidProtocolData, and
		// fields read before it stay set.
		try {
            seqId = in.getInt();
            appId = in.getInt();
            err = in.getInt();
            extra = ProtoCodec.unMarshallShortString(in);
            uid = in.getInt();
            ProtoCodec.unMarshall(in, adverts, AdvertInfo.class);
		} catch (BufferUnderflowException e){
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		StringBuilder roomStrBuilder =  new StringBuilder();
		roomStrBuilder.append("[PAppGetAdvertRes");

        roomStrBuilder.append(" uid:");
        // The mask prints uid as unsigned, so -1 shows as 4294967295.
        roomStrBuilder.append(uid & 0xffffffffL);

        roomStrBuilder.append(", err:");
        roomStrBuilder.append(err);

        int count = 0;
        // adverts is public and could be set to null. In that case count stays 0 and the loop is
        // skipped.
        if (null != adverts) {
            count = adverts.size();
        }
        roomStrBuilder.append(", size:" + String.valueOf(count));
        for (int i = 0; i < count; i++) {
            roomStrBuilder.append(", {");
            roomStrBuilder.append(adverts.get(i).toString());
            roomStrBuilder.append("}");
        }

		roomStrBuilder.append("]");
		return roomStrBuilder.toString();
	}
}
