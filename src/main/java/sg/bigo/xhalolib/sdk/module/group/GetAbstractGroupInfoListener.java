/*
 * Carries one asynchronous answer across a Binder boundary: either a map result or an integer
 * error code. Stub is the receiving side, where a subclass supplies onResult and onError and
 * onTransact unpacks each incoming parcel and calls one of them. Proxy2 is the sending side; it
 * wraps a remote IBinder and packs the same arguments into a parcel. The transaction codes and the
 * order of arguments in Proxy2 and Stub must stay in step, or the receiver reads the wrong values.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract interface GetAbstractGroupInfoListener
  extends IInterface
{
  public abstract void onError(int errorCode)
    throws RemoteException;
  
  public abstract void onResult(Map result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetAbstractGroupInfoListener
  {
    public Stub()
    {
      // Registering under this descriptor lets queryLocalInterface with the same string find this
      // object in-process, and it is the token enforceInterface checks against what Proxy2 writes.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetAbstractGroupInfoListener");
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Code 1 carries a result and code 2 an error, matching the numbers Proxy2 passes to
      // transact; unknown codes go to Binder's default handling.
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      case 1: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetAbstractGroupInfoListener");
        // The map is rebuilt with this class's loader so that values of app-defined Parcelable
        // types can be instantiated.
        onResult(data.readHashMap(getClass().getClassLoader()));
        // Writes the no-exception header that the caller's reply.readException expects before it
        // returns normally.
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetAbstractGroupInfoListener");
        onError(data.readInt());
        reply.writeNoException();
        return true;
      case IBinder.INTERFACE_TRANSACTION: 
        // interface descriptor query
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetAbstractGroupInfoListener");
        return true;
      }
    }
    
    static final class Proxy2
      implements GetAbstractGroupInfoListener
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
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetAbstractGroupInfoListener");
          data.writeInt(errorCode);
          // Flag 0 makes the call synchronous, so this blocks until the Stub's onTransact has
          // returned and filled the reply.
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Both parcels come from a shared pool and are recycled in finally, so they go back even
          // when transact or readException throws.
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
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetAbstractGroupInfoListener");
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
