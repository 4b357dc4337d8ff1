/*
 * Sets the precomputed group title on the timeline screen's title bar, after GroupTitleLoadTask
 * posts it to the UI thread.
 */
package sg.bigo.talriria.iheima.chat;

class GroupTitleUpdateTask implements Runnable {
    final GroupTitleLoadTask owner;
    final String text;

    GroupTitleUpdateTask(GroupTitleLoadTask owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.activity.titleBar.setTitle(text);
    }

}
