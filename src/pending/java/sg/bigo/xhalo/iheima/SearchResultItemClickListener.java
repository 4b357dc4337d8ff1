/*
 * Handles taps in the search result list. Room rows enter the room through the fragment's room
 * controller with fromSecret false and from 0, and contact rows open the contact by uid. Section
 * headers, rows with no item and other data types are ignored.
 */
package sg.bigo.xhalo.iheima;

import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import sg.bigo.talriria.iheima.chatroom.RoomListAdapter;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity.SearchFragment fragment;

    SearchResultItemClickListener(SearchActivity.SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomListAdapter.ListItem item = (RoomListAdapter.ListItem) parent.getItemAtPosition(position);

        // A null item covers the footer, which was added with no data.
        if (item == null || item.isSection()) {
            return;
        }

        if (item.getData() instanceof RoomInfo) {
            RoomInfo info = (RoomInfo) item.getData();
            fragment.roomController.enterRoom(info, false, 0);
        } else if (item.getData() instanceof ContactInfoStruct) {
            // Opening a contact needs the fragment to still be attached; a room tap goes through
            // the controller either way.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                ContactActivityLauncher.openContactByInfo(
                        activity, ((ContactInfoStruct) item.getData()).uid);
            }
        }
    }
}
