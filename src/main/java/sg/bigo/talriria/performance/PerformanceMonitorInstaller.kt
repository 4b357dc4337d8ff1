/*
 * Builds the configuration blocks that an ApmContext builder applies, and funnels every APM event
 * into one reporting function. ModeConfigurator sets the mode, attaches the event listener and
 * adds only the memory-info plugin. ReleaseModuleInit also registers the boot, UI-block and
 * memory-leak plugins. Both listeners forward to reportEvent, which pretty-prints events outside
 * release builds and uploads boot and memory stats through BLiveStatisSDK. bootTime is shared
 * state that BootPlugin's configuration block reads, so it has to be written before
 * ReleaseModuleInit is invoked.
 */
package sg.bigo.talriria.performance

import com.google.gson.GsonBuilder
import sg.bigo.apm.ApmContext
import sg.bigo.apm.Mode
import sg.bigo.apm.base.MonitorEvent
import sg.bigo.apm.base.MonitorPlugin
import sg.bigo.apm.listener.ApmEventListener
import sg.bigo.apm.plugins.boot.BootPath
import sg.bigo.apm.plugins.boot.BootPlugin
import sg.bigo.apm.plugins.boot.BootStat
import sg.bigo.apm.plugins.memoryinfo.MemoryInfoPlugin
import sg.bigo.apm.plugins.memoryinfo.data.MemoryInfoStat
import sg.bigo.apm.plugins.memoryinfo.hprof.stat.HprofStat
import sg.bigo.apm.plugins.memoryleak.MemoryLeakPlugin
import sg.bigo.apm.plugins.uiblock.UiBlockPlugin
import sg.bigo.sdk.blivestat.BLiveStatisSDK
import sg.bigo.xhalo.iheima.DeepLinkWeihuiActivity
import sg.bigo.xhalo.iheima.startup.SplashActivity
import sg.bigo.xhalolib.config.AppConfigHolder
import sg.bigo.xhalolib.iheima.util.TalririaLog
import sg.bigo.xhalolib.sdk.util.DebugFlags

object PerformanceMonitorInstaller {

    /**
     * Stays zero until written, which Java callers can do directly through the field; whatever
     * value it holds when the BootPlugin block runs becomes its start time.
     */
    @JvmField
    var bootTime: Long = 0

    class ModeConfigurator(private val mode: Mode) : (ApmContext.Builder) -> Unit {
        override fun invoke(builder: ApmContext.Builder) {
            builder.mode = mode
            builder.addListener(object : ApmEventListener() {
                override fun onEvent(plugin: MonitorPlugin<*>, event: MonitorEvent) {
                    reportEvent(plugin, event)
                }
            })
            builder.addPlugin(MemoryInfoPlugin {
                // Either switch turns the plugin on: in TEST mode it runs even when the remote
                // memory-info flag is false.
                enabled = AppConfigHolder.getInstance().memoryInfoConfig.get() || mode == Mode.TEST
            })
        }
    }

    class ReleaseModuleInit(private val mode: Mode) : (ApmContext.Builder) -> Unit {

        override fun invoke(builder: ApmContext.Builder) {
            builder.mode = mode

            builder.addListener(object : ApmEventListener() {
                override fun onEvent(plugin: MonitorPlugin<*>, event: MonitorEvent) {
                    reportEvent(plugin, event)
                }
            })

            builder.addPlugin(
                BootPlugin {
                    startTime = bootTime
                    activityPaths = listOf(
                        BootPath(SplashActivity::class.java, 2),
                        BootPath(DeepLinkWeihuiActivity::class.java, 2)
                    )
                }
            )
            builder.addPlugin(UiBlockPlugin {
                dumpStack = false
                thresholdMs = 3000
            })
            builder.addPlugin(MemoryLeakPlugin())
            builder.addPlugin(MemoryInfoPlugin {
                enabled = AppConfigHolder.getInstance().memoryInfoConfig.get() || mode == Mode.TEST
                // Heap dumps use a separate flag, so memory stats can be collected without hprof
                // dumps, e.g. memory flag true and dump flag false outside TEST.
                hprofEnabled = AppConfigHolder.getInstance().dumpMemoryConfig.get() || mode == Mode.TEST
            })

            TalririaLog.debug("APMModuleInit", "release init")
        }
    }

    @JvmStatic
    fun reportEvent(plugin: MonitorPlugin<*>, event: MonitorEvent){
        // A new pretty-printing Gson is built on every call, so this serialization cost is paid
        // only when not a release build.
        if (!DebugFlags.isRelease) {
            TalririaLog.debug(
                "PerformanceMonitorInstaller",
                GsonBuilder().setPrettyPrinting().create().toJson(event)
            )
        }

        // Only the pairs BootPlugin/BootStat, MemoryInfoPlugin/MemoryInfoStat and
        // MemoryInfoPlugin/HprofStat are uploaded; events from the UI-block or memory-leak plugins
        // are at most logged above.
        when (plugin) {
            is BootPlugin -> {
                if (event is BootStat) {
                    val map = event.toMap()
                    BLiveStatisSDK.getInstance()
                        .reportGeneralEvent("05011000", map)
                    TalririaLog.info("PerformanceMonitorInstaller", "statAppStart: $map")
                }
            }
            is MemoryInfoPlugin -> {
                // Memory stats and hprof stats are sent under the same event code, each as its own
                // map.
                if (event is MemoryInfoStat) {
                    BLiveStatisSDK.getInstance().reportGeneralEvent("05011001", event.toMap())
                }else if (event is HprofStat){
                    BLiveStatisSDK.getInstance().reportGeneralEvent("05011001", event.toMap())
                }
            }
        }
    }
}
