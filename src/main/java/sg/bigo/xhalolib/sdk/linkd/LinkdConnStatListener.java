package sg.bigo.xhalolib.sdk.linkd;

/**
 * Told the link's connection state (LinkdOutlet.getLinkdState) each time the service broadcasts a
 * change.
 */
public interface LinkdConnStatListener {
    void onLinkdConnStat(int state);
}
