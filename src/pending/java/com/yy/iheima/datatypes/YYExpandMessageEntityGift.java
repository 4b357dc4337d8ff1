/*
 * Holds a gift entry of an expanded message: type id, count, name and icon. The entry moves
 * through Android parcels and through JSON objects. toJson delegates to buildJson and fromJson
 * delegates to parseJson, so both directions use the same four key names. toDisplayString turns
 * the name and count into a short label.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityGift extends YYExpandMessage.YYExpandMessageEntity {
    @SuppressWarnings("unused")
    private static final String TAG = YYExpandMessageEntityGift.class.getSimpleName();

    public int giftTypeId; // 礼物类型
    public int giftCount; // 礼物数量
    public String giftName; // 礼物名称
    public String icon = ""; // 礼物图标
    public static final Parcelable.Creator<YYExpandMessageEntityGift> CREATOR = new GiftEntityCreator();

    public YYExpandMessageEntityGift() {}

    /**
     * Reads the fields in the same order writeToParcel writes them: two ints, then two strings.
     * Reordering either side shifts every later value.
     */
    public YYExpandMessageEntityGift(Parcel in) {
        this.giftTypeId = in.readInt();
        this.giftCount = in.readInt();
        this.giftName = in.readString();
        this.icon = in.readString();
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
        dest.writeInt(this.giftTypeId);
        dest.writeInt(this.giftCount);
        dest.writeString(this.giftName);
        dest.writeString(this.icon);
    }

    /**
     * A JSONException is rethrown as IllegalArgumentException, so callers get either a complete
     * object or an unchecked exception, never a partial object.
     */
    private JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("giftTypeId", this.giftTypeId);
            json.put("giftCount", this.giftCount);
            json.put("giftName", this.giftName);
            json.put("icon", this.icon);
        } catch (JSONException ex) {
            throw new IllegalArgumentException("YYExpandMessageEntityGift buildJsonString: compose json failed" + ex);
        }
        return json;
    }

    /**
     * Walks the keys actually present and assigns only the recognised ones. A key that is missing
     * leaves its field at its current value, for example giftName stays null and icon stays "".
     * The method returns true in every case.
     */
    public boolean parseJson(JSONObject json) {
        Iterator<?> it = json.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            if ("giftTypeId".equals(key)) {
                this.giftTypeId = json.optInt("giftTypeId");
            } else if ("giftCount".equals(key)) {
                this.giftCount = json.optInt("giftCount");
            } else if ("giftName".equals(key)) {
                this.giftName = json.optString("giftName");
            } else if ("icon".equals(key)) {
                this.icon = json.optString("icon");
            }
        }
        return true;
    }

    /**
     * A name of "Rose" with giftCount 3 gives "Rose X 3". A null name, which happens when no name
     * was ever set, gives the fixed text "unknow" regardless of the count.
     */
    public String toDisplayString() {
        if (this.giftName == null) {
            return "unknow";
        } else {
            return this.giftName + " X " + this.giftCount;
        }
    }
}
