/*
 * Sends add-buddy requests one target at a time. For each target it blocks on its own latch until
 * the callback fires or a timeout passes, then moves on. When the loop ends it logs how many
 * requests succeeded and failed, and how long the batch took.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

public class AddFriendsSerial {

    private static final String LOG_TAG = "talriria-app";

    public void requestAddFriends(Context context, int[] uids, String[] nickNames, String myName, String verifyMsg, byte fromWhere) {
        int total = uids.length;
        AtomicInteger success = new AtomicInteger(0);
        AtomicInteger failed = new AtomicInteger(0);
        long start = System.currentTimeMillis();
        if (uids == null || nickNames == null) {
            return;
        }
        LogUtil.debug(LOG_TAG, "[AddFriendsSerial] requestAddFriends total:" + uids.length + " myName:" + myName + " message:" + verifyMsg + " fromWhere:" + fromWhere);

        // nickNames is indexed with the same i, so it must hold at least uids.length entries.
        for (int i = 0; i < uids.length; i++) {
            Integer targetUid = uids[i];
            String targetName = nickNames[i];
            // A uid of 0 sends no request and is counted neither as success nor as failure.
            // Example: uids {5, 0, 8} gives a logged total of 3 but at most 2 outcomes.
            if (targetUid != 0) {
                CountDownLatch latch = new CountDownLatch(1);
                try {
                    UserServiceOutlets.requestAddBuddy(targetUid, targetName, myName, verifyMsg, fromWhere, new AddFriendsCallback(this, success, failed, latch));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    // Releasing the latch here lets the wait below return at once instead of
                    // running to its timeout. This failure is not added to the failed counter.
                    latch.countDown();
                }
                // Each target waits at most twice RequestTimeouts.requestTimeout milliseconds. An
                // interrupt is only printed, and the loop continues with the next target.
                try {
                    //request timeout*2
                    latch.await(2 * RequestTimeouts.requestTimeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        long costTime = System.currentTimeMillis() - start;
        LogUtil.debug(LOG_TAG, "[AddFriendsSerial] requestAddFriends total:" + total + " success:" + success.intValue() + " failed:" + failed.intValue() + " cost time:" + costTime + "millis");
    }

}
