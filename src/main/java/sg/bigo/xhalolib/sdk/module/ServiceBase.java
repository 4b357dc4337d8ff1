/*
 * Exposes eight service requests over binder. The client calls them through Proxy, which writes
 * the arguments and each listener's binder into a parcel and blocks for the reply. The service
 * extends ServiceStub, whose onTransact reads the same values back in the same order and calls the
 * matching method. Listeners travel as binders and are turned back into their interfaces by each
 * listener type's asInterface, so the service holds an object it can call back through later.
 * After the service method returns, the stub writes the no-exception header, and readException in
 * the Proxy then lets the call finish.
 */
package sg.bigo.xhalolib.sdk.module;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardConfListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistInfoListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistListener;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupListener;

/**
 * Assorted requests of the service: room search, room subscriptions, receptionist settings and
 * rewards, and the listener of reception pushes.
 */
public interface ServiceBase extends IInterface {
    /**
     * Parceled as op, uid, params, then seq widened to an int, then the listener's binder. The
     * stub narrows seq back, so a seq of -2 goes out as the int -2 and returns as the short -2.
     */
    void requestGroupOp(int op, int uid, String params, short seq, SearchGroupListener listener) throws RemoteException;

    /**
     * A null rooms array and a null listener both reach the service as null.
     */
    void subscribeChatRoom(int[] rooms, ChatRoomListListener listener) throws RemoteException;

    /**
     * Carries no arguments: the parcel holds only the interface token.
     */
    void resetService() throws RemoteException;

    void registerCallback(ReceptionistInfoListener listener) throws RemoteException;

    /**
     * hint goes out as 1 or 0, and the stub reads any nonzero int as true.
     */
    void requestWithCallback(int op, String guideId, boolean hint, ReceptionistInfoListener listener) throws RemoteException;

    void setGlobalListener(ReceptionistListener listener) throws RemoteException;

    void addStatusListener(ReceptionRewardConfListener listener) throws RemoteException;

    /**
     * toUid is written ahead of the listener's binder.
     */
    void setDataListener(int toUid, ReceptionRewardListener listener) throws RemoteException;

    abstract class ServiceStub extends Binder implements ServiceBase {
        /**
         * Written as the token by each Proxy and enforced by onTransact. Both ends must hold this
         * exact string; it is compared as text and does not have to equal the Java interface's
         * name.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.IGeneralManager";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order. Each method must get
         * the same number on both ends, so renumbering one side without the other sends calls to
         * the wrong method.
         */
        static final int TRANSACTION_requestGroupOp_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_subscribeChatRoom_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_resetService_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerCallback_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_requestWithCallback_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setGlobalListener_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_addStatusListener_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setDataListener_8 = IBinder.FIRST_CALL_TRANSACTION + 7;

        public ServiceStub() {
            // Registers this object under DESCRIPTOR so that callers in the same process get it
            // back from asInterface and skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ServiceBase asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns the object attached in the constructor only when the
            // descriptor matches.
            if (iin instanceof ServiceBase) {
                return (ServiceBase) iin;
            }
            // Any other binder, whether from another process or attached under a different
            // descriptor, gets a Proxy that parcels every call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so passing it to another process hands over this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_requestGroupOp_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    // The Proxy sent seq with writeInt; this cast narrows it back to a short.
                    short arg3 = (short) data.readInt();
                    // A null binder gives a null listener, so the method must accept null.
                    // Otherwise the service gets an object through which it can call into the
                    // client later.
                    SearchGroupListener arg4 = SearchGroupListener.Stub.asInterface(data.readStrongBinder());
                    requestGroupOp(arg0, arg1, arg2, arg3, arg4);
                    // Written only after the method returns, so the client's transact stays
                    // blocked for the whole call.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeChatRoom_2: {
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray returns null when the Proxy wrote a null array, and an empty
                    // array when it wrote an empty one.
                    int[] arg0 = data.createIntArray();
                    ChatRoomListListener arg1 = ChatRoomListListener.RoomInfoCallback.asInterface(data.readStrongBinder());
                    subscribeChatRoom(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetService_3: {
                    data.enforceInterface(DESCRIPTOR);
                    resetService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback_4: {
                    data.enforceInterface(DESCRIPTOR);
                    ReceptionistInfoListener arg0 = ReceptionistInfoListener.Stub.asInterface(data.readStrongBinder());
                    registerCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestWithCallback_5: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    // Any nonzero int reads as true; the Proxy writes 1 or 0.
                    boolean arg2 = data.readInt() != 0;
                    ReceptionistInfoListener arg3 = ReceptionistInfoListener.Stub.asInterface(data.readStrongBinder());
                    requestWithCallback(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGlobalListener_6: {
                    data.enforceInterface(DESCRIPTOR);
                    ReceptionistListener arg0 = ReceptionistListener.Stub.asInterface(data.readStrongBinder());
                    setGlobalListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addStatusListener_7: {
                    data.enforceInterface(DESCRIPTOR);
                    ReceptionRewardConfListener arg0 = ReceptionRewardConfListener.Stub.asInterface(data.readStrongBinder());
                    addStatusListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDataListener_8: {
                    data.enforceInterface(DESCRIPTOR);
                    // toUid is read before the binder, matching the Proxy's write order.
                    int arg0 = data.readInt();
                    ReceptionRewardListener arg1 = ReceptionRewardListener.Stub.asInterface(data.readStrongBinder());
                    setDataListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed go to Binder, which handles the framework's own
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements ServiceBase {
            /**
             * The binder that calls go to. asBinder returns it, so passing this Proxy on hands
             * over the original binder and not a wrapper.
             */
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requestGroupOp(int op, int uid, String params, short seq, SearchGroupListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Each call takes a reply parcel because it is two-way and must read the exception
                // header.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(op);
                    _data.writeInt(uid);
                    _data.writeString(params);
                    _data.writeInt(seq);
                    // A null listener sends a null binder, which the stub turns back into a null
                    // listener.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make this a blocking call that returns only after the stub has
                    // written its reply.
                    remote.transact(TRANSACTION_requestGroupOp_1, _data, _reply, 0);
                    // Rethrows any exception recorded in the reply; after writeNoException it
                    // returns normally.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, so a RemoteException from
                    // transact does not leak them.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeChatRoom(int[] rooms, ChatRoomListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written as length -1, which createIntArray on the other side
                    // reads back as null.
                    _data.writeIntArray(rooms);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_subscribeChatRoom_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resetService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Even with no arguments the call blocks until the service finishes
                    // resetService.
                    remote.transact(TRANSACTION_resetService_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(ReceptionistInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWithCallback(int op, String guideId, boolean hint, ReceptionistInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(op);
                    _data.writeString(guideId);
                    // true goes out as 1 and false as 0.
                    _data.writeInt(hint ? 1 : 0);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_requestWithCallback_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGlobalListener(ReceptionistListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_setGlobalListener_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addStatusListener(ReceptionRewardConfListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addStatusListener_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDataListener(int toUid, ReceptionRewardListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(toUid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // toUid travels as a plain int, written before the listener's binder.
                    remote.transact(TRANSACTION_setDataListener_8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
