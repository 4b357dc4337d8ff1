/*
 * Holds the summary of one video post and converts it between a JSONObject, the protocol
 * SimpleVideoPost and an Android Parcel, with CREATOR building instances when unparcelling.
 * toJson, fromJson and the parcel pair carry every field. fromSimplePost leaves name and avatarUrl
 * as they were. toString gives a one-line form suitable for logs.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.SimpleVideoPost;

/**
 * 视频简要信息
 */
public class VideoSimpleItem implements Parcelable {
    /**
     * 信息ID
     */
    public long postId;

    /**
     * 发表者 UID
     */
    public int posterUid;

    /**
     * 发表时间，毫秒
     */
    public long postTime;

    /**
     * 赞数量
     */
    public int likeCount;

    /**
     * 评论数量
     */
    public int commentCount;

    /**
     * 播放视频次数
     */
    public int playCount;

    public String msgText;

    /**
     * 视频地址
     */
    public String videoUrl;

    public String coverUrl;

    public int videoWidth;

    public int videoHeight;

    /**
     * fromSimplePost does not set this field or avatarUrl; only fromJson and readFromParcel fill
     * them.
     */
    public String name;

    public String avatarUrl;

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Keys match those fromJson reads. put drops a key whose value is null, so a null string field
     * returns from fromJson as an empty string.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put("post_id", postId);
            object.put("poster_uid", posterUid);
            object.put("post_time", postTime);
            object.put("like_count", likeCount);
            object.put("comment_count", commentCount);
            object.put("play_count", playCount);
            object.put("msg_text", msgText);
            object.put("video_url", videoUrl);
            object.put("cover_url", coverUrl);
            object.put("video_width", videoWidth);
            object.put("video_height", videoHeight);
            object.put("name", name);
            object.put("avatarUrl", avatarUrl);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Missing keys fall back to 0 or an empty string through the opt calls; an empty object gives
     * zero counts, zero sizes and empty strings.
     */
    public void fromJson(JSONObject object) {
        postId = object.optLong("post_id");
        posterUid = object.optInt("poster_uid");
        postTime = object.optLong("post_time");
        likeCount = object.optInt("like_count");
        commentCount = object.optInt("comment_count");
        playCount = object.optInt("play_count");
        msgText = object.optString("msg_text");
        videoUrl = object.optString("video_url");
        coverUrl = object.optString("cover_url");
        videoWidth = object.optInt("video_width");
        videoHeight = object.optInt("video_height");
        name  = object.optString("name");
        avatarUrl = object.optString("avatarUrl");
    }

    /**
     * Copies the protocol post field by field. name and avatarUrl are outside this copy and keep
     * whatever they held before.
     */
    public void fromSimplePost(SimpleVideoPost simpleVideoPost) {
        postId = simpleVideoPost.postId;
        posterUid = simpleVideoPost.posterUid;
        // The value is scaled by 1000 into the milliseconds this field stores. The long literal
        // forces long arithmetic, so 1500000000 becomes 1500000000000 instead of overflowing an
        // int.
        postTime = simpleVideoPost.postTime * 1000L;
        likeCount = simpleVideoPost.likeCount;
        commentCount = simpleVideoPost.commentCount;
        playCount = simpleVideoPost.playCount;
        msgText = simpleVideoPost.msgText;
        videoUrl = simpleVideoPost.videoUrl;
        coverUrl = simpleVideoPost.coverUrl;
        videoWidth = simpleVideoPost.videoWidth;
        videoHeight = simpleVideoPost.videoHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(postId);
        dest.writeInt(posterUid);
        dest.writeLong(postTime);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeInt(playCount);
        dest.writeString(msgText);
        dest.writeString(videoUrl);
        dest.writeString(coverUrl);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(name);
        dest.writeString(avatarUrl);
    }

    /**
     * Reads back in the order writeToParcel wrote; one mismatched read shifts every field after
     * it.
     */
    public void readFromParcel(Parcel src) {
        postId = src.readLong();
        posterUid = src.readInt();
        postTime = src.readLong();
        likeCount = src.readInt();
        commentCount = src.readInt();
        playCount = src.readInt();
        msgText = src.readString();
        videoUrl = src.readString();
        coverUrl = src.readString();
        videoWidth = src.readInt();
        videoHeight = src.readInt();
        name = src.readString();
        avatarUrl = src.readString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VideoSimpleItem ");
        builder.append("post_id: ").append(postId).append(",");
        // Masking with 0xFFFFFFFFL prints the uid as unsigned, so -1 shows as 4294967295.
        builder.append("poster_uid:").append(posterUid & 0x0FFFFFFFFL).append(",");
        builder.append("post_time:").append(postTime).append(",");
        builder.append("like_count:").append(likeCount).append(",");
        builder.append("comment_count:").append(commentCount).append(",");
        builder.append("play_count:").append(playCount).append(",");
        builder.append("msg_text:").append(msgText).append(",");
        builder.append("video_url:").append(videoUrl).append(",");
        builder.append("cover_url:").append(coverUrl).append(",");
        builder.append("video_width:").append(videoWidth).append(",");
        builder.append("video_height:").append(videoHeight).append(",");
        builder.append("name:").append(name).append(",");
        builder.append("avatarUrl:").append(avatarUrl);

        return builder.toString();
    }

    /**
     * Android finds this static field by name when unparcelling; it delegates to
     * VideoSimpleItemCreator.
     */
    public static final Parcelable.Creator<VideoSimpleItem> CREATOR = new VideoSimpleItemCreator();

}
