package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.info.basestat.proto.IInfo;
import sg.bigo.sdk.blivestat.strategy.StrategyManager;

class BLiveStatisSDK$18 implements Runnable
{
    int type;
    IInfo info;
    BLiveStatisSDK sdk;
    
    /**
     * Passes info and type to StrategyManager with the general reporter.
     */
    public void run() {
        StrategyManager.reportInfo(sdk.generalEventReporter, info, type);
    }
}
