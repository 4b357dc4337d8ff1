/*
 * Member record of a group, decoded inside the member maps of GroupDetail and GroupFullInfo. Only
 * flag, userName and remark go on the wire. The other profile fields are neither marshalled nor
 * decoded, and toString shows only the three wire fields.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * member info 群成员信息
 */
public class GroupUserInfo implements Marshallable {
    /**
     * New instances start with a flag of 0x00010000 (65536) until the three-argument constructor
     * or unmarshall overwrites it.
     */
    public int flag = 0x00010000;
    public String userName;
    public String remark;
    public int level;
    public long joinTime;
    public boolean muted;
    public String signature;
    public String company;
    public String location;
    public String birthday;
    public String title;
    public String website;
    public String email;
    public String mobile;
    public boolean verified;
    public String nickName;
    public String avatarUrl;

    public GroupUserInfo() {
    }

    /**
     * Null and empty strings are both stored as null, so "" and null are treated the same before
     * marshalling.
     */
    public GroupUserInfo(String userName, String remark, int flag) {
        if (userName != null && !userName.isEmpty()) {
            this.userName = userName;
        } else {
            this.userName = null;
        }
        if (remark != null && !remark.isEmpty()) {
            this.remark = remark;
        } else {
            this.remark = null;
        }
        this.flag = flag;
    }

    @Override
    public final int size2() {
        // 4 bytes for the flag plus the two string sizes from ProtoCodec, matching the three
        // writes in marshall2.
        return 4 + ProtoCodec.calcMarshallSize(userName) + ProtoCodec.calcMarshallSize(remark);
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            flag = buf.getInt();
            userName = ProtoCodec.unMarshallString(buf);
            remark = ProtoCodec.unMarshallString(buf);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(flag);
        ProtoCodec.marshall(buf, userName);
        ProtoCodec.marshall(buf, remark);
        return buf;
    }

    @Override
    public String toString() {
        // The flag prints as a signed int, unlike the masked output in other records.
        return "[flag=" + flag + ", userName=" + userName + ", remark=" + remark + "]";
    }
}
