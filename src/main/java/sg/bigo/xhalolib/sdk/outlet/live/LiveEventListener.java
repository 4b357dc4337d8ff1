/*
 * Declares three live-event callbacks (live begin, status change and mode change) and the binder
 * classes that carry them from one process to another. A sender holds a Proxy around a remote
 * IBinder. Each Proxy method writes DESCRIPTOR and its arguments into a Parcel, makes a blocking
 * transact with that method's code, and rethrows any exception the receiver reported. On the
 * receiving side, Stub.onTransact checks the token, reads the arguments in the same order, invokes
 * the matching method of the subclass and writes a no-exception reply. LiveSessionManager's
 * onTransact is where a received listener binder gets wrapped in this Proxy.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

public interface LiveEventListener extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements sg.bigo.xhalolib.sdk.outlet.live.LiveEventListener
  {
    /**
     * Token written first into every request Parcel. enforceInterface rejects a Parcel carrying a
     * different one, and LiveSessionManager looks up local listeners by this same string.
     */
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.outlet.live.ILiveEventListener";
    /** Construct the stub and attach it to the interface. */
    public Stub()
    {
      // Attaching lets queryLocalInterface on this binder return the object itself, so a caller in
      // the same process can skip the Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
        int flags) throws android.os.RemoteException
    {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onLiveBegin: {
          data.enforceInterface(DESCRIPTOR);
          final long _arg0 = data.readLong();
          this.onLiveBegin(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLiveStatusChanged: {
          data.enforceInterface(DESCRIPTOR);
          final long _arg0 = data.readLong();
          final int _arg1 = data.readInt();
          this.onLiveStatusChanged(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLiveModeChanged: {
          data.enforceInterface(DESCRIPTOR);
          final long _arg0 = data.readLong();
          // The boolean travels as an int: Proxy writes 1 or 0, and any nonzero value reads back
          // as true.
          final boolean _arg1 = (0 != data.readInt());
          final int _arg2 = data.readInt();
          this.onLiveModeChanged(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
      }
      // Codes not handled here fall back to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
    static final class Proxy implements sg.bigo.xhalolib.sdk.outlet.live.LiveEventListener
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      @Override public void onLiveBegin(long roomId) throws android.os.RemoteException
      {
        // Both Parcels come from the shared pool, so the finally block recycles them even when
        // transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(roomId);
          // Flags 0 makes the call synchronous: it blocks until the remote onTransact returns, and
          // readException then rethrows here any exception that side reported.
          mRemote.transact(Stub.TRANSACTION_onLiveBegin, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLiveStatusChanged(long roomId, int status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(roomId);
          _data.writeInt(status);
          mRemote.transact(Stub.TRANSACTION_onLiveStatusChanged, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLiveModeChanged(long roomId, boolean audio, int audioFlow) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(roomId);
          _data.writeInt(((audio)?(1):(0)));
          _data.writeInt(audioFlow);
          mRemote.transact(Stub.TRANSACTION_onLiveModeChanged, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes are fixed offsets from FIRST_CALL_TRANSACTION, and both sides must agree on them, so
     * reordering these breaks calls between peers that differ.
     */
    static final int TRANSACTION_onLiveBegin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onLiveStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onLiveModeChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public void onLiveBegin(long roomId) throws android.os.RemoteException;
  public void onLiveStatusChanged(long roomId, int status) throws android.os.RemoteException;
  public void onLiveModeChanged(long roomId, boolean audio, int audioFlow) throws android.os.RemoteException;
}
