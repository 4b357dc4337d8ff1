/*
 * Lets the app process ask the service for float window data and send the microphone test report
 * through a binder. Unlike the callbacks, both calls are two way: the Proxy waits for a reply
 * Parcel, and readException turns a failure that the Stub wrote back into an exception here. A
 * fetch's answer does not come in that reply; it arrives later through the FloatWindowCallback
 * passed with the fetch. FloatWindowModule is the Stub the service implements.
 */
package sg.bigo.xhalolib.sdk.module.floatwindow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The float windows (promotions over a room) and the microphone test report.
 */
public interface FloatWindowManager extends IInterface {
    void fetchFloatWindow(String windowType, int windowPosition, FloatWindowCallback callback) throws RemoteException;

    void reportMicTest(int[] netType, int[] times) throws RemoteException;

    abstract class Stub extends Binder implements FloatWindowManager {
        /**
         * Must match the descriptor used at the other end; enforceInterface rejects any call whose
         * token differs.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.floatwindow.IFloatWindowManager";
        static final int TRANSACTION_fetchFloatWindow_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_reportMicTest_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static FloatWindowManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FloatWindowManager) {
                return (FloatWindowManager) iin;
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
                case TRANSACTION_fetchFloatWindow_1: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    // The callback arrives as a binder. asInterface gives back the caller's own
                    // object when both ends share a process, and otherwise a Proxy whose calls go
                    // back one way.
                    FloatWindowCallback arg2 = FloatWindowCallback.Stub.asInterface(data.readStrongBinder());
                    fetchFloatWindow(arg0, arg1, arg2);
                    // Written after the method returns, so the waiting caller's readException
                    // finds no exception.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportMicTest_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first array holds the network types and the second the times.
                    // FloatWindowModule pairs them index by index and stops at the shorter array,
                    // so netType {1, 2, 3} with times {40, 55} reports only 1 with 40 and 2 with
                    // 55.
                    int[] arg0 = data.createIntArray();
                    int[] arg1 = data.createIntArray();
                    reportMicTest(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements FloatWindowManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void fetchFloatWindow(String windowType, int windowPosition, FloatWindowCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(windowType);
                    _data.writeInt(windowPosition);
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 blocks until the service's onTransact returns, so this thread waits
                    // for fetchFloatWindow to return on the service side, not for the voice mode
                    // answer.
                    remote.transact(TRANSACTION_fetchFloatWindow_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both Parcels are recycled in finally, even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportMicTest(int[] netType, int[] times) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(netType);
                    _data.writeIntArray(times);
                    remote.transact(TRANSACTION_reportMicTest_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
