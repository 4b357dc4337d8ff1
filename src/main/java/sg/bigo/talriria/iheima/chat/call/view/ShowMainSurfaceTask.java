package sg.bigo.talriria.iheima.chat.call.view;

import android.view.View;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class ShowMainSurfaceTask implements Runnable {

    final YYVideoView view;

    ShowMainSurfaceTask(YYVideoView owner) {
        this.view = owner;
    }

    @Override
    public void run() {
        LogUtil.error("P2pCallActivity", "show MainSurface.");
        view.renderManager.resumeSurfaceView(view.dummyPreview, view.mainSurface, view.viceSurface);
        // This mirrors the immediate path: it stamps the time and clears the pending flag.
        view.mainSurface.setVisibility(View.VISIBLE);
        view.lastShowTime = System.currentTimeMillis();
        view.delayedShowPending = false;
    }
}
