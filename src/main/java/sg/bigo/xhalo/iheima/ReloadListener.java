/*
 * Declares a single callback, onRefresh, that takes no arguments and returns nothing.
 */
package sg.bigo.xhalo.iheima;

public interface ReloadListener {
    public void onRefresh();
}
