/*
 * Captures one uid's VIP info from a query reply into a shared AtomicReference and releases the
 * latch that fetchVipInfoBlocked waits on; on error the reference stays null.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.util.SparseArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import sg.bigo.talriria.iheima.fgservice.VipFetcher.VipFetchListener;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;

class SingleVipCallback implements VipFetchListener {

    final AtomicReference<VIPUserInfo> result;
    final CountDownLatch latch;
    final int uid;
    final VipFetcher outer;

    SingleVipCallback(VipFetcher outer, AtomicReference<VIPUserInfo> result, int targetUid, CountDownLatch latch) {
        this.outer = outer;
        this.result = result;
        this.uid = targetUid;
        this.latch = latch;
    }

    @Override
    public void onSuccess(SparseArray<VIPUserInfo> userVips) {
        // The value is set before countDown, so the waiting thread reads it once await returns; it
        // stays null if the reply lacks this uid.
        result.set(userVips.get(uid));
        latch.countDown();
    }

    @Override
    public void onError(int code) {
        latch.countDown();
    }

}
