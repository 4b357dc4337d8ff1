/*
 * Callbacks through which a login flow reports cancellation, a YYException failure, or success
 * carrying a result Bundle.
 */
package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth;

import android.os.Bundle;

import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.exceptions.YYException;

public interface LoginListener {
    void onCancel();

    void onError(YYException yYException);

    void onSuccess(Bundle bundle);
}
