package sg.bigo.xhalolib.sdk.protocol.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.BaseLetCallback;
import sg.bigo.xhalolib.sdk.protocol.base.ProtocolService;
import sg.bigo.xhalolib.sdk.protocol.bbst.BbstManager;

/**
 * Binder interface of the service's protocol module: it sends packets for the UI process and
 * pushes back the uris a BaseLetCallback registered.
 */
public interface ProtocolManager extends BbstManager, ProtocolService {
    abstract class Stub extends Binder implements ProtocolManager {
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.protocol.core.ProtocolManager";
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerUris = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getSeqId = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendAck = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ProtocolManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ProtocolManager) {
                return (ProtocolManager) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder b = data.readStrongBinder();
                    IInterface local = b == null ? null : b.queryLocalInterface("sg.bigo.xhalolib.iheima.outlets.IBBSTBaseLet");
                    registerCallback(local instanceof BaseLetCallback ? (BaseLetCallback) local
                            : b == null ? null : new BaseLetCallback.BaseLetStub.BaseLetProxy(b));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerUris:
                    data.enforceInterface(DESCRIPTOR);
                    registerUris(data.createIntArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSeqId: {
                    data.enforceInterface(DESCRIPTOR);
                    int seq = getSeqId();
                    reply.writeNoException();
                    reply.writeInt(seq);
                    return true;
                }
                case TRANSACTION_send:
                    data.enforceInterface(DESCRIPTOR);
                    send(data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendAck:
                    data.enforceInterface(DESCRIPTOR);
                    sendAck(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements ProtocolManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    data.recycle();
                }
                return reply;
            }

            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void registerCallback(BaseLetCallback callback) throws RemoteException {
                Parcel data = request();
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_registerCallback, data).recycle();
            }

            @Override
            public void registerUris(int[] uris) throws RemoteException {
                Parcel data = request();
                data.writeIntArray(uris);
                call(TRANSACTION_registerUris, data).recycle();
            }

            @Override
            public int getSeqId() throws RemoteException {
                Parcel reply = call(TRANSACTION_getSeqId, request());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void send(byte[] bytes, int resUri) throws RemoteException {
                Parcel data = request();
                data.writeByteArray(bytes);
                data.writeInt(resUri);
                call(TRANSACTION_send, data).recycle();
            }

            @Override
            public void sendAck(int uri, int seq) throws RemoteException {
                Parcel data = request();
                data.writeInt(uri);
                data.writeInt(seq);
                call(TRANSACTION_sendAck, data).recycle();
            }
        }
    }
}
