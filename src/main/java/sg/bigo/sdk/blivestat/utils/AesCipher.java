/*
 * Encrypts byte arrays with AES in CBC mode without padding, using the key bytes as both the key
 * and the IV. The constructor rejects a null key and sets up the shared static cipher. encrypt
 * instead takes a per-thread Cipher from the ThreadLocal and re-initialises it with the key on
 * every call, so each call starts from the same IV. Input is zero-filled up to a multiple of 16
 * bytes before encryption.
 */
package sg.bigo.sdk.blivestat.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 */

public class AesCipher {
  private final byte[] key;
  private static Cipher cipher;
  /**
   * Each thread gets its own Cipher on its first get(). A failure to create one is rethrown
   * unchecked from initialValue.
   */
  private static final ThreadLocal<Cipher> cipherThreadLocal = new ThreadLocal<Cipher>() {
    @Override
    protected final Cipher initialValue() {
      return createCipher();
    }

    private Cipher createCipher() {
      try {
        return Cipher.getInstance("AES/CBC/NoPadding");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  };

  /**
   * Creates a new encrypter with the given key. The key is also used as the IV.
   *
   * @param key the AES key
   * @throws IllegalArgumentException if the key is null.
   */
  public AesCipher(byte[] key) {
    if (key == null) {
      throw new IllegalArgumentException("Key is null");
    }
    this.key = key;
    try {
      cipher = Cipher.getInstance("AES/CBC/NoPadding");
      final SecretKeySpec keySpec = new SecretKeySpec(this.key, "AES");
      cipher.init(Cipher.ENCRYPT_MODE, keySpec, generateIv());
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies the key into a new array, so the IV length always equals the key length.
   */
  private IvParameterSpec generateIv() {
    byte[] iv = new byte[key.length];
    System.arraycopy(key, 0, iv, 0, key.length);
    return new IvParameterSpec(iv);
  }

  /**
   * @param data 加密数据
   * @return 加密后的数据，失败时返回 null
   */
  public final byte[] encrypt(byte[] data) {
    if (data == null) {
      return null;
    }
    try {
      final Cipher cipher = cipherThreadLocal.get();
      if (cipher != null) {
        SecretKeySpec keySpec = new SecretKeySpec(this.key, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, generateIv());
      }
      //AES 128 ，数据编码按照AesCipher要求编码为16的倍数
      int padDataLen = data.length % 16 != 0 ? data.length + 16 - (data.length % 16) : data.length;
      if (padDataLen != data.length) {
        byte[] cipherData = new byte[padDataLen];
        System.arraycopy(data, 0, cipherData, 0, data.length);
        data = cipherData;
      }
      return cipher.doFinal(data);
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    }
  }
}
