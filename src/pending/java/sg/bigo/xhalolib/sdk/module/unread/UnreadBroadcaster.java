package sg.bigo.xhalolib.sdk.module.unread;

import sg.bigo.xhalolib.iheima.outlets.CallbackUtils;

/**
 * The app's listener on the unread manager (YYGlobals.unreadListener): each update or reset from
 * the service is posted to the main thread and handed to the UI's listener; with no UI listener
 * set, the posted task only logs it.
 */
public class UnreadBroadcaster extends UnreadListener.Stub {
    public volatile UnreadListener ui;

    @Override
    public void onUnreadUpdate(int code, long[] values) {
        CallbackUtils.postCodeLongs(ui, code, values);
    }

    @Override
    public void onUnreadReset() {
        CallbackUtils.postPlain(ui);
    }

    /** Once registered (again) with a manager: the UI reloads its counts, as after a reset. */
    public void notifyObservers() {
        CallbackUtils.postPlain(ui);
    }
}
