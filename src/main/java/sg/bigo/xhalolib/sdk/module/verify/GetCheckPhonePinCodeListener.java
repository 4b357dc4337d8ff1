/*
 * Defines a Binder callback with a success call that carries no data and a failure call that
 * carries a result code and a message. VerifyManager uses it for three of its four requests. Stub
 * receives parcels and sends code 1 to onSuccess and code 2 to onFailure. Proxy2 sends the same
 * codes from another process, and asInterface chooses between the local object and a new Proxy2.
 */
package sg.bigo.xhalolib.sdk.module.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetCheckPhonePinCodeListener extends IInterface {
   void onSuccess() throws RemoteException;

   void onFailure(int resCode, String message) throws RemoteException;

   public static abstract class Stub extends Binder implements GetCheckPhonePinCodeListener {
      public Stub() {
         this.attachInterface(this, "sg.bigo.xhalolib.sdk.module.verify.IGetCheckPhonePinCodeListener");
      }

      /**
       * Returns null for a null binder. When the binder lives in this process it returns the local
       * implementation, so calls skip parceling; otherwise it returns a Proxy2 that wraps the
       * binder.
       */
      public static GetCheckPhonePinCodeListener asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.verify.IGetCheckPhonePinCodeListener");
            return iin != null && iin instanceof GetCheckPhonePinCodeListener?(GetCheckPhonePinCodeListener)iin: new GetCheckPhonePinCodeListener.Stub.Proxy2(binder);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if(code != 1) {
            if(code != 2) {
               if(code != IBinder.INTERFACE_TRANSACTION) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("sg.bigo.xhalolib.sdk.module.verify.IGetCheckPhonePinCodeListener");
                  return true;
               }
            } else {
               // enforceInterface compares the token that writeInterfaceToken put at the start of
               // the parcel with this descriptor, and throws if they differ, before any argument
               // is read.
               data.enforceInterface("sg.bigo.xhalolib.sdk.module.verify.IGetCheckPhonePinCodeListener");
               this.onFailure(data.readInt(), data.readString());
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("sg.bigo.xhalolib.sdk.module.verify.IGetCheckPhonePinCodeListener");
            // A success carries no payload, so only the token is checked before the call is
            // dispatched.
            this.onSuccess();
            reply.writeNoException();
            return true;
         }
      }

      static final class Proxy2 implements GetCheckPhonePinCodeListener {
         private IBinder remote;

         Proxy2(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.remote;
         }

         @Override
         public final void onFailure(int resCode, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.verify.IGetCheckPhonePinCodeListener");
                data.writeInt(resCode);
                data.writeString(message);
                // Code 2 must stay paired with the onFailure branch of onTransact; with flags 0
                // the call blocks until the receiver returns.
                this.remote.transact(2, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }

         }

         @Override
         public final void onSuccess() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.verify.IGetCheckPhonePinCodeListener");
                // The parcel holds only the interface token; the transaction code alone tells the
                // receiver that this is a success.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }

         }
      }
   }
}
