/*
 * A translucent dialog base that anchors its window to the bottom or the right edge with a
 * matching animation, or leaves placement alone for any other type. Subclasses can then fix the
 * window's height or width through the two setters.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import sg.bigo.xhalo.R;

public class BaseDialog extends Dialog {

    public static final int ANIMATION_FROM_BOTTOM = 1;
    public static final int ANIMATION_FROM_RIGHT = 2;

    public BaseDialog(Context context) {
        // With no type given, the window is bottom-anchored.
        this(context, ANIMATION_FROM_BOTTOM);
    }

    public BaseDialog(Context context, int animationType) {
        super(context, R.style.dialog_translucent);
        init(animationType);
    }

    private void init(int animationType) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom mode wraps the height and right mode wraps the width; any other value only
        // re-applies the unchanged attributes.
        switch (animationType) {
            case ANIMATION_FROM_BOTTOM:
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.DialogAnimation);
                break;
            case ANIMATION_FROM_RIGHT:
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setGravity(Gravity.RIGHT);
                window.setWindowAnimations(R.style.DialogAnimationFromRight);
                break;
            default:
                break;
        }
        window.setAttributes(lp);
        // A tap outside the window cancels every dialog built on this class.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Also forces RIGHT gravity, so it replaces a bottom anchor set by init.
     */
    public void setgWidth(int width) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setGravity(Gravity.RIGHT);
        window.setAttributes(lp);
    }

    /**
     * Also forces BOTTOM gravity, which the subclasses rely on after the default bottom mode.
     */
    public void setgHeight(int height) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = height;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }
}
