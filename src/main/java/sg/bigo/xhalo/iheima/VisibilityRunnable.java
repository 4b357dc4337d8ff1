/*
 * Shows the tabs' profile unread mark when built with true and sets it GONE when false.
 */
package sg.bigo.xhalo.iheima;

import android.view.View;

class VisibilityRunnable implements Runnable {
	final FragmentTabs tabs;
	final boolean visible;

	VisibilityRunnable(FragmentTabs tabs, boolean visible) {
		this.tabs = tabs;
		this.visible = visible;
	}

	@Override
	public void run() {
		tabs.profileUnreadMark.setVisibility(visible ? View.VISIBLE
				: View.GONE);
	}
}
