/* Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by Maven Central): the header or footer row:
 * one line of text that follows the pull state, with the last-updated label under it. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingLayout extends TextView implements ILoadingLayout {
    private CharSequence pullLabel = "Pull to refresh", releaseLabel = "Release to refresh",
            refreshingLabel = "Loading...", lastUpdatedLabel;
    private CharSequence state;

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
        show(pullLabel);
    }

    void pull() { show(pullLabel); }

    void release() { show(releaseLabel); }

    void refreshing() { show(refreshingLabel); }

    private void show(CharSequence label) {
        state = label;
        setText(TextUtils.isEmpty(lastUpdatedLabel) ? label : label + "\n" + lastUpdatedLabel);
    }

    @Override public void setLastUpdatedLabel(CharSequence label) { lastUpdatedLabel = label; show(state); }

    @Override public void setPullLabel(CharSequence label) { pullLabel = label; }

    @Override public void setRefreshingLabel(CharSequence label) { refreshingLabel = label; }

    @Override public void setReleaseLabel(CharSequence label) { releaseLabel = label; }
}
