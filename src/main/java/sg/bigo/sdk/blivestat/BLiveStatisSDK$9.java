package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;

class BLiveStatisSDK$9 implements Runnable
{
    BLiveStatisSDK sdk;
    BaseStaticsInfo info;
    boolean flag;
    
    /**
     * Like the other base report task, but passes the captured flag.
     */
    public void run() {
        this.sdk.baseStaticsReporter.reportEvent(this.info, this.flag);
    }
}
