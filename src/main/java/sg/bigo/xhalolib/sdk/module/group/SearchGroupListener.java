/*
 * Binder contract with a single one-way call that delivers a result byte and a list of RoomInfo.
 * Proxy writes the token, the byte and the typed list into one parcel and sends transaction 1
 * flagged one-way. Stub.onTransact checks the token, reads the two values back in that order and
 * calls onSearchResult. asInterface chooses between the local Stub and a Proxy.
 */
package sg.bigo.xhalolib.sdk.module.group;

public abstract interface SearchGroupListener extends android.os.IInterface
{
  public abstract void onSearchResult(byte result, java.util.List<sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo> rooms)
    throws android.os.RemoteException;

  public static abstract class Stub extends android.os.Binder
    implements SearchGroupListener
  {
    /**
     * Token written by Proxy and enforced in onTransact; both must use this same string.
     */
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener";
    static final int TRANSACTION_onSearchResult = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
    }

    public static SearchGroupListener asInterface(android.os.IBinder binder)
    {
      SearchGroupListener listener;
      // Within one process the Stub itself is returned, so onSearchResult runs directly on the
      // caller's thread despite the one-way flag.
      if (binder == null)
        listener = null;
      else
      {
        android.os.IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
        if ((iin != null) && ((iin instanceof SearchGroupListener)))
          listener = (SearchGroupListener)iin;
        else
          listener = new Proxy(binder);
      }
      return listener;
    }

    public android.os.IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
      throws android.os.RemoteException
    {
      boolean bool = true;
      switch (code)
      {
      // Interface transaction: reply with the descriptor
      case android.os.IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
        break;
      case 1:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
        byte b = data.readByte();
        // A null list written by the proxy comes back as null.
        java.util.ArrayList roomList = data.createTypedArrayList(sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo.CREATOR);
        // No writeNoException follows, because a one-way caller passes no reply parcel and reads
        // nothing back.
        onSearchResult(b, roomList);
        break;
      default:
        bool = super.onTransact(code, data, reply, flags);
      }
      return bool;
    }

    private static class Proxy
      implements sg.bigo.xhalolib.sdk.module.group.SearchGroupListener
    {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder binder)
      {
        this.mRemote = binder;
      }

      public android.os.IBinder asBinder()
      {
        return this.mRemote;
      }

      public java.lang.String getInterfaceDescriptor()
      {
        return "sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener";
      }

      public void onSearchResult(byte result, java.util.List<sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo> rooms)
        throws android.os.RemoteException
      {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try
        {
          // Flag 1 passed to transact below is FLAG_ONEWAY: the call returns without waiting for
          // onSearchResult, and exceptions thrown there never reach this caller.
          parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.ISearchGroupListener");
          parcel.writeByte(result);
          parcel.writeTypedList(rooms);
          // One-way call: no reply parcel
          this.mRemote.transact(1, parcel, null, 1);
          return;
        }
        finally
        {
          parcel.recycle();
        }
      }
    }
  }
}
