/*
 * Builds a post's share link from a string resource formatted with its id, puts it on the
 * clipboard as plain text, and confirms with a toast.
 */
package sg.bigo.xhalo.iheima.community.mediashare.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * Copies a post's web link to the clipboard, to be pasted where the user shares it.
 */
public final class LinkCopier {
    private LinkCopier() {
    }

    public static void copyLink(BaseActivity activity, long postId) {
        String link = activity.getString(R.string.talriria_community_mediashare_share_link, postId);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link serves as both the clip's label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(link, link));
        Toast.makeText(activity, R.string.talriria_community_mediashare_link_copied, Toast.LENGTH_SHORT).show();
    }
}
