/*
 * Defines the service calls that pull server configs and carries them across processes as blocking
 * binder calls. A client gets an IServerConfigManager from asInterface. The Proxy writes the
 * arguments and the listener's binder, waits for the reply and rethrows any exception the service
 * wrote. In the service, Stub.onTransact reads the same fields and turns the listener binder back
 * into a MapResultListener or MapResultListenerV2. It then calls the implementation, which reports
 * results later through that listener, not through the reply.
 */
package sg.bigo.xhalolib.sdk.module.serverconfig;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.service.MapResultListener;
import sg.bigo.xhalolib.sdk.service.MapResultListenerV2;

/**
 * Pulls server-side configs: common ones by their type ids, or one type's entries by ids.
 */
public interface IServerConfigManager extends IInterface {
    void pullCommonConfig(List configTypes, String reason, MapResultListener listener) throws RemoteException;

    void pullConfigByType(int type, String reason, List<Integer> ids, MapResultListenerV2 listener) throws RemoteException;

    abstract class Stub extends Binder implements IServerConfigManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.serverconfig.IServerConfigManager";
        /**
         * FIRST_CALL_TRANSACTION is 1, so pullCommonConfig is code 1 and pullConfigByType is code
         * 2.
         */
        static final int TRANSACTION_pullCommonConfig_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_pullConfigByType_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static IServerConfigManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServerConfigManager) {
                return (IServerConfigManager) iin;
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
                case TRANSACTION_pullCommonConfig_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // A raw List: its elements are whatever readArrayList rebuilds with the
                    // subclass's class loader. The implementation decides which element types it
                    // accepts.
                    List arg0 = data.readArrayList(getClass().getClassLoader());
                    String arg1 = data.readString();
                    // The listener arrives as a binder, not as an object.
                    IBinder b2 = data.readStrongBinder();
                    // A null binder stays null. A binder that itself implements MapResultListener,
                    // meaning the client is in this process, is used directly. Any other binder is
                    // wrapped in Proxy2, so calls on it go back to the client.
                    MapResultListener arg2 = b2 == null || b2 instanceof MapResultListener ? (MapResultListener) b2 : new MapResultListener.Stub.Proxy2(b2);
                    pullCommonConfig(arg0, arg1, arg2);
                    // Tells the Proxy's readException that the call finished without an exception.
                    // This only means the request was taken; the configs come later through the
                    // listener.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pullConfigByType_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    // The assignment to List<Integer> is unchecked, so the elements are whatever
                    // the client wrote.
                    List<Integer> arg2 = data.readArrayList(getClass().getClassLoader());
                    IBinder b3 = data.readStrongBinder();
                    // The same null, local and Proxy2 handling as for the first call, here for
                    // MapResultListenerV2.
                    MapResultListenerV2 arg3 = b3 == null || b3 instanceof MapResultListenerV2 ? (MapResultListenerV2) b3 : new MapResultListenerV2.Stub.Proxy2(b3);
                    pullConfigByType(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements IServerConfigManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void pullCommonConfig(List configTypes, String reason, MapResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeList(configTypes);
                    _data.writeString(reason);
                    // Only the listener's binder is sent. A null listener sends a null binder,
                    // which the receiver turns back into null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make this a blocking call: transact returns after the service's
                    // onTransact has run.
                    remote.transact(TRANSACTION_pullCommonConfig_1, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply. Nothing else is
                    // read, so the call returns no value.
                    _reply.readException();
                } finally {
                    // Both pooled parcels go back to the pool even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pullConfigByType(int type, String reason, List<Integer> ids, MapResultListenerV2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(reason);
                    _data.writeList(ids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Blocking, like the first call.
                    remote.transact(TRANSACTION_pullConfigByType_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
