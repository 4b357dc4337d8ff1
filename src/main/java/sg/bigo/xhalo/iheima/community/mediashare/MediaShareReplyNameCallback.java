/*
 * Builds a reply line once the replied-to user's contact arrives. It appends the prefix, the
 * user's name and a colon, then makes the name a highlighted, clickable span for replyUid. It then
 * appends the reply text and sets the result on the row's content view. Nothing is shown while the
 * contact is null.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.richtext.span.HighlightClickSpan;

class MediaShareReplyNameCallback implements UserInfoCache.UserInfoCallback {
    final CommentAdapter.CommentViewHolder holder;
    final String name;
    final SpannableStringBuilder builder;
    final int replyUid;
    final SpannableString replyText;
    MediaShareReplyNameCallback(CommentAdapter.CommentViewHolder holder, String name,
            SpannableStringBuilder builder, int replyUid, SpannableString replyText) {
        this.holder = holder;
        this.name = name;
        this.builder = builder;
        this.replyUid =replyUid;
        this.replyText = replyText;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct cis) {
        if (cis != null) {
            // The offsets count from index 0, so they mark the name only if builder is empty
            // beforehand; a prefix of length 3 and the name Ann give a span from 3 to 6.
            int start = name.length();
            int end = start + cis.name.length();
            builder.append(name+cis.name+": ");
            HighlightClickSpan span = new HighlightClickSpan(replyUid, holder.adapter.context, holder.contentSpanListener, true, holder.adapter.context.getResources().getColor(R.color.talriria_sharemedia_text_highlight));
            builder.setSpan(span, start, Math.min(builder.length(), end), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(replyText);
            SpannableString result = new SpannableString(builder);
            holder.contentView.setText(result);
        }
    }
}
