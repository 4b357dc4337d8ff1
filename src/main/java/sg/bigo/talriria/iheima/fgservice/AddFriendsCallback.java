/*
 * Records the outcome of one add-buddy request in success and failure counters shared by a whole
 * batch, then releases a one-shot latch. The sender blocked on that latch can then move to the
 * next target, whichever way the request ended.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalolib.sdk.service.ResultListener;

class AddFriendsCallback implements ResultListener {

    final AddFriendsSerial owner;
    final AtomicInteger successCount;
    final AtomicInteger failedCount;
    final CountDownLatch latch;

    AddFriendsCallback(AddFriendsSerial owner, AtomicInteger successCount, AtomicInteger failedCount, CountDownLatch latch) {
        this.owner = owner;
        this.successCount = successCount;
        this.failedCount = failedCount;
        this.latch = latch;
    }

    @Override
    public void onSuccess() {
        // The counters are shared by every callback in the batch, so they are atomic. A callback
        // that arrives after the sender stopped waiting still lands here.
        successCount.addAndGet(1);
        latch.countDown();
    }

    @Override
    public void onFailure(int code) {
        failedCount.addAndGet(1);
        latch.countDown();
    }

    @Override
    public IBinder asBinder() {
        // No binder is supplied for this listener.
        return null;
    }
}
