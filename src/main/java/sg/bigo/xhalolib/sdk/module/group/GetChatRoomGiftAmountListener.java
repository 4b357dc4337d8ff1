/*
 * Sends a room's gift amount, or an integer error code, from one process to another as a Binder
 * callback. A Stub subclass receives the call: onTransact checks the interface token, reads the
 * arguments in the order they were written and invokes onResult or onError. Proxy2 holds the
 * remote IBinder and writes the token and arguments, then waits for the reply. Code 1 means result
 * and code 2 means error on both sides.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface GetChatRoomGiftAmountListener
  extends IInterface
{
  public abstract void onError(int errorCode)
    throws RemoteException;
  
  public abstract void onResult(long roomId, int amount)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetChatRoomGiftAmountListener
  {
    public Stub()
    {
      // Ties this object to the descriptor so same-process lookups find it and incoming tokens can
      // be checked against it.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGiftAmountListener");
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      case 1: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGiftAmountListener");
        // Java evaluates the arguments left to right, so the long is read before the int, matching
        // Proxy2, which writes roomId then amount; for onResult(42L, 7) the parcel holds 42 then
        // 7, and swapping either order would split the bytes wrongly.
        onResult(data.readLong(), data.readInt());
        // Reports success back to the caller, whose reply.readException then returns without
        // throwing.
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGiftAmountListener");
        onError(data.readInt());
        reply.writeNoException();
        return true;
      case IBinder.INTERFACE_TRANSACTION: 
        // interface descriptor query
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGiftAmountListener");
        return true;
      }
    }
    
    static final class Proxy2
      implements GetChatRoomGiftAmountListener
    {
      private IBinder remote;
      
      Proxy2(IBinder remote)
      {
        this.remote = remote;
      }
      
      public final IBinder asBinder()
      {
        return this.remote;
      }
      
      public final void onError(int errorCode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGiftAmountListener");
          data.writeInt(errorCode);
          // A synchronous transact: the caller waits here until the receiver's onError has
          // finished.
          this.remote.transact(2, data, reply, 0);
          // Rethrows locally any exception the receiving side wrote into the reply instead of a
          // success header.
          reply.readException();
          return;
        }
        finally
        {
          // Recycling in finally hands the pooled parcels back even when the remote call fails.
          reply.recycle();
          data.recycle();
        }
      }
      
      public final void onResult(long roomId, int amount)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGiftAmountListener");
          data.writeLong(roomId);
          data.writeInt(amount);
          this.remote.transact(1, data, reply, 0);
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
