/*
 * Encode-only request carrying a uid, seqId, opType, a list of gids and a trailing resCode;
 * unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class PGroupBatch implements Marshallable {
	public int uid;
	public int seqId;
	public int opType;
	public List<Long> gids;
	public int resCode;

	@Override
	public int size2() {
		// Three fixed ints, then the list size reported by ProtoCodec, then 4 more bytes for
		// resCode. This must match the write order in marshall2.
		return 4 + 4 + 4 	//uid+seqId+opType
			+ ProtoCodec.sizeOfList(gids)
			+ 4;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putInt(opType);
		ProtoCodec.marshallList(out, gids, Long.class);
		out.putInt(resCode);
		return out;
	}

	public PGroupBatch() {
		gids = new ArrayList<Long>();
	}

	@Override
	public void unmarshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}
}
