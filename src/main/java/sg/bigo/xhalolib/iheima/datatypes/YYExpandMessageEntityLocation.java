/*
 * Holds a shared location (coordinates, place name, address parts and a thumbnail's URI and path)
 * and converts it to and from JSON and an Android Parcel. toJson() delegates to buildJson(), and
 * fromJson(JSONObject) reads back the same keys. writeToParcel(Parcel, int) and the Parcel
 * constructor must handle the eight fields in the same order, and CREATOR uses that constructor to
 * rebuild instances.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityLocation extends YYExpandMessage.YYExpandMessageEntity {

    private static final String TAG = YYExpandMessageEntityLocation.class.getSimpleName();
    public double latitude ;
    public double longitude ;
    /**
     * String fields start as empty strings, so a default-constructed instance writes them as ""
     * instead of leaving them out of the JSON.
     */
    public String poi = "";
    public String formattedAddress = "";
    public String province = "";
    public String city  = "";
    public String thumbnailUri = "";
    public String thumbnailPath = "";


    public  YYExpandMessageEntityLocation () {
		super();
	}

    @Override
    final public JSONObject toJson() {
        return buildJson();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout that YYExpandMessageEntityLocation(Parcel) reads back;
        // inserting or reordering a write on one side only shifts every later field.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(poi);
        dest.writeString(formattedAddress);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(thumbnailUri);
        dest.writeString(thumbnailPath);
    }

    /**
     * These keys are the wire names, including "latitue", "formatedAddress" and "thumbmailUri".
     * They must stay identical to the keys matched in fromJson(JSONObject), or that field is dropped on
     * the next read.
     */
    private JSONObject buildJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("latitue", latitude);
            ret.put("longitude", longitude);
            ret.put("poi", poi);
            ret.put("formatedAddress", formattedAddress);
            ret.put("province", province);
            ret.put("city", city);
            ret.put("thumbmailUri", thumbnailUri);
            ret.put("thumbnailPath", thumbnailPath);

        } catch (JSONException e) {
            // org.json's put rejects NaN and infinite doubles, so a NaN latitude or longitude
            // surfaces here as an unchecked IllegalArgumentException from toJson().
            throw new IllegalArgumentException(
                    "YYLocationMessage buildJsonString: compose json failed" + e);
        }
        return ret;
    }

    @Override
    final public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }

        // Only keys actually present are visited, so fields whose keys are missing keep their
        // current values and unknown keys are ignored.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("latitue".equals(key)) {
               // optDouble gives NaN when the value is present but not numeric; for example
               // "latitue": "abc" sets latitude to NaN.
               latitude =  json.optDouble("latitue");
            } else if ("longitude".equals(key)) {
                longitude = json.optDouble("longitude");
            } else if ("poi".equals(key)) {
                poi =  json.optString("poi");
            }  else if ("formatedAddress".equals(key)) {
                formattedAddress =  json.optString("formatedAddress");
            } else if ("thumbmailUri".equals(key)) {
                thumbnailUri =  json.optString("thumbmailUri");
            } else if ("thumbnailPath".equals(key)) {
                thumbnailPath =  json.optString("thumbnailPath");
            }  else if ("province".equals(key)) {
                province =  json.optString("province");
            } else if ("city".equals(key)) {
                city =  json.optString("city");
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<YYExpandMessageEntityLocation> CREATOR
            = new Parcelable.Creator() {
        @Override
        public YYExpandMessageEntityLocation createFromParcel(Parcel in) {
            return new YYExpandMessageEntityLocation(in);
        }

        @Override
        public YYExpandMessageEntityLocation[] newArray(int size) {
            return new YYExpandMessageEntityLocation[size];
        }
    };
    /**
     * Reads the fields in exactly the order writeToParcel(Parcel, int) wrote them;
     * CREATOR.createFromParcel calls this.
     */
    public YYExpandMessageEntityLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        poi = in.readString();
        formattedAddress = in.readString();
        province = in.readString();
        city = in.readString();
        thumbnailUri = in.readString();
        thumbnailPath = in.readString();
    }
}
