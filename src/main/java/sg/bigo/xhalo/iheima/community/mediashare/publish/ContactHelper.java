package sg.bigo.xhalo.iheima.community.mediashare.publish;

import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;

/**
 * Opens a user's community page (the user's videos and likes) from the community's lists.
 */
public final class ContactHelper {
    private ContactHelper() {
    }

    public static void refreshContact(Context context, int uid) {
        Intent intent = new Intent(context, VideoCommunityPersonalPageActivity.class);
        intent.putExtra(VideoCommunityPersonalPageActivity.EXTRA_UID, uid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
