package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Cross-process callback for room lists. Both calls are one-way, so the sender never waits and
 * sees no errors from the receiver.
 */
public abstract interface GetRoomListListener
  extends IInterface
{
  public abstract void onResult(int paramInt)
    throws RemoteException;

  public abstract void onRoomList(List<RoomInfo> paramList, byte paramByte, int paramInt)
    throws RemoteException;

  // notes the binder stub
  public static abstract class Stub extends Binder
    implements GetRoomListListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * These codes must match the numbers Proxy passes to transact.
     */
    static final int TRANSACTION_onRoomList = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
    }

    /**
     * A null binder gives null. A local binder gives the object itself. Any other binder is
     * wrapped in a Proxy.
     */
    public static GetRoomListListener asInterface(IBinder paramIBinder)
    {
      GetRoomListListener localListener;
      if (paramIBinder == null)
      {
        localListener = null;
      }
      else
      {
        IInterface localInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");

        if ((localInterface != null) && ((localInterface instanceof GetRoomListListener)))
          localListener = (GetRoomListListener)localInterface;
        else
          localListener = new GetRoomListListener.Stub.Proxy(paramIBinder);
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
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
        bool = true;
        break;
      case 1:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
        // This pairs with writeTypedList, rebuilding each entry through RoomInfo.CREATOR. A null
        // list arrives as null. Fields follow in write order: list, byte, then int.
        ArrayList<RoomInfo> localArrayList = paramParcel1.createTypedArrayList(RoomInfo.CREATOR);
        byte b = paramParcel1.readByte();
        int j = paramParcel1.readInt();
        onRoomList(localArrayList, b, j);
        // No reply is written because the proxy sends one-way with a null reply parcel.
        bool = true;
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
        int i = paramParcel1.readInt();
        onResult(i);
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRoomListListener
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
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener";
      }

      public void onResult(int paramInt)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
          localParcel.writeInt(paramInt);
          this.mRemote.transact(2, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      public void onRoomList(List<RoomInfo> paramList, byte paramByte, int paramInt)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
          // Each RoomInfo writes itself, so RoomInfo's write and CREATOR read must stay in step.
          localParcel.writeTypedList(paramList);
          localParcel.writeByte(paramByte);
          localParcel.writeInt(paramInt);
          // Flag 1 is FLAG_ONEWAY. transact does not wait, so the reply is null and no exception
          // comes back.
          this.mRemote.transact(1, localParcel, null, 1);
        }
        finally
        {
          // The single parcel is recycled even if transact throws.
          localParcel.recycle();
        }
      }
    }
  }
}
