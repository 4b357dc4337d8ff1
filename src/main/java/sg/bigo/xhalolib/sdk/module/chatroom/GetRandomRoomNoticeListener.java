package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Cross-process callback. Proxy marshals each call into a Parcel, and Stub unpacks it on the
 * receiving side. Both methods are synchronous: the caller blocks until the receiver replies.
 */
public abstract interface GetRandomRoomNoticeListener
  extends IInterface
{
  public abstract void onResult(int paramInt)
    throws RemoteException;

  public abstract void onRoomNotices(int paramInt, List paramList)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRandomRoomNoticeListener
  {
    /**
     * This string must be identical in the constructor, asInterface, every interface token and
     * every enforceInterface check, or calls are rejected.
     */
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener";
    static final int TRANSACTION_onResult = 2;
    static final int TRANSACTION_onRoomNotices = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
    }

    /**
     * A null binder gives null. A binder in this process gives the local object itself, with no
     * parceling. Any other binder is wrapped in a Proxy.
     */
    public static GetRandomRoomNoticeListener asInterface(IBinder paramIBinder)
    {
      GetRandomRoomNoticeListener localListener;
      if (paramIBinder == null)
      {
        localListener = null;
      }
      else
      {
        IInterface localInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");

        if ((localInterface != null) && ((localInterface instanceof GetRandomRoomNoticeListener)))
          localListener = (GetRandomRoomNoticeListener)localInterface;
        else
          localListener = new GetRandomRoomNoticeListener.Stub.Proxy(paramIBinder);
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
      // This is IBinder.INTERFACE_TRANSACTION. A caller asking which interface this binder
      // implements gets the descriptor back.
      case 1598968902:
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
        bool = true;
        break;
      case 1:
        // This throws SecurityException if the sender's token differs from the descriptor. Reads
        // must follow the Proxy's write order: int, then list.
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
        int i = paramParcel1.readInt();
        // List elements are rebuilt with this class's loader, so their classes must be visible to
        // it. A null list sent by the proxy arrives as null.
        ArrayList localArrayList = paramParcel1.readArrayList(getClass().getClassLoader());
        onRoomNotices(i, localArrayList);
        paramParcel2.writeNoException();
        bool = true;
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
        int j = paramParcel1.readInt();
        onResult(j);
        paramParcel2.writeNoException();
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRandomRoomNoticeListener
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
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener";
      }

      public void onResult(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
          localParcel1.writeInt(paramInt);
          // Flag 0 makes the call wait for the reply. readException rethrows any exception the
          // stub recorded in the reply.
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          // Recycling happens in finally, so both pooled parcels are returned even when transact
          // throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      public void onRoomNotices(int paramInt, List paramList)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener");
          localParcel1.writeInt(paramInt);
          localParcel1.writeList(paramList);
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
