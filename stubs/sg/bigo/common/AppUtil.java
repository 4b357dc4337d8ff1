/* Stands in for the maker's library class sg.bigo.common.AppUtil: the same calls as AppContext. */
package sg.bigo.common;

public final class AppUtil extends AppContext {
}
