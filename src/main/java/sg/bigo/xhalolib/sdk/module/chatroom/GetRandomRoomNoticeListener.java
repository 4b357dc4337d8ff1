/*
 * Binder callback interface through which a remote side reports either a result code or an
 * operation type with a list of values back to a listener. Stub is the receiving end: it checks
 * the caller's token, decodes each transaction by its code and calls the matching abstract method.
 * Proxy is the sending end: it writes the same fields in the same order and blocks until the reply
 * arrives. asInterface hands back the local object when the binder lives in this process, and
 * otherwise wraps the binder in a Proxy. Both ends must use the same descriptor literal and the
 * same codes.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract interface GetRandomRoomNoticeListener
  extends IInterface
{
  public abstract void onResult(int resCode)
    throws RemoteException;

  public abstract void onRoomNotices(int operType, List sids)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRandomRoomNoticeListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener";
    /**
     * These codes must match the literals Proxy passes to transact and the case labels in
     * onTransact, where onRoomNotices is 1 and onResult is 2.
     */
    static final int TRANSACTION_onResult = 2;
    static final int TRANSACTION_onRoomNotices = 1;

    public Stub()
    {
      // Registering under the descriptor lets queryLocalInterface in the same process return this
      // object, so in-process callers skip marshalling.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
    }

    public static GetRandomRoomNoticeListener asInterface(IBinder binder)
    {
      GetRandomRoomNoticeListener listener;
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        // This is non-null only for a same-process binder attached with this exact descriptor; a
        // null binder yields a null listener above.
        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");

        if ((iin != null) && ((iin instanceof GetRandomRoomNoticeListener)))
          listener = (GetRandomRoomNoticeListener)iin;
        else
          listener = new GetRandomRoomNoticeListener.Stub.Proxy(binder);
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
        // Binder itself handles its system codes and returns false for any code not listed here.
        bool = super.onTransact(code, data, reply, flags);
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
        bool = true;
        break;
      case 1:
        // This throws SecurityException if the caller's token differs from the descriptor, so no
        // field is read from a mismatched client.
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
        int i = data.readInt();
        // Elements are unmarshalled with this class's loader, and a list the proxy wrote as null
        // comes back as null.
        ArrayList sids = data.readArrayList(getClass().getClassLoader());
        onRoomNotices(i, sids);
        // This line is reached only if onRoomNotices returned normally, and it lets the proxy's
        // readException complete without throwing.
        reply.writeNoException();
        bool = true;
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
        int j = data.readInt();
        onResult(j);
        reply.writeNoException();
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRandomRoomNoticeListener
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
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener";
      }

      public void onResult(int resCode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
          data.writeInt(resCode);
          // Flag 0 makes the call synchronous, so the caller waits until the stub has run onResult
          // and filled the reply.
          this.mRemote.transact(2, data, reply, 0);
          // This rethrows any exception the remote side recorded in the reply.
          reply.readException();
        }
        finally
        {
          // The finally block returns both parcels to the pool even when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        }
      }

      public void onRoomNotices(int operType, List sids)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
          // The int must be written before the list, because the stub reads them in that order.
          data.writeInt(operType);
          data.writeList(sids);
          this.mRemote.transact(1, data, reply, 0);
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
