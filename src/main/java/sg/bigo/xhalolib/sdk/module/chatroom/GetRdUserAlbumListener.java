package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Cross-process callback delivering a user album as an untyped list. Both calls are synchronous.
 */
public abstract interface GetRdUserAlbumListener
  extends IInterface
{
  public abstract void onResult(int paramInt)
    throws RemoteException;

  public abstract void onUserAlbum(List paramList)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRdUserAlbumListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * These codes must match the numbers Proxy passes to transact. Renumbering one side alone
     * misroutes calls.
     */
    static final int TRANSACTION_onUserAlbum = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
    }

    /**
     * A null binder gives null. A same-process binder gives the local object. Any other binder is
     * wrapped in a Proxy.
     */
    public static GetRdUserAlbumListener asInterface(IBinder paramIBinder)
    {
      GetRdUserAlbumListener localListener;
      if (paramIBinder == null)
      {
        localListener = null;
      }
      else
      {
        IInterface localInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");

        if ((localInterface != null) && ((localInterface instanceof GetRdUserAlbumListener)))
          localListener = (GetRdUserAlbumListener)localInterface;
        else
          localListener = new GetRdUserAlbumListener.Stub.Proxy(paramIBinder);
      }

      return localListener;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean bool;
      switch (paramInt1)
      {
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      // This is IBinder.INTERFACE_TRANSACTION, answered with the descriptor.
      case 1598968902:
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
        bool = true;
        break;
      case 1:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
        // Elements are rebuilt with this class's loader, so their classes must be loadable by it.
        // A null list sent by the proxy arrives as null, not empty.
        ArrayList localArrayList = paramParcel1.readArrayList(getClass().getClassLoader());
        onUserAlbum(localArrayList);
        // This lets the proxy's readException return normally.
        paramParcel2.writeNoException();
        bool = true;
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
        int i = paramParcel1.readInt();
        onResult(i);
        paramParcel2.writeNoException();
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRdUserAlbumListener
    {
      private IBinder mRemote;

      Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener";
      }

      public void onResult(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
          localParcel1.writeInt(paramInt);
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      public void onUserAlbum(List paramList)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener");
          localParcel1.writeList(paramList);
          // Flag 0 blocks until the receiver replies. readException then rethrows any recorded
          // exception.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          // Recycling in finally returns both parcels to the pool on every path.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
