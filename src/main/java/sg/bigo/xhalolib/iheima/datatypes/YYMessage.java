/*
 * Base chat message model that turns a message body string into the right subclass and carries a
 * message through two encodings. getMessageType and both factories dispatch on the body's
 * "/{rm..." prefix. createFromText always yields an object, while createValidatedInstance returns
 * null when the subclass parser or URL check fails. writeToParcel/readFromParcel handle Android
 * Parcel transport, and size2/marshall2/unmarshall handle the ProtoCodec byte form; in each pair
 * the reader must take fields in exactly the order the writer puts them. The mention entity list
 * is created once per object and is never replaced after construction.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.chunk.SimpleLogger;
import sg.bigo.xhalolib.message.MessageNameEntity;
import sg.bigo.xhalolib.message.MessageUserEntity;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class YYMessage extends YYHistoryItem implements Parcelable, Marshallable {
    /**
     * Parcelable factory that always builds the base class, so a subclass instance must be rebuilt
     * through that subclass's own CREATOR to keep its extra fields.
     */
    public static final Creator<YYMessage> CREATOR = new Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new YYMessage[size];
        }

        @Override
        public final Object createFromParcel(Parcel in) {
            return new YYMessage(in);
        }
    };
    private static final long serialVersionUID = 5710018191384643134L;
    public int chatShowingType;
    public String content;
    public int direction;
    public MessageNameEntity displayNameEntity;
    public int groupFlag;
    public long groupPreTime;
    public boolean inServerHistoryTable;
    public boolean isCanUseUpdateLastTs;
    /**
     * Mention entities for this message. The list object is created in the constructor and
     * afterwards only cleared, refilled or appended to, and getUserEntityList hands out this live
     * instance.
     */
    private List<MessageUserEntity> userEntityList;
    public boolean mIsCanNotification;
    public boolean mIsSignalMsg;
    public String path;
    public int prevSeq;
    public int remoteStatus;
    public MessageUserEntity ref_user;
    public int seq;
    public int serverSeq;
    public byte[] signalData;
    public byte serviceType;
    public int status;
    public String thumbPath;
    public int totalMsgs;
    public int uid;
    public YYUnionMessage parentUnionMsg;
    /**
     * Set once mention parsing has run (see markUserParsed). It travels through both the parcel
     * and the ProtoCodec encodings, so a decoded copy reports the same isUserParsed value.
     */
    protected boolean userParsed;

    /**
     * Field defaults are assigned here rather than at the declarations. The Parcel constructor
     * repeats the same list, so a default added to one must be added to the other.
     */
    public YYMessage() {
        this.prevSeq = 0;
        this.serviceType = 1;
        this.totalMsgs = 1;
        this.isCanUseUpdateLastTs = true;
        this.remoteStatus = 0;
        this.chatShowingType = 0;
        this.mIsSignalMsg = false;
        this.userParsed = false;
        this.displayNameEntity = null;
        this.userEntityList = new ArrayList<>();
        this.ref_user = null;
        this.mIsCanNotification = true;
    }

    /**
     * Sets the same defaults as the no-argument constructor before reading. Fields that
     * readFromParcel does not restore, such as serviceType, isCanUseUpdateLastTs and
     * mIsCanNotification, therefore come back at their defaults rather than their sent values.
     */
    YYMessage(Parcel in) {
        this.prevSeq = 0;
        this.serviceType = 1;
        this.totalMsgs = 1;
        this.isCanUseUpdateLastTs = true;
        this.remoteStatus = 0;
        this.chatShowingType = 0;
        this.mIsSignalMsg = false;
        this.userParsed = false;
        this.displayNameEntity = null;
        this.userEntityList = new ArrayList<>();
        this.ref_user = null;
        this.mIsCanNotification = true;
        readFromParcel(in);
    }

    /**
     * Maps a body to a numeric kind by prefix: picture 1, voice 2, video 3, notice 4, card 5,
     * location 6, misscall 7, expand 8, union 9, command 10, follow 11, lottery 12. Null, empty or
     * any other text gives 0. No prefix is a prefix of another, so the check order does not change
     * the result; for example "/{rmvoice:{}" gives 2.
     */
    public static int getMessageType(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        if (text.startsWith("/{rmpicture")) {
            return 1;
        } else if (text.startsWith("/{rmvideo")) {
            return 3;
        } else if (text.startsWith("/{rmvoice")) {
            return 2;
        } else if (text.startsWith("/{rmnotice")) {
            return 4;
        } else if (text.startsWith("/{rmcard")) {
            return 5;
        } else if (text.startsWith("/{rmlocation")) {
            return 6;
        } else if (text.startsWith("/{rmmisscall")) {
            return 7;
        } else if (text.startsWith("/{rmexpand")) {
            return 8;
        } else if (text.startsWith("/{rmunion")) {
            return 9;
        } else if (text.startsWith("/{rmcommand")) {
            return 10;
        } else {
            if (text.startsWith("/{rmfollow")) {
                return 11;
            }
            if (text.startsWith("/{rmlottery")) {
                return 12;
            }
            return 0;
        }
    }

    /**
     * Always returns a message: null, empty or unrecognised text gives a plain YYMessage. The
     * subclass parser results are ignored here, so a malformed body still yields a typed but
     * partly filled object.
     */
    public static YYMessage createFromText(String text) {
        YYMessage message = null;
        if (TextUtils.isEmpty(text)) {
            message = new YYMessage();
        } else if (text.startsWith("/{rmpicture")) {
            message = new YYPictureMessage();
        } else if (text.startsWith("/{rmvideo")) {
            message = new YYVideoMessage();
        } else if (text.startsWith("/{rmvoice")) {
            message = new YYVoiceMessage();
        } else if (text.startsWith("/{rmnotice")) {
            message = new YYNoticeMessage();
            ((YYNoticeMessage) message).parseFromText(text);
        } else if (text.startsWith("/{rmcard")) {
            message = new YYCardMessage();
            ((YYCardMessage) message).parseCardMessage(text);
        } else if (text.startsWith("/{rmlocation")) {
            message = new YYLocationMessage();
            ((YYLocationMessage) message).parseLocationMessage(text);
        } else if (text.startsWith("/{rmmisscall")) {
            message = new YYMissCallMessage();
            ((YYMissCallMessage) message).parseFromText(text);
        } else if (text.startsWith("/{rmunion")) {
            message = new YYUnionMessage();
            ((YYUnionMessage) message).parseText(text);
        } else if (text.startsWith("/{rmexpand")) {
            message = new YYExpandMessage();
            ((YYExpandMessage) message).parseExpandMessage(text);
        } else if (text.startsWith("/{rmcommand")) {
            message = new YYCommandMessage();
            ((YYCommandMessage) message).parseCommandMessage(text);
        } else if (text.startsWith("/{rmfollow")) {
            message = new YYFollowMessage();
            ((YYFollowMessage) message).parseFollowMessage(text);
        } else if (text.startsWith("/{rmlottery")) {
            message = new YYLotteryMessage();
            ((YYLotteryMessage) message).parseLotteryMessage(text);
        } else {
            message = new YYMessage();
        }
        // For media subclasses isValidUrl is what reads the URLs out of the body (see
        // YYPictureMessage), so it is called for that side effect and its boolean is dropped.
        if (message instanceof YYMediaMessage) {
            ((YYMediaMessage) message).isValidUrl(text);
        }
        return message;
    }

    /**
     * Stricter version of createFromText. It returns null for null or empty text, when the
     * matching subclass parser reports failure, or when a media message's isValidUrl returns
     * false. Unrecognised text still yields a plain YYMessage rather than null.
     */
    public static YYMessage createValidatedInstance(String text) {
        // The text is logged before any check; a null text is rendered by String.valueOf as
        // "null".
        SimpleLogger.i("YYMessage", " getInstanceAndValidate(): text = " + String.valueOf(text));
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        YYMessage message = null;
        if (text.startsWith("/{rmpicture")) {
            message = new YYPictureMessage();
        } else if (text.startsWith("/{rmvideo")) {
            message = new YYVideoMessage();
        } else if (text.startsWith("/{rmvoice")) {
            message = new YYVoiceMessage();
        } else if (text.startsWith("/{rmnotice")) {
            message = new YYNoticeMessage();
            if (!((YYNoticeMessage) message).parseFromText(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmlottery")) {
            message = new YYLotteryMessage();
            if (!((YYLotteryMessage) message).parseLotteryMessage(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmcard")) {
            message = new YYCardMessage();
            if (!((YYCardMessage) message).parseCardMessage(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmlocation")) {
            message = new YYLocationMessage();
            if (!((YYLocationMessage) message).parseLocationMessage(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmmisscall")) {
            message = new YYMissCallMessage();
            if (!((YYMissCallMessage) message).parseFromText(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmexpand")) {
            message = new YYExpandMessage();
            if (!((YYExpandMessage) message).parseExpandMessage(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmunion")) {
            message = new YYUnionMessage();
            if (!((YYUnionMessage) message).parseText(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmcommand")) {
            message = new YYCommandMessage();
            if (!((YYCommandMessage) message).parseCommandMessage(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmfollow")) {
            message = new YYFollowMessage();
            if (!((YYFollowMessage) message).parseFollowMessage(text)) {
                return null;
            }
        } else {
            message = new YYMessage();
        }
        // The && short-circuit means isValidUrl runs only on media messages, and for them it is
        // also the step that fills the URL fields.
        if ((message instanceof YYMediaMessage) && !((YYMediaMessage) message).isValidUrl(text)) {
            return null;
        }
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.uid);
        dest.writeInt(this.seq);
        dest.writeInt(this.direction);
        dest.writeInt(this.status);
        dest.writeString(this.content);
        dest.writeString(this.path);
        dest.writeLong(this.groupPreTime);
        dest.writeInt(this.groupFlag);
        dest.writeString(this.thumbPath);
        dest.writeInt(this.prevSeq);
        dest.writeInt(this.serverSeq);
        dest.writeInt(this.totalMsgs);
        dest.writeInt(this.userParsed ? 1 : 0);
        dest.writeParcelable(this.displayNameEntity, 0);
        Logger.v("TAG", "");
        dest.writeTypedList(getUserEntityList());
        dest.writeParcelable(this.ref_user, 0);
        dest.writeInt(this.remoteStatus);
        dest.writeInt(this.chatShowingType);
    }

    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        this.uid = src.readInt();
        this.seq = src.readInt();
        this.direction = src.readInt();
        this.status = src.readInt();
        this.content = src.readString();
        this.path = src.readString();
        this.groupPreTime = src.readLong();
        this.groupFlag = src.readInt();
        this.thumbPath = src.readString();
        this.prevSeq = src.readInt();
        this.serverSeq = src.readInt();
        this.totalMsgs = src.readInt();
        boolean parsed = src.readInt() == 1;
        this.userParsed = parsed;
        this.displayNameEntity = (MessageNameEntity) src.readParcelable(MessageNameEntity.class.getClassLoader());
        // The typed list is read into a fresh list and then copied in, so userEntityList keeps its
        // identity and any reference a caller got from getUserEntityList sees the new contents.
        List<MessageUserEntity> userEntities = new ArrayList<>();
        src.readTypedList(userEntities, MessageUserEntity.CREATOR);
        Logger.v("TAG", "");
        replaceUserEntityList(userEntities);
        this.ref_user = (MessageUserEntity) src.readParcelable(MessageUserEntity.class.getClassLoader());
        this.remoteStatus = src.readInt();
        this.chatShowingType = src.readInt();
    }

    /**
     * Any other status, including the default 0, counts as not sent.
     */
    public final boolean isSentStatus() {
        return this.status == 3 || this.status == 18 || this.status == 19;
    }

    /**
     * Copies message state field by field, including the base id, chatId and time. Entity objects
     * and parentUnionMsg are shared by reference, while the mention entries are copied into this
     * message's own list, so a later add on one list does not show up in the other. serviceType,
     * the signal and notification flags, isCanUseUpdateLastTs and isPlainText are left as they
     * were.
     */
    public final void copyFrom(YYMessage message) {
        this.id = message.id;
        this.chatId = message.chatId;
        this.time = message.time;
        this.uid = message.uid;
        this.seq = message.seq;
        this.direction = message.direction;
        this.status = message.status;
        this.content = message.content;
        this.path = message.path;
        this.groupPreTime = message.groupPreTime;
        this.groupFlag = message.groupFlag;
        this.thumbPath = message.thumbPath;
        this.prevSeq = message.prevSeq;
        this.serverSeq = message.serverSeq;
        this.totalMsgs = message.totalMsgs;
        this.parentUnionMsg = message.parentUnionMsg;
        this.inServerHistoryTable = message.inServerHistoryTable;
        this.remoteStatus = message.remoteStatus;
        this.chatShowingType = message.chatShowingType;
        this.userParsed = message.userParsed;
        this.displayNameEntity = message.displayNameEntity;
        Logger.v("TAG", "");
        replaceUserEntityList(message.userEntityList);
        this.ref_user = message.ref_user;
    }

    public final boolean isUserParsed() {
        return this.userParsed;
    }

    /**
     * Returns the live list, not a copy. writeToParcel, size2 and marshall2 read it through here,
     * so changes made by a caller appear in the next encoding.
     */
    public final List<MessageUserEntity> getUserEntityList() {
        Logger.v("TAG", "");
        return this.userEntityList;
    }

    /**
     * A null entity is silently ignored rather than added. Subclasses call this while parsing
     * mentions (see YYNoticeMessage).
     */
    protected final void addUserEntity(MessageUserEntity entity) {
        if (entity != null) {
            Logger.v("TAG", "");
            this.userEntityList.add(entity);
        }
    }

    /**
     * Clears first and then copies, so a null argument leaves the list empty rather than
     * unchanged.
     */
    private void replaceUserEntityList(List<MessageUserEntity> list) {
        this.userEntityList.clear();
        if (list != null) {
            this.userEntityList.addAll(list);
            Logger.v("TAG", "");
        }
    }

    /**
     * One-way: in this class the flag only goes back to false when a 0 is decoded from a parcel or
     * buffer.
     */
    protected final void markUserParsed() {
        this.userParsed = true;
    }

    @Override
    public final int size2() {
        int size = ((super.size2() + 36) + 8) + 4;
        String text = this.content;
        size += ProtoCodec.calcStringSize(text);
        String pathText = this.path;
        size += ProtoCodec.calcStringSize(pathText);
        text = this.thumbPath;
        size += ProtoCodec.calcStringSize(text);
        // displayNameEntity is sized as a list of zero or one element, matching how marshall2
        // writes it, so a null entity still counts as an empty list.
        List<MessageNameEntity> listNameEntity = new ArrayList<>();
        if (this.displayNameEntity != null) {
            listNameEntity.add(this.displayNameEntity);
        }
        size += ProtoCodec.calcListSize(listNameEntity);
        size += ProtoCodec.calcListSize(getUserEntityList());
        List<MessageUserEntity> listUserEntity = new ArrayList<>();
        if (this.ref_user != null) {
            listUserEntity.add(this.ref_user);
        }
        return size + ProtoCodec.calcListSize(listUserEntity);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer bb) {
        super.marshall2(bb);
        bb.putInt(this.uid);
        bb.putInt(this.seq);
        bb.putInt(this.direction);
        bb.putInt(this.status);
        ProtoCodec.marshallString(bb, this.content);
        ProtoCodec.marshallString(bb, this.path);
        bb.putLong(this.groupPreTime);
        bb.putInt(this.groupFlag);
        ProtoCodec.marshallString(bb, this.thumbPath);
        bb.putInt(this.prevSeq);
        bb.putInt(this.serverSeq);
        bb.putInt(this.totalMsgs);
        bb.putInt(this.userParsed ? 1 : 0);
        bb.putInt(this.chatShowingType);
        // Optional single objects are sent as a list of zero or one element, so the reader can
        // tell an absent entity from a present one without a separate flag.
        List<MessageNameEntity> listNameEntity = new ArrayList<>();
        if (this.displayNameEntity != null) {
            listNameEntity.add(this.displayNameEntity);
        }
        ProtoCodec.marshallList(bb, listNameEntity, MessageNameEntity.class);
        ProtoCodec.marshallList(bb, getUserEntityList(), MessageUserEntity.class);
        List<MessageUserEntity> listUserEntity = new ArrayList<>();
        if (this.ref_user != null) {
            listUserEntity.add(this.ref_user);
        }
        ProtoCodec.marshallList(bb, listUserEntity, MessageUserEntity.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        super.unmarshall(bb);
        this.uid = bb.getInt();
        this.seq = bb.getInt();
        this.direction = bb.getInt();
        this.status = bb.getInt();
        this.content = ProtoCodec.unmarshallString(bb);
        this.path = ProtoCodec.unmarshallString(bb);
        this.groupPreTime = bb.getLong();
        this.groupFlag = bb.getInt();
        this.thumbPath = ProtoCodec.unmarshallString(bb);
        this.prevSeq = bb.getInt();
        this.serverSeq = bb.getInt();
        this.totalMsgs = bb.getInt();
        this.userParsed = bb.getInt() == 1;
        this.chatShowingType = bb.getInt();
        List<MessageNameEntity> listNameEntity = new ArrayList<>();
        ProtoCodec.unmarshallList(bb, listNameEntity, MessageNameEntity.class);
        if (listNameEntity.size() > 0) {
            this.displayNameEntity = listNameEntity.get(0);
        }
        ProtoCodec.unmarshallList(bb, this.userEntityList, MessageUserEntity.class);
        List<MessageUserEntity> listUserEntity = new ArrayList<>();
        ProtoCodec.unmarshallList(bb, listUserEntity, MessageUserEntity.class);
        if (listUserEntity.size() > 0) {
            this.ref_user = listUserEntity.get(0);
        }
    }

    /** A group's plain-text message (push type 5): its content is the text as sent, not a coded body. */
    public boolean isPlainText;

    /**
     * Sets only the flag. isPlainText is carried by neither encoding, so it has to be set again
     * after a message is decoded.
     */
    public void setPlainText(boolean plainText) {
        this.isPlainText = plainText;
    }
}
