/* Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by Maven Central): the labels of the
 * header and footer shown while pulling. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
