/*
 * Persists settings, flags, timestamps, counters and cached strings as key-value pairs, with each
 * static method reading or writing one key in one named SharedPreferences file. All state lives in
 * those files except the three call-mode ints, and the platform caches each file in memory per
 * process after its first load. Getters pass a per-key default that is returned whenever the key
 * is absent, so a never-written key, a removed key and one wiped by clearUserInfo read alike. A
 * few methods derive keys or values: uid-suffixed flags, id-suffixed counters and a date
 * comparison. Each key must keep one value type, since reading it with a getter of another type
 * throws ClassCastException.
 */
package sg.bigo.talriria.iheima.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.text.format.DateFormat;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.debugtools.DebugToolsPrefs;

/**
 * Static accessors over several private SharedPreferences files, each opened by name on every
 * call: "app_status", "userinfo", "phone_status", "setting_pref", "bind_sys_dial" and "cache".
 * The file names and key strings are what is persisted. Renaming
 * one, even a misspelt key such as "sp_verson_code_2" or "room_menber_dialog_tips", makes its
 * getter fall back to the default and leaves the old value unread. Setters using commit() write to
 * disk before returning. Those using apply() update memory at once and write in the background, so
 * a getter in the same process sees the new value either way.
 */
public class AppPreferences {
	/**
	 * Public, static and not final, so these are not compile-time constants and any code may
	 * reassign them. getCallModeSetting reads CALL_MODE_FIRST each time it runs, so a reassignment
	 * changes the default it returns for an unset mode. The values come from the static block
	 * below, not from these declarations.
	 */
	public static int CALL_MODE_FIRST;
	public static int CALL_MODE_SECOND;
	public static int CALL_MODE_THIRD;
	static {
		// Runs once at class initialisation, so the three modes already hold 0, 1 and 2 before any
		// static method in this class can read them.
		CALL_MODE_FIRST = 0;
		CALL_MODE_SECOND = 1;
		CALL_MODE_THIRD = 2;
	}

	// app_status SharedPreferences
	// app status
	public static void setRunningStatus(Context context, int running_status) {
		// Commits to "app_status" synchronously, so the status is on disk when this returns;
		// getRunningStatus reads the same int key.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putInt("running_status", running_status);
		editor.commit();
	}

	/**
	 * Returns 0 both when nothing was stored and when 0 was stored, so callers cannot tell those
	 * two cases apart.
	 */
	public static int getRunningStatus(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getInt("running_status", 0);
	}

	/**
	 * The key lives in "userinfo", the file wiped by clearUserInfo, so after a clear this returns
	 * 0 again even if a version code had been recorded.
	 */
	public static int getVersionCodeAlerted(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getInt("version_code_alerted", 0);
	}
		
	
	/**
	 * Returns "" when no ring is stored. Because putString with null removes the key,
	 * setCustomCallRing(context, null) also makes this return "". The ring string is stored apart
	 * from the use-system-default-ring flag, which reads true until set.
	 */
	public static String getCustomCallRing(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getString("custom_call_ring", "");
	}
	
	/**
	 * Same pattern as the ring getter under its own key; "" means nothing stored, and the separate
	 * use-system-default-ringback flag defaults to true.
	 */
	public static String getCustomCallRingback(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getString("custom_call_ringback", "");
	}
	
	// 通话状态
	public static void setPhoneStatus(Context context, int status) {
		// Phone status lives in its own "phone_status" file, so clearUserInfo leaves it alone;
		// commit writes it before returning, and getPhoneStatus returns 0 until the first write.
		Editor editor = context.getSharedPreferences("phone_status", Context.MODE_PRIVATE).edit();
		editor.putInt("preference_phone_status", status);
		editor.commit();
	}

	public static int getPhoneStatus(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"phone_status", Context.MODE_PRIVATE);
		return preferences.getInt("preference_phone_status", 0);
	}

	public static void setPhoneInCall(Context context, int status) {
		// Shares the "phone_status" file with the phone status but uses a separate key, so the two
		// ints are written and read independently and both fall back to 0.
		Editor editor = context.getSharedPreferences("phone_status", Context.MODE_PRIVATE).edit();
		editor.putInt("preference_phone_in_call", status);
		editor.commit();
	}

	public static int getPhoneInCall(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"phone_status", Context.MODE_PRIVATE);
		return preferences.getInt("preference_phone_in_call", 0);
	}

	/**
	 * The ring name is kept under its own key, apart from the ring itself; setting one does not
	 * touch the other, so they only match when callers write both.
	 */
	public static String getCustomCallRingName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getString("custom_call_ring_name", "");
	}
	
	/**
	 * Defaults differ across the dial and ring getters: dial sound, dial vibrate and both
	 * use-system-default flags read true when unset, while received-call vibrate reads false. All
	 * five keys sit in "userinfo" and revert to these defaults after clearUserInfo.
	 */
	public static boolean getDialSound(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getBoolean("dial_sound", true);
	}
	
	public static boolean getDialVibrate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getBoolean("dial_vibrate", true);
	}
	
	/**
	 * Unlike the dial feedback flags beside it, this one stays off until setReceivedCallVibrate
	 * stores true.
	 */
	public static boolean getReceivedCallVibrate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getBoolean("received_call_vibrate", false);
	}
	
	public static boolean getUseSystemDefaultRing(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getBoolean("use_system_default_ring", true);
	}
	
	public static boolean getUseSystemDefaultRingback(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getBoolean("use_system_default_ringback", true);
	}
	// userinfo

	public static void setVersionCodeAlerted(Context context, int version_code) {
		// Writes the same int key that getVersionCodeAlerted reads; commit makes it durable before
		// returning.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putInt("version_code_alerted", version_code);
		editor.commit();
	}
	
	public static void setCustomCallRing(Context context, String custom_call_ring) {
		// Passing null removes "custom_call_ring" rather than storing null, so getCustomCallRing
		// then returns its "" default; the same holds for the other string setters here.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("custom_call_ring", custom_call_ring);
		editor.commit();
	}
	
	public static void setCustomCallRingback(Context context, String custom_call_ringback) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("custom_call_ringback", custom_call_ringback);
		editor.commit();
	}

	public static void setCustomCallRingName(Context context, String name) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("custom_call_ring_name", name);
		editor.commit();
	}

	public static void setDialSound(Context context, boolean dial_sound) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("dial_sound", dial_sound);
		editor.commit();
	}

	public static long getDialBackTime(Context context) {
		// Returns 0 when never set or after clearUserInfo. The key must stay a long: an int stored
		// under it would make getLong throw ClassCastException.
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getLong("dial_back_time", 0);
	}

	public static void setDialBackTime(Context context, long dialback_time) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putLong("dial_back_time", dialback_time);
		editor.commit();
	}

	public static boolean getFloatWindow(Context context) {
		// Off until setFloatWindow stores true; kept in "userinfo", so a clear switches it off
		// again.
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getBoolean("float_window", false);
	}
	
	public static void setFloatWindow(Context context, boolean show) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("float_window", show);
		editor.commit();
	}
	
	public static boolean getOnlyWifiVoice(Context context) {
		// Defaults to false, so voice is not restricted to Wi-Fi until setOnlyWifiVoice stores
		// true.
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getBoolean("only_wifi_voice", false);
	}
	
	public static void setOnlyWifiVoice(Context context, boolean show) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("only_wifi_voice", show);
		editor.commit();
	}
	
	public static void setSupportFixedLine(Context context, boolean is_support_fixed_line) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("is_support_fixed_line", is_support_fixed_line);
		editor.commit();
	}

	public static int getDialPhoneSignalUid(Context context) {
		// The uid, from-phone, peer-phone and time values of the dial-phone signal are each
		// committed by their own setter, not as one unit, so a reader sees only the parts already
		// written; an unset uid reads 0.
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getInt("dial_phone_signal_uid", 0);
	}

	public static void setDialPhoneSignalUid(Context context, int uid) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putInt("dial_phone_signal_uid", uid);
		editor.commit();
	}

	public static void setDialPhoneSignalFromPhone(Context context, String dialphone) {
		// Stores the string as given; null removes the key and getDialPhoneSignalFromPhone then
		// returns "".
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("dial_phone_signal_from_phone", dialphone);
		editor.commit();
	}

	public static String getDialPhoneSignalFromPhone(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getString("dial_phone_signal_from_phone", "");
	}

	public static void setDialPhoneSignalPeerPhone(Context context, String dialphone) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("dial_phone_signal_peer_phone", dialphone);
		editor.commit();
	}

	public static String getDialPhoneSignalPeerPhone(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getString("dial_phone_signal_peer_phone", "");
	}

	public static Long getDialPhoneSignalTime(Context context) {
		// getLong returns a primitive that is boxed into Long here, so the result is never null;
		// it is 0 when unset.
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getLong("dial_phone_signal_time", 0);
	}

	public static void setDialPhoneSignalTime(Context context, long time) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putLong("dial_phone_signal_time", time);
		editor.commit();
	}

	public static Long getMissedCallsTime(Context context) {
		// Boxed from the primitive getLong just like the dial signal time, so it is never null and
		// reads 0 when unset.
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getLong("missed_calls_time", 0);
	}

	public static void setTalririaLineLookupkey(Context context, String lookupkey) {
		// Stored in "userinfo" with commit; getTalririaLineLookupkey returns "" when nothing is
		// stored or after clearUserInfo.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("talriria_line_lookupkey", lookupkey);
		editor.commit();
	}
	
	public static String getTalririaLineLookupkey(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getString("talriria_line_lookupkey", "");
	}

	public static void setMissedCallsTime(Context context, long time) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putLong("missed_calls_time", time);
		editor.commit();
	}
	
	public static void setTalririaLineTime(Context context, long time) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putLong("talriria_line_time", time);
		editor.commit();
	}

	public static String getMissedCallsPhone(Context context) {
		// Returns "" when no missed-call phone is stored; setMissedCallsTime writes the matching
		// time under a separate key.
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getString("missed_calls_phone", "");
	}

	public static void setMissedCallsPhone(Context context, String phone) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("missed_calls_phone", phone);
		editor.commit();
	}
	
	public static String getDialbackTophone(Context context) {
		// Returns "" when unset; setDialbackTophone stores the string as given.
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getString("dialback_tophone", "");
	}

	public static void setDialbackTophone(Context context, String phone) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("dialback_tophone", phone);
		editor.commit();
	}
	
	public static void setDialVibrate(Context context, boolean dial_vibrate) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("dial_vibrate", dial_vibrate);
		editor.commit();
	}
	
	public static void setReceivedCallVibrate(Context context, boolean een_call_vibrate) {
		// Writes the key that getReceivedCallVibrate reads with a false default.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("received_call_vibrate", een_call_vibrate);
		editor.commit();
	}
	
	public static void setUseSystemDefaultRing(Context context, boolean use_system_default_ring) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("use_system_default_ring", use_system_default_ring);
		editor.commit();
	}
	
	public static void setUseSystemDefaultRingback(Context context, boolean use_system_default_ringback) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("use_system_default_ringback", use_system_default_ringback);
		editor.commit();
	}
	
	// app_status_tips SharedPreferences
	public static void setT9panelDialogTips(Context context,
			boolean T9panelDialogTips) {
		// All the dialog-tip flags from here on live in "app_status", default to false until set,
		// and survive clearUserInfo because that only empties "userinfo".
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("t9panel_dialog_tips", T9panelDialogTips);
		editor.commit();
	}

	public static Boolean getT9panelDialogTips(Context context) {
		// getBoolean returns a primitive boxed into Boolean here, so the result is never null and
		// can be unboxed without a null check; the other Boolean-returning getters behave the same
		// way.
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getBoolean("t9panel_dialog_tips", false);
	}

	// 头像上的dialogtips
	public static void setAvatorDialogTips(Context context, boolean aboolean) {
		// Commits a single boolean under "avator_dialog_tips"; getAvatorDialogTips reads it with a
		// false default.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("avator_dialog_tips", aboolean);
		editor.commit();
	}

	public static Boolean getAvatorDialogTips(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getBoolean("avator_dialog_tips", false);
	}

	public static void setPhonenoDialogTips(Context context, boolean aboolean) {
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("phoneno_dialog_tips", aboolean);
		editor.commit();
	}

	public static Boolean getPhonenoDialogTips(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getBoolean("phoneno_dialog_tips", false);
	}
	
	public static void setConcatPhonenoDialogTips(Context context,
			boolean aboolean) {
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("concat_phoneno_dialog_tips", aboolean);
		editor.commit();
	}

	public static Boolean getConcatPhonenoDialogTips(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getBoolean("concat_phoneno_dialog_tips", false);
	}
	
	public static void setRoomMenberDialogTips(Context context, boolean aboolean) {
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("room_menber_dialog_tips", aboolean);
		editor.commit();
	}

	public static Boolean getRoomMenberDialogTips(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getBoolean("room_menber_dialog_tips", false);
	}
	
	public static void setConcatInviteDialogTips(Context context,
			boolean aboolean) {
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("concat_invite_dialog_tips", aboolean);
		editor.commit();
	}

	public static Boolean getConcatInviteDialogTips(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getBoolean("concat_invite_dialog_tips", false);
	}
	
	public static void setConcatAddFriendDialogTips(Context context,
			boolean aboolean) {
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("concat_add_friend_dialog_tips", aboolean);
		editor.commit();
	}

	public static Boolean getConcatAddFriendDialogTips(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getBoolean("concat_add_friend_dialog_tips", false);
	}
	
	/**
	 * The version code of the second version of sp file.
	 */
	public static void setSpVersionCode2(Context context, int spVersionName) {
		// The key is absent until this runs, so getSpVersionCode2 returning 0 means no version has
		// been recorded; a stored 0 reads the same.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putInt("sp_verson_code_2", spVersionName);
		editor.apply();
	}

	public static int getSpVersionCode2(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getInt("sp_verson_code_2", 0);
	}
	
	public static void setPreferenceStrangeCallSettingSplash(Context context,
			boolean flag) {
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("preference_strange_call_setting_splash", flag);
		editor.commit();
	}

	public static Boolean getPreferenceStrangeCallSettingSplash(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		// Unlike the dialog-tip flags around it, this one defaults to true and reads true until
		// false is stored.
		return preferences.getBoolean("preference_strange_call_setting_splash", true);
	}
	
	public static void setLastLocation(Context context, String locationJsonString) {
		// Stores the string as given; nothing here parses or checks it, and getLastLocation
		// returns "" when unset.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putString("last_location", locationJsonString);
		editor.commit();
	}
	
	public static String getLastLocation(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getString("last_location", "");
	}
	
	public static void setLastUploadLocationTime(Context context, long uploadTime) {
		// Commits the upload time; getLastUploadLocationTime returns 0 until it is set.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putLong("last_upload_location_time", uploadTime);
		editor.commit();
	}
	
	public static long getLastUploadLocationTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getLong("last_upload_location_time", 0);
	}
	
	public static void clearLastUploadLocationTime(Context context) {
		// Removing the key, rather than writing 0, makes getLastUploadLocationTime fall back to
		// its 0 default, so after this it reads exactly as if no upload time had ever been stored.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.remove("last_upload_location_time");
		editor.commit();
	}
	
	
	// setting_pref SharedPreferences
	public static String getSettingItemGameMatch(Context context) {
		// The game match, name, url and last-update values live in the separate "setting_pref"
		// file, untouched by clearUserInfo; their setters use apply, and each getter falls back to
		// "" or 0.
		SharedPreferences preferences = context.getSharedPreferences(
				"setting_pref", Context.MODE_PRIVATE);
		return preferences.getString("setting_item_game_match", "");
	}

	public static void setSettingItemGameMatch(Context context,
			String string) {
		Editor editor = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit();
		editor.putString("setting_item_game_match", string);
		editor.apply();
	}
	
	public static long getSettingItemGameLastupdatetime(Context context) {
		// Returns 0 until setSettingItemGameLastupdatetime stores a value.
		SharedPreferences preferences = context.getSharedPreferences(
				"setting_pref", Context.MODE_PRIVATE);
		return preferences.getLong("setting_item_game_lastupdatetime", 0);
	}

	public static void setSettingItemGameLastupdatetime(Context context,
			long number) {
		Editor editor = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit();
		editor.putLong("setting_item_game_lastupdatetime", number);
		editor.apply();
	}
	
	public static String getSettingItemGameName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"setting_pref", Context.MODE_PRIVATE);
		return preferences.getString("setting_item_game_name", "");
	}

	public static void setSettingItemGameName(Context context,
			String string) {
		Editor editor = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit();
		editor.putString("setting_item_game_name", string);
		editor.apply();
	}
	
	public static String getSettingItemGameUrl(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"setting_pref", Context.MODE_PRIVATE);
		return preferences.getString("setting_item_game_url", "");
	}

	public static void setSettingItemGameUrl(Context context,
			String string) {
		Editor editor = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit();
		editor.putString("setting_item_game_url", string);
		editor.apply();
	}
	
	/**
	 * Retrieves the mic mode setting by which the user has finished the voice
	 * testing
	 *
	 * @param context the context
	 * @return the expected mic mode setting number, -1 indicates this has not
	 *         set
	 */
	public static int getVoiceTestingKeyMicMode(Context context) {
		// Because -1 is the absence value, storing -1 through saveVoiceTestingKeyMicMode reads
		// exactly like never having saved.
		return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).getInt("voice_testing_key_mic_mode", -1);
	}

	/**
	 * Saves the mic mode setting for voice testing
	 *
	 * @param context    the context
	 * @param micModeKey the mic mode setting
	 */
	public static boolean saveVoiceTestingKeyMicMode(Context context, int micModeKey) {
		// Chains edit, putInt and commit into one expression and returns commit's result: true
		// when the write reached storage, false when it failed.
		return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit().putInt("voice_testing_key_mic_mode", micModeKey).commit();
	}

	/**
	 * Retrieves the largest step number of Miui record permission guide flow
	 * which indicates how many steps has the user finished
	 * @param context context
	 * @return Largest step number, -1 indicates nothing has done
	 */
	public static int getMiuiPermissionGuideFinishedStep(Context context) {
		// As with the mic mode, a stored -1 reads the same as no step recorded.
		return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).getInt("miui_permission_guide_finished_step", -1);
	}

	/**
	 * Saves the largest step number of Miui record permission guide flow which indicates
	 * how many steps has the user finished
	 * @param context context
	 * @param step Largest step number
	 */
	public static boolean saveMiuiPermissionGuideFinishedStep(Context context, int step) {
		// Returns the boolean result of commit, so callers can tell whether the step was written
		// to storage.
		return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit().putInt("miui_permission_guide_finished_step", step).commit();
	}
	
	public static void setRebindSimImsiInfo(Context context, String imsiStatus) {
		// Written with apply; getRebindSimImsiInfo returns "" when nothing is stored.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putString("rebind_sim_imsi_info", imsiStatus);
		editor.apply();
	}

	public static String getRebindSimImsiInfo(Context context) {
		return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).getString("rebind_sim_imsi_info", "");
	}
	
	public static String getDialBackSuggestToast(Context c) {
		// The toast, dialog and dialog-500 suggestion strings use three separate keys; each setter
		// stores its argument as given with apply, and each getter returns "" when absent.
		return c.getSharedPreferences("app_status", Context.MODE_PRIVATE). getString("dial_back_suggest_toast", "");
	}
	
	public static void setDialBackSuggestToast(Context c, String toastJson) {
		c.getSharedPreferences("app_status", Context.MODE_PRIVATE). edit().putString("dial_back_suggest_toast", toastJson).apply();
	}
	
	public static String getDialBackSuggestDialog(Context c) {
		return c.getSharedPreferences("app_status", Context.MODE_PRIVATE). getString("dial_back_suggest_dialog", "");
	}
	
	public static void setDialBackSuggestDialog(Context c, String dialogJson) {
		c.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit().putString("dial_back_suggest_dialog", dialogJson).apply();
	}

	public static String getDialBackSuggestDialog500(Context c) {
		// Uses a key distinct from "dial_back_suggest_dialog", so writing one of the two dialog
		// strings leaves the other unchanged.
		return c.getSharedPreferences("app_status", Context.MODE_PRIVATE).getString("dial_back_suggest_dialog_500", "");
	}
	
	public static void setDialBackSuggestDialog500(Context c, String dialogJson) {
		c.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit().putString("dial_back_suggest_dialog_500", dialogJson).apply();
	}

	/**
	 * set the list id of the recommend rooms
	 */
	public static void setRecommendRoomListId(Context context, String listId){
		// Stored with apply; getRecommendRoomListId returns "" until a list id is set.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putString("recommend_room_list_id", listId);
		editor.apply();
	}

	
	/**
	 * get the list id of the recommend rooms
	 */
	public static String getRecommendRoomListId(Context context){
		return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).getString("recommend_room_list_id", "");
	}

	/**
	 * set the last time for pulling recommend room list
	 */
	public static void setLastTimePullRecommendRoom(Context context, long time){
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		// getLastTimePullRecommendRoom returns 0 until this stores a time.
		editor.putLong("last_time_pull_recommend_room", time);
		editor.apply();
	}

	/**
	 * get the last time for pulling recommend room list
	 */
	public static long getLastTimePullRecommendRoom(Context context){
		return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).getLong("last_time_pull_recommend_room", 0);
	}
	
	// bind_sys_dial SharedPreferences
	// sys bind dial
	public static void setBindSysDial(Context context, boolean flag) {
		// The file and this key share the name "bind_sys_dial"; the same file also holds dial
		// counts, times, phone, contact binding and dialog stage, none of which clearUserInfo
		// resets.
		Editor editor = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE).edit();
		editor.putBoolean("bind_sys_dial", flag);
		editor.commit();
	}

	public static Boolean getBindSysDial(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE);
		return preferences.getBoolean("bind_sys_dial", false);
	}

	public static void setSystemDialCount(Context context, int count) {
		// Stores the count as given; nothing in this class increments it, so a caller reads
		// getSystemDialCount, changes the value and writes it back.
		Editor editor = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE).edit();
		editor.putInt("system_dial_count", count);
		editor.commit();
	}

	public static long getSystemDialTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE);
		return preferences.getLong("system_dial_time", 0);
	}

	public static void setSystemDialTime(Context context, long time) {
		// Commits the time to "bind_sys_dial"; getSystemDialTime reads 0 when unset.
		Editor editor = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE).edit();
		editor.putLong("system_dial_time", time);
		editor.commit();
	}

	public static int getSystemDialCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE);
		return preferences.getInt("system_dial_count", 0);
	}

	public static void setFreeDialCount(Context context, int count) {
		// Stored as given with no range check; getFreeDialCount returns 0 until set.
		Editor editor = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE).edit();
		editor.putInt("free_dial_count", count);
		editor.commit();
	}

	public static int getFreeDialCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE);
		return preferences.getInt("free_dial_count", 0);
	}

	public static void setFreeDialPopFlag(Context context, int flag) {
		// Despite its name this is an int written with putInt, so it must be read with getInt;
		// getFreeDialPopFlag returns 0 when unset.
		Editor editor = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE).edit();
		editor.putInt("free_dial_pop_flag", flag);
		editor.commit();
	}

	public static int getFreeDialPopFlag(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE);
		return preferences.getInt("free_dial_pop_flag", 0);
	}

	// sys bind contacts
	public static void setBindSysContact(Context context, boolean flag) {
		// Shares the "bind_sys_dial" file with the dial binding flag but uses its own key, so the
		// two bindings are independent and both default to false.
		Editor editor = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE).edit();
		editor.putBoolean("bind_sys_contact", flag);
		editor.commit();
	}

	public static Boolean getBindSysContact(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE);
		return preferences.getBoolean("bind_sys_contact", false);
	}

	// sys dial phone
	public static void setSystemDialPhone(Context context, String phone) {
		// Null removes the key, so getSystemDialPhone then returns "".
		Editor editor = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE).edit();
		editor.putString("system_dial_phone", phone);
		editor.commit();
	}

	public static String getSystemDialPhone(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE);
		return preferences.getString("system_dial_phone", "");
	}

	
	public static boolean isUserInfoAvailable(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return true;
	}

	public static void setGameCenterEntrance(Context context, boolean showed) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("game_center_entrance", showed);
		editor.commit();
	}
	public static void setGameCenterDescVersion(Context context, long descVersion) {
		// Written with apply; getGameCenterDescVersion returns 0 until a version is stored.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putLong("game_center_desc_version", descVersion);
		editor.apply();
	}
	public static long getGameCenterDescVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getLong("game_center_desc_version", 0);
	}

	public static void setGameCenterDesc(Context context, String descString) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("game_center_desc", descString);
		editor.apply();
	}

	public static String getGameCenterDesc(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Unlike most string getters here, the default is null, so callers must check for null
		// before using the description.
		return sp.getString("game_center_desc", null);
	}
	public static void setGameCenterRedTipTime(Context context, long time) {
		// Stored with apply; getGameCenterRedTipTime reads 0 when unset.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putLong("game_center_red_tip_time", time);
		editor.apply();
	}

	public static long getGameCenterRedTipTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getLong("game_center_red_tip_time", 0);
	}

	public static void setGameCenterShowRedTip(Context context, boolean showed) {
		// Committed, while its game-center neighbours use apply; getGameCenterShowRedTip reads
		// false when unset.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("game_center_show_red_tip", showed);
		editor.commit();
	}
	public static boolean getGameCenterShowRedTip(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getBoolean("game_center_show_red_tip", false);
	}
	public static void setLastFetchTime(Context context, long date) {
		// The parameter is named date but holds a long; getLastFetchTime returns 0 until this is
		// called.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putLong("last_fetch_time", date);
		editor.apply();
	}

	public static long getLastFetchTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getLong("last_fetch_time", 0);
	}
	
	/**
	 * Whether the stored community user value differs from the given one
	 *
	 * @param userId The value to compare with the stored one
	 * @return true if the stored value is different
	 */
	public static boolean isEntranceRelationCommunityUserChanged(Context context, int userId) {
		// Compares against the stored int, defaulting to 0. Before any store, passing 0 returns
		// false and any other id returns true; with 42 stored, passing 42 gives false and 7 gives
		// true.
		return userId != context.getSharedPreferences("app_status", Context.MODE_PRIVATE).getInt("entrance_relation_community_user", 0);
	}

	/**
	 * Stores the community user value
	 *
	 * @param userId The value to store
	 */
	public static void setEntranceRelationCommunityUser(Context context, int userId) {
		// Uses apply, so a following isEntranceRelationCommunityUserChanged call in the same
		// process already sees the new value.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putInt("entrance_relation_community_user", userId);
		editor.apply();
	}
	
	public static void setMusicPlayDialogTips(Context context,
			boolean musicplay) {
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		// Commits the flag to "app_status"; getMusicPlayDialogTips returns false until it is set.
		editor.putBoolean("music_play_dialog_tips", musicplay);
		editor.commit();
	}

	public static Boolean getMusicPlayDialogTips(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return preferences.getBoolean("music_play_dialog_tips", false);
	}
	
	public static void setLastFetchBuiltinPhones(Context context, long date) {
		// Written with apply; getLastFetchBuiltinPhones reads 0 when unset.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putLong("last_fetch_builtin_phones", date);
		editor.apply();
	}
	
	public static long getLastFetchBuiltinPhones(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		return sp.getLong("last_fetch_builtin_phones", 0);
	}
	
	public static void setLastFetchSwitches(Context context, long date) {
		// Written with apply; getLastFetchSwitches reads 0 when unset.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putLong("last_fetch_switches", date);
		editor.apply();
	}
	
	public static long getLastFetchSwitches(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		return sp.getLong("last_fetch_switches", 0);
	}
	
	/**
	 * set dialback call wait ts
	 * @param context 
	 * @param ts call wait time
	 */
	public static void setDefDialbackCallWaitTs(Context context, int ts){
		// The three call-wait setters store their argument as given with apply and check no range.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putInt("def_dialback_call_wait_ts", ts);
		editor.apply();
	}
	
	public static int getDefDialbackCallWaitTs(Context context){
		SharedPreferences sp = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		// Each call kind passes its own fallback (dial-back, IP and direct differ), so an unset
		// key returns that kind's built-in value, not 0.
		return sp.getInt("def_dialback_call_wait_ts", 30000);
	}
	
	/**
	 * set ip call wait ts
	 * @param context 
	 * @param ts call wait time
	 */
	public static void setDefIpCallWaitTs(Context context, int ts){
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putInt("def_ip_call_wait_ts", ts);
		editor.apply();
	}
	
	public static int getDefIpCallWaitTs(Context context){
		SharedPreferences sp = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		return sp.getInt("def_ip_call_wait_ts", 10000);
	}
	
	/**
	 * set direct call wait ts
	 * @param context 
	 * @param ts call wait time
	 */
	public static void setDefDirectCallWaitTs(Context context, int ts){
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putInt("def_direct_call_wait_ts", ts);
		editor.apply();
	}
	
	public static int getDefDirectCallWaitTs(Context context){
		SharedPreferences sp = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
		return sp.getInt("def_direct_call_wait_ts", 70000);
	}
	
	public static boolean hasShownOneKeyAddFriend(Context context) {
		// uid stays 0 when YYServiceHelper.getUid throws YYServiceUnboundException. The key is the
		// prefix plus the uid, so uid 12345 reads "have_show_one_key_add_friend_12345" and an
		// unbound service reads "have_show_one_key_add_friend_0".
		int uid = 0;
		try {
			uid = YYServiceHelper.getUid();
			
		} catch (YYServiceUnboundException e) {
			//failed to get the uid, then set use 0 instead
		} 
		// The lookup succeeds only for the key derived from the current uid; a flag marked under a
		// different uid, including the 0 fallback, is not seen, and this returns false.
		return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).getBoolean(
				"have_show_one_key_add_friend_" + uid, false);
	}

	public static void markOneKeyAddFriendShown(Context context) {
		int uid = 0;
		try {
			uid = YYServiceHelper.getUid();
			
		} catch (YYServiceUnboundException e) {
			//failed to get the uid, then set use 0 instead
		} 
		// Writes true under the same uid-derived key that hasShownOneKeyAddFriend reads, and
		// commits before returning.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("have_show_one_key_add_friend_" + uid, true);
		editor.commit();
	}
	
	public static boolean getOneKeySuspendByReardDialog(Context context) {
		// Uses the same uid fallback to 0 as the add-friend flag, with the
		// "one_key_suspend_by_reard_dialog_" prefix, so each uid has its own flag defaulting to
		// false.
		int uid = 0;
		try {
			uid = YYServiceHelper.getUid();
			
		} catch (YYServiceUnboundException e) {
			//failed to get the uid, then set use 0 instead
		} 
		return context.getSharedPreferences("app_status", Context.MODE_PRIVATE).getBoolean(
				"one_key_suspend_by_reard_dialog_" + uid, false);
	}

	public static void setOneKeySuspendByReardDialog(Context context, boolean flag) {
		int uid = 0;
		try {
			uid = YYServiceHelper.getUid();
			
		} catch (YYServiceUnboundException e) {
			//failed to get the uid, then set use 0 instead
		} 
		// The flag is only read back when the getter resolves the same uid this setter resolved.
		Editor editor = context.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
		editor.putBoolean("one_key_suspend_by_reard_dialog_" + uid, flag);
		editor.commit();
	}
	
	public static void setCallModeSetting(Context context, int mode) {
		// Kept in "userinfo", so clearUserInfo removes it and getCallModeSetting falls back to
		// CALL_MODE_FIRST.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putInt("call_mode_setting", mode);
		editor.commit();
	}
		
	public static int getCallModeSetting(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// The default is read from the static field at call time rather than fixed here.
		return sp.getInt("call_mode_setting", AppPreferences.CALL_MODE_FIRST);
	}
	
	public static boolean getYyshowEntrance(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Off until setYyshowEntrance stores true; cleared along with the rest of "userinfo".
		return preferences.getBoolean("yyshow_entrance", false);
	}
	
	public static void setYyshowEntrance(Context context, boolean show) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("yyshow_entrance", show);
		editor.commit();
	}
	
	public static void setVipShowRedTipFirstRun(Context context, boolean show) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("vip_show_red_tip_first_run", show);
		editor.commit();
	}
	
	public static boolean getVipShowRedTipFirstRun(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Defaults to true, so it reads true until false is explicitly stored or after
		// clearUserInfo.
		return preferences.getBoolean("vip_show_red_tip_first_run", true);
	}
	
	public static void setVipAlmostExceedDaysLeft(Context context, int daysLeft) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putInt("vip_almost_exceed_days_left", daysLeft);
		editor.commit();
	}
	
	public static int getVipAlmostExceedDaysLeft(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// The stored value is returned unchanged with no range check; the literal is only the
		// fallback for an unset key.
		return preferences.getInt("vip_almost_exceed_days_left", 4);
	}
	
	public static void setVipShowExceedTime(Context context, int time) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putInt("vip_show_exceed_time", time);
		editor.commit();
	}
	
	public static int getVipShowExceedTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Returns 0 until setVipShowExceedTime stores an int.
		return preferences.getInt("vip_show_exceed_time", 0);
	}
	
	//store the show vip tips experience flag
	public static void setShowVipExperience(Context context, boolean show) {
		// getShowVipExperience defaults to true, so this flag matters once false has been stored.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("show_vip_experience", show);
		editor.commit();
	}
	
	public static boolean getShowVipExperience(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getBoolean("show_vip_experience", true);
	}
	
	public static void setVipLastOrderId(Context context, String orderId) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("vip_last_order_id", orderId);
		editor.commit();
	}
	
	public static String getVipLastOrderId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// The default is null, not "", so callers must handle null when no order id is stored.
		return preferences.getString("vip_last_order_id", null);
	}
	
	public static void setFollowCountsCache(Context context, String data) {
		// Kept in the separate "cache" file, so clearUserInfo leaves it intact;
		// getFollowCountsCache returns null when absent.
		Editor editor = context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit();
		editor.putString("follow_counts_cache", data);
		editor.commit();
	}
	
	public static String getFollowCountsCache(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
		return preferences.getString("follow_counts_cache", null);
	}

	public static void setFansCall(Context context, long ts) {
		// Commits a long to "userinfo"; getFansCall reads 0 when unset.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putLong("fans_call", ts);
		editor.commit();
	}
	
	public static long getFansCall(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getLong("fans_call", 0);
	}
	
	public static void setLiveFansCall(Context context, long ts) {
		// Kept apart from the fans call under its own key; getLiveFansCall reads 0 when unset.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putLong("live_fans_call", ts);
		editor.commit();
	}
	
	public static long getLiveFansCall(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return preferences.getLong("live_fans_call", 0);
	}
	public static void clearUserInfo(Context c) {
		// clear() removes every key in "userinfo" at once in memory, including ring settings, call
		// mode, VIP, module switches and game-center data; getters then return their defaults,
		// e.g. getDialSound true, getLiveStatus -2, getUserInfoCompleted -1. The app_status,
		// phone_status, setting_pref, bind_sys_dial and cache files are untouched.
		c.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().clear().apply();
	}
	
	public static void setDailyFetchDate(Context context, boolean done) {
		// With done true this stores today's date in the yyyy-MM-dd pattern in the device's
		// default time zone. With done false it stores "", which never equals a formatted date, so
		// isDailyFetchNeeded then returns true.
		String date = done ? DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString() : "";
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("daily_fetch_date", date);
		editor.commit();
	}
	
	public static boolean isDailyFetchNeeded(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Today's string is recomputed with the same pattern on each call, so once local time
		// passes midnight it no longer matches a stored date from the previous day and the result
		// turns true.
		String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
		String lastDate = sp.getString("daily_fetch_date", "");
		// A never-written key reads "" and so differs from today, giving true; the isEmpty check
		// only returns false if the formatted date itself came out empty.
		return !TextUtils.isEmpty(today) && !today.equals(lastDate);
	}
	
	public static void setModuleEnableRedPacket(Context context, boolean open) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("module_enable_red_packet", open);
		editor.commit();
	}
	
	public static boolean isModuleEnableRedPacket(Context context) {
		// Debug tools mode forces true whatever is stored, and the || short-circuits, so the
		// preference file is not read in that case.
		boolean debugMode = DebugToolsPrefs.getInstance(context).isDebugToolsMode();
		return debugMode || context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("module_enable_red_packet", false);
	}
	
	public static void setModuleEnableKankan(Context context, boolean open) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("module_enable_kankan", open);
		editor.commit();
	}
	
	public static boolean getModuleEnableKankan(Context context) {
		// Reads the stored flag only, with no debug-mode override, unlike isModuleEnableRedPacket.
		return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("module_enable_kankan", false);
	}
	
	public static void setModuleEnableCoinGame(Context context, boolean open) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("module_enable_coin_game", open);
		editor.commit();
	}
	
	public static boolean getModuleEnableCoinGame(Context context) {
		return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("module_enable_coin_game", false);
	}
	
	public static void setJumpToGiftPanelSource(
			Context context,
			int source
	) {
		// Committed to "userinfo"; getJumpToGiftPanelSource returns 0 when no source is stored.
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.edit();
		editor.putInt(
				"jump_to_gift_panel_source",
				source
		);
		editor.commit();
	}
	
	public static int getJumpToGiftPanelSource(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getInt("jump_to_gift_panel_source", 0);
	}
	
	public static void incrementLiveSoundEffectClickTimes(Context context, int soundEffectId) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		// Reads the current count through getLiveSoundEffectClickTimes, then writes count + 1
		// under a key that appends the id without a separator: id 3 uses
		// "live_sound_effect_click_times3", first call stores 1, next 2. Java int addition wraps
		// from Integer.MAX_VALUE to Integer.MIN_VALUE.
		editor.putInt("live_sound_effect_click_times"+soundEffectId, getLiveSoundEffectClickTimes(context, soundEffectId)+1);
		editor.commit();
	}
	
	public static int getLiveSoundEffectClickTimes(Context context, int soundEffectId) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Returns 0 for an id that has never been incremented or after clearUserInfo.
		return sp.getInt("live_sound_effect_click_times"+soundEffectId, 0);
	}
	
	public static void setLiveVideoRedPointFlag(Context context, boolean show) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("live_video_red_point_flag", show);
		editor.commit();
	}
	
	public static boolean getLiveVideoRedPointFlag(Context context) {
		// Defaults to true, so the red point reads as shown until false is stored.
		return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("live_video_red_point_flag", true);
	}
	
	public static void setLiveSendGiftNum(Context context, int num) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putInt("live_send_gift_num", num);
		editor.commit();
	}
	
	public static int getLiveSendGiftNum(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// The fallback for an unset key is 1, not 0.
		return sp.getInt("live_send_gift_num", 1);
	}

	public static void setLiveStatus(Context context, int status) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putInt("live_status", status);
		editor.commit();
	}
	
	public static int getLiveStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// -2 is returned when unset, so an unset status is distinct from a stored 0; a stored -2
		// reads the same as unset.
		return sp.getInt("live_status", -2);
	}

	public static void setUserInfoCompleted(Context context, boolean isCompleted) {
		Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		// Maps the boolean to 1 or 0 and stores an int, leaving -1 free for never set; the key
		// must therefore always be read with getInt.
		editor.putInt("userInfoCompleted", isCompleted ? 1 : 0);
		editor.apply();
	}

	public static int getUserInfoCompleted(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Three results are possible: 1 completed, 0 not completed, -1 never stored or wiped by
		// clearUserInfo.
		return sp.getInt("userInfoCompleted", -1);
	}

	/** Which bind-to-system-dial dialog was last shown (1 after the first system call, 2 after the fifth); 0 none. */
	public static int getBindDialogStage(Context context) {
		return context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE).getInt("bind_dialog_stage", 0);
	}

	public static void setBindDialogStage(Context context, int stage) {
		Editor editor = context.getSharedPreferences("bind_sys_dial", Context.MODE_PRIVATE).edit();
		// Stores the stage as given, with no range check, and commits before returning.
		editor.putInt("bind_dialog_stage", stage);
		editor.commit();
	}
}
