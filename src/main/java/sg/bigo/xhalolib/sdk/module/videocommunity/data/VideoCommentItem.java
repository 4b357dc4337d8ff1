/*
 * Holds one video comment and converts it between a JSONObject through toJson and fromJson, the
 * protocol VideoComment through fromVideoComment, and an Android Parcel through writeToParcel and
 * readFromParcel. CREATOR builds new instances when unparcelling. The JSON and parcel paths carry
 * every field. fromVideoComment sets only some fields and leaves the rest as they were. A Parcel
 * has no field names, so the parcel writer and reader must handle fields in exactly the same order
 * and types.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

/**
 * 视频评论
 */
public class VideoCommentItem implements Parcelable {
    /**
     * 评论 ID
     */
    public long commentId;

    /**
     * 视频 ID
     */
    public long postId;

    /**
     * 被评论的 ID，非 0 时会设置 {@link #replyName}
     */
    public long commentedId;

    /**
     * UID
     */
    public int uid;

    /**
     * 评论时间，毫秒
     */
    public long commentTime;

    /**
     * 评论内容
     */
    public String message;

    /**
     * 点赞 ID
     */
    public long likeId;

    /**
     * 点赞数量
     */
    public int likeCount;

    /**
     * UID 的昵称
     */
    public String nickName;

    /**
     * UID 的头像
     */
    public String avatarUrl;

    /**
     * \@ 的用户 UID 列表
     */
    public ArrayList<Integer> atUids = new ArrayList<Integer>();

    /**
     * fromVideoComment fills this from textExtras.get(0) only when the source userId is non-zero;
     * otherwise it keeps its previous value.
     */
    public String replyName;

    /**
     * 楼层
     */
    public int floor;

    /**
     * Writes every field under the keys fromJson reads back. put drops a key whose value is null,
     * so a null string field comes back from fromJson as an empty string.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put("comment_id", commentId);
            object.put("post_id", postId);
            object.put("commented_id", commentedId);
            object.put("uid", uid);
            object.put("comment_time", commentTime);
            object.put("com_msg", message);
            object.put("likeIdByGetter", likeId);
            object.put("likeCount", likeCount);
            object.put("nick_name", nickName);
            object.put("avatarUrl", avatarUrl);
            // The list is written as a JSON array only when it is non-null; for example, ids 5 and
            // 9 become "atUids":[5,9].
            if(atUids != null) {
                JSONArray atUids = new JSONArray();
                for(Integer id : this.atUids) {
                    atUids.put(id);
                }
                object.put("atUids", atUids);
            }
            object.put("reply_name", replyName);
            object.put("floor", floor);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Each opt call falls back to 0 for a missing numeric key and to an empty string for a missing
     * string key, so an empty object yields an item with all counts at 0.
     */
    public void fromJson(JSONObject object) {
        commentId = object.optLong("comment_id");
        postId = object.optLong("post_id");
        commentedId = object.optLong("commented_id");
        uid = object.optInt("uid");
        commentTime = object.optLong("comment_time");
        message = object.optString("com_msg");
        likeId = object.optLong("likeIdByGetter");
        likeCount = object.optInt("likeCount");
        nickName = object.optString("nick_name");
        avatarUrl = object.optString("avatarUrl");

        // Ids are appended to the list the item already holds. An element that is not a number
        // reads as 0 through optInt.
        JSONArray atUids = object.optJSONArray("atUids");
        if(atUids != null) {
            for(int i = 0;i < atUids.length();++i) {
                int id = atUids.optInt(i);
                this.atUids.add(id);
            }
        }
        replyName = object.optString("reply_name");
        floor = object.optInt("floor");
    }

    /**
     * Copies fields from a protocol VideoComment. nickName and atUids are not touched, and
     * replyName and floor change only when the guards below pass.
     */
    public void fromVideoComment(VideoComment videoComment) {
        commentId = videoComment.commentId;
        postId = videoComment.postId;
        commentedId = videoComment.userId;
        uid = videoComment.commentType;
        commentTime = videoComment.status * 1000L;
        message = videoComment.content;
        likeId = videoComment.createTime;
        likeCount = videoComment.likeCount;
        avatarUrl = videoComment.avatarUrl;
        if(videoComment.userId != 0) {
            replyName = videoComment.textExtras.get(0);
        }
        // floor is read from countExtras key 0 only when that key is present; the containsKey
        // check keeps a missing entry from being unboxed into an int.
        if(videoComment.countExtras.containsKey(0)) {
            floor = videoComment.countExtras.get(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commentId);
        dest.writeLong(postId);
        dest.writeLong(commentedId);
        dest.writeInt(uid);
        dest.writeLong(commentTime);
        dest.writeString(message);
        dest.writeLong(likeId);
        dest.writeInt(likeCount);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        // writeList tags each Integer with its type, which lets readList rebuild the values.
        dest.writeList(atUids);
        dest.writeString(replyName);
        dest.writeInt(floor);
    }

    public void readFromParcel(Parcel src) {
        commentId = src.readLong();
        postId = src.readLong();
        commentedId = src.readLong();
        uid = src.readInt();
        commentTime = src.readLong();
        message = src.readString();
        likeId = src.readLong();
        likeCount = src.readInt();
        nickName = src.readString();
        avatarUrl = src.readString();
        // readList appends to the list it is given, so clearing first keeps ids from an earlier
        // read from piling up.
        atUids.clear();
        src.readList(atUids, Integer.class.getClassLoader());
        replyName = src.readString();
        floor = src.readInt();
    }

    /**
     * Android finds this static field by name when unparcelling; it delegates to
     * VideoCommentItemCreator.
     */
    public static final Parcelable.Creator<VideoCommentItem> CREATOR = new VideoCommentItemCreator();
}
