/*
 * Sends the option chosen in the vote dialog to the service as a commit for the fragment's current
 * room and this listener's voteId, with VoteCommitCallback reporting the result.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.iheima.vote.VoteNotifyDialog;
import sg.bigo.xhalolib.iheima.outlets.ServiceOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class VoteSelectionListener implements VoteNotifyDialog.OnOptionSelectedListener {
    final long voteId;

    final VoteNotifyCallback outer;

    VoteSelectionListener(VoteNotifyCallback outer, long voteId) {
        this.outer = outer;
        this.voteId = voteId;
    }

    @Override
    public void onOptionSelected(int optionNo) {
        try {
            ServiceOutlet.commitVote(this.outer.fragment.getRoomInfo().roomId, this.voteId, optionNo, new VoteCommitCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
