package sg.bigo.web.report;

/**
 * Receiver of ReportDispatcher.dispatch blocks; the blocks call none of its members.
 */
public interface ReportDispatchListener {
}
