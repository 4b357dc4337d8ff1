package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process callback for room status. Both calls are one-way: the sender neither waits nor
 * receives exceptions.
 */
public abstract interface GetRoomStatusListener
  extends IInterface
{
  public abstract void onResult(int paramInt)
    throws RemoteException;

  public abstract void onRoomStatus(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
    throws RemoteException;

  //stub class of binder
  public static abstract class Stub extends Binder
    implements GetRoomStatusListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * These codes must match the numbers Proxy passes to transact. Changing only one side
     * misroutes calls.
     */
    static final int TRANSACTION_onRoomStatus = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
    }

    /**
     * A null binder gives null. A same-process binder gives the local object. Any other binder is
     * wrapped in a Proxy.
     */
    public static GetRoomStatusListener asInterface(IBinder paramIBinder)
    {
      GetRoomStatusListener localListener;
      if (paramIBinder == null)
      {
        localListener = null;
      }
      else
      {
        IInterface localInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");

        if ((localInterface != null) && ((localInterface instanceof GetRoomStatusListener)))
          localListener = (GetRoomStatusListener)localInterface;
        else
          localListener = new GetRoomStatusListener.Stub.Proxy(paramIBinder);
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
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
        bool = true;
        break;
      case 1:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
        // The five ints are positional and carry no names. They must be read in the order
        // Proxy.onRoomStatus writes them; a swap goes undetected.
        int i = paramParcel1.readInt();
        int j = paramParcel1.readInt();
        int k = paramParcel1.readInt();
        int m = paramParcel1.readInt();
        int n = paramParcel1.readInt();
        onRoomStatus(i, j, k, m, n);
        // Nothing is written to the reply, since the proxy sends one-way with a null reply parcel.
        bool = true;
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
        int i1 = paramParcel1.readInt();
        onResult(i1);
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRoomStatusListener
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
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener";
      }

      public void onResult(int paramInt)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
          localParcel.writeInt(paramInt);
          // Flag 1 is FLAG_ONEWAY. The call returns without waiting, and no reply parcel is
          // needed.
          this.mRemote.transact(2, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      public void onRoomStatus(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          localParcel.writeInt(paramInt3);
          localParcel.writeInt(paramInt4);
          localParcel.writeInt(paramInt5);
          // One-way as well, so any failure inside onRoomStatus on the receiving side is not
          // reported here.
          this.mRemote.transact(1, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }
}
