/*
 * A button whose text drives an optional status icon and whose enabled state drives its text color
 * and an optional parent view. Each setText checks the text's ending against the verifying and
 * verified strings and switches the icon between a spinning image, a fixed image and hidden. state
 * records which of these is showing so a repeated text does not restart the animation. setIView
 * must run before the icon can react, since it builds the rotation.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;

public class SmsVerifyButton extends Button {
    /**
     * Optional view that is enabled and disabled along with this button.
     */
    private View parentView;
    private ImageView iconView;
    private Animation rotateAnimation;
    // -1 hidden, 0 verifying, 1 verified
    private int state = -1;

    public SmsVerifyButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        if (enabled) {
            setTextColor(-16608001);
        } else {
            setTextColor(getContext().getResources().getColor(R.color.talriria_hint_color));
        }
        super.setEnabled(enabled);
        View parent = this.parentView;
        if (parent != null) {
            parent.setEnabled(enabled);
        }
    }

    @Override // android.widget.TextView
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        super.setText(charSequence, bufferType);
        // Without an icon view only the text changes.
        if (this.iconView != null) {
            if (charSequence != null
                    && charSequence.toString().endsWith(AppContext.getContext().getString(R.string.talriria_verify_ing_new))) {
                // The spin starts only when moving into the verifying state, so updating the text
                // while verifying leaves it running.
                if (this.state != 0) {
                    this.iconView.setImageResource(R.drawable.talriria_signup_varify_btn_img_0);
                    this.iconView.setVisibility(View.VISIBLE);
                    this.iconView.startAnimation(this.rotateAnimation);
                    this.state = 0;
                    return;
                }
            } else if (charSequence != null
                    && charSequence.toString().endsWith(AppContext.getContext().getString(R.string.talriria_verify_succed))) {
                if (this.state != 1) {
                    this.iconView.clearAnimation();
                    this.iconView.setImageResource(R.drawable.talriria_signup_varify_btn_img_1);
                    this.iconView.setVisibility(View.VISIBLE);
                    this.state = 1;
                    return;
                }
            } else if (this.state != -1) {
                this.iconView.clearAnimation();
                this.iconView.setVisibility(View.GONE);
                this.state = -1;
            }
        }
    }

    public void setPView(View view) {
        this.parentView = view;
    }

    public void setIView(ImageView imageView) {
        this.iconView = imageView;
        if (this.iconView != null) {
            // Turns once about the icon's own center every 600 ms at a steady rate, restarting
            // each turn without end.
            this.rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            this.rotateAnimation.setRepeatCount(-1);
            this.rotateAnimation.setRepeatMode(1);
            this.rotateAnimation.setDuration(600L);
            this.rotateAnimation.setInterpolator(new LinearInterpolator());
        }
    }
}
