/*
 * Binder contract that delivers four int values (op, selfValue, selfRankingNow and
 * selfRankingPrev), or an int error code, from a remote process to a listener. Proxy marshals each
 * call into a Parcel and performs a synchronous transaction numbered 1 or 2. Stub.onTransact
 * checks the interface token, reads the ints back and invokes the matching method on the receiver.
 * asInterface returns the local Stub when the binder lives in this process and a Proxy otherwise.
 */
package sg.bigo.xhalolib.sdk.module.group;

public abstract interface GetUserRankingListListener extends android.os.IInterface
{
  public abstract void onError(int resCode)
    throws android.os.RemoteException;

  public abstract void onUserRankingList(int op, int selfValue, int selfRankingNow, int selfRankingPrev)
    throws android.os.RemoteException;

  public static abstract class Stub extends android.os.Binder
    implements GetUserRankingListListener
  {
    /**
     * Must equal the token written by Proxy, or enforceInterface rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener";
    /**
     * Codes 1 and 2 tie Proxy calls to the onTransact cases; renumbering one side sends calls to
     * the wrong method.
     */
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onUserRankingList = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
    }

    public static GetUserRankingListListener asInterface(android.os.IBinder binder)
    {
      GetUserRankingListListener listener;
      // Null in, null out; a local binder skips marshalling entirely.
      if (binder == null)
        listener = null;
      else
      {
        android.os.IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
        if ((iin != null) && ((iin instanceof GetUserRankingListListener)))
          listener = (GetUserRankingListListener)iin;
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
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
        break;
      case 1:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
        // All four arguments are ints, so reading them in a different order from the proxy is not
        // detected: values would silently land in the wrong parameters.
        int i = data.readInt();
        int j = data.readInt();
        int k = data.readInt();
        int m = data.readInt();
        onUserRankingList(i, j, k, m);
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
        onError(data.readInt());
        reply.writeNoException();
        break;
      default:
        // Binder.onTransact handles any other code and returns false for ones it does not know.
        bool = super.onTransact(code, data, reply, flags);
      }
      return bool;
    }

    private static class Proxy
      implements GetUserRankingListListener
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
        return "sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener";
      }

      public void onError(int resCode)
        throws android.os.RemoteException
      {
        // Both parcels are pooled and recycled in finally, also when transact throws.
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
          data.writeInt(resCode);
          // Blocks until the remote onError completes; readException then rethrows any exception
          // sent back.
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

      public void onUserRankingList(int op, int selfValue, int selfRankingNow, int selfRankingPrev)
        throws android.os.RemoteException
      {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
          // Write order op to selfRankingPrev must match the four reads in onTransact case 1.
          data.writeInt(op);
          data.writeInt(selfValue);
          data.writeInt(selfRankingNow);
          data.writeInt(selfRankingPrev);
          this.mRemote.transact(1, data, reply, 0);
          // Surfaces on this thread any exception that the receiving onUserRankingList reported.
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
