package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;

class BLiveStatisSDK$8 implements Runnable
{
    BLiveStatisSDK sdk;
    BaseStaticsInfo info;
    
    /**
     * Reports info through the base statistics reporter with the flag false.
     */
    public void run() {
        this.sdk.baseStaticsReporter.reportEvent(this.info, false);
    }
}
