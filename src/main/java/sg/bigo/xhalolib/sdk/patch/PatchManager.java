/*
 * Defines two patch calls and carries them across processes with Binder. A caller gets a
 * PatchManager from asInterface, whose Proxy writes the interface token and the string arguments
 * into a Parcel and transacts with a call code. In the serving process, Stub.onTransact checks the
 * token, reads the strings in the same order, runs the implementation and writes no-exception
 * followed by 1 or 0. Both ends must agree on DESCRIPTOR, the codes and the argument order, or the
 * reads shift.
 */
package sg.bigo.xhalolib.sdk.patch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's patch (hot update) module, as handed out by the service.
 */
public interface PatchManager extends IInterface {
    /** Whether a patch can be applied in the given update folder. */
    boolean checkAccount(String updateDir) throws RemoteException;

    /** Merges the installed package with the downloaded patch into the package to install; false when the merge fails. */
    boolean verifyAccount(String updateDir, String apkPath, String patchPath) throws RemoteException;

    abstract class Stub extends Binder implements PatchManager {
        /**
         * The token both sides write and check; it must be identical in every process that talks
         * to this interface.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.patch.IPatchManager";
        /**
         * Call codes start at FIRST_CALL_TRANSACTION; Proxy and onTransact share these constants,
         * so a code changed on one side only reaches the default branch on the other.
         */
        static final int TRANSACTION_checkAccount_1 = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_verifyAccount_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static PatchManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PatchManager) {
                return (PatchManager) iin;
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
                // Answers the framework's descriptor query without any token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_checkAccount_1: {
                    // Rejects a parcel whose interface token differs from DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = checkAccount(data.readString());
                    reply.writeNoException();
                    // The boolean goes out as an int, 1 for true; the Proxy reads any nonzero
                    // value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_verifyAccount_2: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = verifyAccount(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements PatchManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean checkAccount(String updateDir) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(updateDir);
                    // Flags 0 make this a two-way call, so the thread waits for the reply.
                    remote.transact(TRANSACTION_checkAccount_1, _data, _reply, 0);
                    // Rethrows an exception that the serving side wrote in place of
                    // writeNoException.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean verifyAccount(String updateDir, String apkPath, String patchPath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(updateDir);
                    _data.writeString(apkPath);
                    _data.writeString(patchPath);
                    remote.transact(TRANSACTION_verifyAccount_2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
