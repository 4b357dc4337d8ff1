/*
 * Declares a Binder callback with one argument-less method, onComplete, plus the Stub that
 * receives it and the Proxy that sends it. The Proxy sends one-way. Because onComplete declares no
 * checked exceptions, the Proxy rethrows any RemoteException unchecked. XLogSenderManager's Stub
 * is where remote binders of this type get wrapped in this Proxy.
 */
package sg.bigo.xhalolib.sdk.module.xlogsender;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface XLogSenderListener extends IInterface
{  
	//Local-side IPC implementation stub class
		public static abstract class Stub extends Binder implements XLogSenderListener
		{
			/**
			 * Because this field is private, XLogSenderManager repeats the same string as a
			 * literal when it unwraps a listener binder; the two must stay equal.
			 */
			private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.xlogsender.IXLogSenderListener";
			/** Construct the stub at attach it to the interface. */
			public Stub()
			{
				this.attachInterface(this, DESCRIPTOR);
			}

			public IBinder asBinder()
			{
				return this;
			}

			@Override
			public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
			{
				switch (code)
				{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onComplete:
				{
					data.enforceInterface(DESCRIPTOR);
					this.onComplete();
					return true;
				}
				}

				return super.onTransact(code, data, reply, flags);
			}

			static final class Proxy implements XLogSenderListener
			{
				private IBinder mRemote;

				Proxy(IBinder ibinder)
				{
					this.mRemote = ibinder;
				}

				public IBinder asBinder()
				{
					return mRemote;
				}


				public void onComplete() 
				{
					try
					{
						android.os.Parcel _data = android.os.Parcel.obtain();
						try
						{
							_data.writeInterfaceToken(DESCRIPTOR);
							// One-way with no reply parcel, so the caller does not wait for the
							// receiver's onComplete to run.
							mRemote.transact(Stub.TRANSACTION_onComplete, _data, null, Binder.FLAG_ONEWAY);
						}
						finally
						{
							_data.recycle();
						}
					}
					catch (RemoteException e)
					{
						// The RemoteException escapes unchanged even though onComplete declares
						// none, so callers can still meet one at run time.
						throw sneakyThrow(e);
					}
				}

				// Rethrows a checked exception without declaring it.
				@SuppressWarnings("unchecked")
				private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
				{
					throw (T) thrown;
				}
			}
			static final int TRANSACTION_onComplete = (IBinder.FIRST_CALL_TRANSACTION + 0);
		}
		
	  public void onComplete();
 }
