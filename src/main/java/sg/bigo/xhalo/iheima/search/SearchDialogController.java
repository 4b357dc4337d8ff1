/*
 * Contract returned by the factory: dismiss listener, hint, show, dismiss, back handling and a
 * showing check.
 */
package sg.bigo.xhalo.iheima.search;

import android.content.DialogInterface;

/**
 * 废弃
 */
@Deprecated
public interface SearchDialogController {

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setSearchHint(String hint);

    void show();

    void dismiss();

    void handleBackPressed();

    boolean isShowing();

}
