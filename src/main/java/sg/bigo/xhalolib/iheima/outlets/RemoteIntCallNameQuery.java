package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.lookup.StringArrayListener;

/*package*/ final class RemoteIntCallNameQuery implements Runnable {
    final StringArrayListener stockCallback;
    final int result;

    RemoteIntCallNameQuery(StringArrayListener callback, int result) {
        this.stockCallback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Despite the field name, this value goes to onFailure; a RemoteException is printed
            // and not rethrown.
            this.stockCallback.onFailure(this.result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
