/*
 * Converts user-info data between the server's key/value map and the contact model classes, and
 * builds or reads the small JSON blobs stored under some of those keys. toContactInfoStruct reads
 * flat entries directly and passes the data2, KEY_DATA6, data4 and data3 values to per-blob
 * parsers. parseContactInfoJson first flattens a JSON object into such a map. The compose methods
 * write the same key constants the parse methods read, so a blob written here can be read back
 * here. Every method is static and no state is kept; a malformed blob is caught and leaves that
 * blob's fields unchanged.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.config.AppUserData;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactStatus;
import sg.bigo.xhalolib.iheima.contacts.ContactStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

public class ContactJsonUtil {
    /**
     * Field names used inside the JSON blobs; each is read by a parse method and written by a
     * compose method, so renaming one stops blobs written under the old name from being read back.
     */
    private static final String KEY_ADD_BUDDY_PRIVACY = "add_buddy_privacy";
    private static final String KEY_ADD_ME_FROM_PUB_ROOM = "add_me_from_pub_room";
    private static final String KEY_BIG_URL = "bigUrl";
    private static final String KEY_BIRTH = "birth";
    private static final String KEY_CALL_SETTING = "call_setting";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_HIDE_PHONE_TO_ROOM_FRIEND = "hide_phone_to_room_friend";
    private static final String KEY_NEED_BUDDY_CHECK = "need_buddy_check";
    private static final String KEY_RECOMMEND_FRIEND = "recommend_friend";
    private static final String KEY_SEARCH_BY_ID = "search_by_id";
    private static final String KEY_SEARCH_BY_PHONE = "search_by_phone";
    private static final String KEY_SHOW_PHONE = "show_phone";
    private static final String KEY_ST = "st";
    private static final String KEY_TRAFFIC_CALL_ONLY_WIFI = "traffic_call_onlywifi";

    /**
     * Builds the lighter ContactStruct from nick_name, phone, remark and the source entry. A
     * missing name becomes an empty string and an empty phone becomes "0", so callers never see
     * null in those two fields; remark is copied as is and may be null.
     */
    public static ContactStruct toContactStruct(Context ctx, int uid, AppUserInfoMap data) {
        ContactStruct contact = new ContactStruct();
        contact.uid = uid;
        contact.name = data.infos.get("nick_name");
        contact.phone = data.infos.get(UserInfoKeys.KEY_TELPHONE);
        contact.remark = data.infos.get("remark");
        String source = data.infos.get(UserInfoKeys.KEY_SOURCE);
        if (!TextUtils.isEmpty(source)) {
            try {
                // A non-numeric source such as "abc" is logged and leaves friendSrc at its
                // existing value; an empty or missing one is skipped.
                contact.friendSrc = Integer.valueOf(source);
            } catch (NumberFormatException e) {
                LogUtil.d("talriria-database", "parse friendSrc fail", e);
            }
        }
        if (contact.name == null) {
            contact.name = "";
        }
        if (TextUtils.isEmpty(contact.phone)) {
            contact.phone = "0";
        } else {
            // If formatPhone returns null, the raw stored number is kept rather than cleared.
            String tel = PhoneNumUtil.formatPhone(contact.phone);
            if (tel != null) {
                contact.phone = tel;
            }
        }
        return contact;
    }

    /**
     * Flattens a JSON object into an AppUserInfoMap and converts it with toContactInfoStruct.
     * Returns null when json is null or is not a JSON object; the map's version is not set here,
     * so contact.version is whatever a fresh AppUserInfoMap holds.
     */
    public static ContactInfoStruct parseContactInfoJson(Context ctx, int uid, String json) {
        ContactInfoStruct contactInfo = null;
        if (json != null) {
            JSONObject jsonobj;
            try {
                jsonobj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonobj = null;
            }
            if (jsonobj != null) {
                Iterator<String> iterator = jsonobj.keys();
                HashMap<String, String> dataMap = new HashMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = null;
                    try {
                        // getString coerces non-string values to text, so a nested object under
                        // data2, data3 or data4 reaches the blob parsers as its JSON string.
                        value = jsonobj.getString(key);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    // The key is stored even when reading failed, with a null value, which the
                    // later isEmpty checks treat like a missing entry.
                    dataMap.put(key, value);
                }
                AppUserInfoMap appUserInfo = new AppUserInfoMap();
                appUserInfo.infos = dataMap;
                contactInfo = toContactInfoStruct(ctx, uid, appUserInfo);
            }
        }
        return contactInfo;
    }

    /**
     * Builds the full ContactInfoStruct: flat entries are copied or parsed in place, then the
     * data2, KEY_DATA6, data4 and data3 entries go to their own parsers.
     */
    public static ContactInfoStruct toContactInfoStruct(Context ctx, int uid, AppUserInfoMap data) {
        ContactInfoStruct contact = new ContactInfoStruct();
        contact.uid = uid;
        contact.version = data.version;
        String sYyuid = data.infos.get(UserInfoKeys.KEY_YYUID);
        if (!TextUtils.isEmpty(sYyuid)) {
            try {
                // A non-numeric yyuid leaves helloId unchanged; any exception is caught here, not
                // only NumberFormatException.
                contact.helloId = Long.parseLong(sYyuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contact.phone = data.infos.get(UserInfoKeys.KEY_TELPHONE);
        if (TextUtils.isEmpty(contact.phone)) {
            // Unlike toContactStruct, an empty phone becomes "" here, not "0".
            contact.phone = "";
        } else {
            String tel = PhoneNumUtil.formatPhone(contact.phone);
            if (tel != null) {
                contact.phone = tel;
            }
        }
        contact.name = data.infos.get("nick_name");
        if (contact.name == null) {
            contact.name = "";
        }
        contact.data1 = data.infos.get("data1");
        String bindStatus = data.infos.get(UserInfoKeys.KEY_BIND_STATUS);
        // The 1 bit of the bind status selects user_name as huanjuId, and the 2 or 4 bit selects
        // the account mail as email. For example "5" sets both, "2" gives a null huanjuId plus the
        // mail, and a non-numeric value counts as 0, giving null and "". When the entry is missing
        // or empty, huanjuId and email are not touched.
        if (!TextUtils.isEmpty(bindStatus)) {
            int intStatus = 0;
            try {
                intStatus = Integer.valueOf(bindStatus).intValue();
            } catch (NumberFormatException e2) {
                LogUtil.d("talriria-app", "invalid bind status " + bindStatus);
            }
            if ((intStatus & 1) != 0) {
                contact.huanjuId = data.infos.get("user_name");
            } else {
                contact.huanjuId = null;
            }
            if ((intStatus & 4) != 0 || (intStatus & 2) != 0) {
                contact.email = data.infos.get(UserInfoKeys.KEY_ACCOUNT_MAIL);
            } else {
                contact.email = "";
            }
        }
        parseBasicInfoJson(contact, data.infos.get("data2"));
        applyAccountInfo(contact, data.infos.get(UserInfoKeys.KEY_DATA6));
        applyStatusInfo(contact, data.infos.get("data4"));
        parsePrivacyInfoJson(contact, data.infos.get("data3"));
        return contact;
    }

    /**
     * Reads gender, birthday and the two avatar URLs from a data2 blob. Keys missing from a valid
     * object are set to "" by optString, overwriting earlier values; a null, empty or malformed
     * blob changes nothing.
     */
    public static void parseBasicInfoJson(ContactInfoStruct contactInfo, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonobj = new JSONObject(data);
                contactInfo.gender = jsonobj.optString(KEY_GENDER);
                contactInfo.birthday = jsonobj.optString(KEY_BIRTH);
                contactInfo.headIconUrlBig = jsonobj.optString(KEY_BIG_URL);
                contactInfo.headIconUrl = jsonobj.optString(KEY_ST);
            } catch (JSONException e) {
                LogUtil.e("talriria-app", "parseContactBasicInfoJson parse json failed:" + data, e);
            }
        }
    }

    /**
     * Reads the same data2 blob as parseBasicInfoJson, but takes only gender, into an AppUserData.
     */
    public static void parseGenderJson(AppUserData contactInfo, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                contactInfo.gender = new JSONObject(data).optString(KEY_GENDER);
            } catch (JSONException e) {
                LogUtil.e("talriria-app", "parseContactBasicInfoJson parse json failed:" + data, e);
            }
        }
    }

    /**
     * No empty check here: null or empty data goes straight to the struct's setter.
     */
    private static void applyAccountInfo(ContactInfoStruct contact, String data) {
        contact.setBusinessCardFromJson(data);
    }

    private static void applyStatusInfo(ContactInfoStruct contact, String data) {
        contact.setContactStatusFromJson(data);
    }

    /**
     * Gets familyGid by parsing the blob as a ContactStatus; any exception from that constructor
     * is logged and leaves mFamilyGid unchanged.
     */
    public static void parseFamilyGidJson(AppUserData contactStruct, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                contactStruct.mFamilyGid = new ContactStatus(data).familyGid;
            } catch (Exception e) {
                LogUtil.e("talriria-app", "parseContactBasicInfoJson parse json failed:" + data, e);
            }
        }
    }

    /**
     * Returns the basic-info blob as text, in the format parseBasicInfoJson reads.
     */
    public static String composeBasicInfoJson(ContactInfoStruct contactInfo, int yyuid, int flag) {
        JSONObject jsonobj = new JSONObject();
        putBasicInfo(jsonobj, contactInfo, yyuid, flag);
        return jsonobj.toString();
    }

    public static String composeCurrentBasicInfoJson(ContactInfoStruct contactInfo) {
        int uid = 0;
        int flag = 0;
        try {
            // If the service is unbound, both stay 0 and the blob is still built.
            uid = YYServiceHelper.getMyUid();
            flag = YYServiceHelper.getMyFlags();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        JSONObject jsonobj = new JSONObject();
        putBasicInfo(jsonobj, contactInfo, uid, flag);
        return jsonobj.toString();
    }

    /** The contact's basic info as JSON, under its own uid (no flags). */
    public static String composeContactJson(ContactInfoStruct contactInfo) {
        JSONObject jsonobj = new JSONObject();
        putBasicInfo(jsonobj, contactInfo, contactInfo.uid, 0);
        return jsonobj.toString();
    }

    /**
     * Writes gender, birthday and both avatar URLs into the given object in place, under the keys
     * parseBasicInfoJson reads; if a put fails, the keys written before it remain.
     */
    private static void putBasicInfo(JSONObject jsonobj, ContactInfoStruct contactInfo, int yyuid, int flag) {
        try {
            // org.json drops a key whose value is null, so a null gender or birthday is absent
            // from the output rather than written as null.
            jsonobj.put(KEY_GENDER, contactInfo.gender);
            jsonobj.put(KEY_BIRTH, contactInfo.birthday);
            jsonobj.put(KEY_BIG_URL, contactInfo.headIconUrlBig);
            jsonobj.put(KEY_ST, contactInfo.headIconUrl);
        } catch (JSONException e) {
            LogUtil.e("talriria-app", "composeContactBasicInfoJson parse json failed:" + contactInfo.gender + "," + contactInfo.birthday, e);
        }
    }

    public static String composeRegisterInfoJson(ContactInfoStruct contactInfo) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put(KEY_GENDER, contactInfo.gender);
            jsonobj.put(KEY_BIRTH, contactInfo.birthday);
        } catch (JSONException e) {
            LogUtil.e("talriria-app", "composeRegisterBasicInfoJson parse json failed:" + contactInfo.gender + "," + contactInfo.birthday, e);
        }
        return jsonobj.toString();
    }

    /**
     * Builds the basic-info blob from loose values, with tinyUrl stored under "st"; unlike the
     * struct-based composers it returns null rather than a partial object if a put fails.
     */
    public static String composeBasicInfoFields(String gender, String birth, String bigUrl, String tinyUrl, String stamp) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put(KEY_GENDER, gender);
            jsonobj.put(KEY_BIRTH, birth);
            jsonobj.put(KEY_BIG_URL, bigUrl);
            jsonobj.put(KEY_ST, tinyUrl);
        } catch (JSONException e) {
            LogUtil.e("talriria-app", "composeContactBasicInfoJson parse json failed:" + gender + "," + birth + "," + bigUrl + "," + tinyUrl, e);
            return null;
        }
        return jsonobj.toString();
    }

    /**
     * Reads a contact's privacy switches from data3. A key absent from a valid object falls back
     * to its default, so {"show_phone":false} gives showPhone false, both other flags true and
     * callSetting 2. Null, empty or malformed data changes nothing.
     */
    public static void parsePrivacyInfoJson(ContactInfoStruct contactInfo, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonobj = new JSONObject(data);
                contactInfo.showPhone = jsonobj.optBoolean(KEY_SHOW_PHONE, true);
                contactInfo.addMeFromPubRoom = jsonobj.optBoolean(KEY_ADD_ME_FROM_PUB_ROOM, true);
                contactInfo.hidePhoneToRoomFriend = jsonobj.optBoolean(KEY_HIDE_PHONE_TO_ROOM_FRIEND, true);
                contactInfo.callSetting = jsonobj.optInt(KEY_CALL_SETTING, 2);
            } catch (JSONException e) {
                LogUtil.e("talriria-app", "parsePrivacyInfoJson parse json failed:" + data, e);
            }
        }
    }

    /**
     * Reads the privacy blob written by composePrivacySettingJson into AppUserData. Absent keys
     * default to false for need_buddy_check, 0 for the traffic and add-buddy modes, 2 for
     * call_setting and true for the rest.
     */
    public static void parsePrivacySettingJson(AppUserData contactStruct, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonobj = new JSONObject(data);
                contactStruct.isNeedBuddyCheck = jsonobj.optBoolean(KEY_NEED_BUDDY_CHECK, false);
                contactStruct.canSearchMeByPhone = jsonobj.optBoolean(KEY_SEARCH_BY_PHONE, true);
                contactStruct.canSearchMeById = jsonobj.optBoolean(KEY_SEARCH_BY_ID, true);
                contactStruct.canRecommendFriend = jsonobj.optBoolean(KEY_RECOMMEND_FRIEND, true);
                // The show_phone key lands in canSeeMyPhone here, but in showPhone in
                // parsePrivacyInfoJson.
                contactStruct.canSeeMyPhone = jsonobj.optBoolean(KEY_SHOW_PHONE, true);
                contactStruct.mTrafficCallOnlyWifiMode = jsonobj.optInt(KEY_TRAFFIC_CALL_ONLY_WIFI, 0);
                contactStruct.canAddMeFromPubRoom = jsonobj.optBoolean(KEY_ADD_ME_FROM_PUB_ROOM, true);
                contactStruct.mAddmePrivacy = jsonobj.optInt(KEY_ADD_BUDDY_PRIVACY, 0);
                contactStruct.hidePhoneToRoomFriend = jsonobj.optBoolean(KEY_HIDE_PHONE_TO_ROOM_FRIEND, true);
                contactStruct.mCallPrivateMode = jsonobj.optInt(KEY_CALL_SETTING, 2);
            } catch (JSONException e) {
                LogUtil.e("talriria-app", "parsePrivacySettingJson parse json failed:" + data, e);
            }
        }
    }

    /**
     * Writes all ten privacy keys, each read back by parsePrivacySettingJson, so a round trip
     * keeps every value; returns null if a put fails.
     */
    public static String composePrivacySettingJson(boolean bNeedBuddyCheck, boolean bCanSearchMeByPhone, boolean bCanSearchMeById, boolean bCanRecommendFriend, boolean bCanSeeMyPhone, boolean bCanAddMeFromPubRoom, int trafficCallOnlyWifiMode, int addBuddyPrivacy, boolean hidePhoneToRoomFriend, int callSetting) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put(KEY_NEED_BUDDY_CHECK, bNeedBuddyCheck);
            jsonobj.put(KEY_SEARCH_BY_PHONE, bCanSearchMeByPhone);
            jsonobj.put(KEY_SEARCH_BY_ID, bCanSearchMeById);
            jsonobj.put(KEY_RECOMMEND_FRIEND, bCanRecommendFriend);
            jsonobj.put(KEY_SHOW_PHONE, bCanSeeMyPhone);
            jsonobj.put(KEY_ADD_ME_FROM_PUB_ROOM, bCanAddMeFromPubRoom);
            jsonobj.put(KEY_TRAFFIC_CALL_ONLY_WIFI, trafficCallOnlyWifiMode);
            jsonobj.put(KEY_ADD_BUDDY_PRIVACY, addBuddyPrivacy);
            jsonobj.put(KEY_HIDE_PHONE_TO_ROOM_FRIEND, hidePhoneToRoomFriend);
            jsonobj.put(KEY_CALL_SETTING, callSetting);
        } catch (JSONException e) {
            LogUtil.e("talriria-app", "composePrivacySettingJson parse json failed:" + bNeedBuddyCheck + "," + bCanSearchMeByPhone + "," + bCanSearchMeById + "," + bCanRecommendFriend + "," + bCanSeeMyPhone + "," + addBuddyPrivacy, e);
            return null;
        }
        return jsonobj.toString();
    }

    /**
     * Returns the traffic_call_onlywifi mode, or 0 when data is empty, malformed or lacks the key,
     * so a 0 result cannot tell a stored 0 from absence.
     */
    public static int parseTrafficCallOnlyWifiMode(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                return new JSONObject(data).optInt(KEY_TRAFFIC_CALL_ONLY_WIFI, 0);
            } catch (JSONException e) {
                LogUtil.e("talriria-app", "parseTrafficCallOnlyWifiModeJson parse json failed:" + data, e);
            }
        }
        return 0;
    }

    /**
     * Tells whether the key is present by using -1 as the missing marker:
     * {"traffic_call_onlywifi":0} gives true, {} gives false, and a stored -1 also reads as
     * absent.
     */
    public static boolean isTrafficCallOnlyWifiSettingExist(String data) {
        boolean ret = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                if (new JSONObject(data).optInt(KEY_TRAFFIC_CALL_ONLY_WIFI, -1) != -1) {
                    ret = true;
                }
            } catch (JSONException e) {
                LogUtil.e("talriria-app", "isTrafficCallOnlyWifiSettingExist parse json failed:" + data, e);
            }
        }
        return ret;
    }
}
