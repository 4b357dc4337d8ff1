/*
 * Delivers frozen-status information across processes over Binder: a list of FrozenInfo entries,
 * or an error code. The proxy writes the descriptor token and a typed list into a Parcel and fires
 * one-way transaction 1, or sends transaction 2 with the error code. The stub verifies the token,
 * rebuilds the list with FrozenInfo.CREATOR and calls onFrozenStatus or onError. The two interface
 * methods are declared after the nested classes, which has no effect on behaviour.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.config.FrozenInfo;

import java.util.List;

public interface FrozenStatusListener extends IInterface {

    public static abstract class FrozenStatusListenerStub extends Binder implements FrozenStatusListener {
        public FrozenStatusListenerStub() {
            // Registering under the descriptor lets same-process queryLocalInterface lookups
            // return this stub.
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.userinfo.IGetFrozenStsListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (i == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IGetFrozenStsListener");
                // createTypedArrayList returns a new ArrayList, or null when the sender wrote a
                // null list.
                onFrozenStatus(data.createTypedArrayList(FrozenInfo.CREATOR));
                return true;
            } else if (i == 2) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IGetFrozenStsListener");
                onError(data.readInt());
                return true;
            } else if (i != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(i, data, reply, flags);
            } else {
                reply.writeString("sg.bigo.xhalolib.sdk.module.userinfo.IGetFrozenStsListener");
                return true;
            }
        }

        static final class FrozenStatusListenerProxy implements FrozenStatusListener {
            private IBinder remote;

            FrozenStatusListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onFrozenStatus(List<FrozenInfo> frozenInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IGetFrozenStsListener");
                    // Writes the size followed by each element, or -1 for a null list, the layout
                    // createTypedArrayList reads back.
                    _data.writeTypedList(frozenInfo);
                    // Fire-and-forget transaction 1 with no reply Parcel.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IGetFrozenStsListener");
                    _data.writeInt(errorCode);
                    // Code 2 maps to onError in the stub's onTransact.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    void onError(int i) throws RemoteException;

    void onFrozenStatus(List<FrozenInfo> list) throws RemoteException;
}
