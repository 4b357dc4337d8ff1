package sg.bigo.sdk.blivestat.sender.http;

import sg.bigo.sdk.blivestat.database.StatCacheDao;
import sg.bigo.sdk.blivestat.utils.StatThread;

/**
 * Listener for sending one StatCacheDao. Success runs access$12000 and reports through the
 * session-key overload. Retry work is deferred to StatThread.
 */
class BLiveStatisHttpSender$4 implements BLiveStatisHttpSender.ISendContentListener {
        final BLiveStatisHttpSender sender;
        final StatCacheDao dao;

        BLiveStatisHttpSender$4(BLiveStatisHttpSender sender, StatCacheDao dao) {
            this.sender = sender;
            this.dao = dao;
        }

        @Override
        public final void onSuccess() {
            BLiveStatisHttpSender.access$12000(this.sender, this.dao);
            if (this.sender.resultCallback != null) {
                this.sender.resultCallback.onResult(this.dao.key, this.dao.value, this.dao.priority, this.dao.createTime);
            }

        }

        @Override
        public final void onRetry() {
            // The retry step runs as a task on StatThread, not on the thread that delivered the
            // callback.
            StatThread.post(new BLiveStatisHttpSender$4$1(this));
        }
    }
