/*
 * Binder interface that delivers phone numbers with their matching uids, or a result code, across
 * processes. The nested stub decodes incoming transactions into calls on its abstract methods, and
 * the private proxy encodes those same calls into Parcels for a remote binder. Unlike the one-way
 * listeners beside it, both calls here are synchronous: the proxy waits for a reply parcel and the
 * stub writes a no-exception marker into it.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PhoneUidListener extends IInterface {

	abstract class PhoneUidListenerStub extends Binder implements PhoneUidListener {
	
	    /**
	     * The proxy writes this token and the stub checks it; a mismatch makes enforceInterface
	     * throw.
	     */
	    private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.userinfo.IAppPhoneUidListener";
	    static final int TRANSACTION_onPhoneUids = (IBinder.FIRST_CALL_TRANSACTION + 0);
	    static final int TRANSACTION_onPhoneUidResult = (IBinder.FIRST_CALL_TRANSACTION + 1);

	    public PhoneUidListenerStub()
	    {
	        this.attachInterface(this, DESCRIPTOR);
	    }

	    /**
	     * Cast an IBinder object into an IAppPhoneUidListener interface,
	     * generating a proxy if needed.
	     */
	    public static PhoneUidListener asInterface(IBinder obj)
	    {
	    	PhoneUidListener result = null;
	        if ((obj == null))
	        {
	            return null;
	        }
	        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	        if (((iin != null) && (iin instanceof PhoneUidListener)))
	        {
	        	result = ((PhoneUidListener) iin);
	        }
	        if (result == null) {
	        	result = new PhoneUidListenerProxy(obj);
	        }
	        return result;
	    }

	    public IBinder asBinder()
	    {
	        return this;
	    }

	    @Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	    		throws RemoteException
	    {
	    	switch (code) {
	    	case INTERFACE_TRANSACTION:
	    	{
                reply.writeString(DESCRIPTOR);
                return true;
            }
	    	case TRANSACTION_onPhoneUids:
	    	{
	    		data.enforceInterface(DESCRIPTOR);
	    		// Arrays are read in the order the proxy wrote them, longs first and then ints;
	    		// swapping them would misread the data.
	    		this.onPhoneUids(data.createLongArray(), data.createIntArray());
	    		// Marks the reply as free of errors, which the proxy's readException checks before
	    		// returning.
	    		reply.writeNoException();
	    		return true;
	    	}
	    	case TRANSACTION_onPhoneUidResult:
	    	{
	    		data.enforceInterface(DESCRIPTOR);
	    		this.onPhoneUidResult(data.readInt());
	    		reply.writeNoException();
	    		return true;
	    	}
	    	}
	    	return super.onTransact(code, data, reply, flags);
	    }
	    
	    private static class PhoneUidListenerProxy implements PhoneUidListener {

	    	public String getDescriptor() {
	    		return DESCRIPTOR;
	    	}

	        private IBinder remote;

	        PhoneUidListenerProxy(IBinder rem) {
	            remote = rem;
	        }

	        public IBinder asBinder() {
	            return remote;
	        }

	        @Override
	        public void onPhoneUids(long[] phones, int[] uids) throws RemoteException {
	        	Parcel data = Parcel.obtain();
	        	Parcel reply = Parcel.obtain();
	        	try {
	        		data.writeInterfaceToken(DESCRIPTOR);
	        		data.writeLongArray(phones);
	        		data.writeIntArray(uids);
	        		// Flag 0 makes this a blocking call that returns only after the stub has run
	        		// onPhoneUids and replied.
	        		remote.transact(TRANSACTION_onPhoneUids, data, reply, 0);
	        		// Rethrows here any exception the other side recorded in the reply.
	        		reply.readException();
	        	} finally {
	        		// Both parcels come from the pool and are returned here even when transact
	        		// throws.
	        		reply.recycle();
	        		data.recycle();
	        	}
	        }

	        @Override
	        public void onPhoneUidResult(int rescode) throws RemoteException {
	        	Parcel data = Parcel.obtain();
	        	Parcel reply = Parcel.obtain();
	        	try {
	        		data.writeInterfaceToken(DESCRIPTOR);
	        		data.writeInt(rescode);
	        		remote.transact(TRANSACTION_onPhoneUidResult, data, reply, 0);
	        		reply.readException();
	        	} finally {
	        		reply.recycle();
	        		data.recycle();
	        	}
	        }

	    }
	}
	
	void onPhoneUids(long[] phone, int[] uids) throws RemoteException;
	void onPhoneUidResult(int rescode) throws RemoteException;
}
