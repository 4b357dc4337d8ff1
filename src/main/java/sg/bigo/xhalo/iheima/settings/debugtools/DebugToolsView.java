/*
 * Contract for a view that opens debug-tools mode and shows messages.
 */
package sg.bigo.xhalo.iheima.settings.debugtools;

public interface DebugToolsView {
    void openDebugToolsMode();

    void showToast(String msg);
}
