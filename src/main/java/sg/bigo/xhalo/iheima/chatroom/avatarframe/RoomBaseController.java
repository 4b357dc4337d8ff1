/*
 * Base for room controllers: it keeps a list of ChatRoomViewListener targets and redraws them by
 * calling updateTargetView on each. notifyTargetsChanged posts that pass to the main looper, so it
 * can be called from any thread, while updateAllTargets runs it at once on the caller's thread.
 * hostRef holds the UI host weakly for subclasses that show toasts.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.ActivityUiHost;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class RoomBaseController< T extends ChatRoomViewListener> {
    public Context appContext= MyApplication.getAppContext();
    public WeakReference<ActivityUiHost> hostRef;

    /**
     * A copy-on-write list iterates over a snapshot, so a target that removes itself inside
     * updateTargetView does not cause a ConcurrentModificationException.
     */
    protected final CopyOnWriteArrayList<ChatRoomViewListener> targetViews = new CopyOnWriteArrayList();
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Subclasses that override destroy lose this clearing unless they call super.
     */
    public void destroy(){
        clearTargets();
    }

    public void clearTargets() {
        synchronized (targetViews) {
            targetViews.clear();
        }
    }

    public final void removeTargetView(ChatRoomViewListener targetView) {
        synchronized (targetViews) {
            targetViews.remove(targetView);
        }
    }

    public final void addTargetView(ChatRoomViewListener targetView) {
        // A null target throws IllegalArgumentException in debug builds and is only logged
        // otherwise.
        if (targetView == null) {
            if (DebugFlags.DEBUG) {
                throw new IllegalArgumentException();
            } else {
                Logger.e(this.getClass().getSimpleName(), "addTargetView fail");
            }
        } else {
            synchronized (targetViews) {
                // A duplicate add is skipped, but a redraw is still posted, so the view gets
                // current data right away.
                if (!this.targetViews.contains(targetView)) {
                    this.targetViews.add(targetView);
                }
            }
            this.onTargetsChanged();
        }
    }

    public void onTargetsChanged() {
        notifyTargetsChanged();
    }

    public void notifyTargetsChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (targetViews) {
                    for (ChatRoomViewListener targetView : targetViews) {
                        targetView.updateTargetView();
                    }
                }
            }
        });
    }

    public final void updateAllTargets() {
        synchronized (targetViews) {
            for (ChatRoomViewListener targetView : this.targetViews) {
                targetView.updateTargetView();
            }
        }
    }

    public final void setHost(ActivityUiHost host){
        this.hostRef=new WeakReference<ActivityUiHost>(host);
    }
}
