/*
 * Declares two getters: how many items there are and the height of one page.
 */
package sg.bigo.talriria.iheima.widget.viewpager;

public interface PageSizeSource {
	public int getItemCount();
	public int getPageHeight();
}
