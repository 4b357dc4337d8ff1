/*
 * Comment on a video post, decoded from the protocol buffer and passed between processes as a
 * Parcel. unmarshall reads three long ids, type and status, the content, a long creation time, the
 * like count and the avatar address, then a text map and a count map keyed by short. writeToParcel
 * and readFromParcel keep their own matching order, with an explicit count before each map. size
 * and marshall throw UnsupportedOperationException.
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

public class VideoComment implements Parcelable, Marshallable {
	public long commentId;
	public long postId;
	public long userId;
	public int commentType;
	public int status;
	public String content;
	public long createTime;
	public int likeCount;
	public String avatarUrl;
	/**
	 * Both decoding methods add into these maps, so the maps hold exactly the decoded entries only
	 * when the object starts empty.
	 */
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
		commentId = byteBuffer.getLong();
		postId = byteBuffer.getLong();
		userId = byteBuffer.getLong();
		commentType = byteBuffer.getInt();
		status = byteBuffer.getInt();
		content = ProtoUtil.readString(byteBuffer);
		// This time takes eight bytes. The Parcel side also uses writeLong and readLong, so the
		// width stays the same on both paths.
		createTime = byteBuffer.getLong();
		likeCount = byteBuffer.getInt();
		avatarUrl = ProtoUtil.readString(byteBuffer);
		ProtoUtil.readMap(byteBuffer, textExtras, Short.class, String.class);
		ProtoUtil.readMap(byteBuffer, countExtras, Short.class, Integer.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(commentId);
		dest.writeLong(postId);
		dest.writeLong(userId);
		dest.writeInt(commentType);
		dest.writeInt(status);
		dest.writeString(content);
		dest.writeLong(createTime);
		dest.writeInt(likeCount);
		dest.writeString(avatarUrl);
		dest.writeInt(textExtras.size());
		for (Map.Entry<Short, String> item : textExtras.entrySet()) {
			// Keys travel as ints: shortValue() widens the key to an int here, and readFromParcel
			// narrows it with (short). This round-trips any short value; for example, 300 stays
			// 300.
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
		commentId = p.readLong();
		postId = p.readLong();
		userId = p.readLong();
		commentType = p.readInt();
		status = p.readInt();
		content = p.readString();
		createTime = p.readLong();
		likeCount = p.readInt();
		avatarUrl = p.readString();
		// Each map is read as a count followed by its pairs, matching writeToParcel. Changing the
		// order of the two maps on only one side would misread every later value.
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

	public static final Parcelable.Creator<VideoComment> CREATOR = new VideoCommentCreator();

}
