package sg.bigo.talriria.iheima.fgservice;

import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Ties one add-buddy reply to the waiting loop in AddFriendsSerial by counting the reply and
 * releasing its latch.
 */
class AddFriendsCallback implements ResultListener {

    final AddFriendsSerial owner;
    final AtomicInteger successCount;
    final CountDownLatch latch;

    AddFriendsCallback(AddFriendsSerial owner, AtomicInteger successCount, CountDownLatch latch) {
        this.owner = owner;
        this.successCount = successCount;
        this.latch = latch;
    }

    @Override
    public void onSuccess() {
        successCount.addAndGet(1);
        latch.countDown();
    }

    @Override
    public void onFailure(int code) {
        // Failure also counts down the latch, so the sender stops waiting either way.
        successCount.addAndGet(1);
        latch.countDown();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
