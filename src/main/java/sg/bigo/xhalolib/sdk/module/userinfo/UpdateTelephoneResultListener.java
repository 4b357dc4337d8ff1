/*
 * Binder interface that reports the outcome of a phone-number update across processes. Stub is the
 * receiving side: it turns incoming transactions into onSuccess or onFailure calls. Proxy is the
 * sending side: it packs each call into a Parcel for a remote IBinder. Both sides must agree on
 * the descriptor string and on code 1 for success and code 2 for failure.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UpdateTelephoneResultListener extends IInterface {
  public void onSuccess() throws RemoteException;
  
  public void onFailure(int errorCode, int extra) throws RemoteException;
  
  public static abstract class Stub extends Binder implements UpdateTelephoneResultListener {
    public Stub() {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.userinfo.IUpdateTelephoneResultListener");
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Code 2 reads the two ints in the order Proxy.onFailure writes them, errorCode then extra.
      // INTERFACE_TRANSACTION answers with the descriptor, and any other code goes to Binder's
      // default handling.
      if (code != 1) {
        if (code != 2) {
          if (code != IBinder.INTERFACE_TRANSACTION)
            return super.onTransact(code, data, reply, flags); 
          reply.writeString("sg.bigo.xhalolib.sdk.module.userinfo.IUpdateTelephoneResultListener");
          return true;
        } 
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IUpdateTelephoneResultListener");
        onFailure(data.readInt(), data.readInt());
        return true;
      } 
      // enforceInterface checks the token written by writeInterfaceToken and throws if it does not
      // match the descriptor.
      data.enforceInterface("sg.bigo.xhalolib.sdk.module.userinfo.IUpdateTelephoneResultListener");
      onSuccess();
      return true;
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    static final class Proxy implements UpdateTelephoneResultListener {
      private IBinder remote;
      
      Proxy(IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public final IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public final void onSuccess() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IUpdateTelephoneResultListener");
          // Flag 1 is IBinder.FLAG_ONEWAY and the reply is null, so the call returns without
          // waiting for the receiver. The finally block recycles the Parcel even if transact
          // throws.
          this.remote.transact(1, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      @Override
      public final void onFailure(int errorCode, int extra) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.userinfo.IUpdateTelephoneResultListener");
          parcel.writeInt(errorCode);
          parcel.writeInt(extra);
          this.remote.transact(2, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
    }
  }
}
