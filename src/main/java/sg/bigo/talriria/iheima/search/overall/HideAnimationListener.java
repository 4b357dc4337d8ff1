/*
 * Relays the hide slide animation's lifecycle to a SearchOverlayHelper. When the animation starts,
 * it fires onHideStart on the helper's listener if one is set. When it ends, it runs the helper's
 * onHideComplete, which restores the content view's height and clears its animating flag.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.animation.Animation;

class HideAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    HideAnimationListener(SearchOverlayHelper searchoverlayhelper)
    {
        searchOverlayHelper = searchoverlayhelper;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        searchOverlayHelper.onHideComplete();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        if(searchOverlayHelper.overlayListener != null)
            searchOverlayHelper.overlayListener.onHideStart();
    }

    final SearchOverlayHelper searchOverlayHelper;
}
