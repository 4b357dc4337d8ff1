/*
 * Like on a video post, decoded from the protocol buffer and passed between processes as a Parcel.
 * unmarshall reads three long ids, type, status, the nickname and the two short-keyed maps.
 * writeToParcel and readFromParcel carry the same fields plus likeFlag, placed right after the
 * nickname. size and marshall throw UnsupportedOperationException.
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

public class VideoLike implements Parcelable, Marshallable {
	public long likeId;
	public long postId;
	public long userId;
	public int likeType;
	public int status;
	public String nickName;
	/**
	 * Every new object starts with 99 here. unmarshall does not read this field, so after decoding
	 * from the buffer it keeps its start value unless set elsewhere. The Parcel path copies
	 * whatever value it holds.
	 */
	public byte likeFlag = 99;
	public HashMap<Short, String> textExtras = new HashMap<Short, String>();
	public HashMap<Short, Integer> countExtras = new HashMap<Short, Integer>();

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
		likeId = byteBuffer.getLong();
		postId = byteBuffer.getLong();
		userId = byteBuffer.getLong();
		likeType = byteBuffer.getInt();
		status = byteBuffer.getInt();
		nickName = ProtoUtil.readString(byteBuffer);
		ProtoUtil.readMap(byteBuffer, textExtras, Short.class, String.class);
		ProtoUtil.readMap(byteBuffer, countExtras, Short.class, Integer.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(likeId);
		dest.writeLong(postId);
		dest.writeLong(userId);
		dest.writeInt(likeType);
		dest.writeInt(status);
		dest.writeString(nickName);
		// Written between the nickname and the maps. readFromParcel reads it at the same spot, so
		// moving it on one side only would shift every map entry.
		dest.writeByte(likeFlag);
		dest.writeInt(textExtras.size());
		for (Map.Entry<Short, String> item : textExtras.entrySet()) {
			dest.writeInt(item.getKey().shortValue());
			dest.writeString(item.getValue());
		}
		dest.writeInt(countExtras.size());
		for (Map.Entry<Short, Integer> item : countExtras.entrySet()) {
			dest.writeInt(item.getKey().shortValue());
			dest.writeInt(item.getValue().intValue());
		}
	}

	public void readFromParcel(Parcel p) {
		likeId = p.readLong();
		postId = p.readLong();
		userId = p.readLong();
		likeType = p.readInt();
		status = p.readInt();
		nickName = p.readString();
		likeFlag = p.readByte();
		// A count of 0 leaves the map as it was, and a repeated key replaces the earlier value.
		int size2 = p.readInt();
		for (int i = 0; i < size2; ++i) {
			short key = (short) p.readInt();
			String value = p.readString();
			textExtras.put(key, value);
		}
		size2 = p.readInt();
		for (int i = 0; i < size2; ++i) {
			short key = (short) p.readInt();
			int value = p.readInt();
			countExtras.put(key, value);
		}
	}

	public static final Parcelable.Creator<VideoLike> CREATOR = new VideoLikeCreator();

}
