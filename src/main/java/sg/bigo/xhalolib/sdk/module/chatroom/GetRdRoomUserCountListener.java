/*
 * Binder callback interface that sends either two integers or a result code from a remote side to
 * a listener without waiting for it. Stub decodes each transaction by its code and calls the
 * matching abstract method. Proxy writes the arguments and sends them one-way, so it needs no
 * reply parcel and never sees exceptions thrown by the receiver. When asInterface finds a local
 * object, calls instead run directly on the caller's thread and any exception reaches that caller.
 * Both ends must share the descriptor literal and the codes.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface GetRdRoomUserCountListener
  extends IInterface
{
  public abstract void onResult(int resCode)
    throws RemoteException;

  public abstract void onUserCount(int adminUid, int userCount)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRdRoomUserCountListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * The stub's case labels and the proxy's transact calls use these values as literals, 1 for
     * onUserCount and 2 for onResult.
     */
    static final int TRANSACTION_onUserCount = 1;

    public Stub()
    {
      // Attaching the descriptor lets asInterface in this process return this object instead of a
      // Proxy.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
    }

    public static GetRdRoomUserCountListener asInterface(IBinder binder)
    {
      GetRdRoomUserCountListener listener;
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        // This is non-null only for a same-process binder attached under this descriptor; a null
        // binder returns null above.
        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");

        if ((iin != null) && ((iin instanceof GetRdRoomUserCountListener)))
          listener = (GetRdRoomUserCountListener)iin;
        else
          listener = new GetRdRoomUserCountListener.Stub.Proxy(binder);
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
        // Binder handles its own system codes here and returns false for any other code.
        bool = super.onTransact(code, data, reply, flags);
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
        bool = true;
        break;
      case 1:
        // A token mismatch throws SecurityException before the ints are read.
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
        int i = data.readInt();
        int j = data.readInt();
        // No writeNoException follows, because the proxy sends one-way with a null reply and
        // nothing reads a status.
        onUserCount(i, j);
        bool = true;
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
        int k = data.readInt();
        onResult(k);
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRdRoomUserCountListener
    {
      private IBinder mRemote;

      Proxy(IBinder binder)
      {
        this.mRemote = binder;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        // This returns the same descriptor the stub enforces; the calls below write the literal
        // themselves.
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener";
      }

      public void onResult(int resCode)
        throws RemoteException
      {
        // One parcel is enough, because a one-way call gets no reply.
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
          parcel.writeInt(resCode);
          // Flag 1 is FLAG_ONEWAY, so transact returns once the data is queued, and an exception
          // in the remote onResult never reaches this caller.
          this.mRemote.transact(2, parcel, null, 1);
        }
        finally
        {
          // The parcel is recycled in finally even if transact throws.
          parcel.recycle();
        }
      }

      public void onUserCount(int adminUid, int userCount)
        throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
          parcel.writeInt(adminUid);
          parcel.writeInt(userCount);
          // This is a one-way send, so adminUid and userCount must keep this order to match the
          // stub's reads.
          this.mRemote.transact(1, parcel, null, 1);
        }
        finally
        {
          parcel.recycle();
        }
      }
    }
  }
}
