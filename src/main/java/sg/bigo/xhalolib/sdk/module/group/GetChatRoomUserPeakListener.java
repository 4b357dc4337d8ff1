/*
 * Passes a room's peak user count, or an integer error code, across a Binder boundary as a
 * callback. The receiver subclasses Stub, whose onTransact checks the interface token, reads the
 * arguments and calls onResult or onError. Proxy2 sits on the caller's side around a remote
 * IBinder, writes the same fields in the same order and waits for the reply. Transaction code 1 is
 * the result path and code 2 the error path in both classes.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface GetChatRoomUserPeakListener
  extends IInterface
{
  public abstract void onError(int errorCode)
    throws RemoteException;
  
  public abstract void onResult(long roomId, int peak)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetChatRoomUserPeakListener
  {
    public Stub()
    {
      // Attaching the descriptor lets a same-process lookup find this object and gives
      // enforceInterface the token to compare against.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetChatRoomUserPeakListener");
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
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomUserPeakListener");
        // Reads the long room id before the int peak, matching Proxy2, which writes roomId then
        // peak; with onResult(42L, 7) the parcel holds 42 then 7, and reading the int first would
        // misinterpret both values.
        onResult(data.readLong(), data.readInt());
        // The success header written here is what lets reply.readException on the calling side
        // return normally.
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomUserPeakListener");
        onError(data.readInt());
        reply.writeNoException();
        return true;
      case IBinder.INTERFACE_TRANSACTION: 
        // interface descriptor query
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomUserPeakListener");
        return true;
      }
    }
    
    static final class Proxy2
      implements GetChatRoomUserPeakListener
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
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomUserPeakListener");
          data.writeInt(errorCode);
          // Synchronous call: control returns only after the receiver's onError has run and the
          // reply is filled.
          this.remote.transact(2, data, reply, 0);
          // Rethrows any exception the receiver reported instead of success.
          reply.readException();
          return;
        }
        finally
        {
          // The parcels are pooled, so both are recycled in finally whether or not the call
          // succeeded.
          reply.recycle();
          data.recycle();
        }
      }
      
      public final void onResult(long roomId, int peak)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomUserPeakListener");
          data.writeLong(roomId);
          data.writeInt(peak);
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
