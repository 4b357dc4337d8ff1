package sg.bigo.svcapi;

/**
 * The signed-in user: uid and session cookie.
 */
public interface UserInfo {
    int uid();

    byte[] cookie();
}
