/*
 * Sits between the service and an app-side RelationListener. It is the binder object the service
 * calls, and each call is re-posted to the main thread's handler. There the wrapped listener runs
 * it, in the order the calls were posted.
 */
package sg.bigo.xhalolib.sdk.module.relation;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Hands each call of the service to the app's RelationListener on the main thread.
 */
public class RelationListenerAdapter extends RelationListener.Stub {
    /**
     * The listener that the posted runnables call. A RemoteException from it is printed and
     * dropped.
     */
    private final RelationListener listener;

    public RelationListenerAdapter(RelationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetInvitedFeeFailed(final int rescode) {
        // Returns at once to the binder caller. The result reaches the listener later on the main
        // thread, not on the thread that called in.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onGetInvitedFeeFailed(rescode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onGetSmsInvitedAllFee(final int rescode, final String[] channels, final int[] allFee) {
        // Same hand-off as the failure path; the arrays go to the listener as they were received.
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onGetSmsInvitedAllFee(rescode, channels, allFee);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
