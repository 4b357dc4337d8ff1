/*
 * Keeps dial-back reward state: boolean flags for claimed actions or share channels, per-uid
 * invite fee values, invite totals, a share time span, a comma-joined phone list, and an
 * invite-code entrance value with the time it was stored. Most values live in PREF_DIAL_BACK,
 * which clearDialBackPrefs wipes together with the "SP_IVITE" file; flags in
 * PREF_DIAL_BACK_NOT_CLEAR survive that call. Per-user keys append the uid from
 * YYServiceHelper.getUid, or 0 when the service is unbound. The two channel-map methods turn
 * stored flags into maps of channel key to 0 (claimed) or a string resource id (still claimable).
 */
package sg.bigo.talriria.iheima.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * Preference utilities for dial back charge event.
 */
public class DialBackPrefs {
	/** 第一次充值标志*/
	public static final String FIRST_CHARGE_FLAG = "FIRST_CHARGE";
	/** 首次点击短信邀请按钮 */
	public static final String FIRST_CLICK_MSGAPP = "first_click_01_msgapp";
	/** 首次点击游戏中心按钮 */
	public static final String FIRST_CLICK_GAME_CENTER = "first_click_01_game_center";
	/** 首次分享到任意平台获得话费 */
	public static final String FIRST_CLICK_SHARE_GAIN_FEE = "first_click_share_gain_fee";
	/** 首次完善个人信息获得话费 */
	public static final String FIRST_CLICK_COMPLETE_GAIN_FEE = "first_click_complete_gain_fee";
	
	/** 分享时间间隔 */
	public static final String KEY_PULL_SHARE_TIME_SPAN = "pull_share_time_span";
	
	/** 短信邀请新用户的上下线话费 */
	public static final String KEY_ADD_FEE_BY_SMS_INVITE = "add_fee_by_sms_invite";
	/** QQ邀请新用户的上下线话费 */
	public static final String KEY_ADD_FEE_BY_QQ_INVITE = "add_fee_by_qq_invite";
	/** WECHAT邀请新用户的上下线话费 */
	public static final String KEY_ADD_FEE_BY_WECHAT_INVITE = "add_fee_by_wechat_invite";
	
	/** 短信邀请的好友手机号码 */
	public static final String KEY_SMS_INVITE_PHONES = "sms_invite_phones";

	/**
	 * Main file. clearDialBackPrefs clears it wholesale, including every uid-suffixed key.
	 */
	private static final String PREF_DIAL_BACK = "pref_dial_back_gain_charge_activity";
	/**
	 * Separate file that clearDialBackPrefs does not touch, so flags kept here outlive that reset.
	 */
	private static final String PREF_DIAL_BACK_NOT_CLEAR = "pref_dial_back_gain_charge_activity_not_clear";

	/**
	 * Stores true under the caller's key, after which isDialBackFlagSet reports the key as
	 * claimed.
	 */
	public static void setDialBackFlag(Context context, String key) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_DIAL_BACK,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, true);
		editor.apply();
	}

	/**
	 * All entries go into one editor and one apply, so they are written together. A null Boolean
	 * value in the map throws NullPointerException at unboxing before apply runs, so then nothing
	 * is written.
	 */
	public static void setDialBackFlags(Context context, Map<String, Boolean> values) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_DIAL_BACK,
				Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Boolean> e : values.entrySet()) {
			editor.putBoolean(e.getKey(), e.getValue().booleanValue());
		}
		editor.apply();
	}

	/**
	 * Absent keys read false, so a flag never set counts as unclaimed.
	 */
	public static boolean isDialBackFlagSet(Context context, String key) {
		return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getBoolean(key,
				false);
	}

	/**
	 * 统计有多少个分享渠道可以分享领取话费
	 */
	public static int countUnclaimedShareChannels(Context context) {
		// Counts how many of six fixed channel keys have no flag set, so the result runs from 0 to
		// 6. For example, with two of them set it returns 4. Keys outside these six are ignored.
		int count = 0;
		if (!isDialBackFlagSet(context, "qzone")) {
			count++;
		}
		if (!isDialBackFlagSet(context, "qq")) {
			count++;
		}
		if (!isDialBackFlagSet(context, "wx_circle")) {
			count++;
		}
		if (!isDialBackFlagSet(context, "weixin")) {
			count++;
		}
		if (!isDialBackFlagSet(context, "sms")) {
			count++;
		}
		if (!isDialBackFlagSet(context, "pdata")) {
			count++;
		}
		return count;
	}

	/**
	 * 获取各分享渠道的领取状态，已领取为0
	 */
	public static Map<String, Integer> getShareChannelCoinMap(Context context) {
		// Builds a map from channel key to 0 when the flag is set, or to the suggest-fee string
		// resource id when it is not.
		final SharedPreferences pref = context.getSharedPreferences(PREF_DIAL_BACK,
				Context.MODE_PRIVATE);
		Map<String, Integer> flagMap = new HashMap<String, Integer>();
		// These first four keys are added only once their flag is set; an unset one is simply
		// absent from the map.
		if (pref.getBoolean("qzone", false)) {
			flagMap.put("qzone", 0);
		}
		if (pref.getBoolean("wx_circle", false)) {
			flagMap.put("wx_circle", 0);
		}
		if (pref.getBoolean("renren", false)) {
			flagMap.put("renren", 0);
		}
		if (pref.getBoolean("weibo", false)) {
			flagMap.put("weibo", 0);
		}
		// These last four keys are always present: 0 if set, otherwise the string resource id. For
		// example, with only the "sms" flag set, the map holds four entries: "sms"→0 plus three
		// keys mapped to the resource id.
		if (pref.getBoolean("pdata", false)) {
			flagMap.put("pdata", 0);
		} else {
			flagMap.put("pdata", R.string.talriria_dialback_call_suggest_gain_charge_fee);
		}
		if (pref.getBoolean("sms", false)) {
			flagMap.put("sms", 0);
		} else {
			flagMap.put("sms", R.string.talriria_dialback_call_suggest_gain_charge_fee);
		}
		if (pref.getBoolean("qq", false)) {
			flagMap.put("qq", 0);
		} else {
			flagMap.put("qq", R.string.talriria_dialback_call_suggest_gain_charge_fee);
		}
		if (pref.getBoolean("weixin", false)) {
			flagMap.put("weixin", 0);
		} else {
			flagMap.put("weixin", R.string.talriria_dialback_call_suggest_gain_charge_fee);
		}
		return flagMap;
	}

	/**
	 * 获取话费领取状态
	 */
	public static Map<String, Integer> getShareChannelFeeMap(Context context) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_DIAL_BACK,
				Context.MODE_PRIVATE);
		// Each of the four keys always appears, mapped to 0 when its flag is set and to the string
		// resource id otherwise, so the map always has four entries.
		Map<String, Integer> flagMap = new HashMap<String, Integer>();
		if (pref.getBoolean("qzone", false)) {
			flagMap.put("qzone", 0);
		} else {
			flagMap.put("qzone", R.string.talriria_dialback_call_suggest_gain_charge_fee);
		}
		if (pref.getBoolean("wx_circle", false)) {
			flagMap.put("wx_circle", 0);
		} else {
			flagMap.put("wx_circle", R.string.talriria_dialback_call_suggest_gain_charge_fee);
		}
		if (pref.getBoolean("renren", false)) {
			flagMap.put("renren", 0);
		} else {
			flagMap.put("renren", R.string.talriria_dialback_call_suggest_gain_charge_fee);
		}
		if (pref.getBoolean("weibo", false)) {
			flagMap.put("weibo", 0);
		} else {
			flagMap.put("weibo", R.string.talriria_dialback_call_suggest_gain_charge_fee);
		}
		return flagMap;
	}

	/**
	 * 默认已设置
	 */
	public static boolean isDialBackFlagSetDefaultTrue(Context context, String key) {
		// Reads true for a key never written. It returns false only once a false has been stored,
		// for example by clearDialBackFlag.
		return getDialBackFlag(context, key, true);
	}

	public static boolean getDialBackFlag(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getBoolean(key,
				defValue);
	}

	/**
	 * Writes false rather than removing the key, so even readers that default to true then see
	 * false.
	 */
	public static void clearDialBackFlag(Context context, String key) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_DIAL_BACK,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, false);
		editor.apply();
	}

	/**
	 * Same flag pattern as in PREF_DIAL_BACK, but in the file that clearDialBackPrefs leaves
	 * alone. The caller picks the default for unset keys.
	 */
	public static boolean getDialBackNotClearFlag(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(PREF_DIAL_BACK_NOT_CLEAR, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}

	public static void clearDialBackNotClearFlag(Context context, String key) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(
				PREF_DIAL_BACK_NOT_CLEAR, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, false);
		editor.apply();
	}

	public static void setDialBackNotClearFlag(Context context, String key) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(
				PREF_DIAL_BACK_NOT_CLEAR, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, true);
		editor.apply();
	}

	/**
	 * Defaults to 0 when no span has been stored; the unit is whatever the caller stored.
	 */
	public static long getPullShareTimeSpan(Context context) {
		return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getLong(
				KEY_PULL_SHARE_TIME_SPAN, 0);
	}
	
	public static void setPullShareTimeSpan(Context context, long ts) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_DIAL_BACK,
				Context.MODE_PRIVATE).edit();
		editor.putLong(KEY_PULL_SHARE_TIME_SPAN, ts);
		editor.apply();
	}

	/**
	 * Clear dial back prefs and invite prefs
	 */
	public static void clearDialBackPrefs(Context context) {
		// Each clear is applied on its own; PREF_DIAL_BACK_NOT_CLEAR keeps its values.
		context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).edit().clear().apply();
		context.getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE).edit().clear().apply();
	}
	
	/**
	 * 设置短信邀请新用户的上下线话费
	 */
	public static void setAddFeeBySmsInvite(Context context, int point) {
	    // The uid stays 0 if the lookup fails, so the value is then stored under the key ending in
	    // "0". For uid 12345 the key is "add_fee_by_sms_invite12345".
	    int userUid = 0;
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_DIAL_BACK,
                Context.MODE_PRIVATE).edit();
        try {
            userUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // commit writes synchronously; its boolean result is not checked here.
        editor.putInt(KEY_ADD_FEE_BY_SMS_INVITE + String.valueOf(userUid), point).commit();
	}
	
	/**
	 * 获取短信邀请新用户的上下线话费
	 */
	public static int getAddFeeBySmsInvite(Context context) {
		// Uses the same uid lookup as the setter, so it reads the same suffixed key. -1 means no
		// value is stored for this uid.
		int userUid = 0;
		try {
			userUid = YYServiceHelper.getUid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getInt(
				KEY_ADD_FEE_BY_SMS_INVITE + String.valueOf(userUid), -1);
	}
	
	/**
     * 设置短信邀请的好友手机号码
     */
	public static boolean setSmsInvitePhones(Context context, String[] phones) {
	    // A null context, null array or empty array returns false without writing, which leaves
	    // any earlier list in place.
	    if (context == null || phones == null || phones.length == 0) {
	        return false;
	    }
	    
	    // Appends a comma after every entry, then drops the last character: ["a","b"] becomes
	    // "a,b," and then "a,b".
	    StringBuilder buidler = new StringBuilder();
	    for (String phone : phones) {
	        buidler.append(phone);
	        buidler.append(",");
	    }
	    String tmp = buidler.substring(0, buidler.length() - 1);
        // Returns commit's result, so the caller learns whether the write reached storage.
        return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).edit()
                .putString(KEY_SMS_INVITE_PHONES, tmp).commit();
    }

	/**
	 * 获取短信邀请的好友手机号码
	 */
    public static String[] getSmsInvitePhones(Context context) {
        String tmp = context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getString(
                KEY_SMS_INVITE_PHONES, null);
        // A missing or empty value gives null, not an empty array. Otherwise the string is split
        // on commas, which drops trailing empty strings.
        if (!TextUtils.isEmpty(tmp)) {
            return tmp.split(",");
        }
        return null;
    }
	
	/**
	 * 设置QQ邀请新用户的上下线话费
	 */
	public static void setAddFeeByQqInvite(Context context, int point) {
        // Same uid-suffixed pattern as the SMS setter, with its own key prefix and a synchronous
        // commit.
        int userUid = 0;
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_DIAL_BACK,
                Context.MODE_PRIVATE).edit();
        try {
            userUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        editor.putInt(KEY_ADD_FEE_BY_QQ_INVITE + String.valueOf(userUid), point).commit();
    }
	
	/**
	 * 获取QQ邀请新用户的上下线话费
	 */
	public static int getAddFeeByQqInvite(Context context) {
		// Returns -1 when nothing was stored for the current uid.
		int userUid = 0;
		try {
			userUid = YYServiceHelper.getUid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getInt(
				KEY_ADD_FEE_BY_QQ_INVITE + String.valueOf(userUid), -1);
	}	
	
	/**
     * 设置Wechat邀请新用户的上下线话费
     */
    public static void setAddFeeByWechatInvite(Context context, int point) {
        int userUid = 0;
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_DIAL_BACK,
                Context.MODE_PRIVATE).edit();
        try {
            userUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        editor.putInt(KEY_ADD_FEE_BY_WECHAT_INVITE + String.valueOf(userUid), point).commit();
    }

    /**
     * 获取Wechat邀请新用户的上下线话费
     */
    public static int getAddFeeByWechatInvite(Context context) {
        int userUid = 0;
        try {
            userUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getInt(
                KEY_ADD_FEE_BY_WECHAT_INVITE + String.valueOf(userUid), -1);
    }
    
    /**
     * Both totals are stored without a uid suffix, so they are shared across uids. setTotalInvite
     * writes them together.
     */
    private static final String KEY_TOTAL_INVITE_COIN = "getTotalInviteCoin";
    private static final String KEY_TOTAL_INVITE_MEMBERS = "getTotalInviteMembers";
    
    public static int getTotalInviteCoin(Context context) {
        return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getInt(
                KEY_TOTAL_INVITE_COIN, 0);
    }
    
    /**
     * Writes the coin and member totals in one apply, so they are stored as a pair.
     */
    public static void setTotalInvite(Context context, int coin, int members) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_DIAL_BACK,
                Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_TOTAL_INVITE_COIN, coin);
        editor.putInt(KEY_TOTAL_INVITE_MEMBERS, members);
        editor.apply();
    }
    
    public static int getTotalInviteMembers(Context context) {
        return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getInt(
                KEY_TOTAL_INVITE_MEMBERS, 0);
    }
    
    
    /**
     * Both keys get the uid appended. The second key holds the millisecond time when the first was
     * last written.
     */
    private static final String KEY_SHOW_INVITE_CODE_ENTRANCE = "showInviteCodeEntrance";
    private static final String KEY_QUERY_SHOW_INVITE_CODE_ENTRANCE = "queryShowInviteCodeEntrance";
    
    /**
     * -1 means no entrance value is stored for this uid.
     */
    public static int getShowInviteCodeEntrance(Context context) {
    	int userUid = 0;
    	try {
    		userUid = YYServiceHelper.getUid();
    	} catch (YYServiceUnboundException e) {
    		// uid stays 0 when the service is not bound
    	}
    	
    	return context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE).getInt(
    			KEY_SHOW_INVITE_CODE_ENTRANCE + userUid, -1);
    }
    
    /**
     * Stores the value and System.currentTimeMillis() in one apply. isInviteCodeEntranceExpired
     * measures the age from that timestamp.
     */
    public static void setShowInviteCodeEntrance(Context context, int value) {
    	int userUid = 0;
    	try {
    		userUid = YYServiceHelper.getUid();
    	} catch (YYServiceUnboundException e) {
    		// uid stays 0 when the service is not bound
    	}
    	
    	final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_DIAL_BACK,
    			Context.MODE_PRIVATE).edit();
    	editor.putInt(KEY_SHOW_INVITE_CODE_ENTRANCE + userUid, value);
    	editor.putLong(KEY_QUERY_SHOW_INVITE_CODE_ENTRANCE + userUid, System.currentTimeMillis());
    	editor.apply();
    }
    
    public static boolean isInviteCodeEntranceExpired(Context context) {
    	boolean result = false;
    	int userUid = 0;
    	try {
    		userUid = YYServiceHelper.getUid();
    	} catch (YYServiceUnboundException e) {
    		// uid stays 0 when the service is not bound
    	}
    	
    	final SharedPreferences pref = context.getSharedPreferences(PREF_DIAL_BACK, Context.MODE_PRIVATE);
    	// A never-written timestamp reads 0, so now minus 0 is far beyond the limit and the check
    	// reports expired.
    	long queryTimestamp = pref.getLong(KEY_QUERY_SHOW_INVITE_CODE_ENTRANCE + userUid, 0);
    	long now = System.currentTimeMillis();
    	// 6 * 3600 * 1000 = 21,600,000 ms, which is six hours and fits in an int. A timestamp
    	// 21,600,001 ms old gives true; one exactly 21,600,000 ms old gives false.
    	if (now - queryTimestamp > (6 * 3600 * 1000)) {
    		result = true;
    	}
    	
    	return result;
    }
}
