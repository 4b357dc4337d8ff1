/*
 * Fetches profile info for user ids not yet stored locally and notifies listeners once all of them
 * are fetched. ContactPullTask filters incoming ids against stored and already pending ones and
 * appends the rest to pendingUids. pullTask then moves up to 80 ids into batch and asks
 * ContactInfoPuller for them; its callbacks clear the batch and schedule the next round until
 * nothing is pending. Pull work runs on RequestExecutor's pool, while deferred requests wait 1500
 * ms on the main-thread handler whenever contacts are not ready or a round is running.
 */
package sg.bigo.xhalolib.iheima.contacts.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class StrangerContactInfoPuller {
    Context context;
    /**
     * The delayed retry currently scheduled, kept so that a newer request can cancel or replace
     * it.
     */
    DelayedPullTask pendingRetry;
    Set<Integer> pendingIds = new HashSet<Integer>();
    Set<Object> listeners = new HashSet<Object>();
    /**
     * A synchronized list because ContactPullTask and pullTask change it from pool threads.
     */
    List<Integer> pendingUids = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Ids of the round in flight; it stays non-empty from the pull call until a callback clears
     * it, which keeps pullTask from starting an overlapping round.
     */
    List<Integer> batch = new ArrayList<Integer>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only while pullTask's body runs; ContactPullTask defers itself while it is true.
     */
    AtomicBoolean running = new AtomicBoolean(false);
    private Runnable pullTask = new Runnable() {
        final StrangerContactInfoPuller self = StrangerContactInfoPuller.this;

        @Override
        public void run() {
            if (!self.pendingUids.isEmpty()) {
                self.running.set(true);
                try {
                    // Nothing is pulled unless the service is bound and the config service is
                    // registered; otherwise the ids stay queued for a later run.
                    if (YYGlobals.isBound() && ConfigServiceWrapper.isRegistered()) {
                        synchronized (batch) {
                            // Gets ready for pulling
                            if (self.batch.isEmpty()) {
                                // Filters again just before each round, dropping ids that were
                                // stored after they were queued.
                                Set<Integer> existingUids = ContactInfoUtils.getExistingUids(self.context, self.pendingUids);
                                self.pendingUids.removeAll(existingUids);
                                // OK, we're done
                                if (self.pendingUids.size() == 0) {
                                    self.notifyListeners();
                                } else {
                                    // Retains the batch size
                                    for (int i = 0; i < 80; i++) {
                                        // Moves up to 80 ids from the front of the queue, so 200
                                        // queued ids are pulled in rounds of 80, 80 and 40.
                                        if (self.pendingUids.isEmpty()) {
                                            break;
                                        }
                                        Integer uid = self.pendingUids.remove(0);
                                        self.batch.add(uid);
                                    }
                                    List<Integer> uids = self.batch;
                                    boolean pulling = false;
                                    // At last, tries to pull!
                                    if (!uids.isEmpty()) {
                                        if (DebugFlags.isDebug) {
                                            Logger.i("StrangerContactInfoPuller", "pull user info -> " + uids);
                                        }
                                        if (YYGlobals.isBound()) {
                                            try {
                                                // On success the batch is cleared, and the code
                                                // either notifies (queue drained) or schedules the
                                                // next round; on failure the batch is cleared and
                                                // another round is scheduled.
                                                ContactInfoPuller.getInstance(self.context).pullUsers(uids, new ContactInfoPuller.PullCallback() {
                                                    @Override
                                                    public void onPullDone(HashMap<Integer, ContactInfoStruct> map) {
                                                        Logger.v("TAG", "");
                                                        if (DebugFlags.isDebug) {
                                                            Logger.v("TAG", "");
                                                        }
                                                        self.batch.clear();
                                                        if (self.pendingUids.isEmpty()) {
                                                            self.notifyListeners();
                                                        } else {
                                                            self.schedulePull();
                                                        }
                                                    }

                                                    @Override
                                                    public void onPullFailed() {
                                                        Logger.v("TAG", "");
                                                        self.batch.clear();
                                                        self.schedulePull();
                                                    }
                                                });
                                                pulling = true;
                                            } catch (YYServiceUnboundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // When no pull was started, the batch goes back to the front
                                    // of the queue in its old order and another run is scheduled.
                                    if (!pulling) {
                                        self.pendingUids.addAll(0, self.batch);
                                        self.batch.clear();
                                        self.schedulePull();
                                    }
                                }
                            }
                        }
                    }
                } catch (YYServiceUnboundException e) {
                    Logger.e("StrangerContactInfoPuller", e.getMessage());
                } finally {
                    // Cleared in finally, so an exception cannot leave the flag set.
                    self.running.set(false);
                }
            }
        }
    };

    /**
     * Entry point for a list of ids; it edits that list in place and holds the list's monitor
     * while doing so.
     */
    final class ContactPullTask implements Runnable {
        private List<Integer> ids;
        final StrangerContactInfoPuller self = StrangerContactInfoPuller.this;

        public ContactPullTask(List<Integer> ids) {
            this.ids = ids;
        }

        @Override
        public void run() {
            // Goes ahead only when ContactManager reports ready and no pull run is active;
            // otherwise the request is deferred through the retry branches.
            if (ContactManager.getInstance().ready && !self.running.get()) {
                Set<Integer> uids = null;
            
                // Filters out preexisting contacts
                synchronized (ids) {
                    try {
                        // A failed lookup is logged, and the ids continue without being filtered
                        // against stored contacts.
                        uids = ContactInfoUtils.getExistingUids(self.context, ids);
                    } catch (Exception e) {
                        Logger.e2("StrangerContactInfoPuller", (e.getMessage() == null) 
                                ? "empty message"
                                : e.getMessage(), e);
                    }
                    if (uids != null) {
                        Logger.v("TAG", "");
                        ids.removeAll(uids);
                    }
                    // Example: ids [1,2,3], stored {2} and pending [3] leave [1], which is
                    // appended and a run scheduled.
                    ids.removeAll(self.pendingUids);
                    if (!ids.isEmpty()) {
                        self.pendingUids.addAll(ids);
                        self.schedulePull();
                    } else {
                        Logger.v("TAG", "");
                    }
                }
            } else if (self.pendingRetry != null) {
                // A retry for an equal id list just restarts its 1500 ms timer; a different list
                // cancels the old retry and replaces it, so only the newest deferred list is kept.
                if ((self.pendingRetry.ids != null) && (self.pendingRetry.ids.equals(this.ids))) {
                    MainHandler.get().removeCallbacks(self.pendingRetry);
                    MainHandler.get().postDelayed(self.pendingRetry, 1500L);
                } else {
                    MainHandler.get().removeCallbacks(self.pendingRetry);
                    self.pendingRetry = self.new DelayedPullTask(ids);
                    MainHandler.get().postDelayed(self.pendingRetry, 1500L);
                }
            } else {
                self.pendingRetry = self.new DelayedPullTask(ids);
                MainHandler.get().postDelayed(self.pendingRetry, 1500L);
            }
        }
    }

    /**
     * Resubmits a ContactPullTask for the same list to the pool after the delay; null or empty
     * lists are dropped.
     */
    final class DelayedPullTask implements Runnable {
        List<Integer> ids;

        public DelayedPullTask(List<Integer> ids) {
            this.ids = ids;
        }

        @Override
        public void run() {
            if ((this.ids != null) && (this.ids.size() > 0)) {
                RequestExecutor.getInstance().executor.execute(new ContactPullTask(ids));
            }
        }
    }
    private static StrangerContactInfoPuller instance;

    private StrangerContactInfoPuller() {
        pendingIds = new HashSet<Integer>();
    }

    public synchronized static StrangerContactInfoPuller getInstance() {
        if (instance == null) {
            instance = new StrangerContactInfoPuller();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Skips submitting while pullTask is still waiting in the queue; a run that is already
     * executing does not count, so another run can be queued behind it.
     */
    void schedulePull() {
        if (!RequestExecutor.getInstance().isQueued(pullTask)) {
            RequestExecutor.getInstance().executor.execute(pullTask);
        }
    }

    /**
     * Posts to the main thread, where a copy of the listener set is taken before iterating, so the
     * set can change during the walk.
     */
    public void notifyListeners() {
        mainHandler.post(new Runnable() {
            final StrangerContactInfoPuller self = StrangerContactInfoPuller.this;

            @Override
            public void run() {
                if ((self.listeners != null) && (self.listeners.size() > 0)) {
                    Set<Object> clone = new HashSet<Object>(self.listeners);
                    for (Object listener : clone) {
                    }
                }
            }
        });
    }
}
