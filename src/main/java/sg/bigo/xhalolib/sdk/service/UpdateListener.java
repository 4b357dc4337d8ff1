package sg.bigo.xhalolib.sdk.service;

/**
 * Callback of an update carrying two ints; TwoIntCallUpdate calls it on the main thread.
 */
public interface UpdateListener {
    void onUpdate(int first, int second);
}
