/*
 * Binder interface that delivers the uids and uid types matching queried phone numbers, or else a
 * result code. The stub turns incoming transactions into calls on the abstract methods, and the
 * private proxy turns those calls into one-way transactions on a remote binder. Because the proxy
 * sends with FLAG_ONEWAY and passes no reply parcel, the sender does not wait for the receiver,
 * and the stub writes nothing back for these two codes.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the uids and uid types queried by phone number.
 */
public interface UidTypeByPhoneListener extends IInterface {
	
	abstract class UidTypeByPhoneListenerStub extends Binder implements UidTypeByPhoneListener {
		
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.userinfo.IQueryAppUidTypeByPhoneListener";
		
		public UidTypeByPhoneListenerStub() {
			attachInterface(this, DESCRIPTOR);
		}
		
		static final int TRANSACTION_onUidTypes = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onUidTypeResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
		
		/**
		 * Returns the local object when the binder is in this process and a proxy otherwise; a
		 * null binder yields null.
		 */
		public static UidTypeByPhoneListener asInterface(IBinder binder) {

			UidTypeByPhoneListener result = null;
			if (binder == null) {
				return null;
			}
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof UidTypeByPhoneListener))) {
				result = ((UidTypeByPhoneListener) iin);
			}
			if (result == null) {
				result = new UidTypeByPhoneListenerProxy(binder);
			}
			return result;
		}
		
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: 
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onUidTypes:
				data.enforceInterface(DESCRIPTOR);
				// Read order must mirror the proxy: phones, then uids, then types, each as a
				// length-prefixed array.
				this.onUidTypes(data.createLongArray(), data.createIntArray(), data.createIntArray());
				return true;
			case TRANSACTION_onUidTypeResult:
				data.enforceInterface(DESCRIPTOR);
				this.onUidTypeResult(data.readInt());
				return true;
			}
			// Codes not handled above are left to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class UidTypeByPhoneListenerProxy implements UidTypeByPhoneListener {
			
			public String getDescriptor() {
				return DESCRIPTOR;
			}
			
			 private IBinder remote;
			    
		     UidTypeByPhoneListenerProxy(IBinder rem) {
		            remote = rem;
		     }

		     public IBinder asBinder() {
		            return remote;
		     }
		     
			@Override
			public void onUidTypes(long[] phones, int[] uids, int[] types) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeLongArray(phones);
					data.writeIntArray(uids);
					data.writeIntArray(types);
					// Returns as soon as the transaction is queued, so an exception thrown by the
					// receiver never reaches this caller.
					remote.transact(TRANSACTION_onUidTypes, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
			
			@Override
			public void onUidTypeResult(int rescode) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(rescode);
					remote.transact(TRANSACTION_onUidTypeResult, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
			
			
		}
	}
	
	public void onUidTypes(long[] phones, int[] uids, int[] types) throws RemoteException;
	
	public void onUidTypeResult(int rescode) throws RemoteException;
}
