/*
 * Declares no methods; WebReport stores an instance and checks it for null.
 */
package sg.bigo.web.report;

public interface ReportListener {
}
