package sg.bigo.xhalolib.sdk.module.chatroom.emotion;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_GetEmotionResp;

/**
 * The service's answer to an emotion list request, handed over the binder: the caller overrides
 * onFetchEmotionInfo; the service side answers through deliver.
 */
public abstract class EmotionFetchCallback extends Binder implements IInterface {
    static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.emotion.IEmotionFetchCallback";
    static final int TRANSACTION_onFetchEmotionInfo = IBinder.FIRST_CALL_TRANSACTION;

    public EmotionFetchCallback() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract void onFetchEmotionInfo(PCS_GetEmotionResp resp);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_onFetchEmotionInfo) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        onFetchEmotionInfo(PCS_GetEmotionResp.CREATOR.createFromParcel(data));
        return true;
    }

    /** Hands resp to the callback behind the binder (in this process or another). */
    public static void deliver(IBinder callback, PCS_GetEmotionResp resp) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            resp.writeToParcel(data, 0);
            callback.transact(TRANSACTION_onFetchEmotionInfo, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
