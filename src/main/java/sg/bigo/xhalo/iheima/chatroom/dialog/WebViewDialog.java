/*
 * Shows a WebComponent in a full-width dialog pinned to the bottom of the screen, with a
 * transparent window, no dimming and a translucent panel with rounded top corners behind the page.
 * The constructor sizes the dialog, builds the component and swaps its loading background between
 * that panel and transparent as load events arrive. The dialog acts as the component's
 * ActionProxy, so a close request from the page dismisses it. Back presses go to the page when it
 * asks for them.
 */
package sg.bigo.xhalo.iheima.chatroom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.LifecycleObserver;

import java.lang.ref.WeakReference;

import sg.bigo.chunk.Logger;
import sg.bigo.common.DensityUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.web.webcomponent.WebComponent;
import sg.bigo.xhalo.web.webcomponent.WebLoadEvents;

public final class WebViewDialog extends Dialog implements WebComponent.ActionProxy{
    private final float dialogHeight;
    private ColorDrawable transparentBg;
    private Drawable panelBackground;

    public WebViewDialog(Context context, int dialogHeight) {
        super(context);
        // Height scales a size given against a 750-wide design to the screen width, capped at 76%
        // of screen height. On a 1080 x 2340 screen, 600 gives 864 px, and 1500 gives 2160, cut to
        // 1778.4.
        float maxHeight = DensityUtil.getScreenHeight() * 76 / 100f;
        this.dialogHeight = Math.min(DensityUtil.getScreenWidth() * dialogHeight / 750f, maxHeight);
        Logger.v("TAG", "");
        transparentBg = new ColorDrawable(Color.TRANSPARENT);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.argb(220, 33, 3, 54));
        float radium = DensityUtil.dpToPx(10.0F);
        // Radii are x/y pairs from top-left clockwise, so only the two top corners are rounded.
        gradientDrawable.setCornerRadii(new float[]{radium, radium, radium, radium, 0, 0, 0, 0});
        panelBackground = gradientDrawable;

        // new Handler() binds to the constructing thread's looper, so the dialog has to be built
        // on a looper thread.
        handler = new Handler();
        restoreBgTask = new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.setLoadingViewBg(transparentBg);
                }
            }
        };
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        webView = new WebComponent(getContext());
        webView.initWebViewSettings();
        webView.setActionProxy(this);
        webView.setWebViewLoadStatusListener(new WebLoadEvents.WebLoadListener() {
            @Override
            public void onLoadFinished() {
                super.onLoadFinished();
                if (handler != null && restoreBgTask != null) {
                    // Removing first leaves one pending task, so the background turns transparent
                    // 500 ms after the last finish.
                    handler.removeCallbacks(restoreBgTask);
                    handler.postDelayed(restoreBgTask, 500);
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                webView.setLoadingViewBg(panelBackground);
            }

            @Override
            public void onPageError(String url) {
                super.onPageError(url);
                // An error makes the dialog cancellable again; a started load turns cancelling
                // off.
                setCancelable(true);
                webView.setLoadingViewBg(panelBackground);
            }

            @Override
            public void onPageStarted(String url) {
                setCancelable(false);
            }
        });

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.dialogHeight));
        webView.makeWebViewTransparent();
        webView.setLoadingViewBg(panelBackground);
        setContentView(webView);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WebViewDialog.this.webView.resetSelf();
            }
        });
        setOnDismissListener(new WeakDismissListener(this));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0f);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.dialogHeight);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Keeps only a weak reference to the dialog, so it does nothing once the dialog has been
     * collected.
     */
    static final class WeakDismissListener implements DialogInterface.OnDismissListener {
        private final WeakReference<WebViewDialog> dialogRef;

        public WeakDismissListener(WebViewDialog dialog) {
            this.dialogRef = new WeakReference<WebViewDialog>(dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            WebViewDialog webViewDialog = dialogRef.get();
            if (webViewDialog != null) {
                webViewDialog.webView.resetSelf();
            }
        }
    }

    public WebComponent webView;

    public Runnable restoreBgTask;
    public Handler handler;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and always consumed: the page gets it if it asked for back
        // notifications, otherwise the dialog closes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBackKey();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void handleBackKey() {
        if (this.webView.isNeedNotifyBackKey()) {
            this.webView.sendCallBackEvent();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger-up that reaches the dialog itself rather than the web view is treated like
        // back, then passed on to default handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.v("TAG", "");
            handleBackKey();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setMessageAndShowProgress(String s) {
    }

    @Override
    public void dismissProcessProgress() {
    }

    @Override
    public boolean removeLifeObsever(LifecycleObserver lifeObserver) {
        return false;
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public Activity getHostActivity() {
        return getOwnerActivity();
    }
}
