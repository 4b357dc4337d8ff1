package sg.bigo.xhalolib.sdk.module.income;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The user's remaining blue diamonds, by source, or an error.
 */
public interface GetUserRemainBlueDiamondListener extends IInterface {
    void onRemainBlueDiamond(int rescode, int remain, int total, String date, int loginRemain, String loginDate, int gifRemain, String gifDate, int gameRemain, int thumbRemain, String thumbDate) throws RemoteException;

    void onError(int rescode, String msg) throws RemoteException;

    abstract class Stub extends Binder implements GetUserRemainBlueDiamondListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.income.IGetUserRemainBlueDiamondListener";
        static final int TRANSACTION_onRemainBlueDiamond_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GetUserRemainBlueDiamondListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GetUserRemainBlueDiamondListener) {
                return (GetUserRemainBlueDiamondListener) iin;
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
                case TRANSACTION_onRemainBlueDiamond_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    String arg3 = data.readString();
                    int arg4 = data.readInt();
                    String arg5 = data.readString();
                    int arg6 = data.readInt();
                    String arg7 = data.readString();
                    int arg8 = data.readInt();
                    int arg9 = data.readInt();
                    String arg10 = data.readString();
                    onRemainBlueDiamond(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10);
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

        public static final class Proxy implements GetUserRemainBlueDiamondListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRemainBlueDiamond(int rescode, int remain, int total, String date, int loginRemain, String loginDate, int gifRemain, String gifDate, int gameRemain, int thumbRemain, String thumbDate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(rescode);
                    _data.writeInt(remain);
                    _data.writeInt(total);
                    _data.writeString(date);
                    _data.writeInt(loginRemain);
                    _data.writeString(loginDate);
                    _data.writeInt(gifRemain);
                    _data.writeString(gifDate);
                    _data.writeInt(gameRemain);
                    _data.writeInt(thumbRemain);
                    _data.writeString(thumbDate);
                    remote.transact(TRANSACTION_onRemainBlueDiamond_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int rescode, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(rescode);
                    _data.writeString(msg);
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
