/*
 * Card for experience rows with no behaviour of its own; both constructors pass straight to
 * CardView, which reads the expandable flag.
 */
package sg.bigo.talriria.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;

public class ExperienceView extends CardView {
    public ExperienceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExperienceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
