package sg.bigo.xhalolib.sdk.module.group;

/**
 * Binder callback that returns one long and one int for the room ranking top, or an error code.
 */
public abstract interface GetRoomUserRankingTopListener extends android.os.IInterface
{
  public abstract void onError(int paramInt)
    throws android.os.RemoteException;

  public abstract void onRoomUserRankingTop(long paramLong, int paramInt)
    throws android.os.RemoteException;

  /**
   * Receiving side. The constructor registers this object under the descriptor so same-process
   * lookups bypass Binder.
   */
  public static abstract class Stub extends android.os.Binder
    implements GetRoomUserRankingTopListener
  {
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener";
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onRoomUserRankingTop = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
    }

    /**
     * A null binder gives null. A local implementation is returned directly. Anything else becomes
     * a Proxy that sends every call through transact.
     */
    public static GetRoomUserRankingTopListener asInterface(android.os.IBinder paramIBinder)
    {
      GetRoomUserRankingTopListener localObject;
      if (paramIBinder == null)
        localObject = null;
      else
      {
        android.os.IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
        if ((localIInterface != null) && ((localIInterface instanceof GetRoomUserRankingTopListener)))
          localObject = (GetRoomUserRankingTopListener)localIInterface;
        else
          localObject = new Proxy(paramIBinder);
      }
      return localObject;
    }

    public android.os.IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int paramInt1, android.os.Parcel paramParcel1, android.os.Parcel paramParcel2, int paramInt2)
      throws android.os.RemoteException
    {
      boolean bool = true;
      switch (paramInt1)
      {
      // Interface transaction: reply with the descriptor
      case 1598968902:
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
        break;
      case 1:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
        // Reads long then int. This must stay in step with Proxy.onRoomUserRankingTop, because the
        // parcel holds no field names.
        long l = paramParcel1.readLong();
        int i = paramParcel1.readInt();
        onRoomUserRankingTop(l, i);
        // Without this marker the Proxy's readException would misread the reply.
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
        onError(paramParcel1.readInt());
        paramParcel2.writeNoException();
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
      return bool;
    }

    private static class Proxy
      implements GetRoomUserRankingTopListener
    {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      public android.os.IBinder asBinder()
      {
        return this.mRemote;
      }

      public java.lang.String getInterfaceDescriptor()
      {
        return "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener";
      }

      public void onError(int paramInt)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel1 = android.os.Parcel.obtain();
        android.os.Parcel localParcel2 = android.os.Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
          localParcel1.writeInt(paramInt);
          // Blocks until the remote onError returns, because flags are 0.
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      public void onRoomUserRankingTop(long paramLong, int paramInt)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel1 = android.os.Parcel.obtain();
        android.os.Parcel localParcel2 = android.os.Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingTopListener");
          localParcel1.writeLong(paramLong);
          localParcel1.writeInt(paramInt);
          // Code 1 maps to onRoomUserRankingTop in the stub. Changing it on one side only sends
          // the call to the wrong method.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          // Parcels are returned to the pool whether or not the call succeeds.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
