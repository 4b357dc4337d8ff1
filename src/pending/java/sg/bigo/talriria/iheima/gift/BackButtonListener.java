/*
 * Back-button click handler for the gift store activity: it pops one fragment from the back stack
 * while any entries remain, and finishes the activity only when the stack is empty.
 */
package sg.bigo.talriria.iheima.gift;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.OnFloatClickListener;

class BackButtonListener implements OnFloatClickListener {

    final TalririaGiftStoreAndSendCountActivity activity;

    BackButtonListener(TalririaGiftStoreAndSendCountActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
