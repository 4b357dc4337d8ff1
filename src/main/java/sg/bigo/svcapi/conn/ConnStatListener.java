package sg.bigo.svcapi.conn;

/**
 * Hears the connection change state and the session cookie change.
 */
public interface ConnStatListener extends sg.bigo.svcapi.linkd.ConnStatListener {
    void onCookieChanged(int reason);
}
