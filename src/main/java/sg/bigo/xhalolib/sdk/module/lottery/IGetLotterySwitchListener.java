/*
 * Defines a Binder callback with two methods that each take one int, along with its marshalling.
 * Stub receives incoming transactions on the implementing side and calls the matching method.
 * Proxy wraps a remote IBinder and turns each call into a transaction. Both sides rely on the same
 * descriptor and transaction codes. Proxy instances are built by ILotteryManager.Stub when a
 * listener binder is not local.
 */
package sg.bigo.xhalolib.sdk.module.lottery;

import android.os.Parcel;

/**
 * A listener the notice get lottery switch
 */
public interface IGetLotterySwitchListener extends android.os.IInterface {
    public void onSwitchStatus(int success) throws android.os.RemoteException;

    public void onSwitchUpdate(int type) throws android.os.RemoteException;

    /**
     * Local Stub from another's implement
     */
    public static abstract class Stub extends android.os.Binder implements sg.bigo.xhalolib.sdk.module.lottery.IGetLotterySwitchListener {
        private static final String DESCRIPTOR =
                "sg.bigo.xhalolib.sdk.module.lottery.IGetLotterySwitchListener";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION. Proxy sends the same constants, so
         * onSwitchStatus is code +0 and onSwitchUpdate is +1.
         */
        static final int TRANSACTION_onSwitchStatus = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onSwitchUpdate = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onSwitchStatus: {
                // Checks the interface token that Proxy wrote with writeInterfaceToken before
                // reading the int argument.
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.onSwitchStatus(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onSwitchUpdate: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.onSwitchUpdate(_arg0);
                reply.writeNoException();
                return true;
            }
            default: {
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each call blocks until the remote side replies, because transact is called with flags 0.
         */
        static final class Proxy implements sg.bigo.xhalolib.sdk.module.lottery.IGetLotterySwitchListener {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSwitchStatus(int status)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    remote.transact(Stub.TRANSACTION_onSwitchStatus, _data, _reply, 0);
                    // Rethrows an exception that the remote method reported through the reply
                    // parcel.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool whether or not transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSwitchUpdate(int type)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    remote.transact(Stub.TRANSACTION_onSwitchUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
