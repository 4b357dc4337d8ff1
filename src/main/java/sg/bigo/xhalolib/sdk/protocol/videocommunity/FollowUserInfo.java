/*
 * Holds one follow record that is decoded from the protocol buffer and passed between processes as
 * a Parcel. unmarshall reads uid, followTime, one followType byte, status and then the extras map,
 * in the order the sender wrote them. writeToParcel and readFromParcel share their own layout and
 * must change together. size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class FollowUserInfo implements Parcelable, Marshallable {
	public int uid;
	public int followTime;
	public byte followType;
	public int status;

	// 扩展字段列表
	public HashMap<String, String> extras = new HashMap<String, String>();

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
		uid = byteBuffer.getInt();
		followTime = byteBuffer.getInt();
		followType = byteBuffer.get();
		status = byteBuffer.getInt();
		ProtoUtil.<String, String> readMap(byteBuffer, extras, String.class, String.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeInt(followTime);
		dest.writeByte(followType);
		dest.writeInt(status);
		// The count goes first so readFromParcel knows how many key/value pairs follow; an empty
		// map writes just 0 and no pairs.
		dest.writeInt(extras.size());
		for (Map.Entry<String, String> item : extras.entrySet()) {
			dest.writeString(item.getKey());
			dest.writeString(item.getValue());
		}

	}

	public void readFromParcel(Parcel p) {

		uid = p.readInt();
		followTime = p.readInt();
		followType = p.readByte();
		status = p.readInt();
		int size = p.readInt();
		for (int i = 0; i < size; ++i) {
			String key = p.readString();
			String value = p.readString();
			extras.put(key, value);
		}
	}

	public static final Parcelable.Creator<FollowUserInfo> CREATOR = new FollowUserInfoCreator();

}
