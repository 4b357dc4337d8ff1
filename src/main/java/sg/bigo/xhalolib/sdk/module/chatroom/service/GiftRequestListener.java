package sg.bigo.xhalolib.sdk.module.chatroom.service;

import android.os.IInterface;

/**
 * Answer to a random room's gift request: onResult carries the server's code (200 granted, 201
 * cancelled, 202 clears the pending flag, 203 retry), how many requests were made and the delay
 * before the next one; onFail a transport error.
 */
public interface GiftRequestListener extends IInterface {
    void onFail(int code, String message);

    void onResult(long roomId, int code, String message, int requestCount, int delaySeconds);
}
