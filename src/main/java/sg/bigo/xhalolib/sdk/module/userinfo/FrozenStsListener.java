/*
 * Binder interface for receiving a list of FrozenInfo records or a result code across processes.
 * The nested stub unpacks incoming transactions and calls the abstract methods on the receiving
 * side, while the private proxy packs calls into a Parcel on the sending side. Both calls are
 * one-way: the proxy sends with FLAG_ONEWAY and no reply parcel, so callers never wait and the
 * stub writes nothing back.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.config.FrozenInfo;

import java.util.List;

public interface FrozenStsListener extends IInterface {

	abstract class FrozenStsListenerStub extends Binder implements
			FrozenStsListener {

		/**
		 * Both ends must agree on this string: the proxy writes it as the interface token and the
		 * stub checks it with enforceInterface.
		 */
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.userinfo.IGetFrozenStsListener";
		static final int TRANSACTION_onFrozenSts = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onFrozenStsResult = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public FrozenStsListenerStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IGetFrozenStsListener interface,
		 * generating a proxy if needed.
		 */
		public static FrozenStsListener asInterface(IBinder obj) {
			FrozenStsListener result = null;
			if ((obj == null)) {
				return null;
			}
			// Returns the stub itself when the binder lives in this process, so calls skip
			// parceling; a remote binder gets wrapped in a proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof FrozenStsListener))) {
				result = ((FrozenStsListener) iin);
			}
			if (result == null) {
				result = new FrozenStsListenerProxy(obj);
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
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onFrozenSts: {
				data.enforceInterface(DESCRIPTOR);
				// The list is read in the same typed-list format that the proxy wrote with
				// writeTypedList.
				this.onFrozenSts(data.createTypedArrayList(FrozenInfo.CREATOR));
				return true;
			}

			case TRANSACTION_onFrozenStsResult: {
				data.enforceInterface(DESCRIPTOR);
				this.onFrozenStsResult(data.readInt());
				return true;
			}
			}
			// Codes not listed here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class FrozenStsListenerProxy implements
				FrozenStsListener {

			public String getDescriptor() {
				return DESCRIPTOR;
			}

			private IBinder remote;

			FrozenStsListenerProxy(IBinder rem) {
				remote = rem;
			}

			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onFrozenSts(List<FrozenInfo> frozenInfoLS)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeTypedList(frozenInfoLS);
					remote.transact(TRANSACTION_onFrozenSts, data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					data.recycle();
				}
			}

			@Override
			public void onFrozenStsResult(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(code);
					remote.transact(TRANSACTION_onFrozenStsResult, data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
		}
	}

	public void onFrozenSts(List<FrozenInfo> infoList) throws RemoteException;

	public void onFrozenStsResult(int code) throws RemoteException;
}
