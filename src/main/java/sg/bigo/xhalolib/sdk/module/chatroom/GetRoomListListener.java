/*
 * Binder callback interface that delivers either a typed list of RoomInfo with a byte and an int,
 * or a single result code, from a remote side to a listener. Stub decodes each transaction by its
 * code and calls the matching abstract method. Proxy writes the arguments and sends them one-way,
 * so it neither waits for the receiver nor learns of its failures. asInterface returns the
 * in-process object when available, and then the calls are plain direct calls. The list, byte and
 * int must be written and read in the same order.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract interface GetRoomListListener
  extends IInterface
{
  public abstract void onResult(int resCode)
    throws RemoteException;

  public abstract void onRoomList(List<RoomInfo> roomList, byte paramByte, int paramInt)
    throws RemoteException;

  // notes the binder stub
  public static abstract class Stub extends Binder
    implements GetRoomListListener
  {
    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener";
    static final int TRANSACTION_onResult = 2;
    /**
     * These values match onTransact's case labels and the literals in Proxy, with onRoomList as 1
     * and onResult as 2.
     */
    static final int TRANSACTION_onRoomList = 1;

    public Stub()
    {
      // This lets asInterface in the same process find this object by descriptor and skip the
      // Proxy.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
    }

    public static GetRoomListListener asInterface(IBinder binder)
    {
      GetRoomListListener listener;
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        // A non-null match means a local implementation, whose methods are then called directly.
        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");

        if ((iin != null) && ((iin instanceof GetRoomListListener)))
          listener = (GetRoomListListener)iin;
        else
          listener = new GetRoomListListener.Stub.Proxy(binder);
      }

      return listener;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean bool;
      switch (code)
      {
      default:
        // Binder handles its own system codes and returns false for unknown ones.
        bool = super.onTransact(code, data, reply, flags);
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
        bool = true;
        break;
      case 1:
        // A token mismatch throws SecurityException before any element is read.
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
        // Each element is rebuilt through RoomInfo.CREATOR, and a list written as null by the
        // proxy yields null.
        ArrayList<RoomInfo> rooms = data.createTypedArrayList(RoomInfo.CREATOR);
        byte b = data.readByte();
        int j = data.readInt();
        // No status is written to the reply, because the proxy sends one-way and reads nothing
        // back.
        onRoomList(rooms, b, j);
        bool = true;
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
        int i = data.readInt();
        onResult(i);
        bool = true;
      }

      return bool;
    }

    private static class Proxy
      implements GetRoomListListener
    {
      private IBinder mRemote;

      Proxy(IBinder binder)
      {
        this.mRemote = binder;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener";
      }

      public void onResult(int resCode)
        throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
          parcel.writeInt(resCode);
          // Flag 1 is FLAG_ONEWAY, so this returns without waiting, and an exception in the remote
          // onResult is not seen here.
          this.mRemote.transact(2, parcel, null, 1);
        }
        finally
        {
          // The single parcel is recycled in finally; a one-way call has no reply parcel to free.
          parcel.recycle();
        }
      }

      public void onRoomList(List<RoomInfo> roomList, byte paramByte, int paramInt)
        throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener");
          // writeTypedList calls each element's writeToParcel and marks null elements, which the
          // stub then reads back as null.
          parcel.writeTypedList(roomList);
          parcel.writeByte(paramByte);
          parcel.writeInt(paramInt);
          // This is sent one-way like onResult, so the byte and int must follow the list to match
          // the stub's reads.
          this.mRemote.transact(1, parcel, null, 1);
        }
        finally
        {
          parcel.recycle();
        }
      }
    }
  }
}
