/*
 * Defines a one-way Binder callback that the call service uses to report how a PSTN call start
 * ended: either a result carrying CallParams or a timeout, each keyed by a session call id. Stub
 * is the receiving side, and its onTransact unpacks each transaction and calls the matching
 * abstract method. Proxy2 is the sending side and packs the same fields in the same order. Both
 * sides must agree on DESCRIPTOR, on transaction codes 1 and 2, and on field order.
 */
package sg.bigo.sdk.call.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;

public interface PstnCallListener extends IInterface {
	void onCallResult(String sessionCallId, CallParams data) throws RemoteException;
	
	void onCallTimeout(String sessionCallId) throws RemoteException;
	
	public abstract class Stub extends Binder implements PstnCallListener {
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		/**
		 * Proxy2 writes this token and enforceInterface checks it. PstnCallManager.Stub looks up
		 * local listeners with the same literal, so the two strings must stay equal.
		 */
		private static final String DESCRIPTOR = "sg.bigo.sdk.call.pstn.IPSTNCallListener";
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		
		static final class Proxy2 implements PstnCallListener {
			private IBinder remote;
			
			Proxy2(IBinder remote) {
				this.remote = remote;
			}
			
			@Override
			public final IBinder asBinder() {
				return remote;
			}
			
			@Override
			public final void onCallResult(String sessionCallId, CallParams data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sessionCallId);
					// A leading 1 or 0 tells the reader whether a parcelled CallParams follows,
					// which lets null be sent. onTransact reads this flag before it calls CREATOR.
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					
					// With FLAG_ONEWAY and a null reply, transact returns without waiting for the
					// handler, and nothing the handler throws reaches this caller.
					remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
			
			@Override
			public final void onCallTimeout(String sessionCallId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sessionCallId);
					
					remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
		}
		
		
		@Override
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				
				case 1: {
					data.enforceInterface(DESCRIPTOR);
					String _sessionCallId = data.readString();
					CallParams _data = data.readInt() != 0 ? CallParams.CREATOR.createFromParcel(data) : null;
					this.onCallResult(_sessionCallId, _data);
					return true;
				}
				
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					String _sessionCallId = data.readString();
					this.onCallTimeout(_sessionCallId);
					return true;
				}
				
				
				default: return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
