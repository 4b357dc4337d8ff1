package sg.bigo.xhalo.web.webcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import sg.bigo.xhalo.R;

/**
 * The load state over a WebComponent's page: a progress bar and a loading text while it loads, an error with a retry
 * button when it failed (a tap reloads through onRetryListener), only its background once it loaded.
 */
public class LoadStatusView extends FrameLayout {
    /** A tap on retry; does nothing unless overridden. */
    public static class OnRetryListener {
        public void onRetry(View view) {
        }
    }

    public ProgressBar progressView;
    public ImageView statusImage;
    public View loadingView;
    public View errorView;
    public OnRetryListener onRetryListener;

    public LoadStatusView(Context context) {
        this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.webcomponent_load_status, this);
        progressView = (ProgressBar) findViewById(R.id.webcomponent_status_progress);
        statusImage = (ImageView) findViewById(R.id.webcomponent_status_image);
        loadingView = findViewById(R.id.webcomponent_status_loading);
        errorView = findViewById(R.id.webcomponent_status_error);
        findViewById(R.id.webcomponent_status_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onRetry(v);
                }
            }
        });
    }

    public void showSuccess() {
        progressView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }
}
