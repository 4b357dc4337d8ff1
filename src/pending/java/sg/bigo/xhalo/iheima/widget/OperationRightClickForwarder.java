/*
 * Click listener that passes clicks on to the operation view's current right click listener, if
 * any.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;

class OperationRightClickForwarder implements View.OnClickListener {
    final OperationView view;

    OperationRightClickForwarder(OperationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.rightClickListener != null) {
            view.rightClickListener.onClick(v);
        }
    }
}
