/*
 * Binder contract that reports a room id with a single int user id, or an int error code, between
 * processes. asInterface hands callers the local Stub or a Proxy. The Proxy writes the token and
 * arguments into a Parcel and calls transact with code 1 or 2, and Stub.onTransact enforces the
 * token, reads the values back and calls onRoomUserRankingTop or onError. Changes to the
 * descriptor, the codes or the argument order must be made on both sides at once.
 */
package sg.bigo.xhalolib.sdk.module.group;

public abstract interface GetRoomUserRankingTopListener extends android.os.IInterface
{
  public abstract void onError(int resCode)
    throws android.os.RemoteException;

  public abstract void onRoomUserRankingTop(long roomId, int topUid)
    throws android.os.RemoteException;

  public static abstract class Stub extends android.os.Binder
    implements GetRoomUserRankingTopListener
  {
    /**
     * This token is checked on every incoming call; Proxy and onTransact must write and expect the
     * same text.
     */
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener";
    /**
     * Code 2 is the error path and code 1 the result path, in both Proxy and onTransact.
     */
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onRoomUserRankingTop = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
    }

    public static GetRoomUserRankingTopListener asInterface(android.os.IBinder binder)
    {
      GetRoomUserRankingTopListener listener;
      // Same-process binders resolve to the Stub itself through attachInterface in the
      // constructor; others get a Proxy, and null stays null.
      if (binder == null)
        listener = null;
      else
      {
        android.os.IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
        if ((iin != null) && ((iin instanceof GetRoomUserRankingTopListener)))
          listener = (GetRoomUserRankingTopListener)iin;
        else
          listener = new Proxy(binder);
      }
      return listener;
    }

    public android.os.IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
      throws android.os.RemoteException
    {
      boolean bool = true;
      switch (code)
      {
      // Interface transaction: reply with the descriptor
      case android.os.IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
        break;
      case 1:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
        // Reads a long then an int, the order in which Proxy.onRoomUserRankingTop writes roomId
        // and topUid.
        long l = data.readLong();
        int i = data.readInt();
        onRoomUserRankingTop(l, i);
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
        onError(data.readInt());
        reply.writeNoException();
        break;
      default:
        // Unknown codes fall through to Binder.onTransact.
        bool = super.onTransact(code, data, reply, flags);
      }
      return bool;
    }

    private static class Proxy
      implements GetRoomUserRankingTopListener
    {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder remote)
      {
        this.mRemote = remote;
      }

      public android.os.IBinder asBinder()
      {
        return this.mRemote;
      }

      public java.lang.String getInterfaceDescriptor()
      {
        return "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener";
      }

      public void onError(int resCode)
        throws android.os.RemoteException
      {
        // Parcels are pooled and recycled in finally, so a RemoteException from transact does not
        // leak them.
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
          data.writeInt(resCode);
          // Synchronous call (flags 0); readException rethrows whatever the remote onError
          // reported.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onRoomUserRankingTop(long roomId, int topUid)
        throws android.os.RemoteException
      {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
          data.writeLong(roomId);
          data.writeInt(topUid);
          // Code 1 selects the onRoomUserRankingTop case in onTransact.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
