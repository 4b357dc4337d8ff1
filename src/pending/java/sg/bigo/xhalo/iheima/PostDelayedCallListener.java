/*
 * On any call room state change, it schedules a refresh of the search fragment's in-room bar 500
 * ms later on the fragment's handler. The room id and state are ignored.
 */
package sg.bigo.xhalo.iheima;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;

class PostDelayedCallListener extends CallEventAdapter {

    final SearchActivity.SearchFragment fragment;

    PostDelayedCallListener(SearchActivity.SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onRoomStateChanged(long roomId, byte state) {
        fragment.handler.postDelayed(new DelayedRoomBarRefresh(this), 500);
    }
}
