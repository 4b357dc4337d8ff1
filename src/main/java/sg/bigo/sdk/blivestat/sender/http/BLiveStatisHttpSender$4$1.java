package sg.bigo.sdk.blivestat.sender.http;

/**
 * Posted by onRetry. After access$12100 runs on the record, the next send happens only while
 * failedCount is below 20. The result is then reported with a null list.
 */
class BLiveStatisHttpSender$4$1 implements Runnable {
        final BLiveStatisHttpSender$4 outer;

        BLiveStatisHttpSender$4$1(BLiveStatisHttpSender$4 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            BLiveStatisHttpSender.access$12100(this.outer.sender, this.outer.dao);
            // Once failedCount reaches 20, sendNext is not called here and the send chain stops.
            if (this.outer.sender.failedCount < 20) {
                this.outer.sender.sendNext(false);
            }

            if (this.outer.sender.resultCallback != null) {
                this.outer.sender.resultCallback.onResult(this.outer.dao.dataType, this.outer.dao.value, this.outer.dao.priority, null);
            }

        }
    }
