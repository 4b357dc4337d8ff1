/*
 * Releases a one-count latch when a batch query ends, on success or error, so the thread blocked
 * in fetchVipState can go on to its next batch.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.util.SparseArray;

import java.util.concurrent.CountDownLatch;

import sg.bigo.talriria.iheima.fgservice.VipFetcher.VipFetchListener;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;

// 异步请求vip信息
class LatchVipCallback implements VipFetchListener {

    final CountDownLatch latch;
    final VipFetcher outer;

    LatchVipCallback(VipFetcher outer, CountDownLatch latch) {
        this.outer = outer;
        this.latch = latch;
    }

    @Override
    public void onSuccess(SparseArray<VIPUserInfo> userVips) {
        // The reply data is ignored here because VipQueryCallback has already passed it to
        // updateVipCache before calling onSuccess.
        latch.countDown();
    }

    @Override
    public void onError(int code) {
        latch.countDown();
    }

}
