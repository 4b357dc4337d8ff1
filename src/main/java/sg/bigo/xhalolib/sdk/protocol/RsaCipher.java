/*
 * Holds one process-wide 2048-bit RSA key pair, generated on first use, and a Cipher fixed in
 * decrypt mode with the private key. The public key is handed out through getPublicKey, and data
 * encrypted to it with PKCS#1 padding is recovered through decrypt.
 */
package sg.bigo.xhalolib.sdk.protocol;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import sg.bigo.xhalolib.iheima.util.LogUtil;

public class RsaCipher {

    private static RsaCipher instance = null;
    private RSAPublicKey publicKey = null;
    private RSAPrivateKey privateKey = null;
    private Cipher cipher = null;

    private RsaCipher() {

    }

    /**
     * Synchronized so that concurrent first calls generate only one key pair. If any setup step
     * throws, the error is logged, instance stays null and null is returned, so the next call
     * tries again.
     */
    public static synchronized RsaCipher getInstance() {
        if (instance == null) {
            RsaCipher cipher = new RsaCipher();
            try {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
                // RSAKeyGenParameterSpec.F4 is the public exponent 65537.
                kpg.initialize(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4));
                KeyPair kp = kpg.generateKeyPair();
                cipher.publicKey = (RSAPublicKey) kp.getPublic();
                cipher.privateKey = (RSAPrivateKey) kp.getPrivate();

                // The Cipher is initialized once here and reused by every decrypt call.
                cipher.cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.cipher.init(Cipher.DECRYPT_MODE, cipher.privateKey);
                // Assigned only after every step has succeeded, so getInstance never returns a
                // half-built object.
                instance = cipher;
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e("talriria-network", e.toString());
            } catch (InvalidAlgorithmParameterException e) {
                LogUtil.e("talriria-network", e.toString());
            } catch (NoSuchPaddingException e) {
                LogUtil.e("talriria-network", e.toString());
            } catch (InvalidKeyException e) {
                LogUtil.e("talriria-network", e.toString());
            }
        }
        return instance;
    }

    public RSAPublicKey getPublicKey() {
        return this.publicKey;
    }

    /**
     * Synchronized because the single Cipher object keeps state between calls. Returns null when
     * the input is too long for one block or its padding does not check out.
     */
    public synchronized byte[] decrypt(byte[] data) {
        try {
            return cipher.doFinal(data);
        } catch (IllegalBlockSizeException e) {
            LogUtil.e("talriria-network", e.toString());
        } catch (BadPaddingException e) {
            LogUtil.e("talriria-network", e.toString());
        }
        return null;
    }
}
