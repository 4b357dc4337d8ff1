/*
 * Forwards each log report's tag, key and value to NetworkUtil.report, using the static
 * application context rather than the held application.
 */
package sg.bigo.xhalo.iheima;

import sg.bigo.svcapi.log.LogReporter;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class MyAppLogSink implements LogReporter {
    final MyApplication application;

    MyAppLogSink(MyApplication app) {
        application = app;
    }

    @Override
    public void report(String tag, String key, String value) {
        NetworkUtil.report(MyApplication.sContext, tag, key, value);
    }
}
