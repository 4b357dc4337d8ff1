/*
 * Delivers a list result or an integer error code across a Binder boundary as a callback. The
 * receiver extends Stub, whose onTransact checks the interface token, decodes the arguments and
 * calls onResult for code 1 or onError for code 2. Proxy2 wraps a remote IBinder on the caller's
 * side, writes the token and arguments and waits for the reply. The codes and argument order are
 * shared between the two classes and must change together.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract interface GetGroupInfoOfParentListener
  extends IInterface
{
  public abstract void onError(int errorCode)
    throws RemoteException;
  
  public abstract void onResult(List result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetGroupInfoOfParentListener
  {
    public Stub()
    {
      // Registering the descriptor makes this object discoverable in-process and supplies the
      // token that incoming calls are checked against.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetGroupInfoOfParentListener");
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
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetGroupInfoOfParentListener");
        // This class's loader lets readArrayList recreate elements whose classes are defined by
        // the app; writeList stored each element's type with it.
        onResult(data.readArrayList(getClass().getClassLoader()));
        // The caller's reply.readException returns normally only after finding this success
        // header.
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetGroupInfoOfParentListener");
        onError(data.readInt());
        reply.writeNoException();
        return true;
      case IBinder.INTERFACE_TRANSACTION: 
        // interface descriptor query
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetGroupInfoOfParentListener");
        return true;
      }
    }
    
    static final class Proxy2
      implements GetGroupInfoOfParentListener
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
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetGroupInfoOfParentListener");
          data.writeInt(errorCode);
          // Synchronous transaction: the caller waits until the receiver's onError has finished.
          this.remote.transact(2, data, reply, 0);
          // Rethrows locally any exception the receiver wrote in place of success.
          reply.readException();
          return;
        }
        finally
        {
          // Both pooled parcels are recycled in finally so a failing call does not leak them.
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
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetGroupInfoOfParentListener");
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
