/*
 * Carries the link calls between processes using call codes taken from each method's position:
 * FIRST_CALL_TRANSACTION plus 0 through 10. Every Proxy method goes through one helper that writes
 * the token and the arguments by their runtime type, then waits for the reply. onTransact checks
 * the token once, reads the arguments back in the same order and calls the Stub subclass's method.
 * Methods with a result write it as an int after the no-exception header, the others write only
 * that header, and every call here blocks until the reply arrives.
 */
package sg.bigo.xhalolib.sdk.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.connection.ConnectionCallback;

import sg.bigo.xhalolib.sdk.service.LoginResultListener;

/**
 * The linkd (server) connection as ConnectionOutlet uses it: its state (2 connected), the
 * network state, (re)connecting, sending packets and the per-type push callbacks.
 */
public interface ILinkd extends IInterface {
    int getConnectState() throws RemoteException;

    int getNetState() throws RemoteException;

    void resetLink() throws RemoteException;

    void connect(LoginResultListener listener) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean sendData(byte[] data) throws RemoteException;

    void sendPacket(byte[] data, int type) throws RemoteException;

    boolean sendPacketChecked(byte[] data, int type) throws RemoteException;

    void sendPacketRange(byte[] data, int start, int len) throws RemoteException;

    void registerCallback(int uri, ConnectionCallback callback) throws RemoteException;

    void unregisterCallback(int uri, ConnectionCallback callback) throws RemoteException;

    /** Codes follow the order of the methods above, from FIRST_CALL_TRANSACTION. */
    abstract class Stub extends Binder implements ILinkd {
        /**
         * Each Proxy call writes this token and onTransact checks it once per call.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.linkd.ILinkd";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ILinkd asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process is returned as itself; any other is wrapped so calls go
            // through transact.
            return iin instanceof ILinkd ? (ILinkd) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside plus 0 through plus 10 go to Binder before any token check. With
            // eleven methods, plus 10 is the last valid code.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 10) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checked once here for every method code, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                // Methods with a result return early after writing it. Methods without one break
                // out to the shared header below.
                case 0: { int r = getConnectState(); reply.writeNoException(); reply.writeInt(r); return true; }
                case 1: { int r = getNetState(); reply.writeNoException(); reply.writeInt(r); return true; }
                case 2: resetLink(); break;
                case 3: connect(LoginResultListener.Stub.asInterface(data.readStrongBinder())); break;
                case 4: { boolean r = isReady(); reply.writeNoException(); reply.writeInt(r ? 1 : 0); return true; }
                // Java evaluates arguments left to right, so the byte array is read before the
                // int, the same order the Proxy wrote them in.
                case 5: { boolean r = sendData(data.createByteArray()); reply.writeNoException(); reply.writeInt(r ? 1 : 0); return true; }
                case 6: sendPacket(data.createByteArray(), data.readInt()); break;
                case 7: { boolean r = sendPacketChecked(data.createByteArray(), data.readInt()); reply.writeNoException(); reply.writeInt(r ? 1 : 0); return true; }
                // For example, sendPacketRange(d, 4, 16) is written as array, 4, 16 and read back
                // as createByteArray, then 4, then 16.
                case 8: sendPacketRange(data.createByteArray(), data.readInt(), data.readInt()); break;
                case 9: registerCallback(data.readInt(), ConnectionCallback.Stub.asInterface(data.readStrongBinder())); break;
                // Only plus 10 (unregisterCallback) reaches default, because the range check has
                // already turned every other code away.
                default: unregisterCallback(data.readInt(), ConnectionCallback.Stub.asInterface(data.readStrongBinder())); break;
            }
            // This is the shared header for the void methods; their Proxy side reads it and
            // nothing after it.
            reply.writeNoException();
            return true;
        }

        public static final class Proxy implements ILinkd {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Writes the token and args (byte[], Integer, IInterface), calls code n and returns the reply's int (0 if none). */
            private int call(int n, boolean answers, Object... args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each argument is written by its runtime type. Int parameters arrive boxed as
                    // Integer, and anything else, including null, is treated as an IInterface and
                    // sent as its binder or as a null binder.
                    for (Object a : args) {
                        if (a instanceof byte[]) _data.writeByteArray((byte[]) a);
                        else if (a instanceof Integer) _data.writeInt((Integer) a);
                        else _data.writeStrongBinder(a != null ? ((IInterface) a).asBinder() : null);
                    }
                    // Code n is the method's position, matching the cases in onTransact. Flag 0
                    // makes the call wait for the reply.
                    remote.transact(FIRST_CALL_TRANSACTION + n, _data, _reply, 0);
                    _reply.readException();
                    // Only calls that expect an answer read an int. A boolean result is that int
                    // compared with 0 by the calling method.
                    return answers ? _reply.readInt() : 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public int getConnectState() throws RemoteException { return call(0, true); }
            @Override public int getNetState() throws RemoteException { return call(1, true); }
            @Override public void resetLink() throws RemoteException { call(2, false); }
            @Override public void connect(LoginResultListener listener) throws RemoteException { call(3, false, listener); }
            /**
             * isReady, sendData and sendPacketChecked turn the returned int back into a boolean:
             * any non-zero value counts as true.
             */
            @Override public boolean isReady() throws RemoteException { return call(4, true) != 0; }
            @Override public boolean sendData(byte[] data) throws RemoteException { return call(5, true, data) != 0; }
            @Override public void sendPacket(byte[] data, int type) throws RemoteException { call(6, false, data, type); }
            @Override public boolean sendPacketChecked(byte[] data, int type) throws RemoteException { return call(7, true, data, type) != 0; }
            /**
             * start and len are boxed to Integer and written after the array, so the stub's two
             * readInt calls receive them in that order.
             */
            @Override public void sendPacketRange(byte[] data, int start, int len) throws RemoteException { call(8, false, data, start, len); }
            @Override public void registerCallback(int uri, ConnectionCallback callback) throws RemoteException { call(9, false, uri, callback); }
            /**
             * The uri is written before the callback binder, matching the stub's readInt and then
             * readStrongBinder, as for registerCallback.
             */
            @Override public void unregisterCallback(int uri, ConnectionCallback callback) throws RemoteException { call(10, false, uri, callback); }
        }
    }
}
