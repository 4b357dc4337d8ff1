/*
 * Turns a span click into opening the clicked user's contact or timeline, using the context
 * captured at construction; MediaShareUtil.createContactCallback builds a new one per call.
 */
package sg.bigo.xhalo.iheima.community.mediashare.publish;

import android.content.Context;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.sdk.module.richtext.span.HighlightClickSpan;

final class ContactSyncCallback implements HighlightClickSpan.OnSpanClickListener {
    final Context context;

    ContactSyncCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onContactClick(int uidHashCode) {
        ContactActivityLauncher.openContactOrTimeline(this.context, uidHashCode);
    }
}
