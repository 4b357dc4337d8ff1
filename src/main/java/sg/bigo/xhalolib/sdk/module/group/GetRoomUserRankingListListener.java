/*
 * Binder contract that carries a room id, an information string and a list of RoomUserRankingInfo,
 * or else an int error code, from one process to another. Proxy serialises each call into a Parcel
 * and sends it as a synchronous numbered transaction. Stub.onTransact verifies the interface
 * token, reads the values back in write order and invokes the matching abstract method on the
 * receiving object. asInterface decides which of the two a caller holds.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

public abstract interface GetRoomUserRankingListListener extends android.os.IInterface
{
  public abstract void onError(int resCode)
    throws android.os.RemoteException;

  public abstract void onRoomUserRankingList(long roomId, java.lang.String information, java.util.List<RoomUserRankingInfo> rankingInfos)
    throws android.os.RemoteException;

  public static abstract class Stub extends android.os.Binder
    implements GetRoomUserRankingListListener
  {
    /**
     * Interface token that Proxy writes and onTransact enforces; the two sides must use the same
     * string.
     */
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener";
    /**
     * Transaction numbers that Proxy passes to transact and onTransact switches on: 1 for the
     * ranking list, 2 for the error.
     */
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onRoomUserRankingList = 1;

    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
    }

    public static GetRoomUserRankingListListener asInterface(android.os.IBinder binder)
    {
      GetRoomUserRankingListListener listener;
      // Returns null for a null binder, the registered local Stub when the binder belongs to this
      // process, and a new Proxy otherwise.
      if (binder == null)
        listener = null;
      else
      {
        android.os.IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
        if ((iin != null) && ((iin instanceof GetRoomUserRankingListListener)))
          listener = (GetRoomUserRankingListListener)iin;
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
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
        break;
      case 1:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
        // Reads the long, the string and the typed list in the order Proxy.onRoomUserRankingList
        // writes them; reordering one side alone misreads every later value.
        long l = data.readLong();
        // A null information string written by the proxy reads back as null.
        java.lang.String str = data.readString();
        java.util.ArrayList rankingInfos = data.createTypedArrayList(RoomUserRankingInfo.CREATOR);
        onRoomUserRankingList(l, str, rankingInfos);
        // Writes the no-exception marker that the proxy's readException reads first.
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
        onError(data.readInt());
        reply.writeNoException();
        break;
      default:
        bool = super.onTransact(code, data, reply, flags);
      }
      return bool;
    }

    private static class Proxy
      implements GetRoomUserRankingListListener
    {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder remote)
      {
        this.mRemote = remote;
      }

      public android.os.IBinder asBinder()
      {
        return this.mRemote;
      }

      public java.lang.String getInterfaceDescriptor()
      {
        return "sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener";
      }

      public void onError(int resCode)
        throws android.os.RemoteException
      {
        // Parcels come from a shared pool; finally recycles both whether or not transact throws.
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
          data.writeInt(resCode);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onRoomUserRankingList(long roomId, java.lang.String information, java.util.List<RoomUserRankingInfo> rankingInfos)
        throws android.os.RemoteException
      {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetRoomUserRankingListListener");
          data.writeLong(roomId);
          data.writeString(information);
          data.writeTypedList(rankingInfos);
          // Blocks until the remote method returns; readException then rethrows any exception the
          // other side wrote.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
