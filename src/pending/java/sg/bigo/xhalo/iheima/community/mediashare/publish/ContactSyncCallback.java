package sg.bigo.xhalo.iheima.community.mediashare.publish;

import android.content.Context;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.sdk.module.profile.ProfileModule;

final class ContactSyncCallback implements ProfileModule.Listeners.OnUserClickListener {
    final Context context;

    ContactSyncCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onUserClick(int uidHashCode) {
        // The given uidHashCode is passed on unchanged, together with the context held since
        // construction.
        ContactActivityLauncher.openContactOrTimeline(this.context, uidHashCode);
    }
}
