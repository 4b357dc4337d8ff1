package sg.bigo.web.inject.crypto;

public final class AesDecryptor {

    // Pads or truncates the key to 32 bytes for AES.
    private static javax.crypto.spec.SecretKeySpec buildKey(String s) {
        if (s == null)
            s = "AES_KEY_PLACEHOLDER";
        StringBuffer stringbuffer = new StringBuffer(32);
        stringbuffer.append(s);
        for (; stringbuffer.length() < 32; stringbuffer.append("0")) ;
        if (stringbuffer.length() > 32)
            stringbuffer.setLength(32);
        byte abyte0[];
        try {
            String s1 = stringbuffer.toString();
            abyte0 = s1.getBytes("UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            abyte0 = null;
        }
        javax.crypto.spec.SecretKeySpec secretkeyspec = new javax.crypto.spec.SecretKeySpec(abyte0, "AES");
        return
                secretkeyspec;
    }

    private static byte[] decryptAes(byte abyte0[], String s) {
        byte abyte1[] = null;
        try {
            javax.crypto.spec.SecretKeySpec secretkeyspec = buildKey(s);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(2, secretkeyspec);
            abyte1 = cipher.doFinal(abyte0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return
                abyte1;
    }

    // Hex-decodes the input and decrypts it with the given key.
    public static String decryptHex(String s, String s1) {
        byte abyte0[];
        try {
            if (s != null && s.length() >= 2) {
                String s2 = s.toLowerCase();
                int l = s2.length() / 2;
                abyte0 = new byte[l];
                for (int j1 = 0; j1 < l; j1++) {
                    int k = j1 * 2;
                    abyte0[j1] = (byte) (Integer.parseInt(s2.substring(k, k + 2), 16) & 0xff);
                }
            } else {
                abyte0 = new byte[0];
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            abyte0 = null;
        }
        byte abyte1[] = decryptAes(abyte0, s1);
        if (abyte1 == null) {
            return null;
        }
        String obj1;
        try {
            obj1 = new String(abyte1, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            obj1 = null;
        }

        return

                obj1;

    }

}
