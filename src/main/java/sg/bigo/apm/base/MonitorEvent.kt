package sg.bigo.apm.base

/** One reading a monitor hands to the app's listeners; toMap gives the fields a stat report carries. */
abstract class MonitorEvent {
    abstract fun toMap(): Map<String, String>
}
