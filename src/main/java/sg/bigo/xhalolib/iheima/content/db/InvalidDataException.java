/*
 * Unchecked exception type with no message or fields of its own.
 */
package sg.bigo.xhalolib.iheima.content.db;

public class InvalidDataException extends RuntimeException {
}
