/* Stands in for the maker's logging library class sg.bigo.log.Logger: the same calls as sg.bigo.log.Log. */
package sg.bigo.log;

public final class Logger extends Log {
}
