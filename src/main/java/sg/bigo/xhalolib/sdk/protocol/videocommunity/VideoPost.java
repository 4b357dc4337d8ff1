/*
 * Full video post record, decoded from the protocol buffer and passed between processes as a
 * Parcel; the STATE_ constants are plain ints kept alongside it. unmarshall reads the scalar
 * fields and strings, then the image URLs, the nested VideoComment and VideoLike lists through
 * ProtoUtil.readList with the given element class, two short-keyed maps and finally checkStatus.
 * writeToParcel and readFromParcel follow the same order, writing each list and map as a count
 * followed by its items, and pass nested objects through writeParcelable. size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class VideoPost implements Parcelable, Marshallable {
	public static final int STATE_NONE = 0;
	public static final int STATE_PENDING = 1;
	public static final int STATE_NORMAL = 2;
	public static final int STATE_HIDDEN = 3;
	public static final int STATE_DELETED = 4;
	public static final int STATE_REVIEWING = 5;

	public long postId;
	public int posterUid;
	public String nickName;
	public int postTime;
	public byte postType;
	public int likeCount;
	public int commentCount;
	public int playCount;
	public long likeId;
	public String coverUrl;
	public String videoUrl;
	public int videoWidth;
	public int videoHeight;
	public String optionData;
	public byte checkStatus;
	/**
	 * All five collections start empty, and both decoders append to them rather than clearing
	 * them.
	 */
	public List<String> imageUrls = new ArrayList<String>();
	public List<VideoComment> comments = new ArrayList<VideoComment>();
	public List<VideoLike> likes = new ArrayList<VideoLike>();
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
		postId = byteBuffer.getLong();
		posterUid = byteBuffer.getInt();
		nickName = ProtoUtil.readString(byteBuffer);
		postTime = byteBuffer.getInt();
		postType = byteBuffer.get();
		likeCount = byteBuffer.getInt();
		commentCount = byteBuffer.getInt();
		playCount = byteBuffer.getInt();
		likeId = byteBuffer.getLong();
		coverUrl = ProtoUtil.readString(byteBuffer);
		videoUrl = ProtoUtil.readString(byteBuffer);
		videoWidth = byteBuffer.getInt();
		videoHeight = byteBuffer.getInt();
		optionData = ProtoUtil.readString(byteBuffer);
		// The lists come after optionData and before the maps. checkStatus is the last value, so
		// it is read only after every list and map has been consumed.
		ProtoUtil.readList(byteBuffer, imageUrls, String.class);
		ProtoUtil.readList(byteBuffer, comments, VideoComment.class);
		ProtoUtil.readList(byteBuffer, likes, VideoLike.class);
		ProtoUtil.readMap(byteBuffer, textExtras, Short.class, String.class);
		ProtoUtil.readMap(byteBuffer, countExtras, Short.class, Integer.class);
		// This is one trailing byte; a buffer that ends before it makes ByteBuffer.get throw
		// BufferUnderflowException.
		checkStatus = byteBuffer.get();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(postId);
		dest.writeInt(posterUid);
		dest.writeString(nickName);
		dest.writeInt(postTime);
		dest.writeByte(postType);
		dest.writeInt(likeCount);
		dest.writeInt(commentCount);
		dest.writeInt(playCount);
		dest.writeLong(likeId);
		dest.writeString(coverUrl);
		dest.writeString(videoUrl);
		dest.writeInt(videoWidth);
		dest.writeInt(videoHeight);
		dest.writeString(optionData);
		dest.writeInt(imageUrls.size());
		for (String item : imageUrls) {
			dest.writeString(item);
		}
		dest.writeInt(comments.size());
		for (VideoComment item : comments) {
			// writeParcelable stores the class name before the object's own fields. readFromParcel
			// rebuilds the object through that class's CREATOR, using the matching class loader.
			dest.writeParcelable(item, 0);
		}
		dest.writeInt(likes.size());
		for (VideoLike item : likes) {
			dest.writeParcelable(item, 0);
		}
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
		// Written after both maps, so readFromParcel must read it last as well.
		dest.writeByte(checkStatus);
	}

	public void readFromParcel(Parcel p) {

		postId = p.readLong();
		posterUid = p.readInt();
		nickName = p.readString();
		postTime = p.readInt();
		postType = p.readByte();
		likeCount = p.readInt();
		commentCount = p.readInt();
		playCount = p.readInt();
		likeId = p.readLong();
		coverUrl = p.readString();
		videoUrl = p.readString();
		videoWidth = p.readInt();
		videoHeight = p.readInt();
		optionData = p.readString();
		// size2 is reused for each of the five counts. A count of 0 skips its loop and leaves that
		// collection as it was.
		int size2 = p.readInt();
		for (int i = 0; i < size2; ++i) {
			imageUrls.add(p.readString());
		}
		size2 = p.readInt();
		for (int i = 0; i < size2; ++i) {
			// The class loader lets the Parcel find VideoComment's CREATOR. The cast relies on the
			// writer having stored a VideoComment in this slot.
			comments.add((VideoComment) p.readParcelable(VideoComment.class.getClassLoader()));
		}
		size2 = p.readInt();
		for (int i = 0; i < size2; ++i) {
			likes.add((VideoLike) p.readParcelable(VideoLike.class.getClassLoader()));
		}
		size2 = p.readInt();
		for (int i = 0; i < size2; ++i) {
			short key = (short) p.readInt();
			String value = p.readString();
			textExtras.put(key, value);
		}
		size2 = p.readInt();
		for (int i = 0; i < size2; ++i) {
			// Keys were widened to int on write, so narrowing them back with (short) restores them
			// exactly; for example, -1 stays -1.
			short key = (short) p.readInt();
			int value = p.readInt();
			countExtras.put(key, value);
		}
		checkStatus = p.readByte();
	}

	// list and map fields are left out
	@Override
	public String toString() {
		// postId and coverUrl are not printed either. posterUid is masked with 0xFFFFFFFFL, so a
		// stored -2 prints as 4294967294.
		StringBuilder sb = new StringBuilder(256);
		sb.append("VideoPost{");
		sb.append("poster_uid=").append(0xFFFFFFFFL & posterUid);
		sb.append(", nick_name=").append(nickName);
		sb.append(", post_time=").append(postTime);
		sb.append(", post_type=").append(postType);
		sb.append(", like_count=").append(likeCount);
		sb.append(", comment_count=").append(commentCount);
		sb.append(", play_count=").append(playCount);
		sb.append(", likeIdByGetter=").append(likeId);
		sb.append(", video_url=").append(videoUrl);
		sb.append(", video_width=").append(videoWidth);
		sb.append(", video_height=").append(videoHeight);
		sb.append(", option_data=").append(optionData);
		sb.append(", check_status=").append(checkStatus);
		sb.append('}');
		return sb.toString();
	}

	public static final Parcelable.Creator<VideoPost> CREATOR = new VideoPostCreator();

}
