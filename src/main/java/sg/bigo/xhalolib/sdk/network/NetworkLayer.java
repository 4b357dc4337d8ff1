package sg.bigo.xhalolib.sdk.network;

/**
 * The service's network layer as the message modules see it: it pulls the messages kept while
 * the user was offline and hands them to the listeners added here.
 */
public interface NetworkLayer {
    void addOfflineDataListener(OfflineDataListener listener);
}
