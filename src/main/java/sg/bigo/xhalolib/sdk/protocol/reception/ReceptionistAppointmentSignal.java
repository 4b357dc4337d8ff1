/*
 * Inbound appointment or revocation signal: unmarshall fills the fields, isAppointment reads the
 * operation code, and buildSignalText turns both into a display sentence. Call unmarshall before
 * buildSignalText, since the text depends on operation and the two names. Sizing and encoding are
 * not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import android.text.TextUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ReceptionistAppointmentSignal implements Marshallable {
    /**
     * 任命或撤销通知
     * 接待员收到信令
     */
    public int adminUid; // 管理员UID
    public int targetUid; // 被任命或撤销的UID
    public long gid; // 家族GID
    public String fromUserName;
    public String familyName;
    public int operation; // 操作方式, 0表示任命, 非0表示撤销
    public int seqId; // 消息seqId


    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Wire order differs from field order: gid, adminUid, targetUid, operation and seqId take
        // 24 bytes, then familyName is read before fromUserName.
        try {
            this.gid = buffer.getLong();
            this.adminUid = buffer.getInt();
            this.targetUid = buffer.getInt();
            this.operation = buffer.getInt();
            this.seqId = buffer.getInt();
            this.familyName = ProtoCodec.unmarshallString(buffer);
            this.fromUserName = ProtoCodec.unmarshallString(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final boolean isAppointment() {
        // Only 0 counts as an appointment; any other value, negative ones included, takes the
        // revocation branch.
        return (this.operation == 0) ? true : false;
    }
    public final String buildSignalText() {
        StringBuilder builder = new StringBuilder();
        String familyNameAttr = "家族";
        String fromUserNameAttr = "管理员";
        // Both branches follow one pattern: the sender name or a generic administrator label,
        // fixed wording, then the quoted family name or a generic family label. TextUtils.isEmpty
        // treats null and empty alike, so either falls back.
        if (isAppointment()) {
            builder.append(
                    (!TextUtils.isEmpty(this.fromUserName)) ? this.fromUserName : fromUserNameAttr);
            builder.append("已将您任命为");
            // A family name such as Stars is wrapped in Chinese quotation marks as “Stars”, while
            // the fallback label is inserted without quotes.
            builder.append((!TextUtils.isEmpty(this.familyName)) ? "“" + this.familyName + "”" : familyNameAttr);
            builder.append("的新人接待专员，现在起，发挥你的个人魅力，迎接新人，壮大家族吧。");
        } else {
            builder.append(
                    (!TextUtils.isEmpty(this.fromUserName)) ? this.fromUserName : fromUserNameAttr);
            builder.append("已取消您作为");
            builder.append((!TextUtils.isEmpty(this.familyName)) ? "“" + this.familyName + "”" : familyNameAttr);
            builder.append("的新人接待专员资格。");
        }
        return builder.toString();
    }

    @Override
    public final String toString() {
        return "PCS_ReceptionistAppointmentSignal{gid=" + this.gid + ", adminUid=" + this.adminUid + ", targetUid=" + this.targetUid + ", operation=" + this.operation + ", seqId=" + this.seqId + ", familyName='" + this.familyName + '\'' + ", fromUserName='" + this.fromUserName + '\'' + '}';
    }
}
