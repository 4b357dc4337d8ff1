/*
 * Wraps a screen's IChatRoomCallback in a Binder that LiveManager can hold, and moves each notice
 * onto the main looper before passing it on unchanged. Each method only posts a Runnable, so the
 * caller returns at once and the callbacks run later in posting order.
 */
package sg.bigo.xhalolib.sdk.module.live;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * The binder a live screen registers with the live manager: each notice is handed to the
 * screen's callback on the main thread.
 */
public class CallbackWrapper extends Binder implements IInterface, IChatRoomCallback {
    /**
     * LiveManager.Stub looks up a registered binder under this constant, so it accepts only
     * binders built by this class.
     */
    static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.live.IChatRoomCallback";

    private final IChatRoomCallback callback;
    /**
     * The handler is bound to the main looper explicitly, so the wrapper may be built on any
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CallbackWrapper(IChatRoomCallback callback) {
        this.callback = callback;
        // Attaching under DESCRIPTOR is what lets LiveManager.Stub recover this object from its
        // binder.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onBarrageNotification(final int chatType, final long roomId, final String msg, final String nickName,
            final String url) {
        // The parameters are final so the Runnable can capture them; the callback sees the values
        // as they were when the notice came in.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBarrageNotification(chatType, roomId, msg, nickName, url);
            }
        });
    }

    @Override
    public void onSendBarrageRes(final int resultCode, final String topContents, final String bottomContents) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSendBarrageRes(resultCode, topContents, bottomContents);
            }
        });
    }

    @Override
    public void onLiveEndTimeNotify(final long roomId, final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLiveEndTimeNotify(roomId, content);
            }
        });
    }

    @Override
    public void onRoomNotification(final int type, final String first, final String second) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRoomNotification(type, first, second);
            }
        });
    }
}
