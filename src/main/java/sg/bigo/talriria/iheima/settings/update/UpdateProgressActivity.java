/*
 * Shows the progress of an update download and lets the user install or retry once it ends. It
 * reads the status and byte counts from the UpdateManager singleton in onYYCreate and on each
 * resume, and again whenever the manager notifies the registered observer. Those notifications are
 * reposted onto the main looper before any view is touched. The observer is registered in
 * onYYCreate and onResume and removed in onPause, and the back key is swallowed so the screen
 * cannot be left by back.
 */
package sg.bigo.talriria.iheima.settings.update;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.util.UpdateChecker;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class UpdateProgressActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvUpdateStatus;
    private TextView mTvUpdate;
    private ProgressBar mPbProgress;
    private DefaultRightTopBar mTopbar;
    private LinearLayout mLlUpdateBg;
    private UpdateStatusObserver mUpdateObserver;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_update_progress);

        mTvUpdateStatus = (TextView) findViewById(R.id.tv_update_status);
        mPbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.ll_update_topbar);
        // Hiding the back button matches onKeyDown, which also swallows the back key.
        mTopbar.setBackBtnVisibility(View.GONE);
        mTopbar.setTitle(R.string.talriria_download_new_version);
        mLlUpdateBg = (LinearLayout) findViewById(R.id.ll_update_bg);
        mTvUpdate = (TextView) findViewById(R.id.tv_update);
        mTvUpdate.setOnClickListener(this);

        mUpdateObserver = new UpdateStatusObserver();
    }

    public void setUpdateStatus() {
        UpdateManager manager = UpdateManager.getInstance(getApplicationContext());
        // A value of -1 means the size is unknown, and the bar is shown as indeterminate instead
        // of at a percentage.
        int progress = -1;
        // A size of -1 is unknown and 0 would divide by zero, so both keep the indeterminate bar.
        if (manager.status != null && manager.status.filesize != -1
                && manager.status.filesize != 0) {
            // The offset is widened to long before multiplying by 100 so large files do not
            // overflow int; for example offset 3,000,000 of filesize 12,000,000 gives 300,000,000
            // / 12,000,000 = 25.
            progress = (int) (((long) manager.status.offset * 100) / manager.status.filesize);
        }
        if (progress == -1) {
            mPbProgress.setIndeterminate(true);
        } else {
            mPbProgress.setIndeterminate(false);
            mPbProgress.setMax(100);
            mPbProgress.setProgress(progress);
        }
        int status = manager.getStatus();
        // 2: downloading, 0: download complete, 3: download failed
        if (status == 2) {
            // While downloading, the panel with the install or retry button is hidden, so onClick
            // cannot be reached in that state.
            mLlUpdateBg.setVisibility(View.GONE);
            mTvUpdateStatus.setText(R.string.talriria_downloading);
        } else if (status == 0) {
            mTvUpdateStatus.setText(R.string.talriria_notification_download_complete);
            mTvUpdate.setText(R.string.talriria_install_new_version);
            mLlUpdateBg.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            mTvUpdateStatus.setText(R.string.talriria_notification_download_failed);
            mTvUpdate.setText(R.string.talriria_retry);
            mLlUpdateBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default handling that would close the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        setUpdateStatus();
        UpdateManager.getInstance(getApplicationContext()).addObserver(mUpdateObserver);
    }

    public final class UpdateStatusObserver implements Observer {
        public final void update(Observable o, Object data) {
            // Observers may be notified from a background thread, so the refresh is posted to the
            // main thread where views may be changed.
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                public final void run() {
                    setUpdateStatus();
                }
            });
        }

    }

    public void onPause() {
        super.onPause();
        // Unregistering while paused stops refreshes of a screen that is not visible.
        UpdateManager.getInstance(getApplicationContext()).deleteObserver(mUpdateObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpdateStatus();
        UpdateManager.getInstance(getApplicationContext()).addObserver(mUpdateObserver);
    }

    @Override
    public void onClick(View v) {
        UpdateManager manager = UpdateManager.getInstance(getApplicationContext());
        // After a failure the button starts a fresh update check, and after completion it
        // installs; in any other state a click does nothing.
        if (manager.getStatus() == 3) {
            UpdateChecker checker = new UpdateChecker(UpdateProgressActivity.this);
            checker.checkForUpdate();
        } else if (manager.getStatus() == 0) {
            manager.installUpdate();
        }
    }
}
