/*
 * Cross-process callback interface that delivers results of task queries, task updates and contact
 * uploads. A caller holding an IBinder uses asInterface, getting the local Stub when in the same
 * process or a Proxy otherwise. Each Proxy method packs its arguments into a Parcel and sends it
 * one-way. On the receiving side Stub.onTransact unpacks the same fields in the same order and
 * calls the matching abstract method. The Proxy writes and the Stub reads must stay in step, field
 * by field, for every transaction code.
 */
package sg.bigo.xhalolib.sdk.module.task;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

public interface ITaskListener extends IInterface {


    public void onGetTaskResult(boolean refresh, int resCode, int seqId, TaskInfo[] taskInfoList) throws RemoteException;
    
    public void onUpdateTaskResult(boolean refresh, int resCode, int seqId, java.util.Map pointResponse) throws RemoteException;
	
    public void onUploadContactsResult(boolean refresh, int resCode, int seqId, long myScore, java.util.List list) throws RemoteException;
    
	public static abstract class Stub extends Binder implements ITaskListener {

		/**
		 * Written as the interface token by every Proxy call and checked by enforceInterface in
		 * onTransact, so both ends must use the same value.
		 */
		private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.task.ITaskListener";

        /**
         * Codes shared by Proxy and Stub, so renumbering one side would route calls to the wrong
         * method.
         */
        static final int TRANSACTION_onGetTaskResult = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onUpdateTaskResult = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onUploadContactsResult = (FIRST_CALL_TRANSACTION + 2);

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface in asInterface returns it
         * directly within the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

		/**
		 * Returns null for a null binder, the local implementation when one is attached, and
		 * otherwise a Proxy that marshals calls to the remote side.
		 */
		public static ITaskListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITaskListener) {
				return (ITaskListener) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
	        // Every case reads the boolean, then resCode, then seqId, then the payload, mirroring
	        // the write order in Proxy.
	        switch (code) {
            // Answers the framework's descriptor query without calling any listener method.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onGetTaskResult: {
                data.enforceInterface(DESCRIPTOR);
                boolean notifyChange;
                // The boolean travels as an int, so any nonzero value reads as true.
                notifyChange = 0!=data.readInt();
                int resCode;
                resCode = data.readInt();
                int seqId;
                seqId = data.readInt();
                TaskInfo[] taskInfoList;
                // A null array written by writeTypedArray comes back as null, so the callback must
                // accept a null list.
                taskInfoList = data.createTypedArray(TaskInfo.CREATOR);
                this.onGetTaskResult(notifyChange, resCode, seqId, taskInfoList);
                return true;
            }
            case TRANSACTION_onUpdateTaskResult: {
                data.enforceInterface(DESCRIPTOR);
                boolean notifyChange;
                notifyChange = 0!=data.readInt();
                int resCode;
                resCode = data.readInt();
                int seqId;
                seqId = data.readInt();
                java.util.Map pointResponse;
                // The stub's class loader resolves any Parcelable values inside the map;
                // readHashMap always yields a HashMap regardless of the Map type sent.
                ClassLoader cl = this.getClass().getClassLoader();
                pointResponse = data.readHashMap(cl);
                this.onUpdateTaskResult(notifyChange, resCode, seqId, pointResponse);
                return true;
            }
            case TRANSACTION_onUploadContactsResult: {
                data.enforceInterface(DESCRIPTOR);
                boolean notifyChange;
                notifyChange = 0!=data.readInt();
                int resCode;
                resCode = data.readInt();
                int seqId;
                seqId = data.readInt();
                long myScore;
                myScore = data.readLong();
                java.util.List list;
                ClassLoader cl = this.getClass().getClassLoader();
                list = data.readArrayList(cl);
                this.onUploadContactsResult(notifyChange, resCode, seqId, myScore, list);
                return true;
            }
        }
        // Codes not listed here fall back to the Binder default handling.
        return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITaskListener {
			
			/**
			 * Binder of the remote listener; every call is forwarded through it.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			@Override
			public void onGetTaskResult(boolean notifyChange, int resCode, int seqId,
					TaskInfo[] taskInfoList) throws RemoteException {
				// The Parcel comes from a pool, and recycling it in finally returns it even when
				// transact throws.
				Parcel _data = Parcel.obtain();
				try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                _data.writeInt(((notifyChange)?(1):(0)));
	                _data.writeInt(resCode);
	                _data.writeInt(seqId);
	                _data.writeTypedArray(taskInfoList, 0);
	                // FLAG_ONEWAY with a null reply makes the call return without waiting, so no
	                // result or remote exception comes back to the caller.
	                mRemote.transact(TRANSACTION_onGetTaskResult, _data, null, 
	                IBinder.FLAG_ONEWAY);
				} finally {
	                _data.recycle();
	            }				
			}
			
			@Override
			public void onUpdateTaskResult(boolean notifyChange, int resCode, int seqId,
					java.util.Map pointResponse) throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            _data.writeInt(((notifyChange)?(1):(0)));
		            _data.writeInt(resCode);
		            _data.writeInt(seqId);
		            // Read on the other side with readHashMap, so the listener receives a HashMap.
		            _data.writeMap(pointResponse);
		            mRemote.transact(TRANSACTION_onUpdateTaskResult, _data, null, 
		            IBinder.FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }				
			}
			
			@Override
			public void onUploadContactsResult(boolean notifyChange, int resCode, int seqId,
					long myScore, java.util.List list) throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            _data.writeInt(((notifyChange)?(1):(0)));
		            _data.writeInt(resCode);
		            _data.writeInt(seqId);
		            _data.writeLong(myScore);
		            // Read on the other side with readArrayList, so the listener receives an
		            // ArrayList.
		            _data.writeList(list);
		            mRemote.transact(TRANSACTION_onUploadContactsResult, _data, null, 
		            IBinder.FLAG_ONEWAY);
		        } finally {
		            _data.recycle();
		        }				
			}
		}
	}
}
