package sg.bigo.xhalolib.sdk.module.chatroom.emotion;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_GetEmotionResp;

/**
 * Told the service's answer to an emotion config fetch (EmotionFetcher.fetchEmotionInfo). A
 * binder, so the service answers it from its own process (code 1 carries the answer).
 */
public abstract class EmotionFetchCallback extends Binder implements IInterface {
    static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.emotion.IEmotionFetchCallback";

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
        if (code == FIRST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
            onFetchEmotionInfo(data.readInt() != 0 ? PCS_GetEmotionResp.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
