/*
 * Lighter video post record that is decoded from the protocol buffer and passed between processes
 * as a Parcel. unmarshall reads the id, poster, time, three counters, three strings, the video
 * size and then two short-keyed maps, one of texts and one of counts. writeToParcel and
 * readFromParcel share their own layout, in which each map is written as a count followed by its
 * pairs, with the short key widened to an int. size and marshall throw
 * UnsupportedOperationException. toString prints the scalar fields but neither map.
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

public class SimpleVideoPost implements Parcelable, Marshallable {
	public long postId;
	public int posterUid;
	public int postTime;
	public int likeCount;
	public int commentCount;
	public int playCount;
	public String msgText;
	public String videoUrl;
	public String coverUrl;
	public int videoWidth;
	public int videoHeight;

	/**
	 * Extra values keyed by short ids. Both decoders add into these maps rather than replacing
	 * them, and a repeated key keeps only its last value.
	 */
	public HashMap<Short, String> extraTexts = new HashMap<Short, String>();
	public HashMap<Short, Integer> extraCounts = new HashMap<Short, Integer>();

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
		postId = byteBuffer.getLong();
		posterUid = byteBuffer.getInt();
		postTime = byteBuffer.getInt();
		likeCount = byteBuffer.getInt();
		commentCount = byteBuffer.getInt();
		playCount = byteBuffer.getInt();
		msgText = ProtoUtil.readString(byteBuffer);
		videoUrl = ProtoUtil.readString(byteBuffer);
		coverUrl = ProtoUtil.readString(byteBuffer);
		videoWidth = byteBuffer.getInt();
		videoHeight = byteBuffer.getInt();
		// Texts are read before counts. Swapping the two calls would decode the count entries with
		// the wrong value type.
		ProtoUtil.readMap(byteBuffer, extraTexts, Short.class, String.class);
		ProtoUtil.readMap(byteBuffer, extraCounts, Short.class, Integer.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(postId);
		dest.writeInt(posterUid);
		dest.writeInt(postTime);
		dest.writeInt(likeCount);
		dest.writeInt(commentCount);
		dest.writeInt(playCount);
		dest.writeString(msgText);
		dest.writeString(videoUrl);
		dest.writeString(coverUrl);
		dest.writeInt(videoWidth);
		dest.writeInt(videoHeight);

		dest.writeInt(extraTexts.size());
		for (Map.Entry<Short, String> item : extraTexts.entrySet()) {
			// The short key is stored as a 4-byte int and readFromParcel casts it back. A key of
			// -5 is written as int -5 and read back as short -5 with no loss.
			dest.writeInt(item.getKey().shortValue());
			dest.writeString(item.getValue());
		}
		// The second count is written after every text pair, so the reader finds it right after
		// its first loop ends.
		dest.writeInt(extraCounts.size());
		for (Map.Entry<Short, Integer> item : extraCounts.entrySet()) {
			dest.writeInt(item.getKey().shortValue());
			dest.writeInt(item.getValue().intValue());
		}
	}

	public void readFromParcel(Parcel p) {

		postId = p.readLong();
		posterUid = p.readInt();
		postTime = p.readInt();
		likeCount = p.readInt();
		commentCount = p.readInt();
		playCount = p.readInt();
		msgText = p.readString();
		videoUrl = p.readString();
		coverUrl = p.readString();
		videoWidth = p.readInt();
		videoHeight = p.readInt();

		// size2 is reused for both maps. Each loop runs size2 times, and a count of 0 leaves its
		// map untouched.
		int size2 = p.readInt();
		for (int i = 0; i < size2; ++i) {
			short key = (short) p.readInt();
			String value = p.readString();
			extraTexts.put(key, value);
		}
		size2 = p.readInt();
		for (int i = 0; i < size2; ++i) {
			short key = (short) p.readInt();
			int value = p.readInt();
			extraCounts.put(key, value);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(256);
		sb.append("SimpleVideoPost");
		sb.append(" post_id: ").append(postId).append(',');
		// Masking with 0xFFFFFFFFL prints the uid as unsigned, so a stored -1 appears as
		// 4294967295.
		sb.append("poster_uid:").append(0xFFFFFFFFL & posterUid).append(',');
		sb.append("post_time:").append(postTime).append(',');
		sb.append("like_count:").append(likeCount).append(',');
		sb.append("comment_count:").append(commentCount).append(',');
		sb.append("play_count:").append(playCount).append(',');
		sb.append("msg_text:").append(msgText).append(',');
		sb.append("video_url:").append(videoUrl).append(',');
		sb.append("cover_url:").append(coverUrl).append(',');
		sb.append("video_width:").append(videoWidth).append(',');
		sb.append("video_height:").append(videoHeight);

		return sb.toString();
	}

	public static final Parcelable.Creator<SimpleVideoPost> CREATOR = new SimpleVideoPostCreator();

}
