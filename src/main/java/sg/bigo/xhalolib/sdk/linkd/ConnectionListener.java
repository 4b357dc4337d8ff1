package sg.bigo.xhalolib.sdk.linkd;

/**
 * Told the new state of the linkd connection (2 is connected).
 */
public interface ConnectionListener {
    void onConnStateChanged(int state);
}
