/*
 * Binder callback interface that carries either four integer fields describing a frozen state or a
 * single result code from a remote side to a listener. Stub decodes incoming transactions by code
 * and dispatches them to the abstract methods. Proxy marshals arguments in a fixed order and waits
 * for the reply. asInterface returns the in-process object when one is registered under the
 * descriptor, and otherwise returns a Proxy. Since all four fields are plain ints, only the write
 * and read order ties each value to its parameter.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface GetRdRoomFrozenInfoListener
  extends IInterface
{
  public abstract void onFrozenInfo(int status, int owner, int howLong, int timeRemaining)
    throws RemoteException;

  public abstract void onResult(int resCode)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRdRoomFrozenInfoListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener";
    /**
     * The stub's case labels and the proxy's transact calls use these numbers as literals, so
     * changing one side alone breaks dispatch.
     */
    static final int TRANSACTION_onFrozenInfo = 1;
    static final int TRANSACTION_onResult = 2;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
    }

    public static GetRdRoomFrozenInfoListener asInterface(IBinder binder)
    {
      GetRdRoomFrozenInfoListener listener;
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        // A same-process binder attached with this descriptor returns itself here; for a remote
        // binder the result is null and a Proxy is built instead.
        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");

        if ((iin != null) && ((iin instanceof GetRdRoomFrozenInfoListener)))
          listener = (GetRdRoomFrozenInfoListener)iin;
        else
          listener = new GetRdRoomFrozenInfoListener.Stub.Proxy(binder);
      }

      return listener;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean bool;
      switch (code)
      {
      default:
        // Binder handles its own system codes here and returns false for codes this interface does
        // not define.
        bool = super.onTransact(code, data, reply, flags);
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
        bool = true;
        break;
      case 1:
        // A token mismatch raises SecurityException before any argument is consumed.
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
        // The four reads mirror the proxy's writes; if the proxy sent status 1, owner 2, howLong 3
        // and timeRemaining 4, swapping two writes would pass e.g. owner 1 and status 2 with no
        // error.
        int i = data.readInt();
        int j = data.readInt();
        int k = data.readInt();
        int m = data.readInt();
        onFrozenInfo(i, j, k, m);
        // This runs only if onFrozenInfo returned normally, so the proxy's readException then
        // returns without throwing.
        reply.writeNoException();
        bool = true;
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
        int n = data.readInt();
        onResult(n);
        reply.writeNoException();
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRdRoomFrozenInfoListener
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      /**
       * This returns the same literal the stub enforces; the calls below write the literal
       * themselves rather than use this method.
       */
      public String getInterfaceDescriptor()
      {
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener";
      }

      public void onFrozenInfo(int status, int owner, int howLong, int timeRemaining)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
          data.writeInt(status);
          data.writeInt(owner);
          data.writeInt(howLong);
          data.writeInt(timeRemaining);
          // Flag 0 blocks the caller until the remote onFrozenInfo finishes.
          this.mRemote.transact(1, data, reply, 0);
          // An exception recorded by the remote side is rethrown here to the caller.
          reply.readException();
        }
        finally
        {
          // Recycling in finally returns both pooled parcels even if the transaction fails.
          reply.recycle();
          data.recycle();
        }
      }

      public void onResult(int resCode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
          data.writeInt(resCode);
          // Code 2 routes to onResult in the stub's switch.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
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
