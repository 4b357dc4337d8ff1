/*
 * Contract for a host screen that shows one shared alert dialog and a progress indicator, and that
 * checks network and link state. The alert overloads take the title, message and button labels
 * either as resource ids or as strings, with optional cancelable flags and a click listener for
 * the buttons; hideCommonAlert closes the alert. The progress methods take a message resource id
 * with optional delay and background values, and the OrProgress pairs split showing and hiding.
 * Each check method returns a boolean and pairs an alert or toast with optional tip text.
 */
package sg.bigo.xhalo.iheima;

import android.content.DialogInterface;
import android.view.View;

public interface CommonAlertHost {
    public void showCommonAlert(int titleResId, int messageResId, int yesResId, int noResId,
                                View.OnClickListener listener);

    public void showCommonAlert(String title, String message, int yes, int no,
                                View.OnClickListener listener);

    public void showCommonAlert(int titleResId, String message, int yes, int no,
                                View.OnClickListener listener);

    public void showCommonAlertForcely(int titleResId, int messageResId, int yesResId,
                                       int noResId, View.OnClickListener listener);

    public void showCommonAlert(int titleResId, int messageResId,
                                View.OnClickListener listener);

    public void showCommonAlert(int titleResId, String msg, View.OnClickListener listener);

    public void showCommonAlert(int titleResId, int msg, int yes,
                                boolean cancel, View.OnClickListener listener);

    public void showCommonAlert(int titleResId, int messageResId, int yesResId, int noResId,
                                boolean cancelable, View.OnClickListener listener);

    public void showCommonAlert(int titleResId, String msg, int yes, View.OnClickListener listener);

    /**
     * The widest alert overload, and the only one that takes a close-button switch and a dismiss
     * listener.
     */
    public void showCommonAlert(int titleResId, int messageResId, int yesResId, int noResId,
                                boolean cancelable, boolean hideCloseBtn,
                                View.OnClickListener listener,
                                DialogInterface.OnDismissListener mDismissListener);

    public void showProgress(int msg, int delayTime);

    public void showProgress(int msg, int delayTime, int background);

    public void showProgress(int messageResId);

    public void hideProgress();

    public void showProgressOnly();

    public void hideProgressOnly();

    public void hideCommonAlert();

    /**
     * The OrAlert and OrToast checks take their optional tip as either a resource id or a string;
     * the meaning of the returned boolean rests with the implementer.
     */
    public boolean checkNetworkStatOrAlert();

    public boolean checkNetworkStatOrToast(int appTips);

    public boolean checkNetworkStatOrToast(String appTips);

    public boolean checkNetworkStatOrToast();

    public boolean checkNetworkStatOrAlert(String appTips);

    public boolean checkNetworkStatOrAlert(int appTips);

    public boolean checkLinkdStatOrToast();

    public boolean checkLinkdStatOrToast(String toastTips, String appTips);

    public boolean checkLinkdStatOrToast(int toastTips, int appTips);

}
