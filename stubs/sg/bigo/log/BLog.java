/* Stands in for the maker's logging library class sg.bigo.log.BLog: the same calls as sg.bigo.log.Log. */
package sg.bigo.log;

public final class BLog extends Log {
}
