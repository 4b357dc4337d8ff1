package sg.bigo.apm.plugins.boot

import sg.bigo.apm.base.MonitorEvent

/** One cold start: the page it opened with, the page it ended on and the time from the process start in ms. */
class BootStat(val firstPage: String, val endPage: String, val cost: Long) : MonitorEvent() {
    override fun toMap(): Map<String, String> =
        mapOf("first_page" to firstPage, "end_page" to endPage, "cost" to cost.toString())
}
