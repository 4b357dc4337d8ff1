/*
 * Binder callback interface that delivers either a timestamp with a map of values or a result code
 * from a remote side to a listener. Stub unpacks each incoming transaction by its code and calls
 * the abstract method that matches it. Proxy packs a long and a map, or a single int, and waits
 * synchronously for the reply. asInterface chooses between the local implementation and a Proxy
 * around the binder. Both ends must agree on the descriptor literal, the codes 1 and 2, and the
 * field order.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public abstract interface GetRdRoomUInfoListener
  extends IInterface
{
  public abstract void onResult(int resCode)
    throws RemoteException;

  public abstract void onUserInfo(long timestamp, Map extras)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRdRoomUInfoListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * onUserInfo is code 1 and onResult is code 2, matching the literals used in onTransact and in
     * Proxy.
     */
    static final int TRANSACTION_onUserInfo = 1;

    public Stub()
    {
      // After this call, queryLocalInterface on this binder returns this object for the same
      // descriptor.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
    }

    public static GetRdRoomUInfoListener asInterface(IBinder binder)
    {
      GetRdRoomUInfoListener listener;
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        // A null result means the binder is remote or was attached under another descriptor, so a
        // Proxy is created.
        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");

        if ((iin != null) && ((iin instanceof GetRdRoomUInfoListener)))
          listener = (GetRdRoomUInfoListener)iin;
        else
          listener = new GetRdRoomUInfoListener.Stub.Proxy(binder);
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
        // Binder handles its own system codes and returns false for unknown ones.
        bool = super.onTransact(code, data, reply, flags);
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
        bool = true;
        break;
      case 1:
        // A caller whose interface token differs is rejected with SecurityException.
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
        // The long must be read before the map, mirroring writeLong then writeMap in the proxy.
        long l = data.readLong();
        // Keys and values are rebuilt with this class's loader, and a map written as null arrives
        // as null.
        HashMap extras = data.readHashMap(getClass().getClassLoader());
        onUserInfo(l, extras);
        // This is skipped if onUserInfo throws, so a normal return is what lets the proxy's
        // readException pass.
        reply.writeNoException();
        bool = true;
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
        int i = data.readInt();
        onResult(i);
        reply.writeNoException();
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRdRoomUInfoListener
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

      public String getInterfaceDescriptor()
      {
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener";
      }

      public void onResult(int resCode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
          data.writeInt(resCode);
          // Flag 0 means the caller blocks until the remote onResult returns.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
        }
        finally
        {
          // Both parcels are recycled in finally, whatever transact or readException does.
          reply.recycle();
          data.recycle();
        }
      }

      public void onUserInfo(long timestamp, Map extras)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
          data.writeLong(timestamp);
          // writeMap writes each key and value with writeValue, so entries Parcel cannot marshal
          // make this throw before transact runs.
          data.writeMap(extras);
          this.mRemote.transact(1, data, reply, 0);
          // This rethrows an exception recorded in the reply by the remote side.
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
