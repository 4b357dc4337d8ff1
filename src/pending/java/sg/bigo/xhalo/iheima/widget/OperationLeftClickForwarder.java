/*
 * Click listener that passes clicks on to the operation view's current left click listener, if
 * any.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;

class OperationLeftClickForwarder implements View.OnClickListener {
    final OperationView view;

    OperationLeftClickForwarder(OperationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.leftClickListener != null) {
            view.leftClickListener.onClick(v);
        }
    }
}
