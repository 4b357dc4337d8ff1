package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The descriptor string must be identical in the proxy, attachInterface and enforceInterface. On a
 * mismatch, enforceInterface rejects the incoming call.
 */
public interface AppShareGiftFeeListener extends IInterface {
    public static abstract class AppShareGiftFeeStub extends Binder implements AppShareGiftFeeListener {

        static final class AppShareGiftFeeProxy implements AppShareGiftFeeListener {
            private IBinder mRemote;

            AppShareGiftFeeProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onGetAppShareGiftFeeSuccess(int i, String str, byte b) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    obtain.writeByte(b);
                    // Flag 1 is FLAG_ONEWAY: transact returns without waiting, so no reply parcel
                    // is passed.
                    this.mRemote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public final void onGetAppShareGiftFeeFailed(int i, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    this.mRemote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public AppShareGiftFeeStub() {
            attachInterface(this, "sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Code 1 is success and code 2 is failure, matching the codes the proxy sends.
            if (i != 1) {
                if (i != 2) {
                    // 1598968902 is IBinder.INTERFACE_TRANSACTION. The reply carries the
                    // descriptor so the caller can identify the interface.
                    if (i != 1598968902) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
                    return true;
                }
                parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
                onGetAppShareGiftFeeFailed(parcel.readInt(), parcel.readString());
                return true;
            }
            parcel.enforceInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
            // Fields are read in the order the proxy wrote them: int, string, byte. Changing the
            // order on either side shifts every later field.
            onGetAppShareGiftFeeSuccess(parcel.readInt(), parcel.readString(), parcel.readByte());
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onGetAppShareGiftFeeFailed(int i, String str) throws RemoteException;

    void onGetAppShareGiftFeeSuccess(int i, String str, byte b) throws RemoteException;
}
