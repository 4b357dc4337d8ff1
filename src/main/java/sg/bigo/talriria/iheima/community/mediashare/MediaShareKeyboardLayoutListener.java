/*
 * Global-layout listener that infers soft-keyboard visibility from the height gap between the
 * window's root view and the activity's root layout. On each change from hidden to shown, it
 * scrolls the comment list either to its end or to a remembered anchor row. It reads and writes
 * the activity's keyboardShown, scrollToEnd and clickedAnchor fields, so those flags decide what
 * the next layout pass does.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;
import android.view.ViewTreeObserver;

class MediaShareKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaShareDetailAllCommentsActivity activity;
    MediaShareKeyboardLayoutListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.rootLayout != null) {
            View parentView = activity.rootLayout.getRootView();
            if (parentView != null) {
                int heightDiff = parentView.getHeight() - activity.rootLayout.getHeight();
                // A gap above 100 px counts as an open keyboard; for example, a root height of
                // 1920 and a layout height of 1200 give 720, so the keyboard is treated as shown.
                if (heightDiff > 100) {
                    if (!activity.keyboardShown) {
                        activity.keyboardShown = true;
                        if (activity.scrollToEnd) {
                            // Before comments load, scrollToEnd stays set, but it is tried again
                            // only on the next hidden-to-shown change, because keyboardShown is
                            // already true by then.
                            if (activity.commentsLoaded) {
                                activity.scrollToEnd = false;
                                activity.listView.setSelection(Integer.MAX_VALUE);
                            }
                        } else {
                            if (activity.clickedAnchor != null) {
                                // Places the row after the anchor at the anchor's height from the
                                // list bottom; a list of 800 and a height of 120 put that row's
                                // top at y 680.
                                int top = activity.listView.getHeight() - activity.clickedAnchor.height;
                                activity.listView.setSelectionFromTop(activity.clickedAnchor.position + 1, top);
                            }
                        }
                        activity.clickedAnchor = null;
                    }
                } else {
                    activity.keyboardShown = false;
                }
            }
        }
    }
}
