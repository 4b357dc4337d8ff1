/*
 * Encodes a detail record in two parts: a required head of appId, seq, the name string and status,
 * then userInfo, flag, extra and remark. marshall2 always writes the userInfo map and the flag.
 * unmarshall treats everything after status as optional and stops once the buffer is empty. size2
 * follows marshall2's layout piece by piece.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

public final class FriendDetail implements Marshallable {
	public int appId;
	public int seq;
	public String name;
	public int status;
	public AppUserInfoMap userInfo;
	public byte flag;
	public String extra;
	public String remark;

	@Override
	public int size2() {
		// 12 covers the three ints appId, seq and status; the name adds its codec-encoded size.
		int size = 12 + ProtoCodec.stringSize(this.name);
		// The flag byte is always sent together with userInfo, so its 1 byte is counted here.
		size += 1 + (this.userInfo != null ? this.userInfo : new AppUserInfoMap()).size2();
		return size + ProtoCodec.stringSize(this.extra) + ProtoCodec.stringSize(this.remark);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.seq);
		ProtoCodec.marshallString(out, this.name);
		out.putInt(this.status);
		// userInfo (empty when absent) and flag are always written, since a reader cannot see the
		// flag without first reading userInfo.
		(this.userInfo != null ? this.userInfo : new AppUserInfoMap()).marshall2(out);
		out.put(this.flag);
		ProtoCodec.marshallString(out, this.extra);
		if (this.remark != null) {
			ProtoCodec.marshallString(out, this.remark);
		}
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.seq = in.getInt();
			this.name = ProtoCodec.unmarshallString(in);
			this.status = in.getInt();
			// Each trailing field is read only while bytes remain. A message that ends right after
			// status leaves userInfo null and keeps the previous flag, extra and remark values (0
			// or null on a fresh object).
			if (in.remaining() > 0) {
				this.userInfo = new AppUserInfoMap();
				this.userInfo.unmarshall(in);
			}
			if (in.remaining() > 0) {
				this.flag = in.get();
			}
			if (in.remaining() > 0) {
				this.extra = ProtoCodec.unmarshallString(in);
			}

			if (in.remaining() > 0)
				this.remark = ProtoCodec.unmarshallString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
