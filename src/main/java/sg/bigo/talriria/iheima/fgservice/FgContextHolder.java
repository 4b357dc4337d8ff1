/*
 * Holds a context in a field readable from the same package.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.content.Context;

public class FgContextHolder {
    private static final String TAG = FgContextHolder.class.getSimpleName();
    Context context;

    public FgContextHolder(Context context) {
        this.context = context;
    }
}
