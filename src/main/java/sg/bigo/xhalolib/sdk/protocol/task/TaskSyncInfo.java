/*
 * Encodes and decodes a fixed run of fields on a ByteBuffer: three ints, a long, an int, then a
 * collection of strings through ProtoCodec. size2 adds the fixed bytes to the collection's encoded
 * size, marshall2 writes the fields in that order, and unmarshall reads them back in the same
 * order, so all three must change together.
 */
package sg.bigo.xhalolib.sdk.protocol.task;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class TaskSyncInfo implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public long taskId;
	public int result;
	public List<String> invalidPhons = new ArrayList<String>();

	@Override
	public int size2() {
		// 4 + 4 + 4 + 8 + 4 = 24 bytes for appId, uid, seqId, taskId and result, then the encoded
		// size of invalidPhons.
		return 4 + 4 + 4 + 8 + 4 + ProtoCodec.collectionSize(invalidPhons);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putInt(seqId);
		out.putLong(taskId);
		out.putInt(result);
		ProtoCodec.marshallCollection(out, invalidPhons, String.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			uid = in.getInt();
			seqId = in.getInt();
			taskId = in.getLong();
			result = in.getInt();
			ProtoCodec.unmarshallCollection(in, invalidPhons, String.class);
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
        // uid is masked to print as unsigned, so -1 shows as 4294967295; only the size of
        // invalidPhons is printed, not its entries.
        return "appid:" +appId +
                ", uid:" +(uid&0xFFFFFFFFL)+
                ", seqid:"+seqId+
                ", taskid:"+taskId+
                ", result:"+result+
                ", invalidPhons.size = "+invalidPhons.size();
    }
}
