/* Stands in for the maker's library class sg.bigo.common.ResourceUtils: the same calls as StringFormatter. */
package sg.bigo.common;

public final class ResourceUtils extends StringFormatter {
}
