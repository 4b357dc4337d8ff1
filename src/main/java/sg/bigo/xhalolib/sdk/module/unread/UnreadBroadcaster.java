package sg.bigo.xhalolib.sdk.module.unread;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The app's listener on the unread manager (YYGlobals.unreadListener): each update or reset from
 * the service is handed to the UI's listener on the main thread; with no UI listener set it is
 * only logged.
 */
public class UnreadBroadcaster extends UnreadListener.Stub {
    public volatile UnreadListener ui;

    @Override
    public void onUnreadUpdate(final int code, final long[] values) {
        MainHandler.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                UnreadListener l = ui;
                if (l == null) {
                    LogUtil.info("talriria-app", "UnreadListenerWrapper update w/o UI ->" + code);
                    return;
                }
                try {
                    l.onUnreadUpdate(code, values);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onUnreadReset() {
        MainHandler.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                UnreadListener l = ui;
                if (l == null) {
                    LogUtil.info("talriria-app", "UnreadListenerWrapper reset w/o UI");
                    return;
                }
                try {
                    l.onUnreadReset();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Once registered (again) with a manager: the UI reloads its counts, as after a reset. */
    public void notifyObservers() {
        onUnreadReset();
    }
}
