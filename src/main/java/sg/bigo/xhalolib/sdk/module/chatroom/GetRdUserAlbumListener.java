/*
 * Binder callback interface that carries either a list of values or a result code from a remote
 * side to a listener. Stub receives each transaction, checks the token, decodes its arguments by
 * the code and calls the matching abstract method. Proxy marshals the argument, sends it
 * synchronously and rethrows any failure the receiver reports. asInterface returns the local
 * object for a same-process binder, and otherwise returns a Proxy. The descriptor literal and the
 * codes 1 and 2 must match on both ends.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract interface GetRdUserAlbumListener
  extends IInterface
{
  public abstract void onResult(int resCode)
    throws RemoteException;

  public abstract void onUserAlbum(List albumUrls)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRdUserAlbumListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * onUserAlbum is code 1 and onResult is code 2, matching onTransact's case labels and the
     * literals Proxy passes to transact.
     */
    static final int TRANSACTION_onUserAlbum = 1;

    public Stub()
    {
      // Registering the descriptor makes queryLocalInterface return this object to callers in the
      // same process.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
    }

    public static GetRdUserAlbumListener asInterface(IBinder binder)
    {
      GetRdUserAlbumListener listener;
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        // The result is null for remote binders and for binders attached under another descriptor,
        // in which case a Proxy is built.
        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");

        if ((iin != null) && ((iin instanceof GetRdUserAlbumListener)))
          listener = (GetRdUserAlbumListener)iin;
        else
          listener = new GetRdUserAlbumListener.Stub.Proxy(binder);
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
        // Binder handles its own system codes and returns false for anything else.
        bool = super.onTransact(code, data, reply, flags);
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
        bool = true;
        break;
      case 1:
        // A caller whose token does not equal the descriptor is rejected with SecurityException.
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
        // Elements are unmarshalled with this class's loader, and a list the proxy wrote as null
        // arrives here as null.
        ArrayList albumList = data.readArrayList(getClass().getClassLoader());
        onUserAlbum(albumList);
        // This is reached only if onUserAlbum returned normally, which lets the proxy's
        // readException complete quietly.
        reply.writeNoException();
        bool = true;
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
        int i = data.readInt();
        onResult(i);
        reply.writeNoException();
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRdUserAlbumListener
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
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener";
      }

      public void onResult(int resCode)
        throws RemoteException
      {
        Parcel dataParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
          dataParcel.writeInt(resCode);
          // Flag 0 blocks until the remote onResult has run and the reply is filled.
          this.mRemote.transact(2, dataParcel, replyParcel, 0);
          replyParcel.readException();
        }
        finally
        {
          // Both pooled parcels are returned in finally, even when the call throws.
          replyParcel.recycle();
          dataParcel.recycle();
        }
      }

      public void onUserAlbum(List albumUrls)
        throws RemoteException
      {
        Parcel dataParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
          // writeList writes each element with writeValue, so an element Parcel cannot marshal
          // throws here before anything is sent.
          dataParcel.writeList(albumUrls);
          this.mRemote.transact(1, dataParcel, replyParcel, 0);
          // This rethrows any exception the receiving side wrote into the reply.
          replyParcel.readException();
        }
        finally
        {
          replyParcel.recycle();
          dataParcel.recycle();
        }
      }
    }
  }
}
