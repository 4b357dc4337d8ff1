/*
 * Carries either a map result or an error code with a message between processes as a Binder
 * callback. A subclass of Stub receives the call: onTransact verifies the interface token, decodes
 * the parcel and calls onResult for code 1 or onError for code 2. Proxy2 is the sending side,
 * built around a remote IBinder, and encodes the same arguments before blocking on the
 * transaction. Both sides rely on the same codes and field order.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract interface GetFamilyDetailInfoListener
  extends IInterface
{
  public abstract void onError(int errorCode, String errorMsg)
    throws RemoteException;
  
  public abstract void onResult(Map result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetFamilyDetailInfoListener
  {
    public Stub()
    {
      // This descriptor is the identity that same-process lookups use and that each handled branch
      // enforces on incoming tokens.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetFamilyDetailInfoListener");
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
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetFamilyDetailInfoListener");
        // The class loader lets readHashMap recreate values whose types come from the app rather
        // than the platform.
        onResult(data.readHashMap(getClass().getClassLoader()));
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetFamilyDetailInfoListener");
        // Java evaluates left to right, so the int code is read before the message, matching the
        // write order in Proxy2's onError.
        onError(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case IBinder.INTERFACE_TRANSACTION: 
        // interface descriptor query
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetFamilyDetailInfoListener");
        return true;
      }
    }
    
    static final class Proxy2
      implements GetFamilyDetailInfoListener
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
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetFamilyDetailInfoListener");
          data.writeInt(errorCode);
          data.writeString(errorMsg);
          // Flags 0 blocks until the receiver has handled onError and written its reply.
          this.remote.transact(2, data, reply, 0);
          // Any exception the receiver recorded is thrown again here; otherwise the call simply
          // returns.
          reply.readException();
          return;
        }
        finally
        {
          // Recycling in finally returns both pooled parcels even if the call throws.
          reply.recycle();
          data.recycle();
        }
      }
      
      public final void onResult(Map result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetFamilyDetailInfoListener");
          data.writeMap(result);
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
