/*
 * Turns a tap on the neighborhood list into opening that contact's page or timeline, after
 * converting the list position into an adapter index.
 */
package sg.bigo.xhalo.iheima.Neighborhood;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final NeighborhoodFragment fragment;

	ContactItemClickListener(NeighborhoodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView positions include header rows, so they are subtracted first; a tap on a header
		// gives a negative index and a tap on a footer gives an index at or past the adapter
		// count, and both are ignored.
		int realPosition = position - fragment.listView.getHeaderViewsCount();
		if (realPosition < 0 || realPosition >= fragment.adapter.getCount()) {
			return;
		}
		Object originItem = fragment.adapter.getItem(position
				- fragment.listView.getHeaderViewsCount());
		if (originItem != null && originItem instanceof ContactInfoStruct) {
			ContactInfoStruct contact = (ContactInfoStruct) originItem;
			ContactActivityLauncher.openContactOrTimeline(fragment.getActivity()
					, contact.uid);
		}
	}
}
