/*
 * Click handler that reloads the invite on the fragment of the accept listener that created it.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

class CancelEnterClickListener implements View.OnClickListener {

    final AcceptInviteClickListener owner;

    CancelEnterClickListener(AcceptInviteClickListener owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        this.owner.fragment.refreshInvite();
    }
}
