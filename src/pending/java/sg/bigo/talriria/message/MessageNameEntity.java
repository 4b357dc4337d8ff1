/*
 * Holds a name and an alias and carries them two ways: through an Android Parcel and through the
 * protocol byte buffer via ProtoEncoder. Both paths write name first and then alias, so every
 * reader must consume them in that same order.
 */
package sg.bigo.talriria.message;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.ByteBuffer;

public class MessageNameEntity implements Parcelable, ProtocolPackable {

    public String name;
    public String alias;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MessageNameEntity> CREATOR = new NameEntityCreator();

    public MessageNameEntity() {

    }

    /**
     * Reads in the order writeToParcel writes; swapping the two reads would exchange name and
     * alias.
     */
    public MessageNameEntity(Parcel parcel) {
        name = parcel.readString();
        alias = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(alias);
    }

    @Override
    public int size() {
        // Must equal what marshall writes so a caller can size the buffer first; each string adds
        // its ProtoEncoder encoded length.
        return ProtoEncoder.sizeOfString(name) + ProtoEncoder.sizeOfString(alias);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoEncoder.putString(out, name);
        ProtoEncoder.putString(out, alias);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Mirrors marshall's order, name then alias.
        name = ProtoEncoder.getString(in);
        alias = ProtoEncoder.getString(in);
    }

}
