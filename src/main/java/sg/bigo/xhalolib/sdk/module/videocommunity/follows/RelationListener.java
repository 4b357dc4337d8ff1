/*
 * Defines a cross-process callback that returns a relation-query result as a Map or an error code,
 * using the Binder stub and proxy pattern. RelationListenerStub receives transactions and
 * dispatches them to onRelations or onError. asInterface wraps a remote IBinder in a proxy that
 * marshals the same calls. The map travels through Parcel.writeMap and readHashMap, so its keys
 * and values must be types a Parcel can write.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * 关系查询回调接口
 */
public interface RelationListener extends IInterface {
    /**
     * 关系查询请求的回调
     */
    public void onRelations(Map result) throws RemoteException;

    public void onError(int reason) throws RemoteException;

    public abstract static class RelationListenerStub extends Binder implements RelationListener {
        /**
         * Interface token checked on each incoming call; the stub and the proxy must use the same
         * string.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.videocommunity.follows." +
                "IGetRelationListener";
        static final int TRANSACTION_onRelations = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 1;

        /**
         * attachInterface lets a same-process queryLocalInterface return this stub directly.
         */
        public RelationListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local stub when one is attached, and a marshalling
         * proxy otherwise.
         */
        public static RelationListener asInterface( IBinder obj) {
            if(obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return ((iin != null) && (iin instanceof RelationListener)) ? (RelationListener) iin :
                    new RelationListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_onRelations:
                    data.enforceInterface(DESCRIPTOR);
                    // readHashMap rebuilds Parcelable or Serializable values with the class loader
                    // of this stub's runtime class.
                    HashMap result = data.readHashMap(getClass().getClassLoader());
                    this.onRelations(result);
                    reply.writeNoException();
                    return true;
                    
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    int _reason = data.readInt();
                    this.onError(_reason);
                    reply.writeNoException();
                    return true;
                    
                // Answers descriptor queries sent to this binder.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            
            return super.onTransact(code, data, reply, flags);
        }

        private static class RelationListenerProxy implements RelationListener {

            private IBinder binder;

            RelationListenerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onRelations(Map result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(result);
                    // Flags 0 makes the call block until the stub has handled onRelations and
                    // replied.
                    this.binder.transact(TRANSACTION_onRelations, data, reply, 0);
                    // Rethrows any exception the stub wrote into the reply; the finally block
                    // recycles both pooled parcels.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(reason);
                    this.binder.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
