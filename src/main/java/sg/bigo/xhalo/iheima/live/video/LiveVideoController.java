/*
 * Drives live-room video through the group call's member control. It starts and pauses capture for
 * the room owner, pauses and resumes video as the room life mode changes, and tracks whether the
 * audience still waits for the first video I-frame. The constructor takes the group call and
 * registers itself as the listener of the group controller's video event handler. Each
 * member-control call is null-checked, and a null control is logged with session state by
 * logVideoControllerNull. Target views are refreshed on the main thread, and in debug builds a
 * self-rescheduling task pushes session and video dumps to LiveRoomView targets once a second.
 */
package sg.bigo.xhalo.iheima.live.video;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.lorlator.mobile.videosdk.YYVideo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomBaseController;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomGiftListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.live.view.LiveRoomView;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSession;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import sg.bigo.xhalolib.sdk.outlet.live.LiveStateListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public final class LiveVideoController extends RoomBaseController<LiveRoomView>
        implements LiveStateListener, ChatRoomGiftListener {
    public GroupCall groupCall;
    Handler uiHandler;
    private GLSurfaceView frontView;
    /**
     * True while an audience view waits for the first I-frame after a resume; onLiveReady and
     * onLiveError set it back to false.
     */
    public boolean waitingFirstIFrame;
    /**
     * Lets updateVideoForLifeMode resume only when video is stopped and pause only when it is
     * running.
     */
    private boolean videoStarted;

    /**
     * debugToggleTask passes this to updateVideoForLifeMode as isOpen; it is set through
     * setDebugEnabled.
     */
    boolean debugEnabled;
    private Handler debugHandler;
    /**
     * True while debugTask is scheduled on uiHandler.
     */
    private boolean debugRunning;
    DebugInfoTask debugTask;
    private Runnable debugToggleTask;
    /**
     * A renderer that draws nothing; it is set on the GL views when no member control exists.
     */
    private GLSurfaceView.Renderer emptyRenderer;

    public LiveVideoController() {
        uiHandler = new Handler(Looper.getMainLooper());
        waitingFirstIFrame = false;
        videoStarted = false;
        debugEnabled = false;
        debugHandler = new Handler(Looper.getMainLooper());
        debugRunning = false;
        debugTask = new DebugInfoTask();
        debugToggleTask = new Runnable() {
            @Override
            public final void run() {
                LiveVideoController.this.updateVideoForLifeMode(LiveVideoController.this.debugEnabled);
            }
        };
        emptyRenderer = new GLSurfaceView.Renderer() {
            @Override
            public final void onDrawFrame(GL10 gl10) {
                // do nothing.
            }

            @Override
            public final void onSurfaceChanged(GL10 gl10, int width, int height) {
                // do nothing.
            }

            @Override
            public final void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
                // do nothing.
            }
        };
        this.groupCall = GroupController.getInstance(appContext).groupCall;
        // Assigning the field replaces any listener that was assigned before.
        GroupController.getInstance(appContext).videoEventHandler.listener = this;
    }

    public static boolean isOwnerRoom() {
        return RoomManager.getInstance().memberPresenter.isOwner();
    }

    public final void setRenderMode2(YYVideo.RenderMode renderMode) {
        // With no member control the mode is not applied; only the null is logged.
        if (this.groupCall.getMemberControl() != null) {
            this.groupCall.getMemberControl().setRenderMode(renderMode);
        } else {
            logVideoControllerNull("setRenderMode()");
        }
    }

    public final void logVideoControllerNull(String caller) {
        // Logs only while the control is still null. Any exception raised while building the
        // message is caught and logged rather than thrown to the caller.
        if (this.groupCall.getMemberControl() == null) {
            try {
                LiveSession session = LiveSessionManager2.getInstance().session;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(caller + " video controller null! report silent exception for track. cur life mode:" + RoomManager.getInstance().lifecycle.lifeMode);
                if (session != null) {
                    stringBuilder.append(" SessionState roomId:" + session.sessionId + ", ownerUid:" + session.ownerUid + ", liveState:" + session.state + ", isMyRoom:" + session.isSelfOwned());
                    stringBuilder.append(" GroupCallManager isExistCall:" + GroupCallManager.getInstance(appContext).isGroupCallActive());
                }
                sg.bigo.chunk.Logger.e("LiveVideoController", stringBuilder.toString());
            } catch (Exception e) {
                Logger.e2("LiveVideoController", "printVideoControllerErrorInfo", e);
            }
        }
    }

    public final void switchCamera2() {
        // For non-owners this does nothing and logs nothing.
        if (isOwnerRoom()) {
            if (this.groupCall.getMemberControl() != null) {
                this.groupCall.getMemberControl().switchCamera();
                return;
            }
            logVideoControllerNull("switchCamera() ");
        }
    }

    /**
     * Everyone checks the connection first; only the owner starts capture, and not when frozen.
     * restartCapture must follow resume because needsRestartCapture is asked after the
     * start. videoStarted becomes true even if the member control is null.
     */
    public final void startVideo2(boolean isFreeze) {
        Logger.v("TAG", "");
        // Only this method fetches the group call again when it is null.
        if (this.groupCall == null) {
            this.groupCall = GroupController.getInstance(appContext).groupCall;
        }
        if (this.groupCall.getMemberControl() != null) {
            this.groupCall.getMemberControl().checkConnect();
        } else {
            logVideoControllerNull("startVideo() checkConnect");
        }
        if (isOwnerRoom()) {
            if (this.groupCall.getMemberControl() != null) {
                if (!isFreeze) {
                    this.groupCall.getMemberControl().resume();
                    if (this.groupCall.getMemberControl().needsRestartCapture()) {
                        this.groupCall.getMemberControl().restartCapture();
                    }
                }
            } else {
                logVideoControllerNull("startVideo()  isMyselfOwner ");
            }
        }
        // Starts the debug overlay timer unless it is already running; it only takes effect in
        // debug builds.
        if (!this.debugRunning) {
            startDebugTimer();
        }
        // Video is enabled for owner and audience alike, frozen or not.
        if (this.groupCall.getMemberControl() != null) {
            this.groupCall.getMemberControl().enableVideo();
        }
        this.videoStarted = true;
    }

    public final void stopVideo2() {
        Logger.v("TAG", "");
        if (isOwnerRoom()) {
            if (this.groupCall.getMemberControl() != null) {
                this.groupCall.getMemberControl().pause();
            } else {
                logVideoControllerNull("stopVideo()");
            }
        }
        // Stopping the timer also clears the debug text on the views.
        if (this.debugRunning) {
            stopDebugTimer();
        }
        this.videoStarted = false;
    }

    /**
     * Pauses video whether or not this user is the owner; videoStarted turns false only when the
     * control exists.
     */
    private void pauseVideoFromServer2() {
        Logger.v("TAG", "");
        Logger.v("TAG", "");
        if (this.groupCall.getMemberControl() != null) {
            this.groupCall.getMemberControl().pauseVideo();
            this.videoStarted = false;
            return;
        }
        logVideoControllerNull("pauseVideoFromServer()");
    }

    private void resumeVideoFromServer2() {
        Logger.v("TAG", "");
        // Only audience views enter the first I-frame wait, and the views are told at once.
        if (isOwnerRoom()) {
            this.waitingFirstIFrame = false;
        } else {
            this.waitingFirstIFrame = true;
        }
        notifyTargetsChanged();
        if (this.groupCall.getMemberControl() != null) {
            sg.bigo.chunk.Logger.e("LiveVideoController", "## live clear first i-frame flag.");
            this.groupCall.getMemberControl().clearFirstVideoIFrameFlag();
        } else {
            logVideoControllerNull("clearFirstVideoIFrameFlag()");
        }
        Logger.v("TAG", "");
        if (this.groupCall.getMemberControl() != null) {
            this.groupCall.getMemberControl().resumeVideo();
            // videoStarted stays unchanged if the control is null.
            this.videoStarted = true;
            return;
        }
        logVideoControllerNull("resumeVideoFromServer()");
    }

    @Override
    public final void onLiveError() {
        Logger.v("TAG", "");
        this.waitingFirstIFrame = false;
        notifyTargetsChanged();
    }

    /**
     * The live is ready to show: views leave the first-frame wait.
     */
    @Override
    public final void onLiveReady() {
        this.waitingFirstIFrame = false;
        notifyTargetsChanged();
    }

    /**
     * The live ended: capture (owner) and the debug timer stop.
     */
    @Override
    public final void onLiveStopped() {
        stopVideo2();
        notifyTargetsChanged();
    }

    @Override
    public final void onCameraOpenFailed() {
        sg.bigo.chunk.Logger.e("LiveVideoController", "onCameraOpenFailed");
        // A camera failure ends the whole live with error code 6.
        LiveSessionManager2.getInstance().stopLiveForError(6);
    }

    @Override
    public final void onVideoLowQuality() {
        sg.bigo.chunk.Logger.e("LiveVideoController", "onVideoLowQuality");
    }

    @Override
    public final void onRoomLifeModeChanged(int previousMode, int currentMode) {
        Logger.v("TAG", "");
        // Leaving mode 2 or 6 always resumes, because that check comes before the current mode is
        // looked at. Example: 2 to 6 resumes, 1 to 2 pauses, and 4 to 2 or 1 to 3 do nothing.
        if (previousMode == 2 || previousMode == 6) {
            resumeVideoFromServer2();
            return;
        }
        if (currentMode == 2 && previousMode != 4) {
            pauseVideoFromServer2();
        } else if (currentMode == 6) {
            pauseVideoFromServer2();
        }
    }

    public final void updateVideoForLifeMode(boolean isOpen) {
        int i;
        // Acts only in life modes 2 and 4, and only when the requested state differs from
        // videoStarted: open while stopped resumes, closed while running pauses.
        int lifeMode = RoomManager.getInstance().lifecycle.lifeMode;
        if (lifeMode == 2 || lifeMode == 4) {
            i = 1;
        } else {
            i = 0;
        }
        Logger.v("TAG", "");
        if (isOpen && i != 0 && !this.videoStarted) {
            resumeVideoFromServer2();
        } else if (!isOpen && i != 0 && this.videoStarted) {
            pauseVideoFromServer2();
        }
    }

    private void startDebugTimer() {
        // Runs only in debug builds. Stopping first keeps at most one debugTask pending; it first
        // runs after 500 ms and then reschedules itself every 1000 ms.
        if (DebugFlags.isDebug) {
            stopDebugTimer();
            this.uiHandler.postDelayed(this.debugTask, 500);
            this.debugRunning = true;
        }
    }

    private void stopDebugTimer() {
        if (this.debugRunning) {
            this.uiHandler.removeCallbacks(this.debugTask);
            this.debugRunning = false;
        }
        // Sent even when the timer is not running, so the views always end with empty debug text.
        dispatchDebugInfo("");
    }

    public final void toggleDebugInfo() {
        if (this.debugRunning) {
            stopDebugTimer();
        } else {
            startDebugTimer();
        }
    }

    private void dispatchDebugInfo(String info) {
        // targetViews is locked while iterating; only LiveRoomView targets can show debug text.
        synchronized (this.targetViews) {
            for (ChatRoomViewListener view : this.targetViews) {
                if (view instanceof LiveRoomView) {
                    ((LiveRoomView) view).displayDebugInfo(info);
                }
            }
        }
    }

    @Override
    public final void clearTargets() {
        super.clearTargets();
        // Drops the pending debug task so it stops rescheduling itself; the overlay text is not
        // cleared here.
        this.uiHandler.removeCallbacks(this.debugTask);
        this.debugRunning = false;
    }

    public final boolean isFrontView(GLSurfaceView gLSurfaceView) {
        // Identity comparison with the front view stored by setSurfaceView2, which stores it only
        // when a member control exists.
        return this.frontView == gLSurfaceView;
    }

    public final void setSurfaceView2(SurfaceView previewView, GLSurfaceView frontView, GLSurfaceView backView) {
        if (this.groupCall.getMemberControl() != null) {
            this.frontView = frontView;
            this.groupCall.getMemberControl().setSurfaceView(previewView, frontView, backView);
            return;
        }
        // GLSurfaceView throws IllegalStateException on a second setRenderer, which is caught and
        // logged here. A view without a renderer fails on its later lifecycle calls, which the
        // empty renderer prevents.
        if (frontView != null) {
            try {
                frontView.setRenderer(this.emptyRenderer);
            } catch (IllegalStateException e) {
                Logger.w("LiveVideoController", "frontView setRenderer has already been called for this instance.");
            }
        }
        if (backView != null) {
            try {
                backView.setRenderer(this.emptyRenderer);
            } catch (IllegalStateException e2) {
                Logger.w("LiveVideoController", "backView setRenderer has already been called for this instance.");
            }
        }
        Logger.w("LiveVideoController", "videoController appear to be null when setSurfaceView. set empty render to avoid NPE.");
        logVideoControllerNull("setSurfaceView()");
    }

    @Override
    public final void notifyTargetsChanged() {
        // Posts to the main thread, so callbacks from any thread refresh the views there; the
        // refresh runs later, after the caller's flag changes.
        uiHandler.post(new Runnable() {
            @Override
            public  void run() {
                LiveVideoController.super.notifyTargetsChanged();
            }
        });

    }

    public final void setDebugEnabled(boolean enabled) {
        if (this.debugEnabled != enabled) {
            Logger.v("TAG", "");
            this.debugEnabled = enabled;
            // Removing the pending task before posting merges rapid changes into one
            // updateVideoForLifeMode call, 100 ms after the last change, with the final value.
            this.debugHandler.removeCallbacks(this.debugToggleTask);
            this.debugHandler.postDelayed(this.debugToggleTask, 100);
        }
    }

    public void updateTargetView() {
    }

    final class DebugInfoTask implements Runnable {
        private DebugInfoTask() {
        }

        @Override
        public final void run() {
            StringBuilder stringBuilder = new StringBuilder();
            // The session dump and member-control info are added when present. The text is
            // dispatched, and the task reposts itself after 1000 ms until stopDebugTimer or
            // clearTargets removes it.
            if (LiveVideoController.this.groupCall.getSession() != null) {
                LiveVideoController.this.groupCall.getSession().dump(stringBuilder);
            }
            if (LiveVideoController.this.groupCall.getMemberControl() != null) {
                LiveVideoController.this.groupCall.getMemberControl().appendDebugInfo(stringBuilder);
            }
            LiveVideoController.this.dispatchDebugInfo(stringBuilder.toString());
            LiveVideoController.this.uiHandler.postDelayed(LiveVideoController.this.debugTask, 1000);
        }
    }
}
