/* Stands in for the maker's logging library class sg.bigo.log.TraceLog: the same calls as sg.bigo.log.Log. */
package sg.bigo.log;

public final class TraceLog extends Log {
}
