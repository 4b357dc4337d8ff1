/*
 * Returns a room's red packet notifications, or an error code and text, across processes as
 * one-way binder calls. The Proxy writes the list, or the error fields, behind the interface
 * token. Stub.onTransact checks the token, reads the same fields back and calls the
 * implementation's onNotifications or onError. The sender does not wait for the receiver and gets
 * nothing back.
 */
package sg.bigo.xhalolib.sdk.module.redpacket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;

/**
 * The red packet notifications since a time, or the error code and text.
 */
public interface RoomRedPacketInfoCallback extends IInterface {
    void onNotifications(List<RedPacketNotification> noties) throws RemoteException;

    void onError(int reason, String desc) throws RemoteException;

    abstract class Stub extends Binder implements RoomRedPacketInfoCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.redpacket.IRoomRedPacketInfoCallback";
        /**
         * FIRST_CALL_TRANSACTION is 1, so onNotifications is code 1 and onError is code 2. The
         * Proxy and onTransact must agree on both codes.
         */
        static final int TRANSACTION_onNotifications_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static RoomRedPacketInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RoomRedPacketInfoCallback) {
                return (RoomRedPacketInfoCallback) iin;
            }
            return new Proxy(obj);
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
                case TRANSACTION_onNotifications_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Elements are rebuilt with the concrete subclass's class loader, which must
                    // be able to load RedPacketNotification. A null list arrives as null and an
                    // empty list arrives as empty, so an implementation must handle both.
                    List<RedPacketNotification> arg0 = data.readArrayList(getClass().getClassLoader());
                    onNotifications(arg0);
                    return true;
                }
                case TRANSACTION_onError_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // onError layout: int reason first, then the string description. This matches
                    // the Proxy's write order.
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    onError(arg0, arg1);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements RoomRedPacketInfoCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNotifications(List<RedPacketNotification> noties) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each notification goes through Parcel.writeValue, so each must be a type
                    // Parcel can write.
                    _data.writeList(noties);
                    // One-way: transact does not wait for onNotifications to run, and the
                    // receiver's exceptions do not return here.
                    remote.transact(TRANSACTION_onNotifications_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int reason, String desc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    _data.writeString(desc);
                    // Also one-way; only a dead remote binder makes this throw.
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
