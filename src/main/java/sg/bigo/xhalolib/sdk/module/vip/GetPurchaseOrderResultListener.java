/*
 * Sends a purchase-order query result over Binder as four values in a fixed order: result code,
 * order id, product id and status. The proxy packs them after the interface token and sends
 * transaction 1 to the remote IBinder, waiting for the reply; the stub verifies the token, unpacks
 * them in the same sequence and calls onGetPurchaseOrder. Because the two strings sit next to each
 * other, swapping their write or read order would silently exchange order id and product id rather
 * than fail.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetPurchaseOrderResultListener extends IInterface
{
  public abstract void onGetPurchaseOrder(int resCode, String orderId, String productId, int status)
    throws RemoteException;

  public static abstract class GetPurchaseOrderResultListenerStub extends Binder
    implements GetPurchaseOrderResultListener
  {
    public GetPurchaseOrderResultListenerStub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.vip.IOnGetPurchaseOrderResult");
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
    	  reply.writeString("sg.bigo.xhalolib.sdk.module.vip.IOnGetPurchaseOrderResult");
          return true;
      // An empty case, so transaction 1 drops out of the switch into the decoding that follows.
      case 1:
      }
      data.enforceInterface("sg.bigo.xhalolib.sdk.module.vip.IOnGetPurchaseOrderResult");
      int resCode = data.readInt();
      String orderid = data.readString();
      String productId = data.readString();
      // The read order mirrors the proxy writes: int, string, string, int.
      int status = data.readInt();

          onGetPurchaseOrder(resCode, orderid, productId, status);
          reply.writeNoException();
          return true;
    }

    static final class GetPurchaseOrderResultListenerProxy
      implements GetPurchaseOrderResultListener
    {
      private IBinder remote;

      GetPurchaseOrderResultListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final void onGetPurchaseOrder(int res, String orderid, String productId, int status) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.vip.IOnGetPurchaseOrderResult");
          data.writeInt(res);
          data.writeString(orderid);
          data.writeString(productId);
          data.writeInt(status);
          this.remote.transact(1, data, reply, 0);
          // Rethrows on the caller's thread any exception the stub wrote into the reply, for
          // example from a failing onGetPurchaseOrder.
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
