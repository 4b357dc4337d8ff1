/*
 * Gates every outgoing Hiido statistics call behind one remote switch. Each report method reads
 * AppConfigHolder's hiidoControlConfig on every call. When the value equals 1 it only writes an
 * info log and drops the event; any other value passes the arguments unchanged to
 * HiidoSDK.instance(). The reportEvent, reportContent and reportClick aliases at the bottom route
 * through the gated methods, so they obey the same switch.
 */
package sg.bigo.talriria.iheima.hiido

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisContent
import com.yy.hiidostatis.defs.obj.Property
import sg.bigo.chunk.Logger
import sg.bigo.xhalolib.config.AppConfigHolder

object HiidoController {
    @JvmStatic
    fun reportTimesEvent(uid: Long, eid: String, value: String?) {
        // The switch is read fresh on each call, so a changed config applies from the next report
        // on. Only 1 suppresses; 0 or any other number lets the event through.
        if (AppConfigHolder.getInstance().hiidoControlConfig.get() == 1) {
            Logger.i("HiidoController", "reportTimesEvent hiidoControlConfig value: true")
        } else {
            HiidoSDK.instance().reportTimesEvent(uid, eid, value)
        }
    }

    @JvmStatic
    fun reportTimesEvent(uid: Long, eid: String) {
        if (AppConfigHolder.getInstance().hiidoControlConfig.get() == 1) {
            Logger.i("HiidoController", "reportTimesEvent hiidoControlConfig value: true")
        } else {
            HiidoSDK.instance().reportTimesEvent(uid, eid)
        }
    }

    @JvmStatic
    fun reportCustomContent(uid: Long, key: String?, value: String?) {
        if (AppConfigHolder.getInstance().hiidoControlConfig.get() == 1) {
            Logger.i("HiidoController", "reportCustomContent hiidoControlConfig value: true")
        } else {
            HiidoSDK.instance().reportCustomContent(uid, key, value)
        }
    }

    @JvmStatic
    fun reportStatisticContent(uid: String?, content: StatisContent) {
        if (AppConfigHolder.getInstance().hiidoControlConfig.get() == 1) {
            Logger.i("HiidoController", "reportStatisticContent hiidoControlConfig value: true")
        } else {
            HiidoSDK.instance().reportStatisticContent(uid, content)
        }
    }

    @JvmStatic
    fun reportTimesEventWithProperty(
        uid: Long,
        eid: String,
        value: String?,
        property: Property?
    ) {
        // The log text here reads reportTimesEvent, the same as the two plain times-event methods,
        // so a suppressed property event looks like them in the log.
        if (AppConfigHolder.getInstance().hiidoControlConfig.get() == 1) {
            Logger.i("HiidoController", "reportTimesEvent hiidoControlConfig value: true")
        } else {
            HiidoSDK.instance().reportTimesEvent(uid, eid, value, property)
        }
    }

    @JvmStatic
    fun reportReg(
        uid: String,
        type: String?,
        value: String?,
        extras: Map<String, String>?
    ) {
        if (AppConfigHolder.getInstance().hiidoControlConfig.get() == 1) {
            Logger.i("HiidoController", "reportReg hiidoControlConfig value: true")
        } else {
            HiidoSDK.instance().reportReg(uid, type, value, extras)
        }
    }

    @JvmStatic
    fun reportLogin(uid: Long) {
        if (AppConfigHolder.getInstance().hiidoControlConfig.get() == 1) {
            Logger.i("HiidoController", "reportLogin hiidoControlConfig value: true")
        } else {
            HiidoSDK.instance().reportLogin(uid)
        }
    }

    @JvmStatic
    fun reportPageResume(uid: Long, pageId: String) {
        if (AppConfigHolder.getInstance().hiidoControlConfig.get() == 1) {
            Logger.i("HiidoController", "onResume hiidoControlConfig value: true")
        } else {
            HiidoSDK.instance().onResume(uid, pageId)
        }
    }

    @JvmStatic
    fun reportPagePause(
        pageId: String?,
        option: HiidoSDK.PageActionReportOption?
    ) {
        // Unlike the resume report, the pause report carries no uid, and pageId and option go to
        // onPause even when null.
        if (AppConfigHolder.getInstance().hiidoControlConfig.get() == 1) {
            Logger.i("HiidoController", "onPause hiidoControlConfig value: true")
        } else {
            HiidoSDK.instance().onPause(pageId, option)
        }
    }

    /** A times event with an optional label and properties. */
    @JvmStatic
    @JvmOverloads
    fun reportEvent(uid: Long, eid: String, value: String? = null, property: Property? = null) {
        // With neither optional argument given, this still uses the four-argument SDK call with
        // null value and property, not the two-argument one. JvmOverloads makes the shorter forms
        // callable from Java.
        reportTimesEventWithProperty(uid, eid, value, property)
    }

    /** Same, for the callers that key the event by a String; it goes out as the reg report does. */
    @JvmStatic
    @JvmOverloads
    fun reportEvent(uid: String, eid: String, value: String? = null, property: Property? = null) {
        // The eid becomes the reg type and the property's values map becomes the extras, so a null
        // property sends null extras.
        reportReg(uid, eid, value, property?.values)
    }

    @JvmStatic
    fun reportContent(uid: Long, key: String?, value: String?) {
        reportCustomContent(uid, key, value)
    }

    @JvmStatic
    fun reportClick(uid: Long, eid: String) {
        reportTimesEvent(uid, eid)
    }
}
