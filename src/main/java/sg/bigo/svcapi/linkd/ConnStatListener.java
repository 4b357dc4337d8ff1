package sg.bigo.svcapi.linkd;

/**
 * Hears the linkd connection change state (2: connected) and its keep-alive noops.
 */
public interface ConnStatListener {
    void onLinkdStateChanged(int state);

    void onLinkdNoop(int interval);
}
