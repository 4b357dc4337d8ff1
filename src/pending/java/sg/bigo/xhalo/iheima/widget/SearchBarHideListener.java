/*
 * Animation listener that hides the search bar as soon as the animation starts. It marks the
 * search as not visible only once the animation ends.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

class SearchBarHideListener implements Animation.AnimationListener {
    final SearchBarView view;

    SearchBarHideListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.searchBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setSearchVisible(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
