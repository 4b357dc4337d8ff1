/*
 * Delivers a code together with a Map to onResult, or an error code to onFailure, both sent
 * one-way across Binder. Proxy2 writes the descriptor, then the fields, and transacts under code 1
 * for onResult or 2 for onFailure. On the receiver, Stub.onTransact checks the descriptor and
 * reads the same fields back in the same order. Proxy2 is public and built directly from an
 * IBinder, since there is no asInterface here.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface MapResultListenerV2 extends IInterface {
    void onFailure(int errCode) throws RemoteException;

    void onResult(int code, Map result) throws RemoteException;

    abstract class Stub extends Binder implements MapResultListenerV2 {
        public Stub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.service.IMapResultListenerV2");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.service.IMapResultListenerV2");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.service.IMapResultListenerV2");
                onFailure(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.service.IMapResultListenerV2");
            // The int comes first and the map second, matching Proxy2.onResult: onResult(3, {a=1})
            // travels as 3 followed by a one-entry map. The map is rebuilt as a HashMap using the
            // Stub subclass's class loader.
            onResult(data.readInt(), data.readHashMap(getClass().getClassLoader()));
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static final class Proxy2 implements MapResultListenerV2 {
            private IBinder mRemote;

            public Proxy2(IBinder obj) {
                this.mRemote = obj;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // sg.bigo.xhalolib.sdk.service.MapResultListenerV2
            public final void onResult(int code, Map result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IMapResultListenerV2");
                    _data.writeInt(code);
                    // A null map is written as a -1 size and read back as null; keys and values
                    // must be types Parcel.writeValue can write.
                    _data.writeMap(result);
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.service.MapResultListenerV2
            public final void onFailure(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.service.IMapResultListenerV2");
                    _data.writeInt(errCode);
                    // Sent one-way: transact returns at once, and nothing the receiver does is
                    // reported back.
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
