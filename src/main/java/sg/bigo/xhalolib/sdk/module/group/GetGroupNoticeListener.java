package sg.bigo.xhalolib.sdk.module.group;

/**
 * Binder callback for a group notice request: one success method and one error method, each with
 * its own transaction code.
 */
public abstract interface GetGroupNoticeListener extends android.os.IInterface
{
  public abstract void onError(int paramInt)
    throws android.os.RemoteException;

  public abstract void onGroupNoticeReceived(long paramLong, byte paramByte, java.util.List<sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo> paramList)
    throws android.os.RemoteException;

  /**
   * This is the receiving side. The constructor registers this object under the descriptor, so
   * asInterface called in the same process finds it directly.
   */
  public static abstract class Stub extends android.os.Binder implements sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener
  {
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener";
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onGroupNoticeReceived = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
    }

    /**
     * A null binder gives null. A binder that lives in this process comes back as the object
     * itself, so its calls are plain method calls with no parceling. Any other binder is wrapped
     * in a Proxy.
     */
    public static sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener asInterface(android.os.IBinder paramIBinder)
    {
      sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener localObject;
      if (paramIBinder == null)
        localObject = null;
      else
      {
        android.os.IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
        if ((localIInterface != null) && ((localIInterface instanceof sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener)))
          localObject = (sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener)localIInterface;
        else
          localObject = new Proxy(paramIBinder);
      }
      return localObject;
    }

    public android.os.IBinder asBinder()
    {
      return this;
    }

    /**
     * Returns true for codes handled here and passes any other code to Binder. enforceInterface
     * rejects a parcel whose token is not this descriptor.
     */
    public boolean onTransact(int paramInt1, android.os.Parcel paramParcel1, android.os.Parcel paramParcel2, int paramInt2)
      throws android.os.RemoteException
    {
      boolean bool = true;
      switch (paramInt1)
      {
      // Interface transaction: reply with the descriptor
      case 1598968902:
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
        break;
      case 1:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
        // The read order long, byte, typed list must mirror the write order in Proxy.onGroupNoticeReceived,
        // or every value after a mismatch is misread.
        long l = paramParcel1.readLong();
        byte b = paramParcel1.readByte();
        java.util.ArrayList localArrayList = paramParcel1.createTypedArrayList(sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo.CREATOR);
        onGroupNoticeReceived(l, b, localArrayList);
        // Marks the reply as successful, so the caller's readException finds nothing to throw.
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
        onError(paramParcel1.readInt());
        paramParcel2.writeNoException();
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
      return bool;
    }

    private static class Proxy
      implements sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener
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
        return "sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener";
      }

      public void onError(int paramInt)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel1 = android.os.Parcel.obtain();
        android.os.Parcel localParcel2 = android.os.Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
          localParcel1.writeInt(paramInt);
          // Flags 0 make this call synchronous. The caller blocks until the remote onError has
          // returned.
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          // Rethrows on this side any exception the remote side wrote into the reply.
          localParcel2.readException();
          return;
        }
        finally
        {
          // Both parcels go back to the pool even when transact or readException throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      public void onGroupNoticeReceived(long paramLong, byte paramByte, java.util.List<sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo> paramList)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel1 = android.os.Parcel.obtain();
        android.os.Parcel localParcel2 = android.os.Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
          localParcel1.writeLong(paramLong);
          localParcel1.writeByte(paramByte);
          localParcel1.writeTypedList(paramList);
          // Code 1 must match TRANSACTION_onGroupNoticeReceived and case 1 in onTransact, or the call runs
          // the wrong method.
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
