package sg.bigo.talriria.iheima.vote;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Scrolls the view to its initial offset right before it is drawn,
 * then removes this listener.
 */
class OptionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Pre-draw runs after layout. By then leftWidth can be applied, and the left side starts
     * hidden.
     */
    final CreateVoteActivity.OptionManager optionManager;
    final View view;
    OptionPreDrawListener(CreateVoteActivity.OptionManager optionManager, View view) {
        this.optionManager = optionManager;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.scrollTo(optionManager.leftWidth, 0);
        // One-shot. Returning true lets this frame draw.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
};
