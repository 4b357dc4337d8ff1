package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hands a result that reached the room activity to the room fragments it shows, which started
 * the requests (photo pick, share, charge ...).
 */
public class ActivityResultHandler {
    public void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
