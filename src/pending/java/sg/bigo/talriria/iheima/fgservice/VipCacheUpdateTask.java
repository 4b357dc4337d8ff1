/*
 * Writes a map of changed VIP infos to the contact database through ContactInfoLoader;
 * updateVipCache posts it to the background handler after updating the in-memory ContactCache.
 */
package sg.bigo.talriria.iheima.fgservice;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;

class VipCacheUpdateTask implements Runnable {

    final HashMap<Integer, VIPUserInfo> cache;
    final VipFetcher outer;

    VipCacheUpdateTask(VipFetcher outer, HashMap<Integer, VIPUserInfo> cache) {
        this.outer = outer;
        this.cache = cache;
    }

    @Override
    public void run() {
        LogUtil.i("VipFetcher", "update vip info db:" + cache);
        // Uses outer.appContext, so VipFetcher.init must already have run.
        ContactInfoLoader.updateVipInfos(outer.appContext, cache);
    }
}
