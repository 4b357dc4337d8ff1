/* Stands in for the maker's library class sg.bigo.common.ResUtils: the same calls as StringFormatter. */
package sg.bigo.common;

public final class ResUtils extends StringFormatter {
}
