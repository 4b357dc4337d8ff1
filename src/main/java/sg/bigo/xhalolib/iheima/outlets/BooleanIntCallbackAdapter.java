package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.appuser.AppUpdateContactsListener;

/*package*/ final class BooleanIntCallbackAdapter extends AppUpdateContactsListener.Stub {
    /**
     * Both overrides forward to CallbackUtils post helpers with the wrapped listener instead of
     * calling it directly.
     */
    final AppUpdateContactsListener owner;

    BooleanIntCallbackAdapter(AppUpdateContactsListener listener) {
        this.owner = listener;
    }

    @Override
    public void onAutoUpdateChanged(boolean value) throws RemoteException {
        CallbackUtils.postFlag(this.owner, value);
    }

    @Override
    public void onUpdateResult(int type) throws RemoteException {
        CallbackUtils.postCode(this.owner, type);
    }
}
