/*
 * Delivers a list of ranking entries, or an error code with a message, between processes as a
 * Binder callback. asInterface turns a raw IBinder into a usable listener, handing back the local
 * Stub when it lives in the same process and otherwise wrapping it in Proxy2. Proxy2 writes the
 * token and arguments and blocks on transact, while Stub.onTransact checks the token, decodes the
 * arguments and calls the subclass's onResult or onError. Code 1 is the result path and code 2 the
 * error path on both sides.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

public abstract interface GetFamilyRankingListListener
  extends IInterface
{
  public abstract void onError(int errorCode, String errorMsg)
    throws RemoteException;
  
  public abstract void onResult(List<FamilyRankingInfo> result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetFamilyRankingListListener
  {
    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetFamilyRankingListListener");
    }
    
    /**
     * Returns null for a null binder. When queryLocalInterface finds an object registered under
     * the same descriptor, that object is returned and calls run directly, without parceling. Any
     * other binder, such as one from another process, is wrapped in a new Proxy2.
     */
    public static GetFamilyRankingListListener asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetFamilyRankingListListener");
      // The instanceof check makes sure the cast is valid even if another interface happens to be
      // registered under the same descriptor string.
      if ((iin != null) && ((iin instanceof GetFamilyRankingListListener))) {
        return (GetFamilyRankingListListener)iin;
      }
      return new Proxy2(binder);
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
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetFamilyRankingListListener");
        // createTypedArrayList rebuilds each element with FamilyRankingInfo.CREATOR, so it only
        // pairs with writeTypedList, which writes no class names; the two sides must agree on the
        // element type.
        onResult(data.createTypedArrayList(FamilyRankingInfo.CREATOR));
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetFamilyRankingListListener");
        // The int code is read before the message because arguments are evaluated left to right,
        // matching Proxy2's write order.
        onError(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case IBinder.INTERFACE_TRANSACTION: 
        // interface descriptor query
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetFamilyRankingListListener");
        return true;
      }
    }
    
    static final class Proxy2
      implements GetFamilyRankingListListener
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
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetFamilyRankingListListener");
          data.writeInt(errorCode);
          data.writeString(errorMsg);
          // Synchronous call: the caller waits until the receiver finishes onError.
          this.remote.transact(2, data, reply, 0);
          // Rethrows on the caller's side any exception written by the receiver.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public final void onResult(List<FamilyRankingInfo> result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetFamilyRankingListListener");
          // Each element writes itself through its own parcelling code, with no type header, which
          // is why the reader must use the matching CREATOR.
          data.writeTypedList(result);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Both pooled parcels are recycled in finally, even when transact or readException
          // fails.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
