/*
 * Binder callback interface that sends either five integer fields or a result code from a remote
 * side to a listener, one-way. Stub decodes each transaction by its code and calls the matching
 * abstract method without writing any reply status. Proxy writes the ints in a fixed order and
 * returns as soon as the data is queued. When asInterface finds a local object, calls run
 * synchronously on the caller's thread instead. Since every field is an int, only the write and
 * read order binds each value to its parameter.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface GetRoomStatusListener
  extends IInterface
{
  public abstract void onResult(int resCode)
    throws RemoteException;

  public abstract void onRoomStatus(int roomId, int userFlag, int countdown, int opertid, int reverse)
    throws RemoteException;

  //stub class of binder
  public static abstract class Stub extends Binder
    implements GetRoomStatusListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * onRoomStatus is 1 and onResult is 2, matching onTransact's case labels and the literals
     * passed in Proxy.
     */
    static final int TRANSACTION_onRoomStatus = 1;

    public Stub()
    {
      // Attaching the descriptor lets same-process callers receive this object from asInterface.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
    }

    public static GetRoomStatusListener asInterface(IBinder binder)
    {
      GetRoomStatusListener listener;
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        // This is null for remote binders, so those get a Proxy.
        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");

        if ((iin != null) && ((iin instanceof GetRoomStatusListener)))
          listener = (GetRoomStatusListener)iin;
        else
          listener = new GetRoomStatusListener.Stub.Proxy(binder);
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
        // Binder handles its own system codes here and returns false for codes not defined by this
        // interface.
        bool = super.onTransact(code, data, reply, flags);
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
        bool = true;
        break;
      case 1:
        // A caller with a different interface token gets SecurityException before any read.
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
        // These five reads follow the proxy's write order; for example, writes of roomId 7 and
        // userFlag 0 arrive here as i 7 and j 0.
        int i = data.readInt();
        int j = data.readInt();
        int k = data.readInt();
        int m = data.readInt();
        int n = data.readInt();
        onRoomStatus(i, j, k, m, n);
        // No writeNoException follows, because the proxy calls one-way with a null reply.
        bool = true;
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
        int i1 = data.readInt();
        onResult(i1);
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRoomStatusListener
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
        // This returns the same literal the stub enforces; the calls below write the literal
        // directly.
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener";
      }

      public void onResult(int resCode)
        throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
          parcel.writeInt(resCode);
          // Flag 1 is FLAG_ONEWAY, so the call does not wait, and a failure inside the remote
          // onResult stays on that side.
          this.mRemote.transact(2, parcel, null, 1);
        }
        finally
        {
          // Only one parcel exists here, and it is recycled in finally.
          parcel.recycle();
        }
      }

      public void onRoomStatus(int roomId, int userFlag, int countdown, int opertid, int reverse)
        throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
          // Reordering any of these five writes would shift values between parameters with no
          // error, since the stub reads plain ints.
          parcel.writeInt(roomId);
          parcel.writeInt(userFlag);
          parcel.writeInt(countdown);
          parcel.writeInt(opertid);
          parcel.writeInt(reverse);
          // This is sent one-way like onResult, so the caller continues without waiting for
          // onRoomStatus to run.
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
