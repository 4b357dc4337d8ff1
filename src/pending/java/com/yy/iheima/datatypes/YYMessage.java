/*
 * Models one chat message that travels in three forms: a tagged text payload, an Android Parcel,
 * and a ByteBuffer through the ProtocolPackable size, marshall and unmarshall trio. The static
 * factories read the leading "/{rm..." tag of the text to pick a subclass, then let that subclass
 * parse the rest. Each serialized form writes the superclass part first and then this class's
 * fields in a fixed order, so reads must match writes exactly. The mention list, display name and
 * referenced user are shared state reached through accessors; the list object lasts as long as the
 * message and is refilled in place.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.AppLog;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.message.MessageNameEntity;
import sg.bigo.xhalolib.message.MessageUserEntity;

public class YYMessage extends YYHistoryItem
        implements Parcelable, ProtocolPackable {

    private static final long serialVersionUID = 5710018191384643134L;

    // Parcelable related
    public static final Parcelable.Creator<YYMessage> CREATOR = new YYMessageCreator();
    public long groupPreTime;
    public boolean inServerHistoryTable;

    /**
     * Link to the containing union message; copyFrom copies the reference, and it is never
     * parcelled or marshalled.
     */
    public YYUnionMessage parentUnionMsg;

    public String path;
    public int seq;
    public int status;
    public int remoteStatus;

    public int chatShowingType;
    public boolean isCanUseUpdateLastTs;
    /**
     * Kept only in memory: neither the parcel nor the marshalled form carries it, and copyFrom
     * does not copy it.
     */
    private boolean mIsSignalMsg;  // 信令消息标志
    protected boolean userParsed;
    private MessageNameEntity displayNameEntity;
    /**
     * Created once in the constructor and never reassigned; setUserEntityList and unmarshall
     * refill this same object, so it is never null and any list returned by getUserEntityList
     * stays live.
     */
    private List<MessageUserEntity> userEntityList;
    private MessageUserEntity ref_user;
    /**
     * Defaults to true; like the signal flag, it is not parcelled, marshalled or copied.
     */
    private boolean mIsCanNotification;
    public String content;
    public int direction;
    public int groupFlag;
    public int prevSeq;
    public int serverSeq;
    public byte[] signalData;
    public String thumbPath;
    public int totalMsgs;
    public int uid;

    /**
     * Defaults: totalMsgs starts at 1, notifications are enabled, and the mention list is empty
     * rather than null, since the getters and log lines call its size().
     */
    public YYMessage() {
        prevSeq = 0;
        totalMsgs = 1;
        isCanUseUpdateLastTs = true;
        mIsSignalMsg = false;
        displayNameEntity = null;
        userEntityList = new ArrayList<MessageUserEntity>();
        ref_user = null;
        mIsCanNotification = true;
        remoteStatus = 0;
        chatShowingType = 0;
        userParsed = false;
    }

    /**
     * Runs the default constructor first, so the mention list exists before readFromParcel refills
     * it.
     */
    YYMessage(Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    /**
     * Maps the content's leading tag to a numeric type code: for example "/{rmvoice:..." gives 2
     * and "/{rmunion..." gives 9, while null, empty or untagged text gives 0. No tag is a prefix
     * of another, so the order of the checks does not change the result.
     */
    public static int getMessageType(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (content.startsWith("/{rmpicture")) {
                return 1;
            } else if (content.startsWith("/{rmvideo")) {
                return 3;
            } else if (content.startsWith("/{rmvoice")) {
                return 2;
            } else if (content.startsWith("/{rmnotice")) {
                return 4;
            } else if (content.startsWith("/{rmcard")) {
                return 5;
            } else if (content.startsWith("/{rmlocation")) {
                return 6;
            } else if (content.startsWith("/{rmmisscall")) {
                return 7;
            } else if (content.startsWith("/{rmexpand")) {
                return 8;
            } else if (content.startsWith("/{rmunion")) {
                return 9;
            } else if (content.startsWith("/{rmcommand")) {
                return 10;
            } else if (content.startsWith("/{rmfollow")) {
                return 11;
            }
        }
        return 0;
    }

    /**
     * Picks the subclass by tag, and non-media subclasses parse the JSON at once. Their parseText
     * result is ignored here, so a malformed body still returns an object holding its constructor
     * defaults. Media subclasses are parsed afterwards by the shared instanceof step. msg.content
     * is not assigned by this method.
     */
    public static YYMessage createFromText(String content) {
        YYMessage msg;
        if (!TextUtils.isEmpty(content)) {
            if (content.startsWith("/{rmpicture")) {
                msg = new YYPictureMessage();
            } else if (content.startsWith("/{rmvideo")) {
                msg = new YYVideoMessage();
            } else if (content.startsWith("/{rmvoice")) {
                msg = new YYVoiceMessage();
            } else if (content.startsWith("/{rmnotice")) {
                msg = new YYNoticeMessage();
                ((YYNoticeMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmcard")) {
                msg = new YYCardMessage();
                ((YYCardMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmlocation")) {
                msg = new YYLocationMessage();
                ((YYLocationMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmmisscall")) {
                msg = new YYMissCallMessage();
                ((YYMissCallMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmunion")) {
                msg = new YYUnionMessage();
                ((YYUnionMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmexpand")) {
                msg = new YYExpandMessage();
                ((YYExpandMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmcommand")) {
                msg = new YYCommandMessage();
                ((YYCommandMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmfollow")) {
                msg = new YYFollowMessage();
                ((YYFollowMessage) msg).parseText(content);
            } else {
                msg = new YYMessage();
            }
        } else {
            msg = new YYMessage();
        }
        // For empty or untagged input msg is a plain YYMessage, so this step is skipped and
        // parseText never receives empty text, which the picture subclass rejects with an
        // exception.
        if (msg instanceof YYMediaMessage) {
            ((YYMediaMessage) msg).parseText(content);
        }
        return msg;
    }

    /**
     * Uses the same tag dispatch as createFromText but reports failure: it returns null for null
     * or empty text, and also null when the chosen subclass's parseText returns false. Untagged
     * text gives a plain YYMessage with no parsing.
     */
    public static YYMessage parseFromText(String content) {
        YYMessage msg = null;
        if (!TextUtils.isEmpty(content)) {
            boolean isSuccess = true;
            if (content.startsWith("/{rmpicture")) {
                msg = new YYPictureMessage();
            } else if (content.startsWith("/{rmvideo")) {
                msg = new YYVideoMessage();
            } else if (content.startsWith("/{rmvoice")) {
                msg = new YYVoiceMessage();
            } else if (content.startsWith("/{rmnotice")) {
                msg = new YYNoticeMessage();
                isSuccess = ((YYNoticeMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmcard")) {
                msg = new YYCardMessage();
                isSuccess = ((YYCardMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmlocation")) {
                msg = new YYLocationMessage();
                isSuccess = ((YYLocationMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmmisscall")) {
                msg = new YYMissCallMessage();
                isSuccess = ((YYMissCallMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmexpand")) {
                msg = new YYExpandMessage();
                isSuccess = ((YYExpandMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmunion")) {
                msg = new YYUnionMessage();
                isSuccess = ((YYUnionMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmcommand")) {
                msg = new YYCommandMessage();
                isSuccess = ((YYCommandMessage) msg).parseText(content);
            } else if (content.startsWith("/{rmfollow")) {
                msg = new YYFollowMessage();
                isSuccess = ((YYFollowMessage) msg).parseText(content);
            } else {
                msg = new YYMessage();
            }
            // Media types never run a parse in the branch above, so isSuccess is still true when
            // they reach here, and their own parseText decides the outcome.
            if (isSuccess && msg instanceof YYMediaMessage) {
                isSuccess = ((YYMediaMessage) msg).parseText(content);
            }
            if (!isSuccess) {
                msg = null;
            }
        }
        return msg;
    }

    public void setSignalMsg(boolean show) {
        mIsSignalMsg = show;
    }

    public boolean isSignalMsg() {
        return mIsSignalMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first and readFromParcel reads in the same order, so a new field
        // must be added at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(uid);
        dest.writeInt(seq);
        dest.writeInt(direction);
        dest.writeInt(status);
        dest.writeString(content);
        dest.writeString(path);
        dest.writeLong(groupPreTime);
        dest.writeInt(groupFlag);
        dest.writeString(thumbPath);
        dest.writeInt(prevSeq);
        dest.writeInt(serverSeq);
        dest.writeInt(totalMsgs);
        // The boolean travels as an int; readFromParcel maps only 1 back to true.
        dest.writeInt((isUserParsed() ? 1 : 0));
        // A null display name is written as a null parcelable and read back as null.
        dest.writeParcelable(getDisplayNameEntity(), 0);
        AppLog.d("YYTEST", "chatId:" + chatId + ", write list content=" + content);
        dest.writeTypedList(getUserEntityList());
        dest.writeParcelable(getRefUser(), 0);
        // remoteStatus exists only in the parcel form; marshall and size leave it out.
        dest.writeInt(remoteStatus);
        dest.writeInt(chatShowingType);

    }

    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        uid = src.readInt();
        seq = src.readInt();
        direction = src.readInt();
        status = src.readInt();
        content = src.readString();
        path = src.readString();
        groupPreTime = src.readLong();
        groupFlag = src.readInt();
        thumbPath = src.readString();
        prevSeq = src.readInt();
        serverSeq = src.readInt();
        totalMsgs = src.readInt();
        setUserParsed(src.readInt() == 1 ? true : false);
        setDisplayNameEntity((MessageNameEntity) src.readParcelable(MessageNameEntity.class.getClassLoader()));
        // A fresh list is filled first and then copied into the existing field list, so the field
        // keeps its object identity.
        List<MessageUserEntity> list = new ArrayList<MessageUserEntity>();
        src.readTypedList(list, MessageUserEntity.CREATOR);
        AppLog.d("YYMessage", "chatId:" + chatId + ", read list:" + list.size() + " content="
                + content);
        setUserEntityList(list);
        setRefUser((MessageUserEntity) src.readParcelable(MessageUserEntity.class.getClassLoader()));
        remoteStatus = src.readInt();
        chatShowingType = src.readInt();
    }

    /**
     * True only for the three status codes 3, 18 and 19; any other value counts as non-terminal.
     */
    public boolean isTerminalStatus() {
        return status == 3 || status == 18 || status == 19;
    }

    /**
     * Shallow copy: strings, the union parent, the display name and the referenced user are shared
     * by reference, while the mention list is copied element by element into this message's own
     * list. The signal and notification flags, isCanUseUpdateLastTs and signalData keep this
     * message's values.
     */
    public void copyFrom(YYMessage other) {
        super.copyItemFrom(other);
        this.uid = other.uid;
        this.seq = other.seq;
        this.direction = other.direction;
        this.status = other.status;
        this.content = other.content;
        this.path = other.path;
        this.groupPreTime = other.groupPreTime;
        this.groupFlag = other.groupFlag;
        this.thumbPath = other.thumbPath;
        this.prevSeq = other.prevSeq;
        this.serverSeq = other.serverSeq;
        this.totalMsgs = other.totalMsgs;
        this.parentUnionMsg = other.parentUnionMsg;
        this.inServerHistoryTable = other.inServerHistoryTable;
        this.remoteStatus = other.remoteStatus;
        this.chatShowingType = other.chatShowingType;
        this.setUserParsed(other.userParsed);
        this.setDisplayNameEntity(other.displayNameEntity);
        AppLog.d("YYMessage", "chatId:" + chatId + ", copy list:" + other.userEntityList.size());
        this.setUserEntityList(other.userEntityList);
        this.setRefUser(other.ref_user);
    }

    public boolean isUserParsed() {
        return userParsed;
    }

    public MessageNameEntity getDisplayNameEntity() {
        return displayNameEntity;
    }

    /**
     * Returns the live internal list, not a copy, so a caller that changes it changes this
     * message; each call also writes a debug log line.
     */
    public List<MessageUserEntity> getUserEntityList() {
        AppLog.d("YYMessage", "chatId:" + chatId + ", get list size:" + userEntityList.size());
        return userEntityList;
    }

    public MessageUserEntity getRefUser() {
        return ref_user;
    }

    public void setRefUser(MessageUserEntity ref_user) {
        this.ref_user = ref_user;
    }

    /**
     * Null entities are ignored and duplicates are not checked, so one uid can appear once per
     * match.
     */
    protected void addUserEntity(MessageUserEntity userEntity) {
        if (userEntity != null) {
            AppLog.d("YYMessage", "chatId:" + chatId + ", add list size:" + userEntityList.size());
            userEntityList.add(userEntity);
        }
    }

    /**
     * Clears the list first, then appends the argument's elements; a null argument leaves the list
     * empty.
     */
    private void setUserEntityList(List<MessageUserEntity> userEntityList) {
        this.userEntityList.clear();
        if (userEntityList != null) {
            this.userEntityList.addAll(userEntityList);
            AppLog.d("YYMessage", "chatId:" + chatId + ", set list size:" + userEntityList.size());
        }
    }

    public void setDisplayNameEntity(MessageNameEntity displayNameUser) {
        this.displayNameEntity = displayNameUser;
    }

    /**
     * Set once a subclass has scanned for mentions; the flag is parcelled and marshalled, so the
     * scan is not repeated after a round trip.
     */
    protected void markUserParsed() {
        userParsed = true;
    }

    private void setUserParsed(boolean userParsed) {
        this.userParsed = userParsed;
    }

    /**
     * Byte count that matches marshall. Ten ints (uid, seq, direction, status, groupFlag, prevSeq,
     * serverSeq, totalMsgs, the user-parsed flag and chatShowingType) make 4 * 9 + 4 = 40 bytes,
     * and groupPreTime adds 8. That gives 48 fixed bytes, plus the superclass part, the three
     * strings and the three lists.
     */
    @Override
    public int size() {
        int sz = super.size() + 4 * 9 + 8 + 4;
        sz += ProtoEncoder.calcMarshallSize(content);
        sz += ProtoEncoder.calcMarshallSize(path);
        sz += ProtoEncoder.calcMarshallSize(thumbPath);
        // The optional display name is measured as a list of 0 or 1 elements, the same shape
        // marshall writes, so null costs only an empty list.
        List<MessageNameEntity> nameList = new ArrayList<MessageNameEntity>();
        if (getDisplayNameEntity() != null) {
            nameList.add(getDisplayNameEntity());
        }
        sz += ProtoEncoder.calcMarshallSize(nameList);
        sz += ProtoEncoder.calcMarshallSize(getUserEntityList());
        List<MessageUserEntity> refUserList = new ArrayList<MessageUserEntity>();
        if (getRefUser() != null) {
            refUserList.add(getRefUser());
        }
        sz += ProtoEncoder.calcMarshallSize(refUserList);
        return sz;
    }

    /**
     * The field order differs from the parcel form: chatShowingType follows the user-parsed flag
     * here and remoteStatus is absent, so the two layouts cannot stand in for each other.
     * unmarshall mirrors this order.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putInt(uid);
        out.putInt(seq);
        out.putInt(direction);
        out.putInt(status);
        ProtoEncoder.marshall(out, content);
        ProtoEncoder.marshall(out, path);
        out.putLong(groupPreTime);
        out.putInt(groupFlag);
        ProtoEncoder.marshall(out, thumbPath);
        out.putInt(prevSeq);
        out.putInt(serverSeq);
        out.putInt(totalMsgs);
        out.putInt((isUserParsed() ? 1 : 0));
        out.putInt(chatShowingType);
        // A null display name or referenced user is encoded as an empty list rather than a special
        // marker.
        List<MessageNameEntity> nameList = new ArrayList<MessageNameEntity>();
        if (getDisplayNameEntity() != null) {
            nameList.add(getDisplayNameEntity());
        }
        ProtoEncoder.marshall(out, nameList, MessageNameEntity.class);
        ProtoEncoder.marshall(out, getUserEntityList(), MessageUserEntity.class);
        List<MessageUserEntity> refUserList = new ArrayList<MessageUserEntity>();
        if (getRefUser() != null) {
            refUserList.add(getRefUser());
        }
        ProtoEncoder.marshall(out, refUserList, MessageUserEntity.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        uid = in.getInt();
        seq = in.getInt();
        direction = in.getInt();
        status = in.getInt();
        content = ProtoEncoder.unmarshallString(in);
        path = ProtoEncoder.unmarshallString(in);
        groupPreTime = in.getLong();
        groupFlag = in.getInt();
        thumbPath = ProtoEncoder.unmarshallString(in);
        prevSeq = in.getInt();
        serverSeq = in.getInt();
        totalMsgs = in.getInt();
        // Any value other than 1 reads as false.
        userParsed = (in.getInt() == 1 ? true : false);
        chatShowingType = in.getInt();

        List<MessageNameEntity> nameList = new ArrayList<MessageNameEntity>();
        ProtoEncoder.unmarshall(in, nameList, MessageNameEntity.class);
        // An empty list leaves displayNameEntity with whatever value it already held; elements
        // after the first are ignored.
        if (nameList.size() >= 1) {
            displayNameEntity = (MessageNameEntity) nameList.get(0);
        }
        // Decodes straight into the field's own list object rather than through setUserEntityList,
        // and this method does not clear it first.
        ProtoEncoder.unmarshall(in, userEntityList, MessageUserEntity.class);
        List<MessageUserEntity> refUserList = new ArrayList<MessageUserEntity>();
        ProtoEncoder.unmarshall(in, refUserList, MessageUserEntity.class);
        if (refUserList.size() >= 1) {
            setRefUser((MessageUserEntity) refUserList.get(0));
        }

    }

    public void setCanNotification(boolean isCanNotification) {
        this.mIsCanNotification = isCanNotification;
    }

    public boolean canNotify() {
        return mIsCanNotification;
    }
}
