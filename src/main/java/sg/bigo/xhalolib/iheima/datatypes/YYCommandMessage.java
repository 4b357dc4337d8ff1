/*
 * Encodes a chat command into content as the prefix, a colon and JSON with the keys command, seqs
 * and last_seq. It parses the same text back into the fields and also carries them through a
 * Parcel after the base YYMessage fields. mSeqs is one list object reused by parsing and
 * unparcelling; both clear it before refilling.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;

/**
 * A command between the two ends of a chat, never shown: content "/{rmcommand:" followed by JSON.
 * Command 1 acknowledges the messages with the server sequences in mSeqs, command 2 marks the
 * chat read up to mLastSeq.
 */
public class YYCommandMessage extends YYMessage {

    private static final String PREFIX = "/{rmcommand";

    public int command;
    /**
     * Cleared before each refill, so parsing or unparcelling replaces the sequences instead of
     * appending to them.
     */
    public List<Integer> mSeqs = new ArrayList<Integer>();
    public int mLastSeq;

    public static final Parcelable.Creator<YYCommandMessage> CREATOR = new Parcelable.Creator<YYCommandMessage>() {
        @Override
        public YYCommandMessage createFromParcel(Parcel source) {
            YYCommandMessage message = new YYCommandMessage();
            message.readFromParcel(source);
            return message;
        }

        @Override
        public YYCommandMessage[] newArray(int size) {
            return new YYCommandMessage[size];
        }
    };

    /**
     * The fields must be set before this call; content reflects only their values at that moment.
     * For example, mSeqs [3, 4] is written as "seqs":[3,4].
     */
    public void buildContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("command", command);
            json.put("seqs", new JSONArray(mSeqs));
            json.put("last_seq", mLastSeq);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYCommandMessage genMessageText: compose json failed" + e);
        }
        content = PREFIX + ":" + json;
    }

    /** Reads the command from an "/{rmcommand:" text; false for another text or malformed JSON. */
    public final boolean parseCommandMessage(String text) {
        // "/{rmcommand:" alone is 12 characters, not more than 11 + 1, so it returns false.
        if (TextUtils.isEmpty(text) || !text.startsWith(PREFIX) || text.length() <= PREFIX.length() + 1) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(text.substring(PREFIX.length() + 1));
            command = json.optInt("command");
            mLastSeq = json.optInt("last_seq");
            // Runs after the JSON has parsed, so malformed text leaves the list untouched. A
            // non-integer entry makes getInt throw midway, and the method then returns false with
            // command, mLastSeq and part of mSeqs already replaced.
            mSeqs.clear();
            JSONArray seqs = json.optJSONArray("seqs");
            // A missing seqs key leaves the list empty.
            if (seqs != null) {
                for (int i = 0; i < seqs.length(); i++) {
                    mSeqs.add(seqs.getInt(i));
                }
            }
            return true;
        } catch (JSONException e) {
            Logger.e("talriria-message", "YYCommandMessage parse failed: " + e);
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(command);
        dest.writeList(mSeqs);
        dest.writeInt(mLastSeq);
    }

    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        command = src.readInt();
        mSeqs.clear();
        // Reads back what writeList wrote at the same position, using Integer's class loader for
        // the boxed values.
        src.readList(mSeqs, Integer.class.getClassLoader());
        mLastSeq = src.readInt();
    }
}
