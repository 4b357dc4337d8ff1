/*
 * Runnable that moves a progress bar linearly from its start progress toward its target over a
 * duration, reposting itself every 40 ms until time runs out.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.talriria.iheima.widget.SmoothProgressBar;

class ProgressUpdateTask implements Runnable {
    final SmoothProgressBar bar;

    ProgressUpdateTask(SmoothProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        final long elapsedTime = System.currentTimeMillis() - bar.startTime;
        if (bar.duration <= 0 || elapsedTime >= bar.duration || elapsedTime < 0) {// elapsedTime < 0 if the clock was set back
            bar.setProgress(bar.targetProgress);
        } else {
            int delta = bar.targetProgress - bar.startProgress;
            long bg = bar.startProgress;
            // Example: start 20, target 80, duration 1000, elapsed 250 gives 20 + 250 * 60 / 1000
            // = 35. The product is computed in long.
            int progress = (int) (bg + elapsedTime * delta / bar.duration);
            bar.setProgress(progress);
            bar.postDelayed(bar.updateRunnable, 40);
        }
    }
}
