/*
 * Animation listener that waits for the animation to end, then shows the search bar and marks the
 * search as visible.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

class SearchBarShowListener implements Animation.AnimationListener {
    final SearchBarView view;

    SearchBarShowListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        view.searchBar.setVisibility(View.VISIBLE);
        view.setSearchVisible(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
