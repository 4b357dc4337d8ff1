package sg.bigo.talriria.depreacated;

import android.content.Context;
import android.util.AttributeSet;

import sg.bigo.xhalolib.iheima.image.YYNormalImageView;

@Deprecated
public class PreviewImageView extends YYNormalImageView {

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Base init runs first, then setLocalImage(false), so this value wins over anything init()
     * set.
     */
    @Override
    public final void init() {
        super.init();
        setLocalImage(false);
    }
}
