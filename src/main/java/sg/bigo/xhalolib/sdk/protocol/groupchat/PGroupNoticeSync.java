/*
 * Decode-only page of group notices: uid, gid, seqId, lastTime, an isFinish byte, a list of
 * GroupNoticeResInfo and a resCode, all required; size2 and marshall2 throw. toString logs the
 * header fields and the notice count, not the notices themselves.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PGroupNoticeSync implements Marshallable {
	public int uid;
	public long gid;
	public int seqId;
	public long lastTime;
	public byte isFinish;
	public List<GroupNoticeResInfo> notices;
	public int resCode;

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	public PGroupNoticeSync() {
		// Must be non-null before unmarshall, which adds decoded notices into it, and before
		// toString, which calls size().
		notices = new ArrayList<GroupNoticeResInfo>();
	}

	@Override
	public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
		try {
			uid = out.getInt();
			gid = out.getLong();
			seqId = out.getInt();
			lastTime = out.getLong();
			isFinish = out.get();
			ProtoCodec.unmarshallList(out, notices, GroupNoticeResInfo.class);
			// resCode is required here, so a message that ends after the list raises
			// InvalidProtocolData.
			resCode = out.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		String ret = "";

		ret += "uid:"+uid;
		ret += ", gid:"+gid;
		ret += ", seqid:"+seqId;
		ret += ", lastTime:"+lastTime;
		ret += ", isFinish:"+isFinish;
		ret += ", GroupNoticeResInfo size:"+notices.size();
		ret += ", resCode:"+resCode;

		return ret;
	}
}
