/*
 * Declares the service-side Binder API for registering a push listener, starting a PSTN call with
 * a per-call result listener, cancelling a call by session id, and reporting a PSTNCallStat.
 * asInterface picks the path: a binder from the same process yields the Stub itself, and any other
 * binder is wrapped in Proxy2. Proxy2 packs the arguments into a Parcel and sends a synchronous
 * transaction. Stub.onTransact unpacks the same fields in the same order, turns listener binders
 * back into PstnCallListener or PstnCallPushListener objects, and writes an exception-free reply.
 * Transaction codes 1 to 4 and the field order form the contract both sides must share.
 */
package sg.bigo.sdk.call.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.stat.PSTNCallStat;

public interface PstnCallManager extends IInterface {
	void registerPushListener(PstnCallPushListener listener) throws RemoteException;
	
	void cancelCall(String strSessionId) throws RemoteException;
	
	void startPstnCall(final int callMode, final String sessionCallId, final CallParams callParams, final PstnCallListener listener) throws RemoteException;
	
	void reportCallStat(PSTNCallStat callStat) throws RemoteException;
	
	abstract class Stub extends Binder implements PstnCallManager {
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		private static final String DESCRIPTOR = "sg.bigo.sdk.call.pstn.IPSTNCallManager";
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * A null binder gives null. queryLocalInterface succeeds only when the binder is a Stub in
		 * this process, so local callers skip parcelling; otherwise every call goes through
		 * Proxy2.
		 */
		public static PstnCallManager asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			else {
				IInterface i = binder.queryLocalInterface(DESCRIPTOR);
				if (i != null && i instanceof PstnCallManager) {
					return (PstnCallManager) i;
				}
				else {
					return new Proxy2(binder);
				}
			}
		}
		
		
		static final class Proxy2 implements PstnCallManager {
			private IBinder remote;
			
			Proxy2(IBinder remote) {
				this.remote = remote;
			}
			
			@Override
			public final IBinder asBinder() {
				return remote;
			}
			
			@Override
			public final void registerPushListener(PstnCallPushListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A listener travels as its binder. A Stub sends itself, a proxy forwards the
					// remote binder it wraps, and null is sent as null.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remote.transact(1, _data, _reply, 0);
					// Unlike the listener callbacks, these calls are synchronous: the caller
					// blocks until onTransact replies, and readException rethrows any exception
					// the service wrote into the reply.
					_reply.readException();
				}
				finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public final void cancelCall(String strSessionCallId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(strSessionCallId);
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public final void startPstnCall(int curCallMode, String strSessionCallId, CallParams callParams, PstnCallListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(curCallMode);
					_data.writeString(strSessionCallId);
					if (callParams != null) {
						_data.writeInt(1);
						callParams.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remote.transact(3, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public final void reportCallStat(PSTNCallStat callStat) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (callStat != null) {
						_data.writeInt(1);
						callStat.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					
					remote.transact(4, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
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
					PstnCallPushListener _listener = null;
					IBinder _binder = data.readStrongBinder();
					if (_binder != null) {
						// A same-process listener comes back as the original Stub. A remote one is
						// wrapped in the listener's Proxy2, so its callbacks become one-way
						// transactions back to the registering process. The literal must equal
						// PstnCallPushListener.Stub.DESCRIPTOR.
						IInterface _iin = _binder.queryLocalInterface("sg.bigo.sdk.call.pstn.IPSTNCallPushListener");
						_listener = _iin != null && _iin instanceof PstnCallPushListener ? (PstnCallPushListener) _iin
								: new PstnCallPushListener.Stub.Proxy2(_binder);
					}
					this.registerPushListener(_listener);
					// Marking the reply exception-free lets the proxy's readException return
					// normally.
					reply.writeNoException();
					return true;
				}
				
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					String _sessionCallId = data.readString();
					this.cancelCall(_sessionCallId);
					reply.writeNoException();
					return true;
				}
				
				case 3: {
					data.enforceInterface(DESCRIPTOR);
					int _mode = data.readInt();
					String _sessionCallId = data.readString();
					// Reads the mode, session id, CallParams presence flag, optional CallParams
					// and then the listener binder, in exactly the order Proxy2.startPstnCall
					// wrote them; reordering either side misreads the parcel.
					CallParams _callParams = data.readInt() != 0 ? CallParams.CREATOR.createFromParcel(data) : null;
					PstnCallListener _listener = null;
					IBinder _binder = data.readStrongBinder();
					if (_binder != null) {
						IInterface _iin = _binder.queryLocalInterface("sg.bigo.sdk.call.pstn.IPSTNCallListener");
						_listener = _iin != null && _iin instanceof PstnCallListener ? (PstnCallListener) _iin
								: new PstnCallListener.Stub.Proxy2(_binder);
					}
					this.startPstnCall(_mode, _sessionCallId, _callParams, _listener);
					reply.writeNoException();
					return true;
				}
				
				case 4: {
					data.enforceInterface(DESCRIPTOR);
					PSTNCallStat _callStat = data.readInt() != 0 ? PSTNCallStat.CREATOR.createFromParcel(data) : null;
					this.reportCallStat(_callStat);
					reply.writeNoException();
					return true;
				}
				
				
				default: return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
