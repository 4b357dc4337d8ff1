/*
 * Carries an invite list (total, unit text, count and entries) from one process to another as a
 * one-way binder call. A caller holding a remote binder gets a Proxy2 from asInterface, which
 * packs the four values into a Parcel and sends them without waiting. The Stub subclass in the
 * receiving process unpacks them in the same order in onTransact and calls its own onDialbackList.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The invite list of a chat: total, unit text, count and the entries.
 */
public interface DialbackStatusListener extends IInterface {
    void onDialbackList(int total, String unit, int count, List list) throws RemoteException;

    abstract class Stub extends Binder implements DialbackStatusListener {
        /**
         * Proxy2 writes this as the interface token and enforceInterface checks it.
         * attachInterface also registers it as the key for queryLocalInterface, so both sides must
         * use the same string.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.dialback.IHostRsp";
        /**
         * This is the only call code; INTERFACE_TRANSACTION is answered on its own.
         */
        static final int TRANSACTION_onDialbackList_1 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it in the
            // same process, so asInterface returns it without a Proxy2.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static DialbackStatusListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DialbackStatusListener) {
                return (DialbackStatusListener) iin;
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the binder framework's query for the interface name; no token check
                    // is needed for it.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDialbackList_1: {
                    // Rejects a parcel whose token is not DESCRIPTOR before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    // Elements are unmarshalled with the class loader of the concrete Stub
                    // subclass, so any Parcelable entry class must be loadable from it.
                    List arg3 = data.readArrayList(getClass().getClassLoader());
                    onDialbackList(arg0, arg1, arg2, arg3);
                    // Nothing is written to reply, because Proxy2 sends the call one-way and
                    // passes no reply parcel.
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy2 implements DialbackStatusListener {
            private final IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDialbackList(int total, String unit, int count, List list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(total);
                    _data.writeString(unit);
                    _data.writeInt(count);
                    // Fields go out in the order onTransact reads them: int, string, int, list.
                    // Changing the order on one side alone shifts every later read.
                    _data.writeList(list);
                    // FLAG_ONEWAY returns at once with no reply, so failures inside the receiver's
                    // onDialbackList never reach this caller.
                    remote.transact(TRANSACTION_onDialbackList_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled parcel goes back even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
