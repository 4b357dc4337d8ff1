/*
 * Passes either a Map or a failure code to a listener in another process over Binder. Proxy2
 * flattens the map with Parcel.writeMap and sends it one-way as transaction 1, or sends the int
 * code as transaction 2. The receiving Stub rebuilds the map and calls onResult or onFailure. No
 * asInterface is defined; Proxy2 is public and wraps an IBinder passed to its constructor.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface MapResultListener extends IInterface {
    void onFailure(int errCode) throws RemoteException;

    void onResult(Map result) throws RemoteException;

    abstract class Stub extends Binder implements MapResultListener {
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.service.IMapResultListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.service.IMapResultListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.service.IMapResultListener");
                onFailure(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.service.IMapResultListener");
            // readHashMap yields a HashMap, or null when null was sent, whatever Map type the
            // sender used; the Stub subclass's class loader resolves any class-typed values in the
            // map.
            onResult(data.readHashMap(getClass().getClassLoader()));
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static final class Proxy2 implements MapResultListener {
            private IBinder mRemote;

            public Proxy2(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // sg.bigo.xhalolib.sdk.service.MapResultListener
            public final void onResult(Map result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IMapResultListener");
                    // Every key and value must be a type Parcel.writeValue supports; otherwise
                    // writeMap throws before anything is sent.
                    _data.writeMap(result);
                    // One-way (flag 1): no reply Parcel, and the sender does not wait for onResult
                    // to run.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.service.MapResultListener
            public final void onFailure(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IMapResultListener");
                    _data.writeInt(errCode);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
