/*
 * Card for single-text rows with no behaviour of its own; both constructors pass straight to
 * CardView, which reads the expandable flag.
 */
package sg.bigo.talriria.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;

public class SingleTextCardView extends CardView {
    public SingleTextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleTextCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
