package sg.bigo.xhalo.iheima.search;

import android.view.View;

class RevealAnimationListener implements talriria.io.codetail.animation.SupportAnimator.a_2 {
    
    final MainSearchDialog dialog;
    
    RevealAnimationListener(MainSearchDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void d() {
    }

    @Override
    public void c() {
    }

    @Override
    public void b() {
        // Hiding the container and then dismissing is the only close step of the animated path.
        dialog.container.setVisibility(View.GONE);
        dialog.dismiss();
    }

    @Override
    public void a() {
    }
}
