package sg.bigo.xhalolib.sdk.module.bind;

import android.os.IInterface;
import android.os.RemoteException;

/** The service's carrier bind: binds the signed-in account to the carrier promo named by label. */
public interface IBindManager extends IInterface {
    void bind(String label, IBindCallback callback) throws RemoteException;
}
