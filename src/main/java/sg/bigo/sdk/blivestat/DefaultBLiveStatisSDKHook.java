package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.config.BLiveStatisSDKHook;

/**
 * The hook type the SDK accepts from its config.
 */
public class DefaultBLiveStatisSDKHook implements BLiveStatisSDKHook {
}
