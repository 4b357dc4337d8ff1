/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and returns 32 lowercase hex
 * characters. A null input gives null. A digest failure is logged and gives an empty string.
 */
package sg.bigo.sdk.blivestat.utils;

import java.security.MessageDigest;

import sg.bigo.sdk.blivestat.log.StatLog;

/**
 * md5 生成
 */

public class MD5Utils {

  private static String digestToHex(byte[] bytes) {
    StringBuilder result = new StringBuilder();
    try {
      byte[] secretBytes = MessageDigest.getInstance("MD5").digest(bytes);
      result.append(toHex(secretBytes));
    } catch (Exception ex) {
      StatLog.logError("MD5", "md5 " + ex);
    }
    return result.toString();
  }

  public static String md5(String text) {
    if (text == null) {
      return null;
    }
    return digestToHex(text.getBytes());
  }

  private static String toHex(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (int i = 0; i < bytes.length; i++) {
      // Bytes below 0x10 get a leading zero so that every byte takes two characters, for example
      // 0x0A becomes "0a".
      if (((int) bytes[i] & 0xff) < 0x10) {
        hex.append("0");
      }
      hex.append(Integer.toString((int) bytes[i] & 0xff, 16));
    }
    return hex.toString();
  }

}
