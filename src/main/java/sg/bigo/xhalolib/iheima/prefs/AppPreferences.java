/*
 * Wraps Android SharedPreferences in static getters and setters, one key per setting, spread over
 * several named files: "app_status", "userinfo", "bind_sys_dial", "cache", "new_feature_status",
 * "setting_pref_privacy" and two single-key files. Each call opens the file by name, then either
 * reads the key with a fixed default or writes it through an Editor with apply(). apply() updates
 * memory at once and writes to disk in the background. Older methods take a Context, while newer
 * ones use AppContext.getContext(), so that context must be ready first. clearUserInfo wipes every
 * "userinfo" key at once and leaves the other files intact.
 */
package sg.bigo.xhalolib.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;

public final class AppPreferences {
    /**
     * Fallback that getCallModeSetting returns when no mode is stored. It starts at 0, and because
     * it is a public non-final static it is read at call time, so reassigning it changes what
     * users without a stored mode get.
     */
    public static int defaultCallMode;
    /**
     * Call mode values kept beside the default. They are public and non-final, so any code
     * comparing against them sees a reassignment.
     */
    public static int callModeOne = 1;
    public static int callModeTwo = 2;

    /**
     * Stored in "app_status", which clearUserInfo leaves alone. apply() makes the new value
     * visible to getRunningStatus at once, while the disk write finishes later.
     */
    public static void setRunningStatus(Context context, int status) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("running_status", status);
        editor.apply();
    }

    /**
     * Returns 0 when no status has been stored.
     */
    public static int getRunningStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        return sp.getInt("running_status", 0);
    }

    /**
     * Reads from "userinfo", so after clearUserInfo this returns its default 0.
     */
    public static long getDialBackTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getLong("dial_back_time", 0L);
    }

    /**
     * This flag and isOnlyWifiVoice both default to false and live in "userinfo", so they read
     * false again after clearUserInfo.
     */
    public static boolean isFloatWindowEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getBoolean("float_window", false);
    }

    public static boolean isOnlyWifiVoice(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getBoolean("only_wifi_voice", false);
    }

    /**
     * Returns 0 when unset. The dial-phone-signal uid, from-phone, peer-phone and time are written
     * by separate setters, each with its own apply(), so a reader between calls can see some keys
     * updated and others not yet.
     */
    public static int getDialPhoneSignalUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getInt("dial_phone_signal_uid", 0);
    }

    public static void setDialPhoneSignalUid(Context context, int uid) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("dial_phone_signal_uid", uid);
        editor.apply();
    }

    /**
     * Passing null to putString is the same as removing the key, so the getter then returns its ""
     * default.
     */
    public static void setDialPhoneSignalFromPhone(Context context,
                                                   String fromPhone) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("dial_phone_signal_from_phone", fromPhone);
        editor.apply();
    }

    /**
     * Returns "" both when unset and after a null was stored.
     */
    public static String getDialPhoneSignalFromPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getString("dial_phone_signal_from_phone", "");
    }

    /**
     * Stored under "dial_phone_signal_peer_phone" in "userinfo". As with the from-phone, a null
     * argument removes the key.
     */
    public static void setDialPhoneSignalPeerPhone(Context context,
                                                   String peerPhone) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("dial_phone_signal_peer_phone", peerPhone);
        editor.apply();
    }

    /**
     * getLong yields a primitive that is autoboxed into a Long, so the result is never null and 0
     * means unset.
     */
    public static Long getDialPhoneSignalTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getLong("dial_phone_signal_time", 0);
    }

    public static void setDialPhoneSignalTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("dial_phone_signal_time", time);
        editor.apply();
    }

    /**
     * Same boxed Long as getDialPhoneSignalTime. 0 means no missed-call time is stored.
     */
    public static Long getMissedCallsTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getLong("missed_calls_time", 0);
    }

    public static void setMissedCallsTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("missed_calls_time", time);
        editor.apply();
    }

    /**
     * Returns "" when unset. setMissedCallsPhone(null) removes the key and so also yields "".
     */
    public static String getMissedCallsPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getString("missed_calls_phone", "");
    }

    public static void setMissedCallsPhone(Context context, String toPhone) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("missed_calls_phone", toPhone);
        editor.apply();
    }

    /**
     * Reads "dialback_tophone" with "" as default. clearUserInfo resets it.
     */
    public static String getDialbackToPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getString("dialback_tophone", "");
    }

    /**
     * Writes key "sp_verson_code_2" in "app_status". getVersonCode reads the same spelling, so
     * both must change together.
     */
    public static void setVersonCode(Context context, int versonCode) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("sp_verson_code_2", versonCode);
        editor.apply();
    }

    /**
     * Returns 0 before any version code has been stored, and clearUserInfo does not reset it.
     */
    public static int getVersonCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        return sp.getInt("sp_verson_code_2", 0);
    }

    /**
     * Stores the location string as given, with no format check. getLastLocation returns it
     * unchanged, or "" if unset.
     */
    public static void setLastLocation(Context context, String location) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("last_location", location);
        editor.apply();
    }

    public static String getLastLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        return sp.getString("last_location", "");
    }

    /**
     * Timestamp kept beside the last location. Its unit is whatever the caller passes.
     */
    public static void setLastUploadLocationTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("last_upload_location_time", time);
        editor.apply();
    }

    /**
     * Returns 0 when unset or after clearLastUploadLocationTime, so a caller measuring elapsed
     * time against it sees the full span since 0.
     */
    public static long getLastUploadLocationTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        return sp.getLong("last_upload_location_time", 0);
    }

    /**
     * Removes the key rather than writing 0, but getLastUploadLocationTime reads both cases as 0.
     */
    public static void clearLastUploadLocationTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove("last_upload_location_time");
        editor.apply();
    }

    /**
     * 记录重新绑定时的 sim 卡 imsi 信息
     */
    public static void setRebindSimImsiInfo(Context context, String imsiInfo) {
        // Kept in "app_status", so clearUserInfo does not erase it.
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("rebind_sim_imsi_info", imsiInfo);
        editor.apply();
    }

    /**
     * 获取重新绑定时记录的 sim 卡 imsi 信息, 不做合法性校验
     */
    public static String getRebindSimImsiInfo(Context context) {
        // Returns "" when nothing was recorded.
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        return sp.getString("rebind_sim_imsi_info", "");
    }

    /**
     * 是否绑定了系统拨号
     */
    public static void setBindSysDial(Context context, boolean isBind) {
        // The "bind_sys_dial" file also holds the system dial time, the system dial phone and the
        // contact flag, and clearUserInfo does not touch it.
        SharedPreferences sp = context.getSharedPreferences("bind_sys_dial",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("bind_sys_dial", isBind);
        editor.apply();
    }

    /**
     * 是否绑定了系统拨号
     */
    public static Boolean isBindSysDial(Context context) {
        // A primitive getBoolean is boxed into Boolean, so the result is never null. It is false
        // when unset.
        SharedPreferences sp = context.getSharedPreferences("bind_sys_dial",
                Context.MODE_PRIVATE);
        return sp.getBoolean("bind_sys_dial", false);
    }

    /**
     * Stored beside the bind flag in "bind_sys_dial" as a raw long from the caller.
     */
    public static void setSystemDialTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("bind_sys_dial",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("system_dial_time", time);
        editor.apply();
    }

    /**
     * Reads "bind_sys_contact" from the same file as the dial flag and returns false when it is
     * absent.
     */
    public static Boolean isBindSysContact(Context context) {
        SharedPreferences sp = context.getSharedPreferences("bind_sys_dial",
                Context.MODE_PRIVATE);
        return sp.getBoolean("bind_sys_contact", false);
    }

    public static void setSystemDialPhone(Context context, String phone) {
        SharedPreferences sp = context.getSharedPreferences("bind_sys_dial",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("system_dial_phone", phone);
        editor.apply();
    }

    /**
     * Returns 10000 when the key is absent from "app_status".
     */
    public static int getDefIpCallWaitTs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        return sp.getInt("def_ip_call_wait_ts", 10000);
    }

    /**
     * Returns 70000 when absent, seven times the IP call default above.
     */
    public static int getDefDirectCallWaitTs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_status",
                Context.MODE_PRIVATE);
        return sp.getInt("def_direct_call_wait_ts", 70000);
    }

    /**
     * Stores a per-user mode that takes precedence over defaultCallMode until clearUserInfo
     * removes the key.
     */
    public static void setCallModeSetting(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("call_mode_setting", value);
        editor.apply();
    }

    /**
     * Falls back to the current value of defaultCallMode, not to a fixed constant. For example,
     * with nothing stored and defaultCallMode set to 2, this returns 2.
     */
    public static int getCallModeSetting(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getInt("call_mode_setting", defaultCallMode);
    }

    public static void setVipLastOrderId(Context context, String orderId) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("vip_last_order_id", orderId);
        editor.apply();
    }

    /**
     * Returns null rather than "" when no order id is stored, so callers must check for null.
     */
    public static String getVipLastOrderId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getString("vip_last_order_id", null);
    }

    /**
     * Stored in the separate "cache" file, so clearUserInfo keeps it.
     */
    public static void setFollowCountsCache(Context context,
                                            String followCountsCache) {
        SharedPreferences sp = context.getSharedPreferences("cache",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("follow_counts_cache", followCountsCache);
        editor.apply();
    }

    /**
     * Returns null when no cache string has been stored.
     */
    public static String getFollowCountsCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("cache",
                Context.MODE_PRIVATE);
        return sp.getString("follow_counts_cache", null);
    }

    /**
     * Clears every key in "userinfo", including call mode, dial signal, lottery config, live
     * status, red point flags and the mic-seat and chat-room dialog times. Files such as
     * "app_status", "cache" and "setting_pref_privacy" keep their values.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    /**
     * When isToday is true, stores today's local date formatted as yyyy-MM-dd. Otherwise it stores
     * "", which makes isDailyFetchDue return true on the next check.
     */
    public static void setDailyFetchToday(Context context, boolean isToday) {
        String dateString = isToday ? DateFormat.format("yyyy-MM-dd",
                System.currentTimeMillis()).toString() : "";
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("daily_fetch_date", dateString);
        editor.apply();
    }

    /**
     * Due when the stored day differs from today's local date in the same format. A stored "" or
     * yesterday's string gives true, while a value written earlier today by
     * setDailyFetchToday(true) gives false. Crossing local midnight makes the fetch due again.
     */
    public static boolean isDailyFetchDue(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        String today = DateFormat.format("yyyy-MM-dd",
                System.currentTimeMillis()).toString();
        String lastFetchDay = sp.getString("daily_fetch_date", "");
        return !TextUtils.isEmpty(today) && !today.equals(lastFetchDay);
    }

    public static void setModuleEnableRedPacket(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("module_enable_red_packet", enable);
        editor.apply();
    }

    /**
     * Developer mode forces true whatever is stored. Otherwise the stored flag decides, and it is
     * false when unset.
     */
    public static boolean isModuleEnableRedPacket(Context context) {
        if (DeveloperModeManager.getInstance().isEnabled()) {
            return true;
        } else {
            SharedPreferences sp = context.getSharedPreferences("userinfo",
                    Context.MODE_PRIVATE);
            return sp.getBoolean("module_enable_red_packet", false);
        }
    }

    /**
     * 开启 直播间 家族是否是默认tab 开关
     */
    public static void setModuleDefaultFamilyTab(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("module_default_family_tab", enable);
        editor.apply();
    }

    /**
     * Same developer-mode override as isModuleEnableRedPacket: true whenever developer mode is on.
     */
    public static boolean isModuleDefaultFamilyTab(Context context) {
        if (DeveloperModeManager.getInstance().isEnabled()) {
            return true;
        } else {
            SharedPreferences sp = context.getSharedPreferences("userinfo",
                    Context.MODE_PRIVATE);
            return sp.getBoolean("module_default_family_tab", false);
        }
    }

    public static void setModuleEnableCoinGame(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("module_enable_coin_game", enable);
        editor.apply();
    }

    /**
     * Unlike the red packet and family tab checks, developer mode does not override this flag.
     */
    public static boolean isModuleEnableCoinGame(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getBoolean("module_enable_coin_game", false);
    }

    public static void setConfigLotteryEnable(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("config_lottery_enable", enable);
        editor.apply();
    }

    /**
     * Enable and open are two independent flags, each false until set. Nothing here ties one to
     * the other.
     */
    public static boolean isConfigLotteryEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getBoolean("config_lottery_enable", false);
    }

    public static void setConfigLotteryOpen(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("config_lottery_open", enable);
        editor.apply();
    }

    public static boolean isConfigLotteryOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getBoolean("config_lottery_open", false);
    }

    public static void setConfigLotteryIcon(Context context, String icon) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("config_lottery_icon", icon);
        editor.apply();
    }

    /**
     * The icon and URL default to "" and the height to 0, so callers see an empty lottery config
     * until the setters run.
     */
    public static String getConfigLotteryIcon(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getString("config_lottery_icon", "");
    }

    public static void setConfigLotteryHeight(Context context, long height) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("config_lottery_height", height);
        editor.apply();
    }

    public static long getConfigLotteryHeight(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getLong("config_lottery_height", 0);
    }

    public static void setConfigLotteryUrl(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("config_lottery_url", url);
        editor.apply();
    }

    public static String getConfigLotteryUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getString("config_lottery_url", "");
    }

    public static void setJumpToGiftPanelSource(Context context, int source) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("jump_to_gift_panel_source", source);
        editor.apply();
    }

    /**
     * Returns 0 when no source is stored.
     */
    public static int getJumpToGiftPanelSource(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getInt("jump_to_gift_panel_source", 0);
    }

    /**
     * Reads this mode's count through getLiveSoundEffectClickTimes, then writes count + 1 under a
     * key that appends effectMode. For example, mode 3 with 4 stored writes 5 to
     * "live_sound_effect_click_times3", and an unset mode goes from 0 to 1.
     */
    public static void incrementLiveSoundEffectClickTimes(Context context,
                                                          int effectMode) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        int times = getLiveSoundEffectClickTimes(context, effectMode);
        editor.putInt("live_sound_effect_click_times" + effectMode, ++times);
        editor.apply();
    }

    /**
     * Each effectMode has its own counter, which is 0 until first incremented.
     */
    public static int getLiveSoundEffectClickTimes(Context context,
                                                   int effectMode) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getInt("live_sound_effect_click_times" + effectMode, 0);
    }

    /** True until the start-live tip has been shown once. */
    public static boolean shouldShowStartLiveTip(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getBoolean("show_start_live_tip", true);
    }

    /**
     * Passing false stops the tip from showing, and passing true brings it back.
     */
    public static void setShowStartLiveTip(Context context, boolean show) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("show_start_live_tip", show);
        editor.apply();
    }

    public static void setLiveVideoRedPointFlag(Context context, boolean isRed) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("live_video_red_point_flag", isRed);
        editor.apply();
    }

    /**
     * Defaults to true, so the red point shows until setLiveVideoRedPointFlag(false) has been
     * stored.
     */
    public static boolean isLiveVideoRedPointFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getBoolean("live_video_red_point_flag", true);
    }

    public static void setGameLiveRedPointFlag(Context context, boolean isRed) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("game_live_red_point_flag", isRed);
        editor.apply();
    }

    /**
     * Also defaults to true and is independent of the live video flag, so each point is cleared by
     * its own setter.
     */
    public static boolean isGameLiveRedPointFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getBoolean("game_live_red_point_flag", true);
    }

    /**
     * setLiveApplyStatus writes through this method, so both names set the same "live_status" key.
     */
    public static void setLiveStatus(Context context, int status) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("live_status", status);
        editor.apply();
    }

    /**
     * Returns -2 when no status has been stored.
     */
    public static int getLiveStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getInt("live_status", -2);
    }

    /**
     * Stores the boolean as 1 or 0, so getUserInfoCompleted can tell a stored false apart from an
     * unset value.
     */
    public static void setUserInfoCompleted(Context context, boolean isDone) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("userInfoCompleted", isDone ? 1 : 0);
        editor.apply();

    }

    public static int getUserInfoCompleted(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getInt("userInfoCompleted", -1); //默认返回-1 表示尚未设置
    }

    public static void setChatHistoryTabClickStatus(Context context,
                                                    boolean status) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("chat_history_tab_click_status", status);
        editor.apply();
    }

    /**
     * Returns false until setChatHistoryTabClickStatus stores true.
     */
    @Deprecated
    public static boolean isChatHistoryTabClicked(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        return sp.getBoolean("chat_history_tab_click_status", false);
    }

    /**
     * Writes a key separate from the combined tab status, so setting it does not change
     * isChatHistoryTabClicked. The same holds for the chat tab setter below.
     */
    public static void setChatHistoryNoticeTabClickStatus(Context context,
                                                          boolean status) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("chat_history_notice_tab_click_status", status);
        editor.apply();
    }

    public static void setChatHistoryChatTabClickStatus(Context context,
                                                        boolean status) {
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("chat_history_chat_tab_click_status", status);
        editor.apply();
    }

    /**
     * Kept in its own preference file named after the key, so clearUserInfo leaves it unchanged.
     */
    public static void setGameLiveRoomTitleModified(Context context,
                                                    boolean isModified) {
        SharedPreferences sp = context.getSharedPreferences("game_live_room_title_is_modified", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("game_live_room_title_is_modified", isModified);
        editor.apply();
    }

    /**
     * Returns false until a title change has been recorded.
     */
    public static boolean isGameLiveRoomTitleModified(Context context) {
        SharedPreferences sp = context.getSharedPreferences("game_live_room_title_is_modified", Context.MODE_PRIVATE);
        return sp.getBoolean("game_live_room_title_is_modified", false);
    }

    /**
     * Uses AppContext.getContext() instead of a parameter, so the app context must already be
     * available. The file and key keep the "sapture" spelling that the getter shares.
     */
    public static void setGameLiveSaptureSupport(boolean isSupportSapture) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("game_live_sapture_support", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("game_live_sapture_support", isSupportSapture);
        editor.apply();
    }

    public static boolean isGameLiveSaptureSupport() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("game_live_sapture_support", Context.MODE_PRIVATE);
        return sp.getBoolean("game_live_sapture_support", true);//默认允许截屏分享
    }

    /**
     * 车库新特征标示
     */

    public static void markGarageNewFeatureRead() {
        // Writes false, so isGarageNewFeature stops returning its default true. No method here
        // writes true back, and clearUserInfo does not clear this file.
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("new_feature_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean("garage_new_feature", false);
        editor.apply();
    }

    /**
     * Returns true until markGarageNewFeatureRead runs.
     */
    public static boolean isGarageNewFeature() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("new_feature_status", Context.MODE_PRIVATE);
        return sp.getBoolean("garage_new_feature", true);
    }

    /**
     * Independent of isGarageNewFeature: returns true until markReceiveGarageNewFeatureRead runs.
     */
    public static boolean isReceiveGarageNewFeature() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("new_feature_status", Context.MODE_PRIVATE);
        return sp.getBoolean("receive_garage_new_feature", true);
    }

    public static void markReceiveGarageNewFeatureRead() {
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("new_feature_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean("receive_garage_new_feature", false);
        editor.apply();
    }

    /**
     * Unlike the two flags above, this defaults to false and can be set either way through
     * setUnreadReceiveGarageNewFeature.
     */
    public static boolean isUnreadReceiveGarageNewFeature() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("new_feature_status", Context.MODE_PRIVATE);
        return sp.getBoolean("unread_receive_garage_new_feature", false);
    }

    public static void setUnreadReceiveGarageNewFeature(boolean isUnread) {
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("new_feature_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean("unread_receive_garage_new_feature", isUnread);
        editor.apply();
    }

    /**
     * 隐私政策相关
     */

    public static boolean isPrivacyClauseAgreed() {
        // Returns false until setPrivacyClauseAgreed runs. The flag is one-way, since no method
        // here stores false.
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE);
        return sp.getBoolean("key_has_agree_privacy_clause", false);
    }

    public static void setPrivacyClauseAgreed() {
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_has_agree_privacy_clause", true);
        editor.apply();
    }

    /**
     * putLong unboxes the argument, so a null version throws NullPointerException before anything
     * is written.
     */
    public static void setPrivacyClauseVersion(Long version) {
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE).edit();
        editor.putLong("key_has_agree_privacy_clause_version", version);
        editor.apply();
    }

    /**
     * Returns 1 when no version is stored, so an unset version reads the same as a stored 1.
     */
    public static Long getPrivacyClauseVersion() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE);
        return sp.getLong("key_has_agree_privacy_clause_version", 1L);
    }

    /**
     * One-way flag in "setting_pref_privacy", read by isMainPermissionChecked with a default of
     * false.
     */
    public static void setMainPermissionChecked() {
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_has_check_main_permission", true);
        editor.apply();
    }

    public static boolean isMainPermissionChecked() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE);
        return sp.getBoolean("key_has_check_main_permission", false);
    }

    /**
     * MicSeatDec 相关
     */
    public static void setMicSeatDecClicked(Boolean clicked) {
        // putBoolean unboxes the Boolean, so a null argument throws NullPointerException. The key
        // is kept in "setting_pref_privacy", so clearUserInfo does not reset it.
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_has_click_mic_seat_dec", clicked);
        editor.apply();
    }

    /**
     * Returns false until a click has been stored.
     */
    public static boolean isMicSeatDecClicked() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE);
        return sp.getBoolean("key_has_click_mic_seat_dec", false);
    }

    /**
     * Same unboxing rule as setMicSeatDecClicked: a null argument throws before the write.
     */
    public static void setVoiceRoomMoreClicked(Boolean clicked) {
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_has_click_voice_room_more", clicked);
        editor.apply();
    }

    public static boolean isVoiceRoomMoreClicked() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("setting_pref_privacy", Context.MODE_PRIVATE);
        return sp.getBoolean("key_has_click_voice_room_more", false);
    }

    /**
     * Unlike the mic-seat clicked flag, this time lives in "userinfo", so clearUserInfo resets it
     * to 0.
     */
    public static void setMicSeatDecRedPointLastTime(final long time) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        sp.edit().putLong("key_enable_micseatdec_redpoint_lasttime", time).apply();
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public static long getMicSeatDecRedPointLastTime() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return sp.getLong("key_enable_micseatdec_redpoint_lasttime", 0L);
    }

    /**
     * 聊天室分类弹窗上次展示时间
     */
    public static void setChatRoomCategoryDialogShowTime(final long time) {
        // Stored in "userinfo", so after clearUserInfo, getChatRoomCategoryDialogShowTime returns
        // 0.
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        sp.edit().putLong("key_chat_room_category_dialog_showtime", time).apply();
    }

    public static long getChatRoomCategoryDialogShowTime() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return sp.getLong("key_chat_room_category_dialog_showtime", 0L);
    }
    /** The last answer of the live-apply status query (1 passed, 0 none, -1 refused, 2 under review, -2 unknown): the live status that getLiveStatus reads. */
    public static void setLiveApplyStatus(Context context, int status) {
        // Delegates to setLiveStatus, so both names write the same key in "userinfo".
        setLiveStatus(context, status);
    }
}
