/*
 * Three checks on the stat SDK. A no-link task run is recorded in an alarm pool under its metric.
 * A daily report reaches a local HTTP server. A populated event carries the device id stored in
 * preferences. The first test wires its pool straight into the SDK singleton. The second points
 * the HTTP sender at a loopback server and waits on a latch. The third sets and then clears the
 * static config holder.
 */
package sg.bigo.sdk.blivestat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.alarm.AlarmDataPool;
import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.database.StatCacheDbFactory;
import sg.bigo.sdk.blivestat.info.eventstat.yy.EventStatUtils;
import sg.bigo.sdk.blivestat.info.eventstat.yy.HelloCommonStats;
import sg.bigo.sdk.blivestat.sender.http.BLiveStatisHttpSender;
import sg.bigo.sdk.blivestat.utils.Utils;
import sg.bigo.xhalolib.sdk.stat.TalririaStatConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatReportsTest {

    @Test
    public void failedRequestWithoutALinkIsCountedAsNoLink() {
        BLiveStatisSDK sdk = BLiveStatisSDK.getInstance();
        AlarmDataPool pool = new AlarmDataPool(null);
        // The pool is marked running by hand and placed on the SDK, so the task below records into
        // it.
        pool.running = true;
        sdk.alarmDataPool = pool;
        // The task's fields are set directly instead of by a caller. With noLinkFlag true, the run
        // is expected to count under noLinkCount for the metric login.
        BLiveStatisSDK$19 task = new BLiveStatisSDK$19();
        task.sdk = sdk;
        task.type = "http";
        task.metric = "login";
        task.noLinkFlag = true;
        task.run();

        // A single run gives exactly one no-link count under the metric key.
        assertEquals(1, pool.packs.get("login").noLinkCount);
    }

    @Test
    public void dailyReportIsPostedToTheStatServer() throws Exception {
        CountDownLatch posted = new CountDownLatch(1);
        // Port 0 lets the system pick a free port. The handler counts down on a request to any
        // path and answers 200 with no body, since a length of -1 means no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted.countDown();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            AppContext.init(RuntimeEnvironment.getApplication());
            // The URL names host stat with the local server's port. The test relies on the host
            // property set here to reach 127.0.0.1.
            System.setProperty(BLiveStatisHttpSender.HOST_PROPERTY, "127.0.0.1");
            StatCacheDbFactory.init(RuntimeEnvironment.getApplication(), "test");
            BLiveStatisHttpSender.getInstance(RuntimeEnvironment.getApplication())
                    .setServerUrls(1, "http://stat:" + server.getAddress().getPort() + "/stats");

            BaseEventWrapper.reportDaily(RuntimeEnvironment.getApplication());

            // Waits up to ten seconds for a request to reach the handler. A timeout fails the
            // test.
            assertTrue(posted.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anEventReportCarriesTheDeviceIdNotTheAppKey() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        // commit writes the value synchronously, before populate runs.
        context.getSharedPreferences("deviceId", Context.MODE_PRIVATE).edit()
                .putString("deviceId", "device-1").commit();
        StatisConfigHolder.setConfig(new TalririaStatConfig());
        try {
            HelloCommonStats stats = new HelloCommonStats();
            EventStatUtils.populate(context, stats, StatisConfigHolder.getConfig());

            // The expected value comes from Utils.getDeviceId rather than the literal device-1, so
            // populate is checked against that same source.
            assertEquals(Utils.getDeviceId(context), stats.deviceId);
        } finally {
            // The holder is static, so it is reset even when the assertion fails, and later tests
            // do not see this config.
            StatisConfigHolder.setConfig(null);
        }
    }
}
