/*
 * Callback contract that search list rows use to report item clicks, long clicks and avatar
 * clicks, each with the row view and its item.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.View;

interface SearchItemActionListener<T>{
	final static String LISTENER_NAME = "OnSearchItemActionListener";
	abstract void onItemClick(View under, T item);
	abstract boolean onItemLongClick(View under, T item);
	abstract void onAvatarClick(View under, T item);
}
