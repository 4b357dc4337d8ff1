package sg.bigo.sdk.blivestat.sender.http;

import sg.bigo.sdk.blivestat.database.StatCacheDao;

/**
 * Wraps access$12200 for one record so it can be run as a Runnable.
 */
class BLiveStatisHttpSender$5 implements Runnable {
    final BLiveStatisHttpSender sender;
    final StatCacheDao dao;

    BLiveStatisHttpSender$5(BLiveStatisHttpSender sender, StatCacheDao dao) {
        this.sender = sender;
        this.dao = dao;
    }

    @Override
    public void run() {
        BLiveStatisHttpSender.access$12200(this.sender, this.dao);
    }
}
