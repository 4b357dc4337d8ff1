/*
 * Sends a list of per-user ranking entries, or an error code and message, from one process to
 * another through Binder. asInterface is the entry point for callers holding an IBinder: it
 * returns the in-process Stub directly when one is registered under the descriptor and otherwise
 * wraps the binder in Proxy2. Proxy2 encodes the token and arguments and waits on transact. On the
 * other side, Stub.onTransact enforces the token, decodes the arguments and calls the subclass's
 * onResult for code 1 or onError for code 2.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;

public abstract interface GetFamilyUsersRankingListListener
  extends IInterface
{
  public abstract void onError(int errorCode, String errorMsg)
    throws RemoteException;
  
  public abstract void onResult(List<UserRankingInfo> result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetFamilyUsersRankingListListener
  {
    public Stub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetFamilyUsersRankingListListener");
    }
    
    /**
     * A null binder yields null. A binder that already holds a local implementation under this
     * descriptor is returned as is, so calls skip marshalling. Otherwise a Proxy2 is created, and
     * each of its calls becomes a transaction.
     */
    public static GetFamilyUsersRankingListListener asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetFamilyUsersRankingListListener");
      // Checking the type before casting keeps an unrelated local interface registered under the
      // same descriptor from causing a ClassCastException.
      if ((iin != null) && ((iin instanceof GetFamilyUsersRankingListListener))) {
        return (GetFamilyUsersRankingListListener)iin;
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
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetFamilyUsersRankingListListener");
        // The list is rebuilt with UserRankingInfo.CREATOR, so it only reads what writeTypedList
        // produced with that same element type, since no class names are stored.
        onResult(data.createTypedArrayList(UserRankingInfo.CREATOR));
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetFamilyUsersRankingListListener");
        // Arguments are evaluated left to right, so the code is read before the message, as Proxy2
        // wrote them.
        onError(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case IBinder.INTERFACE_TRANSACTION: 
        // interface descriptor query
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetFamilyUsersRankingListListener");
        return true;
      }
    }
    
    static final class Proxy2
      implements GetFamilyUsersRankingListListener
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
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetFamilyUsersRankingListListener");
          data.writeInt(errorCode);
          data.writeString(errorMsg);
          // Flags 0 makes this block until the receiver has run onError and replied.
          this.remote.transact(2, data, reply, 0);
          // Any exception the receiver put into the reply is thrown again here.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public final void onResult(List<UserRankingInfo> result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetFamilyUsersRankingListListener");
          // writeTypedList stores each element's own fields without its class name, relying on the
          // reader to know the type.
          data.writeTypedList(result);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Recycling in finally returns the pooled parcels on every exit path.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
