package sg.bigo.svcapi.linkd;

/**
 * Hears the linkd connection change state.
 */
public interface ConnStatListener {
    void onConnStatChanged(int state);
}
