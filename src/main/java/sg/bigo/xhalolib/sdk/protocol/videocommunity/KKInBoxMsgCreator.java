/*
 * Rebuilds a KKInBoxMsg from a Parcel in this order: long msgId, int fromUid, int toUid, long
 * sessionId, byte msgType, string content, then long sendTime and long ackTime. newArray only
 * allocates an empty typed array for Parcel's array reads.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a KKInBoxMsg in the order its writeToParcel writes.
 */
final class KKInBoxMsgCreator implements Parcelable.Creator<KKInBoxMsg> {
	@Override
	public KKInBoxMsg createFromParcel(Parcel p) {
		KKInBoxMsg msg = new KKInBoxMsg();
		msg.msgId = p.readLong();
		msg.fromUid = p.readInt();
		msg.toUid = p.readInt();
		msg.sessionId = p.readLong();
		msg.msgType = p.readByte();
		msg.content = p.readString();
		msg.sendTime = p.readLong();
		msg.ackTime = p.readLong();
		return msg;
	}

	@Override
	public KKInBoxMsg[] newArray(int size) {
		return new KKInBoxMsg[size];
	}
}
