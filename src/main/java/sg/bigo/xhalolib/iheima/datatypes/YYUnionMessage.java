/*
 * Models a message whose content is the prefix "/{rmunion:" followed by a JSON object. The object
 * holds a time range (startTs, endTs), a boundary timestamp and count for each end, and a total.
 * genMessageText writes the fields into content and parseText reads them back, filling defaults.
 * When the payload has no tailTs, parseText marks it as the old format. loadHistory, which must
 * run after parseText, then rebuilds the head fields from the local server history and persists
 * the message. Parcel transport appends the same seven fields after the superclass data.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.ServerHistoryProvider;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.ServerHistoryDao;

public class YYUnionMessage extends YYMessage {

    /**
     * Nine prefix characters plus one, so the substring skips the colon that genMessageText writes
     * after the prefix.
     */
    private static final int PREFIX_LENGTH = "/{rmunion".length() + 1;

    private static final long serialVersionUID = -4910548927566907848L;

    public long startTs;
    public long endTs;
    public long tailTs;
    public long headTs;
    /**
     * The cursor pair is kept out of the JSON and the Parcel. parseText resets it to startTs and
     * endTs on every parse.
     */
    public long curTailTs;
    public long curHeadTs;
    public int countOfTailTs;
    public int countOfHeadTs;
    public int total;

    /**
     * Set only by parseText and cleared only at the end of loadHistory. It is not parceled, so a
     * copy rebuilt from a Parcel always reads false.
     */
    boolean mIsOldVersion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (startTs, endTs, total, tailTs, headTs, both counts) must match
        // readFromParcel exactly, or every later value shifts.
        super.writeToParcel(dest, flags);
        dest.writeLong(startTs);
        dest.writeLong(endTs);
        dest.writeInt(total);

        dest.writeLong(tailTs);
        dest.writeLong(headTs);
        dest.writeInt(countOfTailTs);
        dest.writeInt(countOfHeadTs);
    }

    @Override
    public final void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        startTs = source.readLong();
        endTs = source.readLong();
        total = source.readInt();

        tailTs = source.readLong();
        headTs = source.readLong();
        countOfTailTs = source.readInt();
        countOfHeadTs = source.readInt();
    }

    public YYUnionMessage() {
    }

    private YYUnionMessage(Parcel source) {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<YYUnionMessage> CREATOR = new Parcelable.Creator<YYUnionMessage>() {
        @Override
        public YYUnionMessage[] newArray(int size) {
            return new YYUnionMessage[size];
        }

        @Override
        public YYUnionMessage createFromParcel(Parcel source) {
            return new YYUnionMessage(source);
        }
    };

    public final boolean isComplete() {
        // With total 10, counts 4 and 6 give true and counts 4 and 5 give false. A parsed payload
        // missing all three keys gives 0 + 0 >= 0, which is true.
        return countOfTailTs + countOfHeadTs >= total;
    }

    public final void genMessageText() {
        JSONObject json = new JSONObject();
        try {
            json.put("startts", startTs);
            json.put("endts", endTs);
            json.put("tailTs", tailTs);
            json.put("headTs", headTs);
            json.put("countOfTailTs", countOfTailTs);
            json.put("countOfHeadTs", countOfHeadTs);
            json.put("total", total);
        } catch (JSONException e) {
            // JSON failure is rethrown as an unchecked exception, so callers need no try block.
            throw new IllegalArgumentException("YYUnionMessage genMessageText: compose json failed"
                    + e);
        }

        this.content = "/{rmunion:" + json.toString();
    }

    public final boolean parseText(String text) {
        // Empty text and a wrong prefix throw. Only malformed JSON after the prefix makes this
        // return false.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYUnionMessage parse: empty text");
        }

        if (!text.startsWith("/{rmunion")) {
            throw new IllegalArgumentException("not a union message");
        }

        String payload = text.substring(PREFIX_LENGTH);

        try {
            JSONObject json = new JSONObject(payload);
            startTs = json.optLong("startts");
            endTs = json.optLong("endts");
            total = json.optInt("total");
            // isNull is true for an absent key or an explicit JSON null. Either case makes
            // loadHistory rebuild the message later.
            if (json.isNull("tailTs")) {
                mIsOldVersion = true;
            }
            tailTs = json.optLong("tailTs");
            // A missing or zero tailTs defaults to one past startTs, and a missing headTs to one
            // before endTs. For example, the range 1000 to 2000 gives tailTs 1001 and headTs 1999.
            if (tailTs == 0) {
                tailTs = startTs + 1;
            }
            headTs = json.optLong("headTs");
            if (headTs == 0) {
                headTs = endTs - 1;
            }
            countOfTailTs = json.optInt("countOfTailTs");
            countOfHeadTs = json.optInt("countOfHeadTs");
            curTailTs = startTs;
            curHeadTs = endTs;
        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYUnionMessage parse: parse failed: ", e);
            return false;
        }
        return true;
    }

    public final void loadHistory(Context context) {
        if (!mIsOldVersion) return;

        Cursor c = null;
        try {
            // Selects this chat's rows with time strictly inside (startTs, endTs), earliest first.
            // The first row read is therefore the oldest.
            c = context.getContentResolver().query(ServerHistoryProvider.MESSAGES_URI, null,
                    "chat_id= ? AND time > ? AND time < ? ", new String[] {
                            String.valueOf(chatId), String.valueOf(startTs), String.valueOf(endTs)
                    }, "time ASC ");
        } catch (SecurityException e) {
            // A SecurityException leaves c null. The content is still regenerated and saved with
            // the parsed values.
            Logger.e2("talriria-message", e.getMessage(), e);
        }
        if (c != null) {
            if (!c.isAfterLast()) {
                // countOfHeadTs becomes the number of rows in the whole range. With no readable
                // row, headTs keeps its parsed default.
                countOfHeadTs = c.getCount();
                if (c.moveToNext()) {
                    headTs = ServerHistoryDao.fromCursor(c).time;
                }
            }
        }
        if (c != null) {
            c.close();
        }
        // The regenerated content now carries tailTs, so a later parse of it no longer marks the
        // old format. Saving comes before the flag is cleared.
        genMessageText();
        MessageUtils.updateMessage(context, this);
        mIsOldVersion = false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("startTs(" + startTs + ") ");
        sb.append("endTs(" + endTs + ") ");
        sb.append("tailTs(" + tailTs + ") ");
        sb.append("headTs(" + headTs + ") ");
        sb.append("curTailTs(" + curTailTs + ") ");
        sb.append("curHeadTs(" + curHeadTs + ") ");
        sb.append("countOfTailTs(" + countOfTailTs + ") ");
        sb.append("countOfHeadTs(" + countOfHeadTs + ") ");
        sb.append("total(" + total + ") ");
        return sb.toString();
    }

}
