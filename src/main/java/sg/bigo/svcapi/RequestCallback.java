package sg.bigo.svcapi;

/**
 * Hears how a request of the account or connection service ended.
 */
public interface RequestCallback {
}
