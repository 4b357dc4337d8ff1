/*
 * Stands in for the sign-in (login) service, which is not rebuilt and whose requests stand in no file of the
 * first commit: the service calls it in place of that server. A sign-in of any account and password answers a
 * uid (the same account always gets the same one), a new cookie and the link's address from the settings
 * ("sdk.link.host", "sdk.link.port"); the link server (standin.link.LinkServer) takes that cookie. A phone's code
 * request makes a six-digit code and writes the SMS that would carry it to the log (android.util.Log, tag
 * "SignInService"); the code check, the sign-in with a code and the registration accept the phone's last code.
 * A phone's account is the account named by the phone's digits. Each account signed in gets its ID, a number of its
 * own (eight digits, so never a phone number) that stays with it; a sign-in with the ID signs its account in.
 * An account that a sign-in makes (it did not register) has the profile a sign-up gives, with the sign-up's default
 * name: its ID.
 */
package standin.signin;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

public final class SignInService {
    /** The SMS that carries a code; "(\d{6})" stands where the code goes, as the app's SMS matchers read it. */
    public static final String SMS_TEMPLATE = "Your verification code is (\\d{6})";
    private static final String TAG = "SignInService";
    private static final Map<Integer, byte[]> COOKIES = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> CODES = new ConcurrentHashMap<>();
    private static final Map<Integer, Map<String, String>> REGISTERED = new ConcurrentHashMap<>();
    private static final Map<String, String> SALTS = new ConcurrentHashMap<>();
    /** Each account's ID by its uid, and the account that each ID names. */
    private static final Map<Integer, Integer> IDS = new ConcurrentHashMap<>();
    private static final Map<String, String> ACCOUNTS_BY_ID = new ConcurrentHashMap<>();
    private static final AtomicInteger LAST_ID = new AtomicInteger(10000000);
    private static final SecureRandom RANDOM = new SecureRandom();

    private SignInService() {
    }

    /** What a sign-in answers. */
    public static final class Account {
        public final int uid;
        /** The account's own ID. */
        public final int id;
        public final byte[] cookie;
        public final String linkHost;
        public final int linkPort;

        Account(int uid, int id, byte[] cookie, String linkHost, int linkPort) {
            this.uid = uid;
            this.id = id;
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

    /** Signs an account (or the account whose ID this is) in with any password: its uid, ID, a new cookie and the link's address. */
    public static Account signIn(String account) {
        String name = ACCOUNTS_BY_ID.getOrDefault(account.trim(), account);
        int uid = uidOf(name);
        int id = IDS.computeIfAbsent(uid, u -> {
            int given = LAST_ID.incrementAndGet();
            ACCOUNTS_BY_ID.put(String.valueOf(given), name);
            // an account that this sign-in makes has a sign-up's profile, with the sign-up's default name: its ID
            REGISTERED.putIfAbsent(u, Collections.singletonMap("nick_name", String.valueOf(given)));
            return given;
        });
        byte[] cookie = new byte[16];
        RANDOM.nextBytes(cookie);
        COOKIES.put(uid, cookie);
        String port = System.getProperty("sdk.link.port");
        return new Account(uid, id, cookie, System.getProperty("sdk.link.host", "127.0.0.1"),
                port != null ? Integer.parseInt(port) : 0);
    }

    /** The ID of the uid's account, 0 when that account has not signed in. */
    public static int idOf(int uid) {
        return IDS.getOrDefault(uid, 0);
    }

    /** The uid of the account whose ID this is, 0 when no account has it. */
    public static int uidOfId(String id) {
        String account = ACCOUNTS_BY_ID.get(id);
        return account != null ? uidOf(account) : 0;
    }

    /** Whether this cookie is the last one a sign-in gave the uid. */
    public static boolean isCookieOf(int uid, byte[] cookie) {
        byte[] given = COOKIES.get(uid);
        return given != null && Arrays.equals(given, cookie);
    }

    /** Makes a new code for the phone and "sends" it: the SMS goes to the log. */
    public static void sendCode(long phone) {
        int code = 100000 + RANDOM.nextInt(900000);
        CODES.put(phone, code);
        Log.i(TAG, "SMS to +" + phone + ": " + SMS_TEMPLATE.replace("(\\d{6})", String.valueOf(code)));
    }

    /** Whether the code is the last one made for the phone. */
    public static boolean isCodeOf(long phone, int code) {
        Integer given = CODES.get(phone);
        return given != null && given == code;
    }

    /** Whether the phone's account has registered. */
    public static boolean isRegistered(long phone) {
        return REGISTERED.containsKey(uidOf(String.valueOf(phone)));
    }

    /** Signs the phone's account in with its code; null when the code is not the phone's. */
    public static Account signIn(long phone, int code) {
        return isCodeOf(phone, code) ? signIn(String.valueOf(phone)) : null;
    }

    /** Registers the phone's account with its code and profile fields, and signs it in; null when the code is wrong. */
    public static Account register(long phone, int code, Map<String, String> fields) {
        if (!isCodeOf(phone, code)) {
            return null;
        }
        Map<String, String> profile = new HashMap<>(fields);
        profile.remove("user_password");
        profile.remove("salt");
        REGISTERED.put(uidOf(String.valueOf(phone)), profile);
        return signIn(String.valueOf(phone));
    }

    /** The profile fields a uid registered with, or was given at its first sign-in (empty when neither). */
    public static Map<String, String> registered(int uid) {
        Map<String, String> fields = REGISTERED.get(uid);
        return fields == null ? Collections.emptyMap() : fields;
    }

    /** The account's password salt, made on first use. */
    public static String saltOf(String account) {
        return SALTS.computeIfAbsent(account, a -> newSalt());
    }

    /** A new random salt, as text. */
    public static String newSalt() {
        byte[] b = new byte[8];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
