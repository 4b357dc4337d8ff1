package sg.bigo.talriria.iheima.floatwindow;

import android.view.View;

/** Click listener for the cancel button of the ringing float window. */
public interface CallOutClickListener extends View.OnClickListener {
}
