/*
 * Inbox message that is decoded from the protocol buffer and passed through Parcels; it is also
 * Serializable. unmarshall reads the ids, a one-byte type, content through ProtoUtil.readString
 * and two long times, in an order that must match the sender. writeToParcel writes the same fields
 * in the same order. size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class KKInBoxMsg implements Parcelable, Serializable, Marshallable {
	public long msgId;
	public int fromUid;
	public int toUid;
	public long sessionId;
	public byte msgType;
	public String content;
	public long sendTime;
	public long ackTime;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer byteBuffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
		msgId = byteBuffer.getLong();
		fromUid = byteBuffer.getInt();
		toUid = byteBuffer.getInt();
		sessionId = byteBuffer.getLong();
		// The type is a single byte, so reading it with getInt would shift every later field by
		// three bytes.
		msgType = byteBuffer.get();
		content = ProtoUtil.readString(byteBuffer);
		sendTime = byteBuffer.getLong();
		ackTime = byteBuffer.getLong();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(msgId);
		dest.writeInt(fromUid);
		dest.writeInt(toUid);
		dest.writeLong(sessionId);
		dest.writeByte(msgType);
		dest.writeString(content);
		dest.writeLong(sendTime);
		dest.writeLong(ackTime);
	}

	public static final Parcelable.Creator<KKInBoxMsg> CREATOR = new KKInBoxMsgCreator();

}
