package sg.bigo.xhalolib.sdk.module.bind;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Answer to a carrier bind request (CooperPromo): the bound uid and its red packet total, or a failure. */
public interface IBindCallback extends IInterface {
    void onBindSuccess(int uid, int totalRed) throws RemoteException;

    void onBindFailure(int phoneNumber) throws RemoteException;

    abstract class Stub extends Binder implements IBindCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
