package sg.bigo.xhalolib.iheima.outlets;

import java.util.HashMap;

/**
 * Delivers the uid to version map built on the binder thread to the listener on the main thread.
 */
class VersionSuccessRunnable implements Runnable {
    final VersionCallback owner;
    final HashMap<Integer, Integer> versions;

    VersionSuccessRunnable(VersionCallback owner, HashMap<Integer, Integer> versions) {
        this.owner = owner;
        this.versions = versions;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onVersions(versions);
    }
}
