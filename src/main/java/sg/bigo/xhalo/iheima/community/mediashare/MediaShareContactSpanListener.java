/*
 * Span click listener for comment text: clicking a highlighted name opens the contact or timeline
 * screen for the uid the span carries, using the row adapter's context.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.sdk.module.richtext.span.HighlightClickSpan;

class MediaShareContactSpanListener implements HighlightClickSpan.OnSpanClickListener {
    final CommentAdapter.CommentViewHolder holder;
    MediaShareContactSpanListener(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onContactClick(int uid) {
        ContactActivityLauncher.openContactOrTimeline(holder.adapter.context, uid);
    }
}
