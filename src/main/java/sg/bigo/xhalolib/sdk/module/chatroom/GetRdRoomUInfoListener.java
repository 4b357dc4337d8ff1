package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Cross-process callback carrying user info as a long plus an untyped map. Both calls are
 * synchronous.
 */
public abstract interface GetRdRoomUInfoListener
  extends IInterface
{
  public abstract void onResult(int paramInt)
    throws RemoteException;

  public abstract void onUserInfo(long paramLong, Map paramMap)
    throws RemoteException;

  //notes the stub class of binder
  public static abstract class Stub extends Binder
    implements GetRdRoomUInfoListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * These codes must match the numbers Proxy passes to transact. Changing only one side
     * misroutes calls.
     */
    static final int TRANSACTION_onUserInfo = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
    }

    /**
     * A null binder gives null. A same-process binder gives the local object with no marshalling.
     * Any other binder is wrapped in a Proxy.
     */
    public static GetRdRoomUInfoListener asInterface(IBinder paramIBinder)
    {
      GetRdRoomUInfoListener localListener;
      if (paramIBinder == null)
      {
        localListener = null;
      }
      else
      {
        IInterface localInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");

        if ((localInterface != null) && ((localInterface instanceof GetRdRoomUInfoListener)))
          localListener = (GetRdRoomUInfoListener)localInterface;
        else
          localListener = new GetRdRoomUInfoListener.Stub.Proxy(paramIBinder);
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
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
        bool = true;
        break;
      case 1:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
        // The value was written with writeLong, so it must be read as a long. Reading an int would
        // shift every later field.
        long l = paramParcel1.readLong();
        // This always yields a HashMap, whatever Map type was sent, so iteration order is not
        // kept. Keys and values are rebuilt with this class's loader, and a null map arrives as
        // null.
        HashMap localHashMap = paramParcel1.readHashMap(getClass().getClassLoader());
        onUserInfo(l, localHashMap);
        paramParcel2.writeNoException();
        bool = true;
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
        int i = paramParcel1.readInt();
        onResult(i);
        paramParcel2.writeNoException();
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRdRoomUInfoListener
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
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener";
      }

      public void onResult(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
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

      public void onUserInfo(long paramLong, Map paramMap)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener");
          localParcel1.writeLong(paramLong);
          localParcel1.writeMap(paramMap);
          // Flag 0 waits for the reply, and readException rethrows any exception the stub
          // recorded.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          // Recycling in finally frees both parcels even when the call fails.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
