/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hex, two
 * characters per byte.
 */
package sg.bigo.sdk.blivestat.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要实现
 */

public class Coder {

  /**
   * 十六进制下数字到字符的映射数组
   */
  private final static char[] hexDigits =
      { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

  /**
   * md5加密
   *
   * @param data 需要加密字符串的数据
   */
  public static String md5Hex(String data)
      throws UnsupportedEncodingException, NoSuchAlgorithmException {
    byte[] bytes = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
    StringBuilder buf = new StringBuilder();
    if (bytes != null) {
      for (int i = 0; i < bytes.length; i++) {
        // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two with a leading
        // zero. For example, byte 0x0A gives 0x10A, then "10a", then "0a". The 16 digest bytes
        // give 32 characters.
        buf.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
      }
    }
    return buf.toString();
  }
}
