/*
 * Relays the show slide animation's lifecycle to a SearchOverlayHelper. When the animation starts,
 * it fires onShowStart on the helper's listener if one is set. When it ends, it runs
 * onShowComplete, which sets the shared showing flag and launches the search activity if the host
 * activity is still alive.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.animation.Animation;

class ShowAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    ShowAnimationListener(SearchOverlayHelper searchoverlayhelper)
    {
        searchOverlayHelper = searchoverlayhelper;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        searchOverlayHelper.onShowComplete();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        if(searchOverlayHelper.overlayListener != null)
            searchOverlayHelper.overlayListener.onShowStart();
    }

    final SearchOverlayHelper searchOverlayHelper;
}
