package sg.bigo.xhalo.callback;

/**
 * The outcome of a request: success, or failure with an error code (9 = service not bound).
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(int errorCode);
}
