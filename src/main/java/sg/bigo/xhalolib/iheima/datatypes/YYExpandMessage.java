package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.message.MessageUserEntity;

/**
 * A message of the extensible kind: content "/{rmexpand:" followed by JSON with the expand type,
 * the message's text and the entity that the type carries. Types: 1 picture with text, 2
 * pictures with text, 3 and 4 text referring to a user, 5 room invitation, 6 emoji, 8 location,
 * 9 plain text (friend accepted), 10 web site, 11 text with links, 12 recruit post, 13 gift.
 */
public class YYExpandMessage extends YYMessage {

    private static final String PREFIX = "/{rmexpand";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TEXT = "text";
    private static final String KEY_ENTITY = "entity";

    private int expandType;
    private String text = "";
    private YYExpandMessageEntity entity;

    /** What an expand type carries. Subclasses write and read their JSON in toJson and fromJson. */
    public abstract static class YYExpandMessageEntity implements Parcelable {
        public abstract JSONObject toJson();

        public abstract void fromJson(JSONObject json);

        public String getJSONObjectStr() {
            JSONObject json = toJson();
            return json == null ? null : json.toString();
        }
    }

    public static final Parcelable.Creator<YYExpandMessage> CREATOR = new Parcelable.Creator<YYExpandMessage>() {
        @Override
        public YYExpandMessage createFromParcel(Parcel source) {
            YYExpandMessage message = new YYExpandMessage();
            message.readFromParcel(source);
            return message;
        }

        @Override
        public YYExpandMessage[] newArray(int size) {
            return new YYExpandMessage[size];
        }
    };

    /** A new entity of the kind the expand type carries; null for a type without one. */
    static YYExpandMessageEntity newEntity(int type) {
        switch (type) {
            case 1: return new YYExpandMessageEntitySigImgTex();
            case 2: return new YYExpandMessageEntityMulImgTex();
            case 3:
            case 4: return new YYExpandMessageEntityTex();
            case 5: return new YYExpandMessageEntityRoomInvite();
            case 6: return new YYExpandMessageEntityEmoji();
            case 7: return new YYExpandMessageEntityAlbum();
            case 8: return new YYExpandMessageEntityLocation();
            case 10: return new YYExpandMessageEntityWebsite();
            case 11: return new YYExpandMessageEntityTextSpansIntent();
            case 12: return new YYExpandMessageEntityRecruitPost();
            case 13: return new YYExpandMessageEntityGift();
            default: return null;
        }
    }

    public int getExpandType() {
        return expandType;
    }

    public void setType(int type) {
        expandType = type;
    }

    public void setExpandType(int type) {
        expandType = type;
    }

    public void setEntityType(int type) {
        expandType = type;
    }

    public String getText() {
        return text;
    }

    public String getExpandText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMessageText(String text) {
        this.text = text;
    }

    public void setDisplayText(String text) {
        this.text = text;
    }

    public void setExpandContent(String text) {
        this.text = text;
    }

    public YYExpandMessageEntity getEntity() {
        return entity;
    }

    public void setEntity(YYExpandMessageEntity entity) {
        this.entity = entity;
    }

    /** The user a text of type 3 or 4 refers to, or null. */
    public MessageUserEntity getUserEntity() {
        return entity instanceof YYExpandMessageEntityTex ? ((YYExpandMessageEntityTex) entity).userEntity : null;
    }

    /** Writes type, text and entity into content. */
    public void buildContent() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, expandType);
            json.put(KEY_TEXT, text);
            if (entity != null) {
                json.put(KEY_ENTITY, entity.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessage buildContent: compose json failed" + e);
        }
        content = PREFIX + ":" + json;
    }

    public void generateContent() {
        buildContent();
    }

    public void encodeContent() {
        buildContent();
    }

    public void encode() {
        buildContent();
    }

    public void updateContent() {
        buildContent();
    }

    public void initContent() {
        buildContent();
    }

    /**
     * Reads type, text and entity from an "/{rmexpand:" text. A wrong prefix or malformed JSON
     * gives false and leaves the fields as they were.
     */
    public final boolean parseExpandMessage(String content) {
        if (TextUtils.isEmpty(content) || !content.startsWith(PREFIX) || content.length() <= PREFIX.length() + 1) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content.substring(PREFIX.length() + 1));
            int type = json.optInt(KEY_TYPE);
            YYExpandMessageEntity parsed = newEntity(type);
            JSONObject entityJson = json.optJSONObject(KEY_ENTITY);
            if (parsed != null && entityJson != null) {
                parsed.fromJson(entityJson);
            }
            expandType = type;
            text = json.optString(KEY_TEXT);
            entity = parsed;
            return true;
        } catch (JSONException e) {
            Logger.e("talriria-message", "YYExpandMessage parse failed: " + e);
            return false;
        }
    }

    public final boolean parseContent(String content) {
        return parseExpandMessage(content);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(expandType);
        dest.writeString(text);
        dest.writeParcelable(entity, flags);
    }

    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        expandType = src.readInt();
        text = src.readString();
        entity = src.readParcelable(YYExpandMessageEntity.class.getClassLoader());
    }
}
