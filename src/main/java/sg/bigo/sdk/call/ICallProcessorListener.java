/*
 * Binder plumbing for the one-way onResult callback: Proxy flattens the busy flag and the optional
 * CallParams into a parcel and sends it as transaction 1 without waiting for a reply, and Stub
 * reads them back in the same order and calls the implementation's onResult.
 */
package sg.bigo.sdk.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;

/**
 * Hears the answer to ICallProcessor.call: busy (the callee is in a call, code 13) or the
 * request's params with the channel filled in. One-way.
 */
public interface ICallProcessorListener extends IInterface {
    void onResult(boolean isBusy, CallParams params) throws RemoteException;

    abstract class Stub extends Binder implements ICallProcessorListener {
        static final String DESCRIPTOR = "sg.bigo.sdk.call.ICallProcessorListener";
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                // Wire layout, mirrored in Proxy.onResult: interface token, busy as an int
                // (nonzero is true), a presence int (1 when params follow, 0 for null), then the
                // params themselves.
                boolean busy = data.readInt() != 0;
                CallParams params = data.readInt() != 0 ? CallParams.CREATOR.createFromParcel(data) : null;
                onResult(busy, params);
                return true;
            }
            // Other codes, such as the system's interface queries, go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements ICallProcessorListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(boolean isBusy, CallParams params) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isBusy ? 1 : 0);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns once the parcel is queued, so no reply parcel is needed
                    // and the remote side's exceptions do not come back here.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
