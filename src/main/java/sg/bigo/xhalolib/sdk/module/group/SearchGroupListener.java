package sg.bigo.xhalolib.sdk.module.group;

/**
 * Binder callback for a group search. It has a single one-way method and no error method.
 */
public abstract interface SearchGroupListener extends android.os.IInterface
{
  public abstract void onSearchResult(byte paramByte, java.util.List<sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo> paramList)
    throws android.os.RemoteException;

  /**
   * Receiving side. The constructor registers this object under the descriptor that asInterface
   * looks up.
   */
  public static abstract class Stub extends android.os.Binder
    implements SearchGroupListener
  {
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener";
    static final int TRANSACTION_onSearchResult = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
    }

    /**
     * A null binder gives null. A local implementation is returned directly. A remote one is
     * wrapped in a Proxy.
     */
    public static SearchGroupListener asInterface(android.os.IBinder paramIBinder)
    {
      SearchGroupListener localObject;
      if (paramIBinder == null)
        localObject = null;
      else
      {
        android.os.IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
        if ((localIInterface != null) && ((localIInterface instanceof SearchGroupListener)))
          localObject = (SearchGroupListener)localIInterface;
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
        paramParcel2.writeString("sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
        break;
      case 1:
        paramParcel1.enforceInterface("sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
        // The byte is read before the list to mirror the Proxy's write order.
        byte b = paramParcel1.readByte();
        java.util.ArrayList localArrayList = paramParcel1.createTypedArrayList(sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo.CREATOR);
        // No reply is written because the call arrives one-way with no reply parcel. An exception
        // thrown here never reaches the caller.
        onSearchResult(b, localArrayList);
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
      return bool;
    }

    private static class Proxy
      implements sg.bigo.xhalolib.sdk.module.group.SearchGroupListener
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
        return "sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener";
      }

      public void onSearchResult(byte paramByte, java.util.List<sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo> paramList)
        throws android.os.RemoteException
      {
        // Only one parcel is obtained because a one-way transaction has no reply to read.
        android.os.Parcel localParcel = android.os.Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
          localParcel.writeByte(paramByte);
          localParcel.writeTypedList(paramList);
          // One-way call: no reply parcel
          this.mRemote.transact(1, localParcel, null, 1);
          return;
        }
        finally
        {
          // Recycled in finally even if transact throws.
          localParcel.recycle();
        }
      }
    }
  }
}
