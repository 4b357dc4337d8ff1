/*
 * Holds the standard 64-character Base64 alphabet in index order.
 */
package sg.bigo.sdk.blivestat.utils;

/**
 * base64 编码字母表
 */

public class Base64Util {

  private static final char[] alphabet
      = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
}
