/*
 * Holds a shared location in an expanded message: coordinates, place name, address parts and a
 * thumbnail's URI and path. Values move through Android parcels and through JSON, with toJson and
 * fromJson delegating to buildJson and parseJson. The JSON key names differ from the field names
 * in several places, so both methods must use the same spelling for each key.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityLocation extends YYExpandMessage.YYExpandMessageEntity {
    private static final String TAG = YYExpandMessageEntityLocation.class
            .getSimpleName();

    public double latitude; // 纬度
    public double longitude; // 经度
    public String poi = ""; // 本地名称
    public String address = ""; // 格式化的地址信息
    public String province = ""; // 省份
    public String city = ""; // 城市
    public String thumbnailUri = ""; // 略缩图URI
    public String thumbnailPath = ""; // 略缩图path
    public static final Parcelable.Creator<YYExpandMessageEntityLocation> CREATOR = new LocationEntityCreator();

    public YYExpandMessageEntityLocation() {
    }

    /**
     * Reads two doubles and then six strings, in exactly the order writeToParcel writes them.
     */
    public YYExpandMessageEntityLocation(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.poi = in.readString();
        this.address = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.thumbnailUri = in.readString();
        this.thumbnailPath = in.readString();
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            parseJson(json);
        }
    }

    @Override
    public JSONObject toJson() {
        return buildJson();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.poi);
        dest.writeString(this.address);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.thumbnailUri);
        dest.writeString(this.thumbnailPath);
    }

    /**
     * The keys written here are "latitue", "formatedAddress" and "thumbmailUri" as spelled.
     * parseJson looks for the same spellings, so changing one side alone drops that field on the
     * next parse.
     */
    private JSONObject buildJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("latitue", this.latitude);
            js.put("longitude", this.longitude);
            js.put("poi", this.poi);
            js.put("formatedAddress", this.address);
            js.put("province", this.province);
            js.put("city", this.city);
            js.put("thumbmailUri", this.thumbnailUri);
            js.put("thumbnailPath", this.thumbnailPath);
        } catch (JSONException ex) {
            throw new IllegalArgumentException("YYLocationMessage buildJsonString: compose json failed" + ex);
        }
        return js;
    }

    /**
     * Only keys that are present are applied, so a missing key keeps the field's default of 0.0 or
     * "". The method returns true regardless of which keys were found.
     */
    public boolean parseJson(JSONObject json) {
        Iterator<?> it = json.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            if ("latitue".equals(key)) {
                // optDouble returns NaN when the value cannot be read as a number, and that NaN is
                // stored in latitude as is.
                this.latitude = json.optDouble("latitue");
            } else if ("longitude".equals(key)) {
                this.longitude = json.optDouble("longitude");
            } else if ("poi".equals(key)) {
                this.poi = json.optString("poi");
            } else if ("formatedAddress".equals(key)) {
                this.address = json.optString("formatedAddress");
            } else if ("thumbmailUri".equals(key)) {
                this.thumbnailUri = json.optString("thumbmailUri");
            } else if ("thumbnailPath".equals(key)) {
                this.thumbnailPath = json.optString("thumbnailPath");
            } else if ("province".equals(key)) {
                this.province = json.optString("province");
            } else if ("city".equals(key)) {
                this.city = json.optString("city");
            }
        }
        return true;
    }
}
