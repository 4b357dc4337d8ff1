/*
 * Returns a purchase verification result over Binder: a result code, an order id and a status int.
 * The proxy writes them after the interface token as transaction 1 and waits; the stub checks the
 * token, reads them in the same order and calls onVerifyPurchase. The third int is the status,
 * whatever the local variable that holds it on the stub side is called.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VerifyPurchaseResultListener extends IInterface
{
  public abstract void onVerifyPurchase(int resCode, String orderId, int status)
    throws RemoteException;

  public static abstract class VerifyPurchaseResultListenerStub extends Binder
    implements VerifyPurchaseResultListener
  {
    public VerifyPurchaseResultListenerStub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.vip.IOnVerifyPurchaseResult");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code) {
      default:
        return super.onTransact(code, data, reply, flags);
        
      case INTERFACE_TRANSACTION:
    	  reply.writeString("sg.bigo.xhalolib.sdk.module.vip.IOnVerifyPurchaseResult");
          return true;

      // An empty case, so transaction 1 falls out of the switch into the reads below.
      case 1:
      }
      data.enforceInterface("sg.bigo.xhalolib.sdk.module.vip.IOnVerifyPurchaseResult");
      int resCode = data.readInt();
      String orderId = data.readString();
      // Receives the value the proxy writes from its status parameter and passes it as the status
      // argument.
      int resOrderId = data.readInt();

          onVerifyPurchase(resCode, orderId, resOrderId);
          reply.writeNoException();
          return true;
    }

    static final class VerifyPurchaseResultListenerProxy
      implements VerifyPurchaseResultListener
    {
      private IBinder remote;

      VerifyPurchaseResultListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final void onVerifyPurchase(int res, String orderid, int status) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.vip.IOnVerifyPurchaseResult");
          data.writeInt(res);
          data.writeString(orderid);
          data.writeInt(status);
          // Flag 0 makes this a blocking, two-way call, so onVerifyPurchase has finished on the
          // stub side before readException runs.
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
