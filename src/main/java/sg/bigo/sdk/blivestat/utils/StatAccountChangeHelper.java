/*
 * Holds a snapshot of the logged-in account (int id, long id, name) and compares it with the
 * current values from StatisConfigHolder. saveAccountSnapshot copies the current values into the
 * static fields, and hasAccountChanged compares against them. CommonInfoUtil reads the stored ids
 * and prefers them over the config. getAccountKey and getAccountHashBucket derive a key and a
 * bucket from 0 to 99 from the current account.
 */
package sg.bigo.sdk.blivestat.utils;

import android.text.TextUtils;

import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.constants.AppKeyConstants;

/**
 * 统计有关账号信息
 */

public class StatAccountChangeHelper {
  private static int accountId;//uid
  private static long accountLongId;//longId
  private static int accountType;
  private static String accountName;

  /**
   * 当前账号信息与内存中存储的是否不一致
   */
  public static boolean hasAccountChanged() {
    // Both ids come from getLongUid; the int id is its low 32 bits, taken by the cast.
    int curAccountId = (int) StatisConfigHolder.getConfig().getCommonInfo().getLongUid();
    long curLongId = StatisConfigHolder.getConfig().getCommonInfo().getLongUid();
    String curAccountName = StatisConfigHolder.getConfig().getCommonInfo().getUserName();
    boolean nameChanged = !TextUtils.isEmpty(curAccountName) && !curAccountName.equals(accountName);
    // A current id of 0 or an empty current name never counts as a change. For example, once the
    // current ids become 0, this returns false unless a non-empty name differs.
    return (curAccountId != 0 && curAccountId != accountId)
        || (curLongId != 0 && curLongId != accountLongId) || nameChanged;
  }

  public static void saveAccountSnapshot() {
    int id = (int) StatisConfigHolder.getConfig().getCommonInfo().getLongUid();
    long longId = StatisConfigHolder.getConfig().getCommonInfo().getLongUid();
    String name = StatisConfigHolder.getConfig().getCommonInfo().getUserName();

    accountId = id;
    accountLongId = longId;
    accountName = name;
  }

  public static int getAccountId() {
    return accountId;
  }

  public static void setAccountId(int accountId) {
    StatAccountChangeHelper.accountId = accountId;
  }

  public static int getAccountType() {
    return accountType;
  }

  public static void setAccountType(int accountType) {
    StatAccountChangeHelper.accountType = accountType;
  }

  public static long getAccountLongId() {
    return accountLongId;
  }

  public static void setAccountLongId(long accountLongId) {
    StatAccountChangeHelper.accountLongId = accountLongId;
  }

  public static String getAccountName() {
    return accountName;
  }

  public static void setAccountName(String accountName) {
    StatAccountChangeHelper.accountName = accountName;
  }

  public static String getAccountKey() {
    String result = "";
    int uid = (int) StatisConfigHolder.getConfig().getCommonInfo().getLongUid();
    String uname = StatisConfigHolder.getConfig().getCommonInfo().getUserName();
    // For key TTL values 62, 77 and 86, the name is preferred, then the long id, then the uid. For
    // any other value, the uid is preferred over the name. An empty string results when every
    // source is empty or zero.
    if (AppKeyConstants.getKeyTtl() == 62
        || AppKeyConstants.getKeyTtl() == 77
        || AppKeyConstants.getKeyTtl() == 86) {
      long longId = StatisConfigHolder.getConfig().getCommonInfo().getLongUid();
      if (!TextUtils.isEmpty(uname)) {
        result = uname;
      } else if (longId != 0) {
        result = String.valueOf(longId);
      } else if (uid != 0) {
        // Masking reads the int as unsigned, so -1 becomes 4294967295.
        long nuid = uid & 0xffffffffL;
        result = String.valueOf(nuid);
      }
    } else {
      if (uid != 0) {
        long nuid = uid & 0xffffffffL;
        result = String.valueOf(nuid);
      } else if (!TextUtils.isEmpty(uname)) {
        result = uname;
      }
    }
    return result;
  }

  public static int getAccountHashBucket() {
    int result = 0;
    String key = getAccountKey();
    if (!TextUtils.isEmpty(key)) {
      // The remainder lies between -99 and 99, so abs gives 0 to 99. An empty key gives bucket 0.
      result = Math.abs(key.hashCode() % 100);
    }
    return result;
  }

}
