/*
 * Delivers a gift recharge result, a result code plus a list of VRechargeInfo entries, across
 * Binder. The proxy writes the token, the code and the list as transaction 1 to a remote IBinder;
 * the stub checks the token, rebuilds the list with VRechargeInfo.CREATOR and passes both to
 * onRechargeInfoList. The typed-list write and read pair up, so each element travels through
 * VRechargeInfo.writeToParcel and its creator, and the field order there must stay in step.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface GetGiftRechargeInfoListener extends IInterface
{
  public abstract void onRechargeInfoList(int resCode, List<VRechargeInfo> infos)
    throws RemoteException;

  public static abstract class GetGiftRechargeInfoListenerStub extends Binder
    implements GetGiftRechargeInfoListener
  {
    public GetGiftRechargeInfoListenerStub()
    {
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.vip.IGetGiftRechargeInfoListener");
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
    	  reply.writeString("sg.bigo.xhalolib.sdk.module.vip.IGetGiftRechargeInfoListener");
          return true;
      // Falls out of the switch to the decoding below, the only path besides the descriptor query
      // and the superclass fallback.
      case 1:
      }
      data.enforceInterface("sg.bigo.xhalolib.sdk.module.vip.IGetGiftRechargeInfoListener");
      int resCode = data.readInt();
      
      // A list written as null arrives as a -1 length, which createTypedArrayList turns back into
      // null, so onRechargeInfoList can receive null.
      List<VRechargeInfo> infos = data.createTypedArrayList(VRechargeInfo.CREATOR);
      
    onRechargeInfoList(resCode, infos);
          reply.writeNoException();
          return true;
    }

    static final class GetGiftRechargeInfoListenerProxy
      implements GetGiftRechargeInfoListener
    {
      private IBinder remote;

      GetGiftRechargeInfoListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public final void onRechargeInfoList(int res, List<VRechargeInfo> rechargeinfos) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.vip.IGetGiftRechargeInfoListener");
          data.writeInt(res);
          // Writes a length followed by each element via VRechargeInfo.writeToParcel, matching
          // createTypedArrayList on the stub side.
          data.writeTypedList(rechargeinfos);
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
