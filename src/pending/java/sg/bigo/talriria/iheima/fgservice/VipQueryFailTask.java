/*
 * Reports a failed query by calling the listener's onError with a fixed code, so a thread waiting
 * on its latch is released.
 */
package sg.bigo.talriria.iheima.fgservice;

import sg.bigo.talriria.iheima.fgservice.VipFetcher.VipFetchListener;

// 查询异常，如果当前客户端阻塞在拉取vip状态的逻辑，需要unblock
class VipQueryFailTask implements Runnable {

    final VipFetchListener callback;
    final VipFetcher outer;

    VipQueryFailTask(VipFetcher outer, VipFetchListener callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(9);
    }
}
