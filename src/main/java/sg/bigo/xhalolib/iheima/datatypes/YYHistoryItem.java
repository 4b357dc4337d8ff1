/*
 * Holds a history entry's id, chatId and time as three longs, written in that same order both to a
 * Parcel and to a ByteBuffer; size2 gives the 24 bytes the buffer form takes.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class YYHistoryItem implements Serializable, Marshallable {
    private static final long serialVersionUID = -2354197054390999540L;
    public long id;
    public long chatId;
    public long time;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(chatId);
        dest.writeLong(time);
    }

    public void readFromParcel(Parcel in) {
        id = in.readLong();
        chatId = in.readLong();
        time = in.readLong();
    }

    @Override
    public String toString() {
        return "YYHistoryItem:id=" + id + ",chatId=" + chatId + ", time:" + time;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putLong(id);
        out.putLong(chatId);
        out.putLong(time);
        return out;
    }


    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fewer than 24 remaining bytes throw BufferUnderflowException.
        id = in.getLong();
        chatId = in.getLong();
        time = in.getLong();
    }

    @Override
    public int size2() {
        // Three longs at 8 bytes each.
        return 8 + 8 + 8;
    }
}
