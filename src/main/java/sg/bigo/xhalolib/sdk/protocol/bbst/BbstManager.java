/*
 * Carries the bbst protocol channel across processes. Stub turns incoming Binder transactions into
 * calls on a local ProtocolService implementation, and Proxy turns the same calls into
 * transactions on a remote binder. Both sides rely on DESCRIPTOR and on the code order
 * FIRST_CALL_TRANSACTION + 0 to 4, so a method's index must match between onTransact and its Proxy
 * method. Each Proxy call writes the interface token first, and the Stub checks it before reading
 * any arguments.
 */
package sg.bigo.xhalolib.sdk.protocol.bbst;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.BaseLetCallback;
import sg.bigo.xhalolib.sdk.protocol.base.ProtocolService;

/**
 * The service's bbst module, as handed out by the service: the raw protocol channel
 * (ProtocolService) whose pushes go to the app's BBST base-let callbacks.
 */
public interface BbstManager extends IInterface, ProtocolService {
    /** Codes follow ProtocolService's methods: registerCallback, registerUris, getSeqId, send, sendAck. */
    abstract class Stub extends Binder implements BbstManager {
        /**
         * The interface token every Proxy call writes and onTransact checks with enforceInterface;
         * if the two sides use different strings, enforceInterface throws.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.protocol.bbst.IBbstManager";

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface's queryLocalInterface
            // returns it directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static BbstManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof BbstManager) {
                return (BbstManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads its arguments in the order the matching Proxy method writes them.
            // The break cases share the writeNoException below, while getSeqId returns early
            // because its int has to follow the no-exception marker.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case FIRST_CALL_TRANSACTION: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder b = data.readStrongBinder();
                    // A callback object from this process is used as it is, a remote one is
                    // wrapped in a BaseLetProxy, and a null binder registers null.
                    IInterface local = b != null ? b.queryLocalInterface("sg.bigo.xhalolib.iheima.outlets.IBBSTBaseLet") : null;
                    registerCallback(local instanceof BaseLetCallback ? (BaseLetCallback) local
                            : b != null ? new BaseLetCallback.BaseLetStub.BaseLetProxy(b) : null);
                    break;
                }
                case FIRST_CALL_TRANSACTION + 1:
                    data.enforceInterface(DESCRIPTOR);
                    registerUris(data.createIntArray());
                    break;
                case FIRST_CALL_TRANSACTION + 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int seq = getSeqId();
                    reply.writeNoException();
                    reply.writeInt(seq);
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 3:
                    data.enforceInterface(DESCRIPTOR);
                    // The array comes before resUri because Proxy.send writes them in that order;
                    // swapping only one side would misread both.
                    send(data.createByteArray(), data.readInt());
                    break;
                case FIRST_CALL_TRANSACTION + 4:
                    data.enforceInterface(DESCRIPTOR);
                    sendAck(data.readInt(), data.readInt());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        public static final class Proxy implements BbstManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends the parcel written so far on code n and returns the reply's int (when answers). */
            private int call(int n, Parcel _data, boolean answers) throws RemoteException {
                // Both parcels are recycled in finally, so a caller must not use _data after this
                // returns; readException rethrows a remote failure before the reply int is read.
                Parcel _reply = Parcel.obtain();
                try {
                    remote.transact(FIRST_CALL_TRANSACTION + n, _data, _reply, 0);
                    _reply.readException();
                    return answers ? _reply.readInt() : 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            private static Parcel token() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            @Override
            public void registerCallback(BaseLetCallback callback) throws RemoteException {
                Parcel _data = token();
                // A null callback goes out as a null binder, which the Stub turns back into a null
                // registration.
                _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(0, _data, false);
            }

            @Override
            public void registerUris(int[] uris) throws RemoteException {
                Parcel _data = token();
                _data.writeIntArray(uris);
                call(1, _data, false);
            }

            @Override
            public int getSeqId() throws RemoteException {
                // Only getSeqId sets answers, matching the one Stub case that writes an int into
                // the reply.
                return call(2, token(), true);
            }

            @Override
            public void send(byte[] bytes, int resUri) throws RemoteException {
                Parcel _data = token();
                _data.writeByteArray(bytes);
                _data.writeInt(resUri);
                call(3, _data, false);
            }

            @Override
            public void sendAck(int uri, int seq) throws RemoteException {
                Parcel _data = token();
                _data.writeInt(uri);
                _data.writeInt(seq);
                call(4, _data, false);
            }
        }
    }
}
