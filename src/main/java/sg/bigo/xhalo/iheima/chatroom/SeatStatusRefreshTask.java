/*
 * Fetches dice results for the fragment's room while the activity is usable. The owner's result
 * goes to the owner dice view and the rest go to the on-mic fragment, and the clear-flag task is
 * scheduled five minutes later.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.Map;

import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;

class SeatStatusRefreshTask implements Runnable {
    final ChatRoomMainPageFragment fragment;

    SeatStatusRefreshTask(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityNull() || fragment.isActivityUnavailable()) return;
        Map<Integer, Short> results = GroupOutlet.fetchNotInRoomDiceResults(fragment.getRoomId());
        // With no results, the clear-flag task is not scheduled either.
        if (results == null || results.isEmpty()) return;

        if (results.containsKey(fragment.getOwnerUid())) {
            // Removing the owner's entry means the on-mic fragment receives only the other seats.
            fragment.diceView.setNum(results.remove(fragment.getOwnerUid()));
        }
        fragment.mainHandler.postDelayed(fragment.clearFlagTask, 5 * 60 * 1000);
        fragment.onMicFragment.showDiceResults(results, false, true);
    }
}
