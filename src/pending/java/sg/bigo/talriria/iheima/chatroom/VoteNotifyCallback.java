/*
 * Reacts to a vote notification by scheduling the vote entrance tag and, when possible, showing a
 * VoteNotifyDialog with the options. The tag is posted through VoteTagShowTask, which later posts
 * VoteTagHideTask. The dialog uses VoteSelectionListener for choices and VoteDialogDismissListener
 * for cleanup, and VoteCtrl's dialog-showing flag stops a second dialog from opening.
 */
package sg.bigo.talriria.iheima.chatroom;

import java.util.List;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.chatroom.member.VoteCtrl;
import sg.bigo.talriria.iheima.vote.VoteNotifyDialog;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class VoteNotifyCallback implements VoteCtrl.VoteNotifyListener {
    final ChatRoomVoiceFragment fragment;

    VoteNotifyCallback(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVoteNotify(long voteId, int duration, String title, List<String> options, int vote_delay, int reTime) {
        LogUtil.info(ChatRoomVoiceFragment.LOG_TAG, "onVoteNotify voteId:" + voteId + ", duration:" + duration + ", title:" + title + ", vote_delay:" + vote_delay + ", remainTime:" + reTime);
        // Null or empty options, or a gone activity, stop here before anything is scheduled.
        if (options == null || options.size() == 0 || this.fragment.isActivityGone()) {
            LogUtil.e(ChatRoomVoiceFragment.LOG_TAG, "onVoteNotify invalid options, isFinished:" + this.fragment.isActivityGone() + ", duration:" + duration);
            return;
        }
        // Show the vote entrance once voting has ended
        this.fragment.mainHandler.postDelayed(new VoteTagShowTask(this, voteId, title, reTime), (long) ((duration + vote_delay) * 1000));
        // By now the tag is already scheduled (duration 30 and vote_delay 5 give 35000 ms); a
        // dialog that is already showing only stops another one from opening.
        if (ChatRoomManager.getInstance().getVoteCtrl().isDialogShowing()) {
            return;
        }
        // A duration of 0 skips the dialog, but the tag is still scheduled.
        if (duration != 0) {
            this.fragment.voteDialog = new VoteNotifyDialog(this.fragment.getActivity());
            this.fragment.voteDialog.setCanceledOnTouchOutside(false);
            this.fragment.voteDialog.setOptionSelectListener(new VoteSelectionListener(this, voteId));
            this.fragment.voteDialog.setOnDismissListener(new VoteDialogDismissListener(this));
            // show(options, title, duration) returns an object whose own show() is then called;
            // the showing flag is set only after that.
            this.fragment.voteDialog.show(options, title, duration).show();
            ChatRoomManager.getInstance().getVoteCtrl().setDialogShowing(true);
        }
    }
}
