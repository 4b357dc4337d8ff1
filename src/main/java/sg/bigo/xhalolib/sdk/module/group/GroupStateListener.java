/*
 * Gives group state listeners a binder identity with no calls of their own. Stub tags a local
 * object with the descriptor, asInterface returns that object or wraps a foreign binder in Proxy2,
 * and onTransact answers only the interface query, passing every other code to Binder.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener of group state changes, registered with the group module.
 */
public interface GroupStateListener extends IInterface {
    abstract class Stub extends Binder implements GroupStateListener {
        /**
         * Both ends compare this exact string, and it differs from the interface's own name. A
         * binder attached under any other string fails the local lookup in asInterface and is
         * wrapped in Proxy2.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGroupStateListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static GroupStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GroupStateListener) {
                return (GroupStateListener) iin;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds only the binder. The interface declares no calls, so this proxy never sends a
         * transaction itself.
         */
        public static final class Proxy2 implements GroupStateListener {
            private final IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
