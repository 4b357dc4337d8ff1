package sg.bigo.sdk.network.service.proto.password;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Sets a new password with the pin code sent to the account's phone (uri 511745, answered by
 * PinCodeUpdatePasswordRes): appId, seqId, the account (phone number), the pin as text, the new
 * salt and the new password hashed with it.
 */
public class PinCodeUpdatePasswordReq implements Marshallable {
    public int appId;
    public int seqId;
    public long account;
    public String pinCode;
    public byte[] newSalt;
    public String newPassword;

    @Override
    public int size() {
        return 4 + 4 + 8 + ProtoEncoder.calcMarshallSize(pinCode) + ProtoEncoder.calcMarshallSize(newSalt)
                + ProtoEncoder.calcMarshallSize(newPassword);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(account);
        ProtoEncoder.marshall(out, pinCode);
        ProtoEncoder.marshall(out, newSalt);
        ProtoEncoder.marshall(out, newPassword);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            account = in.getLong();
            pinCode = ProtoEncoder.unMarshallString(in);
            newSalt = ProtoEncoder.unMarshallBytes(in);
            newPassword = ProtoEncoder.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
