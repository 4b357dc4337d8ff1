package sg.bigo.xhalolib.sdk.module.unread;

/**
 * End of a pending unread request: it timed out with a code, or it was cancelled.
 */
public interface UnreadCallback {
    void onTimeout(int resultCode);

    void onCancel();
}
