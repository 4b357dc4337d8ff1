package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Both callbacks are one-way. The sender does not wait, gets no reply parcel, and learns nothing
 * of exceptions on the receiving side.
 */
public abstract interface GetRdRoomUserCountListener
  extends IInterface
{
  public abstract void onResult(int paramInt)
    throws RemoteException;

  public abstract void onUserCount(int paramInt1, int paramInt2)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRdRoomUserCountListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * These codes must match the numbers Proxy passes to transact.
     */
    static final int TRANSACTION_onUserCount = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
    }

    /**
     * A null binder gives null. A local binder gives the object itself. Any other binder is
     * wrapped in a Proxy.
     */
    public static GetRdRoomUserCountListener asInterface(IBinder paramIBinder)
    {
      GetRdRoomUserCountListener localListener;
      if (paramIBinder == null)
      {
        localListener = null;
      }
      else
      {
        IInterface localInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");

        if ((localInterface != null) && ((localInterface instanceof GetRdRoomUserCountListener)))
          localListener = (GetRdRoomUserCountListener)localInterface;
        else
          localListener = new GetRdRoomUserCountListener.Stub.Proxy(paramIBinder);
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
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
        bool = true;
        break;
      case 1:
        // There is no writeNoException here because the proxy sends with a null reply parcel, so
        // nothing is written back. The two ints are read in the order Proxy writes them.
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
        int i = paramParcel1.readInt();
        int j = paramParcel1.readInt();
        onUserCount(i, j);
        bool = true;
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
        int k = paramParcel1.readInt();
        onResult(k);
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRdRoomUserCountListener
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
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener";
      }

      public void onResult(int paramInt)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
          localParcel.writeInt(paramInt);
          // Flag 1 is FLAG_ONEWAY. transact returns without waiting for onResult to run, which is
          // why the reply parcel is null and readException is not called.
          this.mRemote.transact(2, localParcel, null, 1);
        }
        finally
        {
          // Only one parcel is obtained, since a one-way call has no reply.
          localParcel.recycle();
        }
      }

      public void onUserCount(int paramInt1, int paramInt2)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          // This is a one-way send, so paramInt1 and paramInt2 must keep this order to match the
          // stub's reads.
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
