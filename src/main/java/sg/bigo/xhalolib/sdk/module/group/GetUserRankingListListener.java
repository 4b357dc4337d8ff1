package sg.bigo.xhalolib.sdk.module.group;

/**
 * Binder callback that carries four ints for a user ranking result, or an error code.
 */
public abstract interface GetUserRankingListListener extends android.os.IInterface
{
  public abstract void onError(int paramInt)
    throws android.os.RemoteException;

  public abstract void onUserRankingList(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    throws android.os.RemoteException;

  /**
   * Implement both methods here. The constructor binds this object to the descriptor used by
   * asInterface and enforceInterface.
   */
  public static abstract class Stub extends android.os.Binder
    implements GetUserRankingListListener
  {
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener";
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onUserRankingList = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
    }

    /**
     * A null binder gives null. A local object is returned uncast through Binder. A remote one is
     * wrapped in a Proxy.
     */
    public static GetUserRankingListListener asInterface(android.os.IBinder paramIBinder)
    {
      GetUserRankingListListener localObject;
      if (paramIBinder == null)
        localObject = null;
      else
      {
        android.os.IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
        if ((localIInterface != null) && ((localIInterface instanceof GetUserRankingListListener)))
          localObject = (GetUserRankingListListener)localIInterface;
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
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
        break;
      case 1:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
        // The four ints are read in the exact order the Proxy writes them. Swapping two still
        // compiles and parses without error but silently mixes up the values.
        int i = paramParcel1.readInt();
        int j = paramParcel1.readInt();
        int k = paramParcel1.readInt();
        int m = paramParcel1.readInt();
        onUserRankingList(i, j, k, m);
        // Marks success in the reply so the Proxy's readException does not throw.
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
        onError(paramParcel1.readInt());
        paramParcel2.writeNoException();
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
      return bool;
    }

    private static class Proxy
      implements GetUserRankingListListener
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
        return "sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener";
      }

      public void onError(int paramInt)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel1 = android.os.Parcel.obtain();
        android.os.Parcel localParcel2 = android.os.Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
          localParcel1.writeInt(paramInt);
          // Synchronous transaction with code 2, which must match TRANSACTION_onError.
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

      public void onUserRankingList(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel1 = android.os.Parcel.obtain();
        android.os.Parcel localParcel2 = android.os.Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetUserRankingListListener");
          // Write order paramInt1 to paramInt4 must match the four reads in onTransact case 1.
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          localParcel1.writeInt(paramInt3);
          localParcel1.writeInt(paramInt4);
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          // Recycled in finally so an exception does not leak pooled parcels.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
