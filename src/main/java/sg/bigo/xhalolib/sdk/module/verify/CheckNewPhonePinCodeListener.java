/*
 * Defines the callback that carries a phone-check result across a Binder boundary: one success
 * call with a long phone number, and one failure call with a result code and a message. A receiver
 * extends Stub, whose onTransact unpacks an incoming parcel and calls the matching method. A
 * caller in another process holds a Proxy2, which packs the same arguments and sends them with
 * transaction code 1 for onSuccess or 2 for onFailure. Both sides must agree on the descriptor
 * string, the codes and the order in which fields are written into the parcel.
 */
package sg.bigo.xhalolib.sdk.module.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CheckNewPhonePinCodeListener extends IInterface {
   void onFailure(int resCode, String message) throws RemoteException;

   void onSuccess(long newPhoneNumber) throws RemoteException;

   public static abstract class Stub extends Binder implements CheckNewPhonePinCodeListener {
      public Stub() {
         // Registering the descriptor lets queryLocalInterface return this object to callers in
         // the same process, so they get it directly instead of a proxy.
         this.attachInterface(this, "sg.bigo.xhalolib.sdk.module.verify.ICheckNewPhonePinCodeListener");
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if(code != 1) {
            if(code != 2) {
               // IBinder.INTERFACE_TRANSACTION is a request for the descriptor.
               if(code != IBinder.INTERFACE_TRANSACTION) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("sg.bigo.xhalolib.sdk.module.verify.ICheckNewPhonePinCodeListener");
                  return true;
               }
            } else {
               data.enforceInterface("sg.bigo.xhalolib.sdk.module.verify.ICheckNewPhonePinCodeListener");
               // Java evaluates arguments left to right, so the int is read before the string,
               // which matches the order Proxy2.onFailure writes them.
               this.onFailure(data.readInt(), data.readString());
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("sg.bigo.xhalolib.sdk.module.verify.ICheckNewPhonePinCodeListener");
            this.onSuccess(data.readLong());
            reply.writeNoException();
            return true;
         }
      }

      static final class Proxy2 implements CheckNewPhonePinCodeListener {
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
                data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.verify.ICheckNewPhonePinCodeListener");
                data.writeInt(resCode);
                data.writeString(message);
                // Flags 0 makes this a blocking two-way call; readException then rethrows any
                // exception the receiving side wrote instead of writeNoException.
                this.remote.transact(2, data, reply, 0);
                reply.readException();
            } finally {
                // Both parcels come from a pool, so they are recycled in finally even when
                // transact or readException throws.
                reply.recycle();
                data.recycle();
            }

         }

         @Override
         public final void onSuccess(long newPhoneNumber) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.verify.ICheckNewPhonePinCodeListener");
                data.writeLong(newPhoneNumber);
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
