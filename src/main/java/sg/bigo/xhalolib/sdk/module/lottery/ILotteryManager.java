/*
 * Defines a Binder service with one call, register, which passes an IGetLotterySwitchListener
 * across processes. asInterface chooses between the local implementation and a Proxy. The Proxy
 * writes the listener's binder into a parcel. Stub.onTransact reads that binder back, turns it
 * into a local listener or an IGetLotterySwitchListener Proxy, and then calls register.
 */
package sg.bigo.xhalolib.sdk.module.lottery;

public interface ILotteryManager extends android.os.IInterface {
    /**
     * Register get lottery switch listener
     *
     * @param listener: a IGetLotterySwitchListener
     * @throws android.os.RemoteException
     */
    public void register(IGetLotterySwitchListener listener) throws android.os.RemoteException;

    /**
     * Local stub for invoke from another's implement
     */
    public static abstract class Stub extends android.os.Binder implements ILotteryManager {
        private static final String DESCRIPTOR =
                "sg.bigo.xhalolib.sdk.module.lottery.ILotteryManager";

        static final int TRANSACTION_register = FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the object itself when the binder lives in this
         * process under DESCRIPTOR. Otherwise it returns a new Proxy that forwards calls through
         * transact.
         */
        public static ILotteryManager asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ILotteryManager) {
                return (ILotteryManager) iin;
            }

            return new ILotteryManager.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_register: {
                data.enforceInterface(DESCRIPTOR);
                // A null listener is written as a null binder and arrives here as null, so
                // register can receive null.
                android.os.IBinder _binder = data.readStrongBinder();
                sg.bigo.xhalolib.sdk.module.lottery.IGetLotterySwitchListener _arg0;
                if (_binder == null) {
                    _arg0 = null;
                } else {
                    // In the same process the listener object is used directly. Otherwise its
                    // binder is wrapped in a Proxy, so callbacks travel back through transactions.
                    android.os.IInterface _iin = _binder.queryLocalInterface(
                            "sg.bigo.xhalolib.sdk.module.lottery.IGetLotterySwitchListener");
                    if (_iin != null && _iin instanceof IGetLotterySwitchListener) {
                        _arg0 = (IGetLotterySwitchListener) _iin;
                    } else {
                        _arg0 = new IGetLotterySwitchListener.Stub.Proxy(_binder);
                    }
                }
                this.register(_arg0);
                // Marks success, so the caller's readException returns normally.
                reply.writeNoException();
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        static final class Proxy implements ILotteryManager {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void register(IGetLotterySwitchListener listener)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder rather than the object, so the service can call
                    // it back, and null passes through as null.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    // Flags 0 make this a blocking call that waits for the reply.
                    remote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels are recycled even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
