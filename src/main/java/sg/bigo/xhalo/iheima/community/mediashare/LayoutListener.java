package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The keyboard came up (the content is over 100 px shorter than the window): the comment being
 * replied to is scrolled just above it.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaShareDetailActivity activity;

    LayoutListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View root = activity.rootView;
        if (root == null) {
            return;
        }
        boolean keyboard = root.getRootView().getHeight() - root.getHeight() > 100;
        if (keyboard && !activity.replyScrollReady && activity.replyTarget != null) {
            activity.listView.setSelectionFromTop(activity.replyTarget.position + 1,
                    activity.listView.getHeight() - activity.replyTarget.height);
            activity.replyTarget = null;
        }
        activity.replyScrollReady = keyboard;
    }
}
