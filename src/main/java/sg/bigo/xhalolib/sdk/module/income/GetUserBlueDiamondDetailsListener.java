package sg.bigo.xhalolib.sdk.module.income;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.income.BlueDiamondDetail;

/**
 * One page of the user's blue diamond records, or an error.
 */
public interface GetUserBlueDiamondDetailsListener extends IInterface {
    void onBlueDiamondDetails(List<BlueDiamondDetail> details) throws RemoteException;

    void onError(int reason, String desc) throws RemoteException;

    abstract class Stub extends Binder implements GetUserBlueDiamondDetailsListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.income.IGetUserBlueDiamondDetailsListener";
        static final int TRANSACTION_onBlueDiamondDetails_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GetUserBlueDiamondDetailsListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GetUserBlueDiamondDetailsListener) {
                return (GetUserBlueDiamondDetailsListener) iin;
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
                case TRANSACTION_onBlueDiamondDetails_1: {
                    data.enforceInterface(DESCRIPTOR);
                    List<BlueDiamondDetail> arg0 = data.readArrayList(getClass().getClassLoader());
                    onBlueDiamondDetails(arg0);
                    return true;
                }
                case TRANSACTION_onError_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    onError(arg0, arg1);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GetUserBlueDiamondDetailsListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onBlueDiamondDetails(List<BlueDiamondDetail> details) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeList(details);
                    remote.transact(TRANSACTION_onBlueDiamondDetails_1, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
