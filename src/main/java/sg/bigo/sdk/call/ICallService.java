package sg.bigo.sdk.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The service side of peer-to-peer calls, handed out as the service's call binder: it places,
 * accepts and ends calls. asInterface answers the service's own object in its process and null
 * for a binder that does not carry one.
 */
public interface ICallService extends IInterface {
    /** Returns the new call's id, or 0 when the call could not be placed. */
    int makeCall(int callType, boolean accept, int myStatus, String myPhone, int peerUid, String peerName)
            throws RemoteException;

    void acceptCall(int callId, boolean video) throws RemoteException;

    void hangup(int callId) throws RemoteException;

    abstract class Stub extends Binder implements ICallService {
        public static final String DESCRIPTOR = "sg.bigo.sdk.call.ICallService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The service's CallManager is an ICallProcessor binder that also serves this interface.
            if (binder instanceof ICallService) {
                return (ICallService) binder;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICallService ? (ICallService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
