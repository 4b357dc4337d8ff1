/*
 * Runnable that tags the voice fragment's vote entrance with an entry for this vote, makes it
 * visible and schedules VoteTagHideTask to hide it after duration seconds.
 */
package sg.bigo.talriria.iheima.chatroom;

class VoteTagShowTask implements Runnable {
    /**
     * Holds the remaining time, reTime, passed in by VoteNotifyCallback, in seconds.
     */
    final int duration;

    final VoteNotifyCallback outer;
    final String title;

    final long voteId;

    VoteTagShowTask(VoteNotifyCallback outer, long voteId, String title, int duration) {
        this.outer = outer;
        this.voteId = voteId;
        this.title = title;
        this.duration = duration;
    }

    @Override
    public void run() {
        ChatRoomVoiceFragment.UserNameEntry entry = this.outer.fragment.new UserNameEntry(this.voteId, this.title);
        this.outer.fragment.voteEntrance.setTag(entry);
        this.outer.fragment.voteEntrance.setVisibility(0);
        // The seconds are turned into milliseconds, so a duration of 60 hides the tag after 60000
        // ms.
        this.outer.fragment.mainHandler.postDelayed(new VoteTagHideTask(this), this.duration * 1000);
    }
}
