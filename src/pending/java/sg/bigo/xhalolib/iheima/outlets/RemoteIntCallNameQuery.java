package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.query.NameQueryListener;

/*package*/ final class RemoteIntCallNameQuery implements Runnable {
    final NameQueryListener stockCallback;
    final int result;

    RemoteIntCallNameQuery(NameQueryListener callback, int result) {
        this.stockCallback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Despite the field name, this value goes to onFailed; a RemoteException is printed
            // and not rethrown.
            this.stockCallback.onFailed(this.result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
