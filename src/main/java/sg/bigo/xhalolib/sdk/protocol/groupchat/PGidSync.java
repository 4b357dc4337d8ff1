/*
 * Decodes a group-id sync reply: uid, seqId and a required gid list, followed by up to four
 * trailing collections. Encoding throws, so instances are only filled by unmarshall and then read
 * or logged. The constructor creates every collection empty, so any block missing from a short
 * message leaves that field empty rather than null.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PGidSync implements Marshallable {
	public int uid;
	public int seqId;
	public ArrayList<Long> gids;
	public ArrayList<Long> timestamps;
	public ArrayList<Long> extraGids;
	public HashSet<Long> newGids;
	public HashSet<Long> delGids;

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	public PGidSync() {
		gids = new ArrayList<Long>();
		timestamps = new ArrayList<Long>();
		extraGids = new ArrayList<Long>();
		newGids = new HashSet<Long>();
		delGids = new HashSet<Long>();
	}

	@Override
	public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
		try {
			uid = out.getInt();
			seqId = out.getInt();
			ProtoCodec.unmarshallList(out, gids, Long.class);
			// Each optional block is read only while bytes remain, so older, shorter messages
			// still decode. The wire order is newGids, delGids, timestamps, extraGids, which
			// differs from the field order.
			if (out.remaining() > 0)
				ProtoCodec.unmarshallList(out, newGids, Long.class);
			if (out.remaining() > 0)
				ProtoCodec.unmarshallList(out, delGids, Long.class);
			if (out.remaining() > 0)
				ProtoCodec.unmarshallList(out, timestamps, Long.class);
			if (out.remaining() > 0)
				ProtoCodec.unmarshallList(out, extraGids, Long.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		String ret = "";
		ret += "gidInfo size(" + gids.size() + ") ";
		ret += "tsInfo size(" + timestamps.size() + ") ";
		ret += "newgids size(" + newGids.size() + ") ";
		ret += "delgids size(" + delGids.size() + ") ";
		// Masking with 0xffffffff prints seqId as unsigned, so -1 shows as 4294967295.
		ret += "seqId(" + (seqId & 0x00ffffffffL) + ") ";

		return ret;
	}
}
