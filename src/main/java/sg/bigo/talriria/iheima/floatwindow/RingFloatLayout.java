/*
 * Inflates the ringing layout into this FrameLayout and keeps references to two panels: a ringing
 * panel with the caller's avatar, name, phone, location and a cancel button, and a dial-back panel
 * with two lines of text. Callers fill the ringing panel through showCallInfo or the single-field
 * setters, attach the cancel handler with setOnclick, and can later switch to the dial-back panel
 * with showDialBackInfo. Every view is looked up once in the constructor, and the later methods
 * only work on those cached references.
 */
package sg.bigo.talriria.iheima.floatwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;

/**
 * Floating window layout shown while a call is ringing.
 */
public class RingFloatLayout extends FrameLayout {

    private Context context;

    private LayoutInflater inflater;

    /** Cancel button of the float window */
    private ImageView cancelImage;

    private TextView callOutName;
    private TextView callOutPhone;

    private TextView callOutLocation;

    private YYAvatar callOutAvatar;

    /** Content of the ringing float window */
    private View floatWindows;
    /** Content of the dial-back float window */
    private View meetFloatWindows;
    private TextView meetCallInfo;
    private TextView meetCallDetail;

    private CallOutClickListener clickListener;

    /**
     * Hands out the avatar view so callers can work on it directly; it is null when the inflated
     * layout has no iv_call_out_avatar.
     */
    public YYAvatar getmCallInCircleYYAvatar() {
        return this.callOutAvatar;
    }

    /**
     * Views missing from talriria_layout_ringing stay null, which is why most setters check for null
     * before use.
     */
    public RingFloatLayout(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout as children, so the findViewById
        // calls below must come after it to find anything.
        this.inflater.inflate(R.layout.talriria_layout_ringing, this);
        floatWindows = (RelativeLayout) findViewById(R.id.float_windows);
        callOutAvatar = (YYAvatar) findViewById(R.id.iv_call_out_avatar);
        callOutName = (TextView) this.findViewById(R.id.txt_call_out_name);
        callOutPhone = (TextView) this.findViewById(R.id.txt_call_out_phone);
        cancelImage = (ImageView) this.findViewById(R.id.cancel_img);
        callOutLocation = (TextView) this.findViewById(R.id.txt_call_out_location);
        meetFloatWindows = this.findViewById(R.id.yymeet_call_float_windows);
        meetCallInfo = (TextView) this.findViewById(R.id.yymeet_call_info);
        meetCallDetail = (TextView) this.findViewById(R.id.yymeet_call_detail);
        
    }

    /**
     * Only the cancel image receives the listener, and a second call replaces the first one.
     */
    public void setOnclick(CallOutClickListener _onClickListener) {
        clickListener = _onClickListener;
        cancelImage.setOnClickListener(clickListener);
    }

    /** Fills in the caller's name, phone and location; without a name the phone is shown as the name. */
    public final void showCallInfo(String name, String phone, String location) {
        // With name "Ann" and phone "123" the name view shows "Ann"; with an empty name it shows
        // "123" and the phone view is hidden so the number does not appear twice.
        if (this.callOutName != null && !TextUtils.isEmpty(name)) {
            this.callOutName.setText(name);
        } else if (this.callOutName != null) {
        	this.callOutName.setText(phone);
        	this.callOutPhone.setVisibility(View.GONE);
        }

        // The phone text is written even when the view was just hidden, so a later
        // setmCallOutPhoneVisibility(true) shows the number without setting it again.
        if (this.callOutPhone != null) {
        	this.callOutPhone.setText(phone);
        }
        if (this.callOutLocation != null) {
            // Unlike setLocation, this leaves the location view's visibility as it was.
            this.callOutLocation.setText(location);
        }
    }

    public void setLocation(String location) {
        if (this.callOutLocation != null) {
            this.callOutLocation.setText(location);
            this.callOutLocation.setVisibility(View.VISIBLE);
        }
    }

    public void setName(String name) {
        if (this.callOutName != null) {
            this.callOutName.setText(name);
            // An empty name hides the view, but a non-empty name does not make it visible again;
            // only the hiding direction is handled here.
            if (TextUtils.isEmpty(name)) {
            	this.callOutName.setVisibility(View.GONE);
            }
        }
    }
    public void setPhone(String phone) {
        if (this.callOutPhone != null) {
        	// Visibility is reset on each call before the empty check, so "123" leaves the view
        	// shown and "" hides it, whatever an earlier call did.
        	this.callOutPhone.setVisibility(View.VISIBLE);
        	this.callOutPhone.setText(phone);
        	if (TextUtils.isEmpty(phone)) {
            	this.callOutPhone.setVisibility(View.GONE);
            }
        }
    }

    public void setmCallOutPhoneVisibility(boolean visiable) {
        if (visiable) {
            this.callOutPhone.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            this.callOutPhone.setVisibility(View.GONE);
        }
    }

    public void setmCallInYYAvatar(String url) {
        if (this.callOutAvatar != null) {
            this.callOutAvatar.setImageUrl(url);
        }
    }

    /** Switches from the ringing content to the dial-back content. */
    public final void showDialBackInfo(String peerPhone) {
        // The dial-back panel is shown before the ringing panel is hidden; peerPhone fills the
        // talriria_callingfloat_dialback_info format string.
        if (meetFloatWindows != null) {
            meetFloatWindows.setVisibility(View.VISIBLE);
        }
        if (meetCallInfo != null) {
            meetCallInfo.setText(R.string.talriria_callingfloat_nicemeet_phone);
        }
        if (meetCallDetail != null) {
            meetCallDetail.setText(StringFormatter.format(R.string.talriria_callingfloat_dialback_info, peerPhone));
        }
        if (floatWindows != null) {
            // No method here makes the ringing panel visible again, so after this call the window
            // keeps showing the dial-back panel.
            floatWindows.setVisibility(View.GONE);
        }
    }
}
