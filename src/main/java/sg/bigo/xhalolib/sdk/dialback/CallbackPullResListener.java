/*
 * Defines a binder interface for a pull result made of two doubles and a map, or an error code on
 * failure. asInterface gives callers a usable listener from a binder, either the local stub or a
 * proxy. The proxy sends one-way transactions, code 1 for the result and 2 for failure. onTransact
 * reads the fields back in write order before calling the matching method.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface CallbackPullResListener extends IInterface {
    public static abstract class CallbackPullResStub extends Binder implements CallbackPullResListener {

        static final class CallbackPullResProxy implements CallbackPullResListener {
            private IBinder mRemote;

            CallbackPullResProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onPullRes(double d, double d2, Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener");
                    data.writeDouble(d);
                    data.writeDouble(d2);
                    // writeMap writes each key and value by its own type, so every entry must be
                    // something Parcel can write, and a null map is read back as null.
                    data.writeMap(map);
                    // Flag 1 makes the call one-way, so the reply parcel is null.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void onPullFail(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener");
                    data.writeInt(errorCode);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public CallbackPullResStub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener");
        }

        public static CallbackPullResListener asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy around nothing.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener");
            // A binder from this process returns the attached stub itself, so calls skip
            // parceling, while any other binder is wrapped in a proxy that transacts with it.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof CallbackPullResListener)) {
                return new CallbackPullResProxy(iBinder);
            }
            return (CallbackPullResListener) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener");
                    return true;
                }
                data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener");
                onPullFail(data.readInt());
                return true;
            }
            data.enforceInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener");
            // The map is rebuilt as a HashMap whose classes load through the stub's class loader,
            // and it is read after the two doubles because it followed them on the wire.
            onPullRes(data.readDouble(), data.readDouble(), data.readHashMap(getClass().getClassLoader()));
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onPullFail(int errorCode) throws RemoteException;

    void onPullRes(double d, double d2, Map map) throws RemoteException;
}
