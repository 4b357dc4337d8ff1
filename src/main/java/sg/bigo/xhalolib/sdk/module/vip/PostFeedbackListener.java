/*
 * Reports the result code of posting feedback across Binder. The proxy writes the interface token
 * and the code as transaction 1 to a remote IBinder and waits for the reply; the stub checks the
 * same token, reads the code and calls onPostFeedback. The stub sets no constructor and does not
 * implement asBinder, so concrete subclasses supply asBinder themselves.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PostFeedbackListener extends IInterface
{
  public abstract void onPostFeedback(int resCode)
    throws RemoteException;

  public static abstract class PostFeedbackListenerStub extends Binder
    implements PostFeedbackListener
  {
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {

      switch (code) {
      default:
        return super.onTransact(code, data, reply, flags);
        
      case INTERFACE_TRANSACTION:
    	  reply.writeString("sg.bigo.xhalolib.sdk.module.vip.IPostFeedbackListener");
          return true;
    
      // Transaction 1 has no body here and continues after the switch, where the token is checked
      // and the code read.
      case 1:

      }
      // Throws SecurityException if the parcel does not start with this descriptor, which the
      // proxy writes first.
      data.enforceInterface("sg.bigo.xhalolib.sdk.module.vip.IPostFeedbackListener");
      int res = data.readInt();
          onPostFeedback(res);
          reply.writeNoException();
          return true;
    }

    static final class PostFeedbackListenerProxy
      implements PostFeedbackListener
    {
      private IBinder remote;

      PostFeedbackListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final void onPostFeedback(int resCode) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.vip.IPostFeedbackListener");
          data.writeInt(resCode);
          this.remote.transact(1, data, reply, 0);
          // Surfaces on the caller any exception the stub recorded after running onPostFeedback.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
