/*
 * Only onAnimationEnd acts; start, repeat and cancel are empty, so a reveal that is cancelled
 * rather than finished leaves the dialog on screen.
 */
package sg.bigo.xhalo.iheima.search;

import android.view.View;

class RevealAnimationListener implements talriria.io.codetail.animation.SupportAnimator.AnimatorListener {
    
    final MainSearchDialog dialog;
    
    RevealAnimationListener(MainSearchDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void onAnimationRepeat() {
    }

    @Override
    public void onAnimationCancel() {
    }

    @Override
    public void onAnimationEnd() {
        dialog.container.setVisibility(View.GONE);
        dialog.dismiss();
    }

    @Override
    public void onAnimationStart() {
    }
}
