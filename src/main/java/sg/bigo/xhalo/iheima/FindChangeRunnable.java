/*
 * Shows the tabs' find-unread hint when built with true and sets it GONE when false, logging the
 * flag before applying it.
 */
package sg.bigo.xhalo.iheima;

import android.view.View;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class FindChangeRunnable implements Runnable {
	final FragmentTabs tabs;
	final boolean visible;

	FindChangeRunnable(FragmentTabs tabs, boolean visible) {
		this.tabs = tabs;
		this.visible = visible;
	}

	@Override
	public void run() {
		LogUtil.debug(FragmentTabs.TAG, "onFindChangeListener visible=" + visible);
		tabs.findUnreadHint.setVisibility(visible ? View.VISIBLE
				: View.GONE);
	}
}
