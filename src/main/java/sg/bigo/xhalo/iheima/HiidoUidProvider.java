package sg.bigo.xhalo.iheima;

import sg.bigo.talriria.iheima.d.UsagePrefs;

/**
 * Hands UsagePrefs.cachedUid to the hiido statistics SDK as is; nothing is recomputed here.
 */
class HiidoUidProvider implements com.yy.hiidostatis.api.StatisListener {
    final MyApplication application;

    HiidoUidProvider(MyApplication app) {
        application = app;
    }

    @Override
    public long getCurrentUid() {
        return UsagePrefs.cachedUid;
    }
}
