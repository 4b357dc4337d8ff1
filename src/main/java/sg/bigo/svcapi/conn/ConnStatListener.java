package sg.bigo.svcapi.conn;

/**
 * Hears the connection change state and the session cookie change.
 */
public interface ConnStatListener {
    void onConnStatChanged(int state);

    void onCookieChanged(int reason);
}
