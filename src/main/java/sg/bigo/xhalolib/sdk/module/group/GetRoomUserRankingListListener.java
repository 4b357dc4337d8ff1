package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

/**
 * Binder callback that delivers a room user ranking list or an error code.
 */
public abstract interface GetRoomUserRankingListListener extends android.os.IInterface
{
  public abstract void onError(int paramInt)
    throws android.os.RemoteException;

  public abstract void onRoomUserRankingList(long paramLong, java.lang.String paramString, java.util.List<RoomUserRankingInfo> paramList)
    throws android.os.RemoteException;

  /**
   * Implement both methods here. The constructor ties this object to the descriptor that
   * asInterface and enforceInterface check.
   */
  public static abstract class Stub extends android.os.Binder
    implements GetRoomUserRankingListListener
  {
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener";
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onRoomUserRankingList = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
    }

    /**
     * A null binder gives null. A binder in this process is returned as is and skips parceling. A
     * remote binder is wrapped in a Proxy.
     */
    public static GetRoomUserRankingListListener asInterface(android.os.IBinder paramIBinder)
    {
      GetRoomUserRankingListListener localObject;
      if (paramIBinder == null)
        localObject = null;
      else
      {
        android.os.IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
        if ((localIInterface != null) && ((localIInterface instanceof GetRoomUserRankingListListener)))
          localObject = (GetRoomUserRankingListListener)localIInterface;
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
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
        break;
      case 1:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
        long l = paramParcel1.readLong();
        // readString returns null when the writer passed a null string, so implementations must
        // allow a null string.
        java.lang.String str = paramParcel1.readString();
        // If the Proxy was given a null list, writeTypedList marks it as null and this call
        // returns null instead of an empty list.
        java.util.ArrayList localArrayList = paramParcel1.createTypedArrayList(RoomUserRankingInfo.CREATOR);
        // The arguments arrive in the same order the Proxy writes them: long, String, then list.
        onRoomUserRankingList(l, str, localArrayList);
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
        onError(paramParcel1.readInt());
        paramParcel2.writeNoException();
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
      return bool;
    }

    private static class Proxy
      implements GetRoomUserRankingListListener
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
        return "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener";
      }

      public void onError(int paramInt)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel1 = android.os.Parcel.obtain();
        android.os.Parcel localParcel2 = android.os.Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
          localParcel1.writeInt(paramInt);
          // Synchronous call with code 2, which must match TRANSACTION_onError in the stub.
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          // Recycled in finally, so a failed transact does not leak pooled parcels.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      public void onRoomUserRankingList(long paramLong, java.lang.String paramString, java.util.List<RoomUserRankingInfo> paramList)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel1 = android.os.Parcel.obtain();
        android.os.Parcel localParcel2 = android.os.Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
          localParcel1.writeLong(paramLong);
          localParcel1.writeString(paramString);
          localParcel1.writeTypedList(paramList);
          // Code 1 must equal TRANSACTION_onRoomUserRankingList. readException then surfaces any
          // remote failure as an exception here.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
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
