/*
 * Holds a gift message's type id, count, name and icon link, and converts them to and from a JSON
 * object and an Android Parcel. fromJson hands a non-null object to parseFields, which copies only
 * the keys it recognizes. toJson builds a fresh object holding all four keys. The Parcel
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gift Message
 * <p/>
 * format:
 * <p/>
 * {
 * "giftTypeId": xxxx,
 * "giftCount": 1,
 * "giftName": xxxxx,
 * "icon": http://xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx,
 * }
 */
public class YYExpandMessageEntityGift extends YYExpandMessage.YYExpandMessageEntity {

    private static final String TAG = YYExpandMessageEntityGift.class.getSimpleName();
    private static final String KEY_GIFT_TYPE_ID = "giftTypeId";          // int
    private static final String KEY_GIFT_COUNT = "giftCount";             // int
    private static final String KEY_GIFT_NAME = "giftName";               // String
    private static final String KEY_ICON = "icon";                        // String

    public int giftTypeId;
    public int giftCount;
    public String giftName;
    /**
     * The icon starts as an empty string, while giftName starts as null, which getDisplayText
     * checks for.
     */
    public String icon = "";



    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves every field at its current value instead of throwing.
        if (jsonObject != null) {
            parseFields(jsonObject);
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
        // The order here is type id, count, name, then icon, and it must match the Parcel
        // constructor's reads.
        dest.writeInt(giftTypeId);
        dest.writeInt(giftCount);
        dest.writeString(giftName);
        dest.writeString(icon);
    }


    /**
     * YYExpandMessageEntityGift构造函数 <br>
     * <p/>
     * 描述：需要调用 {@link #parseFields(JSONObject)}
     * 完成字段初始化后使用。调用之前的重要的字段都将为置空或0，不能使用这些字段填充数据对象。
     */
    public YYExpandMessageEntityGift() {
    }

    /**
     * YYExpandMessageEntityGift构造函数 <br>
     *
     * @param in YYExpandMessageEntityGift序列化实例
     */
    public YYExpandMessageEntityGift(Parcel in) {
        giftTypeId = in.readInt();
        giftCount = in.readInt();
        giftName = in.readString();
        icon = in.readString();
    }




    private JSONObject buildJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(KEY_GIFT_TYPE_ID, giftTypeId);
            jsonObj.put(KEY_GIFT_COUNT, giftCount);
            jsonObj.put(KEY_GIFT_NAME, giftName);
            jsonObj.put(KEY_ICON, icon);
            return jsonObj;
        } catch (JSONException e) {
            // The checked JSONException is wrapped, so callers of toJson see an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException("YYExpandMessageEntityGift buildJsonString: compose json failed" + e);
        }
    }

    public boolean parseFields(JSONObject jsonObj) {
        // Only keys present in the object are visited, so missing keys keep their previous values
        // and unknown keys are skipped. The method returns true in every case.
        Iterator<String> i = jsonObj.keys();
        while (i.hasNext()) {
            String key = i.next();

            if (KEY_GIFT_TYPE_ID.equals(key)) {
                giftTypeId = jsonObj.optInt(KEY_GIFT_TYPE_ID);
            } else if (KEY_GIFT_COUNT.equals(key)) {
                giftCount = jsonObj.optInt(KEY_GIFT_COUNT);
            } else if (KEY_GIFT_NAME.equals(key)) {
                giftName = jsonObj.optString(KEY_GIFT_NAME);
            } else if (KEY_ICON.equals(key)) {
                icon = jsonObj.optString(KEY_ICON);
            }
        }
        return true;
    }

    public String getDisplayText() {
        // For example, name "Rose" with count 3 gives "Rose X 3", and a null name gives "unknow"
        // whatever the count.
        return giftName==null?"unknow":giftName+" X "+giftCount;
    }

    /**
     * Android finds this field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<YYExpandMessageEntityGift> CREATOR = new YYExpandMessageEntityGiftCreator();
}
