/*
 * Delivers a list result, or an error code with a message, from one process to another through
 * Binder. Stub is extended by the receiver; its onTransact validates the interface token, decodes
 * the arguments and calls onResult for code 1 or onError for code 2. Proxy2 is the caller-side
 * wrapper around a remote IBinder that encodes the same arguments and blocks until the receiver
 * replies. Writer and reader must agree on both the code and the order of the fields.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract interface GetChatRoomGuardListListener
  extends IInterface
{
  public abstract void onError(int errorCode, String errorMsg)
    throws RemoteException;
  
  public abstract void onResult(List result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetChatRoomGuardListListener
  {
    public Stub()
    {
      // The descriptor registered here is the one each branch of onTransact enforces and the one
      // Proxy2 writes as its token.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGuardListListener");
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
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGuardListListener");
        // readArrayList uses this class's loader to rebuild elements whose classes belong to the
        // app, since writeList records each element's type alongside its value.
        onResult(data.readArrayList(getClass().getClassLoader()));
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGuardListListener");
        // The int is read before the String because Java evaluates arguments left to right,
        // mirroring Proxy2, which writes errorCode and then errorMsg.
        onError(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case IBinder.INTERFACE_TRANSACTION: 
        // interface descriptor query
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGuardListListener");
        return true;
      }
    }
    
    static final class Proxy2
      implements GetChatRoomGuardListListener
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
      
      public final void onError(int errorCode, String errorMsg)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGuardListListener");
          data.writeInt(errorCode);
          data.writeString(errorMsg);
          // Flags 0 means the call waits for the receiver to finish onError before returning.
          this.remote.transact(2, data, reply, 0);
          // Turns an exception recorded by the receiver into a local throw; a normal reply returns
          // quietly.
          reply.readException();
          return;
        }
        finally
        {
          // Pooled parcels are recycled in finally so a failed transact does not leak them.
          reply.recycle();
          data.recycle();
        }
      }
      
      public final void onResult(List result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetChatRoomGuardListListener");
          data.writeList(result);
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
