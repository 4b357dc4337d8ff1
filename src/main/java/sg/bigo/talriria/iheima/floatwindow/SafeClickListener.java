package sg.bigo.talriria.iheima.floatwindow;

import android.view.View;

/** Click listener the group request screens extend; each subclass gives the click's action. */
public abstract class SafeClickListener implements View.OnClickListener {
}
