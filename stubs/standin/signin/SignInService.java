/*
 * Stands in for the sign-in (login) service, which is not rebuilt and whose requests stand in no file of the
 * first commit: the service calls it in place of that server. A sign-in of any account and password answers a
 * uid (the same account always gets the same one), a new cookie and the link's address from the settings
 * ("sdk.link.host", "sdk.link.port"); the link server (standin.link.LinkServer) takes that cookie.
 */
package standin.signin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public final class SignInService {
    private static final Map<Integer, byte[]> COOKIES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private SignInService() {
    }

    /** What a sign-in answers. */
    public static final class Account {
        public final int uid;
        public final byte[] cookie;
        public final String linkHost;
        public final int linkPort;

        Account(int uid, byte[] cookie, String linkHost, int linkPort) {
            this.uid = uid;
            this.cookie = cookie;
            this.linkHost = linkHost;
            this.linkPort = linkPort;
        }
    }

    /** The uid of an account: the same for the same account, never 0. */
    public static int uidOf(String account) {
        CRC32 crc = new CRC32();
        crc.update(account.trim().getBytes(StandardCharsets.UTF_8));
        int uid = (int) (crc.getValue() & 0x7fffffff);
        return uid != 0 ? uid : 1;
    }

    /** Signs an account in with any password: its uid, a new cookie and the link's address. */
    public static Account signIn(String account) {
        int uid = uidOf(account);
        byte[] cookie = new byte[16];
        RANDOM.nextBytes(cookie);
        COOKIES.put(uid, cookie);
        String port = System.getProperty("sdk.link.port");
        return new Account(uid, cookie, System.getProperty("sdk.link.host", "127.0.0.1"),
                port != null ? Integer.parseInt(port) : 0);
    }

    /** Whether this cookie is the last one a sign-in gave the uid. */
    public static boolean isCookieOf(int uid, byte[] cookie) {
        byte[] given = COOKIES.get(uid);
        return given != null && Arrays.equals(given, cookie);
    }
}
