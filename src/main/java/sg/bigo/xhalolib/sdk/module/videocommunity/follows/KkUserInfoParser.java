/*
 * Turns the extras map of a KKUserInfo into a KKUserInfoStruct or a KKUserBasicInfoStruct, and
 * serializes parts of the basic struct back to JSON strings. Plain fields are copied straight from
 * extras keys. The "data2" and "data6" entries hold nested JSON that the parse helpers unpack,
 * with one overload for each struct type. toProfileJson and toHometownCityJson write the keys the
 * matching parse helpers read, so their output round-trips.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.follows;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.KKUserInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;

public class KkUserInfoParser {
    private static final String KEY_GENDER = "gender";
    private static final String KEY_BIRTH = "birth";
    private static final String KEY_BIG_URL = "bigUrl";
    private static final String KEY_HOMETOWN = "hometown";
    private static final String KEY_CITY = "city";

    /**
     * Builds a full info struct for uid. An absent extras key leaves the matching field null, and
     * an absent or empty data2 or data6 leaves the fields parsed from it as the new struct had
     * them.
     */
    public static KKUserInfoStruct parseUserInfoStruct(Context context, int uid, KKUserInfo result) {
        KKUserInfoStruct cardInfo = new KKUserInfoStruct();
        cardInfo.uid = uid;
        cardInfo.nickName = result.extras.get("nick_name");
        cardInfo.headIconUrl = result.extras.get("data1");
        cardInfo.introduction = result.extras.get("self_introduction");
        
        parseProfileJson(cardInfo, result.extras.get("data2"));
        parseHometownCityJson(cardInfo, result.extras.get("data6"));

        return cardInfo;
    }

    public static KKUserBasicInfoStruct parseUserBasicInfoStruct(Context context, int uid, KKUserInfo result) {
        KKUserBasicInfoStruct cardInfo = new KKUserBasicInfoStruct();
        cardInfo.uid = uid;
        
        // A missing or non-numeric version makes parseInt throw. The exception is printed and
        // version keeps the value the new struct had.
        try {
            cardInfo.version = Integer.parseInt(result.extras.get("version"));
        } catch(Exception e) {
            e.printStackTrace();
        }
        cardInfo.nickName = result.extras.get("nick_name");
        cardInfo.headIconUrl = result.extras.get("data1");

        parseProfileJson(cardInfo, result.extras.get("data2"));
        parseHometownCityJson(cardInfo, result.extras.get("data6"));

        return cardInfo;
    }
    
    /**
     * Parse gender, birth and big avatar url.
     */
    public static void parseProfileJson(KKUserInfoStruct cardInfo, String profileJson) {
        if(!TextUtils.isEmpty(profileJson)) {
            try {
                JSONObject jsonObject = new JSONObject(profileJson);
                cardInfo.gender = jsonObject.optString(KEY_GENDER);
                cardInfo.birthday = jsonObject.optString(KEY_BIRTH);
                cardInfo.avatarUrl = jsonObject.optString(KEY_BIG_URL);
            } catch(JSONException e) {
                LogUtil.e("talriria-app", "parseKKUserBasicInfoJson parse json failed:" + profileJson, e);
            }
        }
    }

    /**
     * Same parsing as the KKUserInfoStruct overload, applied to the basic struct.
     */
    public static void parseProfileJson(KKUserBasicInfoStruct cardInfo, String profileJson) {
        if(!TextUtils.isEmpty(profileJson)) {
            try {
                JSONObject jsonObject = new JSONObject(profileJson);
                cardInfo.gender = jsonObject.optString(KEY_GENDER);
                cardInfo.birthday = jsonObject.optString(KEY_BIRTH);
                cardInfo.avatarUrl = jsonObject.optString(KEY_BIG_URL);
            } catch(JSONException e) {
                LogUtil.e("talriria-app", "parseKKUserBasicInfoJson parse json failed:" + profileJson, e);
            }
        }
    }

    /**
     * Writes gender, birth and bigUrl for parseProfileJson to read back. A null field is dropped
     * by put, so parsing the output sets that field to an empty string.
     */
    public static String toProfileJson(KKUserBasicInfoStruct cardInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_GENDER, cardInfo.gender);
            jsonObject.put(KEY_BIRTH, cardInfo.birthday);
            jsonObject.put(KEY_BIG_URL, cardInfo.avatarUrl);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Parse hometown and city.
     */
    public static void parseHometownCityJson(KKUserInfoStruct cardInfo, String cityJson) {
        if (!TextUtils.isEmpty(cityJson)) {
            try {
                JSONObject jsonObject = new JSONObject(cityJson);
                cardInfo.hometown = jsonObject.optString(KEY_HOMETOWN);
                cardInfo.city = jsonObject.optString(KEY_CITY);
            } catch (JSONException e) {
                LogUtil.e("talriria-app", "parseKKUserBusinessCardJson parse json failed:" + cityJson, e);
            }
        }
    }

    /**
     * For the basic struct, the city key fills location instead of a city field.
     */
    public static void parseHometownCityJson(KKUserBasicInfoStruct cardInfo, String cityJson) {
        if (!TextUtils.isEmpty(cityJson)) {
            try {
                JSONObject jsonObject = new JSONObject(cityJson);
                cardInfo.hometown = jsonObject.optString(KEY_HOMETOWN);
                cardInfo.location = jsonObject.optString(KEY_CITY);
            } catch (JSONException e) {
                LogUtil.e("talriria-app", "parseKKUserBusinessCardJson parse json failed:" + cityJson, e);
            }
        }
    }

    /**
     * Writes location under the city key, mirroring the basic-struct parser; hometown A with
     * location B becomes {"hometown":"A","city":"B"}.
     */
    public static String toHometownCityJson(KKUserBasicInfoStruct cardInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_HOMETOWN, cardInfo.hometown);
            jsonObject.put(KEY_CITY, cardInfo.location);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
