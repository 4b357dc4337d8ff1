/*
 * Declares the calls a client makes on the live-session manager, together with the binder plumbing
 * that carries them between processes. These calls register an event listener, add and remove
 * per-channel session and live listeners, fetch a room's video live status, and set the live mode.
 * Stub.asInterface gives a caller either the local implementation or a Proxy. Each Proxy method
 * writes DESCRIPTOR and its arguments into a Parcel and sends it, and Stub.onTransact reads them
 * back in the same order and calls the implementation. Every call is sent with FLAG_ONEWAY, so the
 * caller does not wait and gets no reply; outcomes return only through the listener and callback
 * binders passed along.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import sg.bigo.xhalolib.sdk.service.ILiveStatusCallback;
import sg.bigo.xhalolib.sdk.service.IntArrayResultListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;

public interface LiveSessionManager extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    abstract static class Stub extends android.os.Binder implements
            sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager {
        /**
         * Token stamped on each request and checked by enforceInterface; asInterface also uses it
         * to find a local implementation.
         */
        private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.outlet.live.ILiveSessionManager";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * sg.bigo.xhalolib.sdk.outlet.live.ILiveSessionManager interface,
         * generating a proxy if needed.
         */
        public static sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager asInterface(
                android.os.IBinder obj) {
            // A null binder yields a null manager rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the Stub attached
            // under DESCRIPTOR, so calls go straight to it without parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager))) {
                return ((sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager) iin);
            }
            // Otherwise calls are marshalled through a Proxy around the binder.
            return new sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
            // Answers a descriptor query with this interface's token.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_registerEventListener: {
                // enforceInterface throws a SecurityException for a Parcel whose leading token is
                // not DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                // Stays null when the sender passed a null listener, so registerEventListener can
                // receive null.
                sg.bigo.xhalolib.sdk.outlet.live.LiveEventListener _arg0 = null;
                // Returns the binder the Proxy wrote with writeStrongBinder, or null if a null was
                // written.
                android.os.IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    // This string must equal LiveEventListener.Stub's descriptor for a
                    // same-process listener to be used directly; otherwise a LiveEventListener
                    // Proxy wraps the binder.
                    android.os.IInterface iin = binder.queryLocalInterface(
                            "sg.bigo.xhalolib.sdk.outlet.live.ILiveEventListener");
                    _arg0 = ((iin != null) && (iin instanceof sg.bigo.xhalolib.sdk.outlet.live.LiveEventListener))
                            ? ((sg.bigo.xhalolib.sdk.outlet.live.LiveEventListener) iin)
                            : new sg.bigo.xhalolib.sdk.outlet.live.LiveEventListener.Stub.Proxy(binder);
                }
                // Reached through onTransact, so the implementation runs on the binder thread that
                // delivered the transaction rather than on the main thread.
                this.registerEventListener(_arg0);
                // Nothing is written to reply, because every Proxy method here sends one-way and
                // reads no reply.
                return true;
            }
            case TRANSACTION_addSessionListener: {
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order the Proxy wrote them: the long channel id first,
                // then the listener binder.
                final long _arg0 = data.readLong();
                final IntResultListener _arg1;
                _arg1 = IntResultListener.Stub
                        .asInterface(data.readStrongBinder());
                this.addSessionListener(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_removeSessionListener: {
                data.enforceInterface(DESCRIPTOR);
                final long _arg0 = data.readLong();
                final IntResultListener _arg1;
                _arg1 = IntResultListener.Stub
                        .asInterface(data.readStrongBinder());
                this.removeSessionListener(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_addLiveListener: {
                data.enforceInterface(DESCRIPTOR);
                final long _arg0 = data.readLong();
                final IntArrayResultListener _arg1;
                _arg1 = IntArrayResultListener.Stub
                        .asInterface(data.readStrongBinder());
                this.addLiveListener(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_removeLiveListener: {
                data.enforceInterface(DESCRIPTOR);
                final long _arg0 = data.readLong();
                final IntArrayResultListener _arg1;
                _arg1 = IntArrayResultListener.Stub
                        .asInterface(data.readStrongBinder());
                this.removeLiveListener(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_fetchVideoLiveStatus: {
                data.enforceInterface(DESCRIPTOR);
                final long _arg0 = data.readLong();
                // Stays null when no callback binder was sent.
                ILiveStatusCallback _arg1 = null;
                android.os.IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    // The local callback is used only if it was attached under exactly this
                    // descriptor string and implements ILiveStatusCallback; in any other case an
                    // ILiveStatusCallback Proxy wraps the binder.
                    android.os.IInterface iin = binder.queryLocalInterface(
                            "sg.bigo.xhalolib.sdk.service.IFetchVideoLiveStatusListener");
                    _arg1 = ((iin != null) && (iin instanceof ILiveStatusCallback))
                            ? ((ILiveStatusCallback) iin)
                            : new ILiveStatusCallback.Stub.Proxy(binder);
                }
                this.fetchVideoLiveStatus(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_setLiveMode: {
                data.enforceInterface(DESCRIPTOR);
                // Read as mode, then stereoPercentage, the order in which setLiveMode's Proxy
                // writes them.
                final int _arg0 = data.readInt();
                final int _arg1 = data.readInt();
                this.setLiveMode(_arg0, _arg1);
                return true;
            }
            // Unknown codes go to Binder's default handling.
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements
                sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager {
            /**
             * Binder of the remote manager; every call is sent through it.
             */
            private android.os.IBinder mRemote;

            /**
             * asInterface never passes null here, since it returns early on a null binder.
             */
            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this Proxy on to another call
                // forwards the original remote object.
                return mRemote;
            }

            /**
             * Register service callback listener
             */
            @Override
            public void registerEventListener(
                    sg.bigo.xhalolib.sdk.outlet.live.LiveEventListener listener)
                    throws android.os.RemoteException {
                // Only a request Parcel is needed, because a one-way transact takes a null reply.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which onTransact turns back into a
                    // null argument.
                    _data.writeStrongBinder((((listener != null)) ? (listener
                            .asBinder()) : (null)));
                    // FLAG_ONEWAY returns without waiting for the remote method to run, so the
                    // caller learns neither its outcome nor any exception it throws.
                    mRemote.transact(Stub.TRANSACTION_registerEventListener,
                            _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel goes back even when transact
                    // throws.
                    _data.recycle();
                }
            }

            /**
             * Add live session listener
             */
            @Override
            public void addSessionListener(long channelId,
                    IntResultListener listener)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The channel id must precede the listener binder to match the read order in
                    // onTransact.
                    _data.writeLong(channelId);
                    _data.writeStrongBinder((((listener != null)) ? (listener
                            .asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_addSessionListener, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Remove live session listener
             */
            @Override
            public void removeSessionListener(long channelId,
                    IntResultListener listener)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(channelId);
                    _data.writeStrongBinder((((listener != null)) ? (listener
                            .asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_removeSessionListener,
                            _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Add live session room listener
             */
            @Override
            public void addLiveListener(long channelId,
                    IntArrayResultListener listener)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(channelId);
                    _data.writeStrongBinder((((listener != null)) ? (listener
                            .asBinder()) : (null)));
                    // Same Parcel layout as addSessionListener; only the transaction code and
                    // listener type differ, so onTransact tells the two apart by code alone.
                    mRemote.transact(Stub.TRANSACTION_addLiveListener, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Remove live session room listener
             */
            @Override
            public void removeLiveListener(long channelId,
                    IntArrayResultListener listener)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(channelId);
                    _data.writeStrongBinder((((listener != null)) ? (listener
                            .asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_removeLiveListener, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Fetch video live status
             */
            @Override
            public void fetchVideoLiveStatus(long roomId,
                    ILiveStatusCallback cb)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    // The status callback binder travels with the request; with one-way transport
                    // it is the only path by which a result can come back.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder())
                            : (null)));
                    mRemote.transact(Stub.TRANSACTION_fetchVideoLiveStatus, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Set live mode
             */
            @Override
            public void setLiveMode(int mode, int stereoPercentage)
                    throws android.os.RemoteException {
                // Unlike the other calls, no listener is sent, so nothing reports whether the mode
                // change took effect.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // mode is written before stereoPercentage, and onTransact reads them in that
                    // order.
                    _data.writeInt(mode);
                    _data.writeInt(stereoPercentage);
                    mRemote.transact(Stub.TRANSACTION_setLiveMode, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus a fixed offset, and both ends must share this
         * numbering, so inserting or reordering a method shifts every later code.
         */
        static final int TRANSACTION_registerEventListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_addSessionListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_removeSessionListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_addLiveListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_removeLiveListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_fetchVideoLiveStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setLiveMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    /**
     * Register service callback listener
     */
    public void registerEventListener(
            sg.bigo.xhalolib.sdk.outlet.live.LiveEventListener listener)
            throws android.os.RemoteException;

    /**
     * Add live session listener
     */
    public void addSessionListener(long channelId,
            IntResultListener listener)
            throws android.os.RemoteException;

    /**
     * Remove live session listener
     */
    public void removeSessionListener(long channelId,
            IntResultListener listener)
            throws android.os.RemoteException;

    /**
     * Add live session room listener
     */
    public void addLiveListener(long channelId,
            IntArrayResultListener listener)
            throws android.os.RemoteException;

    /**
     * Remove live session room listener
     */
    public void removeLiveListener(long channelId,
            IntArrayResultListener listener)
            throws android.os.RemoteException;

    /**
     * Fetch video live status
     */
    public void fetchVideoLiveStatus(long roomId,
            ILiveStatusCallback cb)
            throws android.os.RemoteException;

    /**
     * Set live mode
     */
    public void setLiveMode(int mode, int stereoPercentage)
            throws android.os.RemoteException;
}
