/*
 * Carries a cancel-purchase-order result, a result code and an order id, across Binder. The proxy
 * wraps a remote IBinder, writes the interface token, the int and the string into a parcel and
 * sends transaction 1. The stub, in the receiving process, checks the token, reads the two values
 * in the same order and hands them to onCancelPurchaseOrder on its concrete subclass. Both sides
 * must share the descriptor string and the field order, or the token check or the reads go wrong.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CancelPurchaseOrderResultListener extends IInterface
{
  public abstract void onCancelPurchaseOrder(int resCode, String orderId)
    throws RemoteException;

  public static abstract class CancelPurchaseOrderResultListenerStub extends Binder
    implements CancelPurchaseOrderResultListener
  {
    public CancelPurchaseOrderResultListenerStub()
    {
      // Registers this object under the descriptor, so a queryLocalInterface lookup with the same
      // string in this process returns it directly.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.vip.IOnCancelPurchaseOrderResult");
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
    	  reply.writeString("sg.bigo.xhalolib.sdk.module.vip.IOnCancelPurchaseOrderResult");
          return true;
      // Code 1 has no body here, so it leaves the switch and runs the unmarshalling below; every
      // other code has already returned.
      case 1:
      }
      data.enforceInterface("sg.bigo.xhalolib.sdk.module.vip.IOnCancelPurchaseOrderResult");
      int resCode = data.readInt();
      String desc = data.readString();
          onCancelPurchaseOrder(resCode, desc);
          reply.writeNoException();
          return true;
    }

    static final class CancelPurchaseOrderResultListenerProxy
      implements CancelPurchaseOrderResultListener
    {
      private IBinder remote;

      CancelPurchaseOrderResultListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final void onCancelPurchaseOrder(int res, String orderid) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.vip.IOnCancelPurchaseOrderResult");
          data.writeInt(res);
          data.writeString(orderid);
          // Flag 0 makes the call synchronous, so it blocks until the stub has run the callback
          // and written its reply; readException then rethrows any exception the stub reported.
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
