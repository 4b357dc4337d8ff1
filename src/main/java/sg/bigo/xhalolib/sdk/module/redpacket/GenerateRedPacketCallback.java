/*
 * Delivers the result of a red packet request across binder to the party that asked: onGenerated
 * with the token, or onError with a code and text. The requester extends Stub and sends its binder
 * along with the request. The answering side wraps that binder with asInterface and calls through
 * the Proxy. Both Proxy calls are one-way, so the answering side never waits for the callback or
 * learns what it did, and the Stub writes nothing back.
 */
package sg.bigo.xhalolib.sdk.module.redpacket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answer of a red packet request: its token, or the error code and text.
 */
public interface GenerateRedPacketCallback extends IInterface {
    void onGenerated(String token) throws RemoteException;

    void onError(int errCode, String errorDesc) throws RemoteException;

    abstract class Stub extends Binder implements GenerateRedPacketCallback {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.redpacket.IGenerateRedPacketCallback";
        /**
         * onGenerated takes the first code after FIRST_CALL_TRANSACTION and onError takes the next
         * one; both sides must keep this pairing, or a token would arrive as an error.
         */
        static final int TRANSACTION_onGenerated_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GenerateRedPacketCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A callback object from the same process is returned as it is, so its methods run
            // directly instead of through a parcel.
            if (iin instanceof GenerateRedPacketCallback) {
                return (GenerateRedPacketCallback) iin;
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
                case TRANSACTION_onGenerated_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString may return null, because writeString accepts a null token and
                    // marks it in the parcel.
                    String arg0 = data.readString();
                    onGenerated(arg0);
                    return true;
                }
                case TRANSACTION_onError_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in the Proxy's write order, the int code before the text;
                    // reading the string first would misparse the parcel.
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    onError(arg0, arg1);
                    // Nothing goes into reply, because the Proxy sends both calls one-way and
                    // passes no reply parcel.
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements GenerateRedPacketCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGenerated(String token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    // This call is one-way, so transact returns without a reply, and a failure
                    // inside onGenerated on the receiving side is not reported back here.
                    remote.transact(TRANSACTION_onGenerated_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errCode, String errorDesc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    _data.writeString(errorDesc);
                    // The error is sent one-way like the token; a RemoteException can still come
                    // from transact itself, for example when the binder is dead.
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled even if transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
