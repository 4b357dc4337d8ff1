/*
 * Delivers a VIP user query result across Binder: a result code and a map of users. The proxy
 * writes the token, the code and the map with Parcel.writeMap as transaction 1; the stub checks
 * the token, reads the map back as a HashMap and calls onGetUserVipQuery. Map values that are
 * VIPUserInfo travel as Parcelables, so they go through VIPUserInfo.writeToParcel and its CREATOR,
 * and the stub needs a class loader that can find that class.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface GetUserVipQueryResultListener extends IInterface
{
  public abstract void onGetUserVipQuery(int resCode, Map userMap)
    throws RemoteException;

  public static abstract class GetUserVipQueryResultListenerStub extends Binder
    implements GetUserVipQueryResultListener
  {
    public GetUserVipQueryResultListenerStub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.vip.IOnGetUserVipQueryResult");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
        
      case INTERFACE_TRANSACTION:
    	  reply.writeString("sg.bigo.xhalolib.sdk.module.vip.IOnGetUserVipQueryResult");
          return true;
      // Empty case that falls out of the switch into the map decoding below.
      case 1:
      }
      data.enforceInterface("sg.bigo.xhalolib.sdk.module.vip.IOnGetUserVipQueryResult");
      int resCode = data.readInt();
      // The stub's own class loader is passed so Parcelable values such as VIPUserInfo can be
      // instantiated; the typing as Integer keys and VIPUserInfo values is unchecked and rests on
      // what the sender put in.
      Map<Integer, VIPUserInfo> usermap = data.readHashMap(getClass().getClassLoader());
      onGetUserVipQuery(resCode, usermap);
      reply.writeNoException();
      return true;
    }

    static final class GetUserVipQueryResultListenerProxy
      implements GetUserVipQueryResultListener
    {
      private IBinder remote;

      GetUserVipQueryResultListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public final void onGetUserVipQuery(int code, Map usermap) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.vip.IOnGetUserVipQueryResult");
          data.writeInt(code);
          // writeMap tags each key and value with its type, which readHashMap on the stub side
          // relies on to recreate them.
          data.writeMap(usermap);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }
  }
}
