/*
 * Parses a location message whose text begins with /{rmlocation and carries a JSON object with
 * addr, poi0 and poi1. It stores the address, and the two numbers as floats in poi. address and
 * poi then travel through a Parcel after the YYMessage fields.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

public class YYLocationMessage extends YYMessage {

    private static final long serialVersionUID = 4684449399103668669L;
    private static final int LOCATION_PREFIX_LENGTH = 13;

    public String address;
    /**
     * Always two elements; parsing and readFromParcel write into this same array rather than
     * replacing it.
     */
    public float[] poi = new float[2];

    public static final Parcelable.Creator<YYLocationMessage> CREATOR = new Parcelable.Creator<YYLocationMessage>() {

        @Override
        public YYLocationMessage createFromParcel(Parcel source) {
            return new YYLocationMessage(source);
        }

        @Override
        public YYLocationMessage[] newArray(int size) {
            return new YYLocationMessage[size];
        }
    };

    public YYLocationMessage() {}

    YYLocationMessage(Parcel source) {
        readFromParcel(source);
    }

    public final boolean parseLocationMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYLocationMessage parse: empty text");
        }

        if (!text.startsWith("/{rmlocation")) {
            throw new IllegalArgumentException("not a location message");
        }

        // /{rmlocation is 12 characters, so skipping 13 also drops the one character after it;
        // text under 13 characters makes substring throw.
        String cutText = text.substring(LOCATION_PREFIX_LENGTH);
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(cutText);
            address = jObj.optString("addr");
            // optDouble yields NaN for a missing or non-numeric key, and the cast keeps NaN;
            // values are narrowed from double to float.
            poi[0] = (float) jObj.optDouble("poi0");
            poi[1] = (float) jObj.optDouble("poi1");
        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYLocationMessage parse: parse failed: ", e);
            return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(address);
        dest.writeFloat(poi[0]);
        dest.writeFloat(poi[1]);
    }

    @Override
    public final void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        address = in.readString();
        poi[0] = in.readFloat();
        poi[1] = in.readFloat();
    }


}
