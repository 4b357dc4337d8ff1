/*
 * Declares the progress indicator, alert dialog and toast operations that a host screen provides
 * for showing feedback.
 */
package sg.bigo.talriria.iheima;

import android.view.View;

public interface ActivityUiHost {

    void showProgress(int resId);

    void hideProgress();

    void showCommonAlert(int titleId, int contentId, View.OnClickListener onClickListener);

    void showToast(String info);
}
