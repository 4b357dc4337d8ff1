package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process callback for frozen-room info. Both methods are synchronous and return only after
 * the receiver writes its reply.
 */
public abstract interface GetRdRoomFrozenInfoListener
  extends IInterface
{
  public abstract void onFrozenInfo(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    throws RemoteException;

  public abstract void onResult(int paramInt)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRdRoomFrozenInfoListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener";
    /**
     * These codes must match the numbers Proxy passes to transact. Renumbering one side alone
     * dispatches calls to the wrong method.
     */
    static final int TRANSACTION_onFrozenInfo = 1;
    static final int TRANSACTION_onResult = 2;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
    }

    /**
     * A null binder gives null. A binder in this process gives the local object directly. Any
     * other binder is wrapped in a Proxy.
     */
    public static GetRdRoomFrozenInfoListener asInterface(IBinder paramIBinder)
    {
      GetRdRoomFrozenInfoListener localListener;
      if (paramIBinder == null)
      {
        localListener = null;
      }
      else
      {
        IInterface localInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");

        if ((localInterface != null) && ((localInterface instanceof GetRdRoomFrozenInfoListener)))
          localListener = (GetRdRoomFrozenInfoListener)localInterface;
        else
          localListener = new GetRdRoomFrozenInfoListener.Stub.Proxy(paramIBinder);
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
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
        bool = true;
        break;
      case 1:
        // The four ints are positional and carry no names. They must be read in the order
        // Proxy.onFrozenInfo writes them; swapped arguments go undetected.
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
        int i = paramParcel1.readInt();
        int j = paramParcel1.readInt();
        int k = paramParcel1.readInt();
        int m = paramParcel1.readInt();
        onFrozenInfo(i, j, k, m);
        // This marks the reply as clean, so the proxy's readException returns normally.
        paramParcel2.writeNoException();
        bool = true;
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
        int n = paramParcel1.readInt();
        onResult(n);
        paramParcel2.writeNoException();
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRdRoomFrozenInfoListener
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
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener";
      }

      public void onFrozenInfo(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          localParcel1.writeInt(paramInt3);
          localParcel1.writeInt(paramInt4);
          // Flag 0 blocks until the receiver replies.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          // The finally block returns both parcels to the pool even if transact or readException
          // throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      public void onResult(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener");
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
    }
  }
}
