/*
 * Declares the four phone-verification requests a client can send to a service in another process,
 * together with the Binder code that carries them. Proxy2 writes a call's arguments into a parcel,
 * with the listener written as a binder, and sends it with a transaction code: 1 for
 * checkNewPhone, 2 for verifyPinCode, 3 for queryPinCode and 4 for requestPhoneCheck. On the
 * service side, Stub.onTransact reads the arguments back in the same order, turns the binder back
 * into a listener object and calls the implementation. Results never return in the reply parcel:
 * the implementation, VerifyManagerImpl, calls the listener once a response arrives or a timer
 * runs out.
 */
package sg.bigo.xhalolib.sdk.module.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VerifyManager extends IInterface {
   void checkNewPhone(long phoneNumber, GetCheckPhonePinCodeListener listener) throws RemoteException;

   void queryPinCode(long phoneNumber, GetCheckPhonePinCodeListener listener) throws RemoteException;

   /**
    * Takes a different listener type from the other three requests, because its success call hands
    * back a phone number.
    */
   void requestPhoneCheck(long phoneNumber, int pinCode, boolean force, CheckNewPhonePinCodeListener listener) throws RemoteException;

   void verifyPinCode(long phoneNumber, int pinCode, GetCheckPhonePinCodeListener listener) throws RemoteException;

   public abstract static class Stub extends Binder implements VerifyManager {
      public Stub() {
         this.attachInterface(this, "sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
      }

      /**
       * Callers turn the service's binder into a VerifyManager here; a binder from the same
       * process is returned as is, and any other binder is wrapped in Proxy2.
       */
      public static VerifyManager asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
            return iin != null && iin instanceof VerifyManager?(VerifyManager)iin: new VerifyManager.Stub.Proxy2(binder);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // The nested checks dispatch codes 1 to 4. INTERFACE_TRANSACTION is answered with the
         // descriptor, and any other code falls through to Binder's default handling.
         if(code != 1) {
            if(code != 2) {
               if(code != 3) {
                  if(code != 4) {
                     if(code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                     } else {
                        reply.writeString("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
                        return true;
                     }
                  } else {
                     data.enforceInterface("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
                     long phoneNumber = data.readLong();
                     int pinCode = data.readInt();
                     boolean force;
                     // The boolean travels as an int: Proxy2 writes 1 or 0, and any nonzero value
                     // reads back as true.
                     if(data.readInt() != 0) {
                        force = true;
                     } else {
                        force = false;
                     }

                     IBinder binder = data.readStrongBinder();
                     CheckNewPhonePinCodeListener listener;
                     // A null binder means the caller passed no listener. Otherwise a listener
                     // from the same process is used directly and a remote one is wrapped in
                     // Proxy2, the same choice asInterface makes for the other listener type.
                     if(binder == null) {
                        listener = null;
                     } else {
                        IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.verify.ICheckNewPhonePinCodeListener");
                        listener = iin != null && iin instanceof CheckNewPhonePinCodeListener?(CheckNewPhonePinCodeListener)iin: new CheckNewPhonePinCodeListener.Stub.Proxy2(binder);
                     }

                     this.requestPhoneCheck(phoneNumber, pinCode, force, listener);
                     // writeNoException only reports that the implementation returned normally;
                     // the outcome of the request reaches the caller later through the listener.
                     reply.writeNoException();
                     return true;
                  }
               } else {
                  data.enforceInterface("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
                  this.queryPinCode(data.readLong(), GetCheckPhonePinCodeListener.Stub.asInterface(data.readStrongBinder()));
                  reply.writeNoException();
                  return true;
               }
            } else {
               data.enforceInterface("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
               // Reads the phone number, the pin code and the listener binder in the order that
               // Proxy2.verifyPinCode writes them.
               this.verifyPinCode(data.readLong(), data.readInt(), GetCheckPhonePinCodeListener.Stub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
            this.checkNewPhone(data.readLong(), GetCheckPhonePinCodeListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         }
      }

      static final class Proxy2 implements VerifyManager {
         private IBinder remote;

         Proxy2(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public final void checkNewPhone(long phoneNumber, GetCheckPhonePinCodeListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
                data.writeLong(phoneNumber);
                // A null listener is written as a null binder, which onTransact turns back into a
                // null listener.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                this.remote.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }

         }

         @Override
         public final IBinder asBinder() {
            return this.remote;
         }

         @Override
         public final void queryPinCode(long phoneNumber, GetCheckPhonePinCodeListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
                data.writeLong(phoneNumber);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                // Code 3 belongs to queryPinCode and does not follow the order of the proxy's
                // methods; each code must match its branch in onTransact.
                this.remote.transact(3, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }

         }

         @Override
         public final void requestPhoneCheck(long phoneNumber, int pinCode, boolean force, CheckNewPhonePinCodeListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
                data.writeLong(phoneNumber);
                data.writeInt(pinCode);
                // Encoded as 1 or 0 because onTransact decodes the flag from an int.
                data.writeInt(force ? 1 : 0);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                this.remote.transact(4, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }

         }

         @Override
         public final void verifyPinCode(long phoneNumber, int pinCode, GetCheckPhonePinCodeListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.verify.IVerifyManager");
                data.writeLong(phoneNumber);
                data.writeInt(pinCode);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                // verifyPinCode uses code 2 even though it is declared last. If the codes were
                // changed on only one side, the arguments would be read by the wrong method.
                this.remote.transact(2, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }

         }
      }
   }
}
