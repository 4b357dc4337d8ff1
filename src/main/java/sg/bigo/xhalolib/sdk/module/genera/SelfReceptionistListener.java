/*
 * Binder interface that delivers the user's own receptionist state or an error code. Both calls
 * are one-way: the proxy sends with FLAG_ONEWAY and no reply parcel, and the stub writes nothing
 * back. An update is prefixed by an int marker, 1 for a present SelfReceptionistInfo and 0 for
 * null, so null can cross the boundary.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SelfReceptionistListener extends IInterface {

    abstract static class SelfReceptionistListenerStub extends Binder implements SelfReceptionistListener {

        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.genera.ISelfReceptionistListener";

        /* package */static final int TRANSACTION_onInfoUpdated = 1;
        /* package */static final int TRANSACTION_onError = 2;

        public SelfReceptionistListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. An in-process binder is used directly; otherwise calls go
         * through the proxy.
         */
        public static SelfReceptionistListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SelfReceptionistListener) {
                return (SelfReceptionistListener) iin;
            } else {
                return new SelfReceptionistListenerProxy(obj);
            }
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
                case TRANSACTION_onInfoUpdated:
                    data.enforceInterface(DESCRIPTOR);
                    final SelfReceptionistInfo result;
                    // Reads the presence marker the proxy wrote. Nonzero means the
                    // SelfReceptionistInfo fields follow in parcel order; zero delivers null to
                    // onInfoUpdated.
                    if (0 != data.readInt()) {
                        result = SelfReceptionistInfo.CREATOR.createFromParcel(data);
                    } else {
                        result = null;
                    }
                    this.onInfoUpdated(result);
                    // No reply is written, because the proxy sends this call one-way with no reply
                    // parcel.
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // The error code is the only payload after the token.
                    final int errcode = data.readInt();
                    this.onError(errcode);
                    return true;
            }

            // Codes not matched above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class SelfReceptionistListenerProxy implements SelfReceptionistListener {

            private IBinder remote;

            SelfReceptionistListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onInfoUpdated(final SelfReceptionistInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // FLAG_ONEWAY makes transact return without waiting for the stub, so an
                    // exception inside onInfoUpdated on the other side is not reported back here.
                    // The parcel is recycled in finally.
                    remote.transact(TRANSACTION_onInfoUpdated, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(int errcode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errcode);
                    // Also one-way: only the token and the error code are sent, and there is
                    // nothing to read back.
                    remote.transact(TRANSACTION_onError, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    public void onInfoUpdated(final SelfReceptionistInfo info) throws RemoteException;
    public void onError(int errcode) throws RemoteException;
}
