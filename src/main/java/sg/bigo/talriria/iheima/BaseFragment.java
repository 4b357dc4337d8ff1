/*
 * Base for screens that need the YY service before doing work. When the activity is created, it
 * posts onYYCreate to the main thread if the service is already bound; otherwise it registers for
 * the bind result and starts binding. An activity result that arrives before binding is saved and
 * handed to handleActivityResult from onYYCreate. The class also fires onFirstShow once the page
 * is both resumed and visible, and forwards progress, alert and network-check calls to the hosting
 * BaseActivity, doing nothing or returning true while detached.
 */
package sg.bigo.talriria.iheima;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import sg.bigo.common.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalo.iheima.BaseActivity;

public class BaseFragment extends Fragment implements ActivityUiHost, YYGlobals.YYServiceListener {
    /**
     * Holds one activity result only; a second result before binding replaces the first.
     */
    static final class PendingResult {
        public int requestCode;
        public int resultCode;
        public Intent data;
    }

    /**
     * Set from getActivity in onCreateView, so it stays null until then and for subclasses that
     * skip super.onCreateView.
     */
    public Context context;
    private PendingResult mPendingResult;
    /**
     * Bound to the main looper, so posted work runs on the UI thread after the current callback
     * returns.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Null when detached; a host that is not a BaseActivity makes the cast throw
     * ClassCastException.
     */
    public BaseActivity context() {
        return (BaseActivity) getActivity();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(YYGlobals.isBound()) {
            // Posting runs onYYCreate after onActivityCreated returns, not during it. The run
            // checks getActivity again because the fragment may have been detached meanwhile.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() != null) {
                        onYYCreate();
                    }
                }
            });
        } else {
            // The listener is added before binding starts, so the bind result reaches
            // onYYServiceBound.
            YYGlobals.addListener(this);
            YYGlobals.bindYYService(getActivity().getApplicationContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled at once when bound; otherwise saved here and delivered later by onYYCreate
        // through deliverPendingResult.
        if(YYGlobals.isBound()) {
            handleActivityResult(requestCode, resultCode, data);
        } else {
            mPendingResult = new PendingResult();
            mPendingResult.requestCode = requestCode;
            mPendingResult.resultCode = resultCode;
            mPendingResult.data = data;
        }
    }

    /**
     * Does nothing by default; subclasses override it to handle results once the service is bound.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view; subclasses that show UI must return their own.
        context = getActivity();
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregisters so a bind that finishes after destruction does not call onYYCreate on this
        // fragment.
        YYGlobals.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns false by default; subclasses override it to take a key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Empty hook, also reached through onDataRefresh.
     */
    public void onPauseManually() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked from both onResume and setUserVisibleHint because either can come last. A pager
        // page resumed off-screen does nothing here and fires onFirstShow later, when its hint
        // turns true.
        showFirstTime();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showFirstTime();
    }

    /**
     * Never reset, so onFirstShow runs at most once per fragment instance.
     */
    private boolean firstShown;

    private void showFirstTime() {
        if (!firstShown && isResumed() && getUserVisibleHint()) {
            firstShown = true;
            onFirstShow();
        }
    }

    /** Runs once, the first time the page is shown: resumed while it is the visible page of its pager. */
    protected void onFirstShow() {
    }

    /**
     * Empty hook, also reached through onYYConnected.
     */
    public void onResumeManually() {
    }

    /** The room screens' name for onResumeManually. */
    public void onYYConnected() {
        onResumeManually();
    }

    /** The room screens' name for onPauseManually. */
    public void onDataRefresh() {
        onPauseManually();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onYYServiceBound(boolean succ) {
        // Removed first, so the listener is used only once, whether binding succeeded or not.
        YYGlobals.removeListener(this);
        if(succ) {
            if(getActivity() != null) {
                onYYCreate();
            }
        } else {
            // A failed bind is not recovered here; the exception propagates to whoever delivered
            // the result.
            throw new IllegalStateException("fail to bind YY service");
        }
    }

    protected void onYYCreate() {
        // Subclasses that override onYYCreate must call super, or a saved result is never
        // delivered.
        deliverPendingResult();
    }

    /**
     * The name several screens override for onYYCreate; they call super to get the saved result.
     */
    protected void deliverPendingResult() {
        if(mPendingResult != null) {
            handleActivityResult(mPendingResult.requestCode, mPendingResult.resultCode,
                    mPendingResult.data);
            // Cleared after delivery so the same result is not handled twice.
            mPendingResult = null;
        }
    }

    /**
     * Returns true when detached, so callers go ahead as if the check passed.
     */
    public boolean checkNetworkStatOrAlert() {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            return activity.checkNetworkStatOrAlert();
        }
        return true;
    }

    public boolean checkNetworkStatOrAlert(int msgId) {
        // Resolved through the app context, so an id works even while detached; the string
        // overload does the check.
        String msg = AppContext.getInstance().getString(msgId);
        return checkNetworkStatOrAlert(msg);
    }

    public boolean checkNetworkStatOrAlert(String msg) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            return activity.checkNetworkStatOrAlert(msg);
        }
        return true;
    }

    public boolean checkNetworkStatOrToast() {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            return activity.checkNetworkStatOrToast();
        }
        return true;
    }

    public boolean checkNetworkStatOrToast(int msgId) {
        String msg = AppContext.getInstance().getString(msgId);
        return checkNetworkStatOrToast(msg);
    }

    public boolean checkNetworkStatOrToast(String msg) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            return activity.checkNetworkStatOrToast(msg);
        }
        return true;
    }

    /**
     * The activity decides, and a detached fragment reports true, as with the network checks
     * above.
     */
    public boolean checkLinkdStatOrToast() {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            return activity.checkLinkdStatOrToast();
        }
        return true;
    }

    public boolean checkLinkdStatOrToast(int toastId, int resId) {
        String msg = AppContext.getInstance().getString(toastId);
        // Both strings come from the app context, so this also works when the fragment is not
        // attached.
        String msgRight = AppContext.getInstance().getString(resId);
        return checkLinkdStatOrToast(msg, msgRight);
    }

    public boolean checkLinkdStatOrToast(String toastMsg, String caution) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            return activity.checkLinkdStatOrToast(toastMsg, caution);
        }
        return true;
    }

    @Override
    public void showProgress(int stringResId) {
        // Like every other progress and alert helper in this class, this does nothing while the
        // fragment has no activity.
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showProgress(stringResId);
        }
    }

    public void showProgress(int stringResId, int rightBottomStringResId) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showProgress(stringResId, rightBottomStringResId);
        }
    }

    public void showProgress(int stringResId, int rightBottomStringResId, int timeoutSec) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showProgress(stringResId, rightBottomStringResId, timeoutSec);
        }
    }

    @Override
    public void hideProgress() {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.hideProgress();
        }
    }

    public void showProgressOnly() { // show simple progress view, without text hint
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showProgressOnly();
        }
    }

    /**
     * Goes through ToastUtil rather than the activity, so it does not depend on the fragment being
     * attached.
     */
    public void showToast(int messageId) {
        ToastUtil.show(messageId, Toast.LENGTH_SHORT);
    }

    public void hideProgressOnly() {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.hideProgressOnly();
        }
    }

    /**
     * The fullest alert overload; each shorter one below passes its arguments to the matching
     * BaseActivity overload without filling defaults here.
     */
    public void showCommonAlert(int titleResId, int messageResId, int rightBtnTextResId,
            int leftBtnTextResId, boolean rightBtnStyle, boolean cancelable,
            View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showCommonAlert(titleResId, messageResId, rightBtnTextResId, leftBtnTextResId,
                    rightBtnStyle, cancelable, listener, dismissListener);
        }
    }

    public void showCommonAlert(int titleResId, int messageResId, int rightBtnTextResId,
            boolean cancelable, final View.OnClickListener listener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showCommonAlert(titleResId, messageResId, rightBtnTextResId, cancelable,
                    listener);
        }
    }

    public void showCommonAlert(int titleResId, int messageResId, int rightBtnTextResId,
            int leftBtnTextResId, boolean cancelable, final View.OnClickListener listener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showCommonAlert(titleResId, messageResId, rightBtnTextResId, leftBtnTextResId,
                    cancelable, listener);
        }
    }

    public void showCommonAlert(int titleResId, int messageResId, int rightBtnTextResId,
            int leftBtnTextResId, final View.OnClickListener listener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showCommonAlert(titleResId, messageResId, rightBtnTextResId, leftBtnTextResId,
                    listener);
        }
    }

    @Override
    public void showCommonAlert(int titleResId, int ConfirmTextResId, final View.OnClickListener listener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showCommonAlert(titleResId, ConfirmTextResId, listener);
        }
    }

    public void showCommonAlert(int titleResId, String messageStr, int rightBtnTextResId,
            int leftBtnTextResId, final View.OnClickListener listener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showCommonAlert(titleResId, messageStr, rightBtnTextResId, leftBtnTextResId,
                    listener);
        }
    }

    public void showCommonAlert(int titleResId, String messageStr, int cancelBtnTextResId,
            final View.OnClickListener listener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showCommonAlert(titleResId, messageStr, cancelBtnTextResId, listener);
        }
    }

    public void showCommonAlert(int titleResId, String messageStr, final View.OnClickListener listener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showCommonAlert(titleResId, messageStr, listener);
        }
    }

    public void showCommonAlert(String titleStr, String messageStr, int rightBtnTextResId,
            int leftBtnTextResId, final View.OnClickListener listener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.showCommonAlert(titleStr, messageStr, rightBtnTextResId, leftBtnTextResId,
                    listener);
        }
    }

    /**
     * Forwards to the same five-argument showCommonAlert as the overload above; it differs only in
     * name.
     */
    public void showCommonAlertForcely(int titleResId, int messageResId, int rightBtnTextResId,
      int leftBtnTextResId, final View.OnClickListener listener) {
        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null) {
            activity.showCommonAlert(titleResId, messageResId, rightBtnTextResId, leftBtnTextResId,
                    listener);
        }
    }


    public void hideCommonAlert() {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity != null) {
            activity.hideCommonAlert();
        }
    }

    /**
     * True when detached, when the activity is finishing, or when a BaseActivity host reports
     * isFinished; false only for a live host that passes those checks.
     */
    public boolean isActivityFinished() {
        Activity activity = getActivity();
        if(activity != null) {
            if (activity.isFinishing()) {
                return true;
            }
            if (activity instanceof BaseActivity) {
              return ((BaseActivity)activity).isFinished();
            }
            return false;
        }
        return true;
    }

    /** The room screens' name for isActivityFinished. */
    public boolean isActivityGone() {
        return isActivityFinished();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message, Toast.LENGTH_SHORT);
    }
}
