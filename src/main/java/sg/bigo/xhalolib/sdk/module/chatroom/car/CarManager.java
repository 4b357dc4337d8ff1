package sg.bigo.xhalolib.sdk.module.chatroom.car;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's car (room entrance effect) module, as handed out by the service: a user's garage, the car store
 * and buying a car (for oneself or another user). Each answer goes to the reply (a ModuleReply) that the call
 * hands over.
 */
public interface CarManager extends IInterface {
    int TRANSACTION_getCarList = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_getStoreCars = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_buyCar = IBinder.FIRST_CALL_TRANSACTION + 2;

    abstract class Stub extends Binder implements CarManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.car.ICarManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static CarManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CarManager) {
                return (CarManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getCarList:
                    data.enforceInterface(DESCRIPTOR);
                    getCarList(data.readInt(), data.readStrongBinder());
                    return true;
                case TRANSACTION_getStoreCars:
                    data.enforceInterface(DESCRIPTOR);
                    getStoreCars(data.readStrongBinder());
                    return true;
                case TRANSACTION_buyCar:
                    data.enforceInterface(DESCRIPTOR);
                    buyCar(data.readInt(), data.readInt(), data.readStrongBinder());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** Sends the request for uid's garage; the reply hears the code and the answer (PCS_GetGarageCarListRespV2). */
        @Override
        public abstract void getCarList(int uid, IBinder reply) throws RemoteException;

        /** Sends the request for the cars on sale; the reply hears the code and the answer (PCS_GetCBPurchasedCarListRespV2). */
        @Override
        public abstract void getStoreCars(IBinder reply) throws RemoteException;

        /** Buys car carId for giveUid (0: for oneself); the reply hears the code and the answer (PCS_BuyCarResp). */
        @Override
        public abstract void buyCar(int giveUid, int carId, IBinder reply) throws RemoteException;

        public static final class Proxy implements CarManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

    default void getCarList(int uid, IBinder reply) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeInt(uid);
            data.writeStrongBinder(reply);
            asBinder().transact(TRANSACTION_getCarList, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    default void getStoreCars(IBinder reply) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeStrongBinder(reply);
            asBinder().transact(TRANSACTION_getStoreCars, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    default void buyCar(int giveUid, int carId, IBinder reply) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            data.writeInt(giveUid);
            data.writeInt(carId);
            data.writeStrongBinder(reply);
            asBinder().transact(TRANSACTION_buyCar, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
