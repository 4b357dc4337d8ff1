/*
 * Declares the one-way push channel the call service uses to tell a registered client about a
 * PSTN-to-PSTN link result (a sid and a result code) and about bill data. Stub receives: its
 * onTransact checks the token, unpacks the arguments and calls the abstract method. Proxy2 sends
 * with FLAG_ONEWAY, so the sender never waits and gets no reply. Code 1 carries the bill and code
 * 2 the link result, and both sides must keep that mapping and field order.
 */
package sg.bigo.sdk.call.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.Pstn2PstnBillData;

public interface PstnCallPushListener extends IInterface {
	void onPstn2PstnLinkResult(int sid, int resCode) throws RemoteException;
	
	void onPstn2PstnBillPush(Pstn2PstnBillData data) throws RemoteException;
	
	public abstract class Stub extends Binder implements PstnCallPushListener {
		/**
		 * enforceInterface rejects parcels whose token differs from this one, and
		 * PstnCallManager.Stub queries local push listeners by the same string.
		 */
		public static final String DESCRIPTOR = "sg.bigo.sdk.call.pstn.IPSTNCallPushListener";
		

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		static final class Proxy2 implements PstnCallPushListener {
			private IBinder remote;
			
			Proxy2(IBinder remote) {
				this.remote = remote;
			}
			
			@Override
			public final IBinder asBinder() {
				return remote;
			}
			
			@Override
			public final void onPstn2PstnBillPush(Pstn2PstnBillData data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					
					remote.transact(1, _data, null, FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
			
			@Override
			public final void onPstn2PstnLinkResult(int sid, int resCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sid);
					_data.writeInt(resCode);
					
					remote.transact(2, _data, null, FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
		}
		
		
		@Override
		public boolean onTransact(final int code, final Parcel data, final android.os.Parcel reply, final int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				
				case 1: {
					data.enforceInterface(DESCRIPTOR);
					// A zero flag means Proxy2 was given null, so the handler can receive null
					// bill data.
					Pstn2PstnBillData _data = data.readInt() != 0 ? Pstn2PstnBillData.CREATOR.createFromParcel(data) : null;
					this.onPstn2PstnBillPush(_data);
					return true;
				}
				
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					// sid is read before resCode, which matches the order in which Proxy2 writes
					// them.
					int _sid = data.readInt();
					int _resCode = data.readInt();
					this.onPstn2PstnLinkResult(_sid, _resCode);
					return true;
				}
				
				
				default: return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
