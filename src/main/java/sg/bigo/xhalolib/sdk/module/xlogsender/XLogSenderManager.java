/*
 * Defines a Binder interface whose single call, registerListener, hands an XLogSenderListener to
 * the service side. asInterface returns the local object within a process and a Proxy2 otherwise.
 * Proxy2 sends the listener's binder one-way, and Stub.onTransact turns that binder back into a
 * listener and calls registerListener. The service side can then call onComplete through that
 * listener.
 */
package sg.bigo.xhalolib.sdk.module.xlogsender;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// A local interface definition.
public interface XLogSenderManager extends IInterface
{
	//Local-side IPC implementation stub class
	public static abstract class Stub extends Binder implements
			XLogSenderManager
	{
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.xlogsender.IXLogSenderManager";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * XLogSenderManager interface,
		 * generating a proxy if needed.
		 */
		public static XLogSenderManager asInterface(IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) & ((iin instanceof XLogSenderManager))))
			{
				return ((XLogSenderManager) iin);
			}
			return new XLogSenderManager.Stub.Proxy2(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException
		{
			switch (code)
			{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_registerListener:
			{
				data.enforceInterface(DESCRIPTOR);
				sg.bigo.xhalolib.sdk.module.xlogsender.XLogSenderListener _arg0;
				// A null listener travels as a null binder and reaches registerListener as null.
				IBinder binder = data.readStrongBinder();
				if (binder == null)
				{
					_arg0 = null;
				}
				else
				{
					// A same-process listener comes back as the original object, and a remote one
					// is wrapped in XLogSenderListener's Proxy. This literal must match that
					// interface's private DESCRIPTOR, or every listener would be treated as
					// remote.
					IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.xlogsender.IXLogSenderListener");
					_arg0 = ((iin != null) && (iin instanceof XLogSenderListener)) ? ((XLogSenderListener) iin)
							: new XLogSenderListener.Stub.Proxy(binder);
				}
				this.registerListener(_arg0);
				return true;
			}
			}

			return super.onTransact(code, data, reply, flags);
		}

		static final class Proxy2 implements
				XLogSenderManager
		{
			private IBinder mRemote;

			Proxy2(IBinder ibinder)
			{
				this.mRemote = ibinder;
			}

			public IBinder asBinder()
			{
				return mRemote;
			}

			@Override
			public void registerListener(XLogSenderListener arg0)
					throws RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the listener's binder is written, so the receiver calls back through
					// that binder rather than getting a copy of the object.
					_data.writeStrongBinder((((arg0 != null)) ? (arg0.asBinder())
							: (null)));
					// One-way: this returns without waiting for registerListener to run, and no
					// reply is read.
					mRemote.transact(Stub.TRANSACTION_registerListener, _data,
							null, IBinder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}
		}
		
		static final int  TRANSACTION_registerListener    = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}
	public void registerListener(XLogSenderListener listener) throws RemoteException;
	
 }
