/*
 * Converts server user-info key/value maps or JSON text into contact and app-user structures, and
 * builds the JSON strings sent back. toContactStruct and toContactInfoStruct read fixed keys from
 * an AppUserInfoMap. parseContactInfo first flattens a JSON object into such a map and then reuses
 * toContactInfoStruct. Nested JSON held in some values is read with opt getters, so absent keys
 * take defaults, and parse failures are logged rather than thrown, which leaves the affected
 * fields unset. The compose methods write the same key names that the matching parse code reads.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.text.TextUtils;

import com.yy.sdk.config.AppUserData;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactStatus;
import sg.bigo.xhalolib.iheima.contacts.ContactStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

public final class ContactJsonUtils {
  /**
   * Builds the buddy-list record. A missing nick_name becomes "" and an empty telphone becomes
   * "0", unlike toContactInfoStruct, which uses "" for an empty phone. A non-numeric source is
   * logged and friendSrc keeps its default.
   */
  public static ContactStruct toContactStruct(int uid, AppUserInfoMap userInfoMap) {
    ContactStruct contactStruct = new ContactStruct();
    contactStruct.uid = uid;
    contactStruct.name = userInfoMap.infos.get("nick_name");
    contactStruct.phone = userInfoMap.infos.get("telphone");
    contactStruct.remark = userInfoMap.infos.get("remark");
    String value = userInfoMap.infos.get("source");
    if (!TextUtils.isEmpty(value)) {
      try {
        contactStruct.friendSrc = Integer.valueOf(value);
      } catch (NumberFormatException numberFormatException) {
        Logger.w("talriria-database", "parse friendSrc fail", numberFormatException);
      } 
    } 
    if (contactStruct.name == null)
      contactStruct.name = ""; 
    if (TextUtils.isEmpty(contactStruct.phone)) {
      contactStruct.phone = "0";
    } else {
      // The normalized form replaces the phone only when normalizePhone returns non-null, so a
      // number it cannot normalize is kept as received.
      value = PhoneNumUtil.normalizePhone(contactStruct.phone);
      if (value != null)
        contactStruct.phone = value; 
    } 
    return contactStruct;
  }
  
  /**
   * Returns null for null text or text that is not a JSON object. Each top-level value is coerced
   * to a string by getString, so {"yyuid":123} yields "123", which toContactInfoStruct then parses
   * with Long.parseLong.
   */
  public static ContactInfoStruct parseContactInfo(int uid, String jsonText) {
    if (jsonText == null)
      return null; 
    JSONObject json;
    String value = null;
    try {
      json = new JSONObject(jsonText);
    } catch (JSONException e) {
      e.printStackTrace();
      json = null;
    } 
    // Reached only after the JSONException above.
    if (json == null)
      return null; 
    Iterator<String> iterator = json.keys();
    HashMap<String, String> hashMap = new HashMap<String, String>();
    while (iterator.hasNext()) {
      String key = iterator.next();
      try {
        value = json.getString(key);
      } catch (JSONException e) {
        e.printStackTrace();
      } 
      hashMap.put(key, value);
    } 
    AppUserInfoMap appUserInfoMap = new AppUserInfoMap();
    appUserInfoMap.infos = hashMap;
    return toContactInfoStruct(uid, appUserInfoMap);
  }
  
  /**
   * Maps a server key/value map to a ContactInfoStruct. Missing phone or nick_name becomes "". An
   * unparseable yyuid leaves helloId at its default.
   */
  public static ContactInfoStruct toContactInfoStruct(int uid, AppUserInfoMap userInfoMap) {
    // The new struct starts with default field values, so any key skipped below leaves its field
    // at that default.
    ContactInfoStruct contactInfoStruct = new ContactInfoStruct();
    contactInfoStruct.uid = uid;
    contactInfoStruct.version = userInfoMap.version;
    String value = userInfoMap.infos.get("yyuid");
    if (!TextUtils.isEmpty(value))
      try {
        contactInfoStruct.helloId = Long.parseLong(value);
      } catch (Exception exception) {
        exception.printStackTrace();
      }  
    contactInfoStruct.phone = userInfoMap.infos.get("telphone");
    if (TextUtils.isEmpty(contactInfoStruct.phone)) {
      contactInfoStruct.phone = "";
    } else {
      value = PhoneNumUtil.normalizePhone(contactInfoStruct.phone);
      if (value != null)
        contactInfoStruct.phone = value; 
    } 
    contactInfoStruct.name = userInfoMap.infos.get("nick_name");
    if (contactInfoStruct.name == null)
      contactInfoStruct.name = ""; 
    contactInfoStruct.data1 = userInfoMap.infos.get("data1");
    // When bind_status is absent or empty, huanjuId and email are not touched at all. A
    // non-numeric value is logged and treated as 0, which sets huanjuId to null and email to "".
    String bindStatusText = userInfoMap.infos.get("bind_status");
    if (!TextUtils.isEmpty(bindStatusText)) {
      int bindStatus = 0;
      try {
        bindStatus = Integer.valueOf(bindStatusText).intValue();
      } catch (NumberFormatException numberFormatException) {
        Logger.w("talriria-app", "invalid bind status " + bindStatusText);
      } 
      // Bit 0x1 gates user_name into huanjuId, and bit 0x2 or 0x4 gates account_mail into email.
      // For example "5" sets bits 0x1 and 0x4, so both fields are copied, while "2" copies only
      // the email.
      if ((bindStatus & 0x1) != 0) {
        value = userInfoMap.infos.get("user_name");
      } else {
        value = null;
      } 
      contactInfoStruct.huanjuId = value;
      if ((bindStatus & 0x4) != 0 || (bindStatus & 0x2) != 0) {
        contactInfoStruct.email = userInfoMap.infos.get("account_mail");
      } else {
        contactInfoStruct.email = "";
      } 
    } 
    // data2 holds nested JSON with gender, birth and the two avatar URLs. optString gives "" for a
    // missing key, so every present object sets all four fields. Malformed text fails in the
    // constructor and leaves all four untouched.
    value = userInfoMap.infos.get("data2");
    JSONObject json;
    if (!TextUtils.isEmpty(value))
      try {
        json = new JSONObject(value);
        contactInfoStruct.gender = json.optString("gender");
        contactInfoStruct.birthday = json.optString("birth");
        contactInfoStruct.headIconUrlBig = json.optString("bigUrl");
        contactInfoStruct.headIconUrl = json.optString("st");
      } catch (JSONException e) {
        Logger.e2("talriria-app", "parseContactBasicInfoJson parse json failed:" + value, e);
      }  
    // data6 and data4 are passed whole to the BusinessCard and ContactStatus constructors, which
    // do their own parsing.
    value = userInfoMap.infos.get("data6");
    if (!TextUtils.isEmpty(value))
      contactInfoStruct.businessCard = new BusinessCard(value); 
    value = userInfoMap.infos.get("data4");
    if (!TextUtils.isEmpty(value))
      contactInfoStruct.contactStatus = new ContactStatus(value); 
    // data3 holds privacy JSON. Absent keys default to true for the three booleans and to 2 for
    // call_setting, the same defaults parsePrivacySettings uses for these keys.
    value = userInfoMap.infos.get("data3");
    if (!TextUtils.isEmpty(value))
      try {
        json = new JSONObject(value);
        contactInfoStruct.showPhone = json.optBoolean("show_phone", true);
        contactInfoStruct.addMeFromPubRoom = json.optBoolean("add_me_from_pub_room", true);
        contactInfoStruct.hidePhoneToRoomFriend = json.optBoolean("hide_phone_to_room_friend", true);
        contactInfoStruct.callSetting = json.optInt("call_setting", 2);
      } catch (JSONException e) {
        Logger.e2("talriria-app", "parsePrivacyInfoJson parse json failed:" + value, e);
      }  
    return contactInfoStruct;
  }
  
  /**
   * Reads only gender from data2-style JSON. Empty or malformed input leaves userData unchanged.
   */
  public static void parseGender(AppUserData userData, String jsonText) {
    if (TextUtils.isEmpty(jsonText))
      return; 
    try {
      JSONObject json = new JSONObject(jsonText);
      userData.gender = json.optString("gender");
    } catch (JSONException e) {
      Logger.e2("talriria-app", "parseContactBasicInfoJson parse json failed:" + jsonText, e);
    } 
  }
  
  /**
   * Any exception from ContactStatus parsing is caught, so bad status text leaves mFamilyGid
   * unchanged.
   */
  public static void parseFamilyGid(AppUserData userData, String statusText) {
    if (TextUtils.isEmpty(statusText))
      return; 
    try {
      ContactStatus contactStatus = new ContactStatus(statusText);
      userData.mFamilyGid = contactStatus.familyGid;
    } catch (Exception exception) {
      Logger.e2("talriria-app", "parseContactBasicInfoJson parse json failed:" + statusText, exception);
    } 
  }
  
  /**
   * Writes the four data2 keys that toContactInfoStruct reads back. org.json's put with a null
   * value removes the key, so unset fields are left out of the output rather than written as null.
   */
  public static String composeContactBasicInfo(ContactInfoStruct contactInfo) {
    try {
      // results are not used
      ConfigServiceWrapper.readUserConfig();
      ConfigServiceWrapper.readUserProfile();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    } 
    JSONObject json = new JSONObject();
    try {
      json.put("gender", contactInfo.gender);
      json.put("birth", contactInfo.birthday);
      json.put("bigUrl", contactInfo.headIconUrlBig);
      json.put("st", contactInfo.headIconUrl);
    } catch (JSONException e) {
      Logger.e2("talriria-app", "composeContactBasicInfoJson parse json failed:" + contactInfo.gender + "," + contactInfo.birthday, e);
    } 
    return json.toString();
  }
  
  /**
   * Only gender and birth are written. On failure the keys put so far are still returned, unlike
   * composeBasicInfoJson, which returns null.
   */
  public static String composeRegisterBasicInfo(ContactInfoStruct contactInfo) {
    JSONObject json = new JSONObject();
    try {
      json.put("gender", contactInfo.gender);
      json.put("birth", contactInfo.birthday);
    } catch (JSONException e) {
      Logger.e2("talriria-app", "composeRegisterBasicInfoJson parse json failed:" + contactInfo.gender + "," + contactInfo.birthday, e);
    } 
    return json.toString();
  }
  
  /**
   * Returns null when a put fails, so callers must handle a null result.
   */
  public static String composeBasicInfoJson(String gender, String birth, String extraInfo, String extraInfo2, String bigUrl) {
    JSONObject json = new JSONObject();
    try {
      json.put("gender", gender);
      json.put("birth", birth);
      json.put("bigUrl", bigUrl);
    } catch (JSONException e) {
      Logger.e2("talriria-app", "composeContactBasicInfoJson parse json failed:" + gender + "," + birth + "," + extraInfo + "," + extraInfo2, e);
      return null;
    } 
    return json.toString();
  }
  
  /**
   * Missing keys take these defaults: need_buddy_check false, traffic_call_onlywifi and
   * add_buddy_privacy 0, call_setting 2, and the other booleans true. Malformed text throws in the
   * constructor before any assignment, so no field changes.
   */
  public static void parsePrivacySettings(AppUserData userData, String jsonText) {
    if (TextUtils.isEmpty(jsonText))
      return; 
    try {
      JSONObject json = new JSONObject(jsonText);
      userData.isNeedBuddyCheck = json.optBoolean("need_buddy_check", false);
      userData.canSearchMeByPhone = json.optBoolean("search_by_phone", true);
      userData.canSearchMeById = json.optBoolean("search_by_id", true);
      userData.canRecommendFriend = json.optBoolean("recommend_friend", true);
      userData.canSeeMyPhone = json.optBoolean("show_phone", true);
      userData.mTrafficCallOnlyWifiMode = json.optInt("traffic_call_onlywifi", 0);
      userData.canAddMeFromPubRoom = json.optBoolean("add_me_from_pub_room", true);
      userData.mAddmePrivacy = json.optInt("add_buddy_privacy", 0);
      userData.hidePhoneToRoomFriend = json.optBoolean("hide_phone_to_room_friend", true);
      userData.mCallPrivateMode = json.optInt("call_setting", 2);
    } catch (JSONException e) {
      Logger.e2("talriria-app", "parsePrivacySettingJson parse json failed:" + jsonText, e);
    } 
  }
  
  /**
   * Writes exactly the keys parsePrivacySettings reads, so the output round-trips through it. The
   * arguments are positional and two ints sit among the booleans, so callers must keep the
   * declared order. Returns null if a put fails.
   */
  public static String composePrivacySettings(boolean needBuddyCheck, boolean searchByPhone, boolean searchById, boolean recommendFriend, boolean showPhone, boolean addMeFromPubRoom, int trafficCallOnlyWifi, int addBuddyPrivacy, boolean hidePhoneToRoomFriend, int callSetting) {
    JSONObject json = new JSONObject();
    try {
      json.put("need_buddy_check", needBuddyCheck);
      json.put("search_by_phone", searchByPhone);
      json.put("search_by_id", searchById);
      json.put("recommend_friend", recommendFriend);
      json.put("show_phone", showPhone);
      json.put("add_me_from_pub_room", addMeFromPubRoom);
      json.put("traffic_call_onlywifi", trafficCallOnlyWifi);
      json.put("add_buddy_privacy", addBuddyPrivacy);
      json.put("hide_phone_to_room_friend", hidePhoneToRoomFriend);
      json.put("call_setting", callSetting);
    } catch (JSONException e) {
      Logger.e2("talriria-app", "composePrivacySettingJson parse json failed:" + needBuddyCheck + "," + searchByPhone + "," + searchById + "," + recommendFriend + "," + showPhone + "," + addBuddyPrivacy, e);
      return null;
    } 
    return json.toString();
  }
}
