/*
 * Represents a group request notice whose YYMessage content is a JSON string holding type and
 * count. Only when count is 1 does it also hold a nested msg object with the single request's uid,
 * name, seqid, groupid, words and groupName. The field constructors write content through
 * buildContent, while copyFromMessage copies base fields from another YYMessage and parses its
 * content back into these fields. The Parcel form writes every field, whatever count is.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

public class YYGroupRequestMessage extends YYMessage {

    public int count; //为1时包含单条消息的详情
    public int type;
    /**
     * This declaration hides the uid inherited from YYMessage; copyFromMessage first sets it from
     * the source message, and parseContent replaces it with the msg uid when count is 1.
     */
    public int uid;
    public String name;
    public int seqid;
    public long groupid;
    public String words;
    public String groupName;

    public static final Parcelable.Creator<YYGroupRequestMessage> CREATOR = new Parcelable.Creator<YYGroupRequestMessage>() {

        @Override
        public YYGroupRequestMessage createFromParcel(Parcel source) {
            return new YYGroupRequestMessage(source);
        }

        @Override
        public YYGroupRequestMessage[] newArray(int size) {
            return new YYGroupRequestMessage[size];
        }
    };

    public YYGroupRequestMessage() {}

    YYGroupRequestMessage(Parcel source) {
        readFromParcel(source);
    }

    public YYGroupRequestMessage(int uid, String name, int seqid, long groupid, String words, String groupName, int count, int type) {
        this.uid = uid;
        this.name = name;
        this.seqid = seqid;
        this.groupid = groupid;
        this.words = words;
        this.groupName = groupName;
        this.count = count;
        this.type = type;

        this.buildContent();
    }

    /**
     * Sets only count and type; the detail fields stay at 0 or null, and buildContent includes
     * them only if count is 1.
     */
    public YYGroupRequestMessage(int count, int type) {
        this.count = count;
        this.type = type;

        this.buildContent();
    }

    private void buildContent() {
        JSONObject jsn = new JSONObject();
        try {
            // For count 2 and type 3, content ends up as a JSON object holding only type 3 and
            // count 2.
            if (count == 1) {
                JSONObject msg = new JSONObject();
                msg.put("uid", uid);
                msg.put("name", name);
                msg.put("seqid", seqid);
                msg.put("groupid", groupid);
                msg.put("words", words);
                msg.put("groupName", groupName);

                jsn.put("msg", msg);
            }
            jsn.put("type", type);
            jsn.put("count", count);
        } catch (JSONException e) {
            // Content is still assigned after a failure, from whatever keys were added before the
            // error.
            Logger.e2("talriria-message", "YYGroupRequestMessage compose failed: ", e);
        }
        content = jsn.toString();
    }

    private boolean parseContent(String text) {
        if (TextUtils.isEmpty(text)) {
            // An empty string is not valid JSON, so empty content ends in the JSONException branch
            // and returns false.
            text = "";
        }
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(text);
            count = jObj.optInt("count");
            type = jObj.optInt("type");

            if (count == 1) {
                // If count is 1 but there is no msg object, optJSONObject returns null and the
                // next line throws NullPointerException, which this catch does not take.
                JSONObject msg = jObj.optJSONObject("msg");
                uid = msg.optInt("uid");
                name = msg.optString("name");
                seqid = msg.optInt("seqid");
                groupid = msg.optLong("groupid");
                words = msg.optString("words");
                groupName = msg.optString("groupName");
            }

        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYGroupRequestMessage parse: parse failed: ", e);
            return false;
        }
        return true;
    }

    /**
     * 复制消息的字段并解析其内容
     */
    public final boolean copyFromMessage(YYMessage msg) {
        if (msg == null)
            return false;

        this.id = msg.id;
        this.chatId = msg.chatId;
        this.time = msg.time;
        this.uid = msg.uid;
        this.seq = msg.seq;
        this.direction = msg.direction;
        this.status = msg.status;
        this.content = msg.content;
        this.path = msg.path;
        this.groupPreTime = msg.groupPreTime;
        this.groupFlag = msg.groupFlag;
        this.thumbPath = msg.thumbPath;
        this.prevSeq = msg.prevSeq;
        this.serverSeq = msg.serverSeq;
        this.totalMsgs = msg.totalMsgs;

        // The base fields are copied either way; false means only that the copied content did not
        // parse.
        return parseContent(this.content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
        dest.writeInt(type);

        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeInt(seqid);
        dest.writeLong(groupid);
        dest.writeString(words);
        dest.writeString(groupName);
    }

    @Override
    public final void readFromParcel(Parcel in) {
        // Must read in exactly the order writeToParcel writes.
        super.readFromParcel(in);
        count = in.readInt();
        type = in.readInt();

        uid = in.readInt();
        name = in.readString();
        seqid = in.readInt();
        groupid = in.readLong();
        words = in.readString();
        groupName = in.readString();
    }

}
