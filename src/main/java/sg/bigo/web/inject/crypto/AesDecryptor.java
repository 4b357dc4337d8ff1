/*
 * Decrypts hex-encoded AES ciphertext into a UTF-8 string; HtmlInjectHelper uses it for its
 * bundled script. decryptHex turns the hex into bytes, and decryptAes runs AES/ECB/PKCS5Padding
 * decryption with a key made by buildKey. Every failure is printed and becomes a null result
 * rather than an exception.
 */
package sg.bigo.web.inject.crypto;

public final class AesDecryptor {

    // Pads or truncates the key to 32 bytes for AES.
    private static javax.crypto.spec.SecretKeySpec buildKey(String keyText) {
        // A null key falls back to the built-in default text.
        if (keyText == null)
            keyText = "AES_KEY_PLACEHOLDER";
        StringBuffer stringbuffer = new StringBuffer(32);
        stringbuffer.append(keyText);
        // For example, a 3-character key "abc" gets 29 '0' characters appended, while a
        // 40-character key keeps only its first 32 characters.
        for (; stringbuffer.length() < 32; stringbuffer.append("0")) ;
        if (stringbuffer.length() > 32)
            stringbuffer.setLength(32);
        byte keyBytes[];
        try {
            String paddedKey = stringbuffer.toString();
            keyBytes = paddedKey.getBytes("UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            keyBytes = null;
        }
        javax.crypto.spec.SecretKeySpec secretkeyspec = new javax.crypto.spec.SecretKeySpec(keyBytes, "AES");
        return
                secretkeyspec;
    }

    private static byte[] decryptAes(byte cipherBytes[], String keyText) {
        byte plainBytes[] = null;
        try {
            javax.crypto.spec.SecretKeySpec secretkeyspec = buildKey(keyText);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretkeyspec);
            plainBytes = cipher.doFinal(cipherBytes);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return
                plainBytes;
    }

    // Hex-decodes the input and decrypts it with the given key.
    public static String decryptHex(String hex, String keyText) {
        byte cipherBytes[];
        try {
            // Input shorter than two characters yields an empty byte array; for an odd length the
            // final character is ignored because byteCount rounds down.
            if (hex != null && hex.length() >= 2) {
                String lowerHex = hex.toLowerCase();
                int byteCount = lowerHex.length() / 2;
                cipherBytes = new byte[byteCount];
                for (int j1 = 0; j1 < byteCount; j1++) {
                    int k = j1 * 2;
                    // Each pair is read as base 16; for example, "0aff" becomes the bytes 0x0a and
                    // 0xff, which is -1 as a signed byte.
                    cipherBytes[j1] = (byte) (Integer.parseInt(lowerHex.substring(k, k + 2), 16) & 0xff);
                }
            } else {
                cipherBytes = new byte[0];
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // A non-hex pair lands here and leaves null bytes, so decryptAes fails and returns
            // null.
            cipherBytes = null;
        }
        byte plainBytes[] = decryptAes(cipherBytes, keyText);
        // Null means decryption failed, for example through a wrong key, bad padding or bad input,
        // so no string is built.
        if (plainBytes == null) {
            return null;
        }
        String text;
        try {
            text = new String(plainBytes, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            text = null;
        }

        return

                text;

    }

}
