/*
 * Renders one noble-entry banner and drives its timed sequence. After setAction(true) it waits
 * 80ms, sweeps a flash image right while fading it, then reveals and starts the level's star frame
 * animation, and 1000ms later reports itself dismissed to the listener. setNobleEnterItemInfo must
 * run before the flash ends, or the stars stay hidden. With the container's 800ms slide-in, a
 * banner spends about 800 + 80 + 800 + 1000 = 2680ms on screen before its removal starts.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.talriria.iheima.util.UserLevelUtil;

public class LiveRoomNobleEnterItemView extends LinearLayout {
	/**
	 * A plain holder that the container fills from an enter event.
	 */
	public static final class NobleEnterInfo {
		public int uid;
		public String userName;
		public String avatarUrl;
		public String nobleLevel;
		public int enterCount;
	}

	public interface ItemDismissListener {
		void onItemDismissed(LiveRoomNobleEnterItemView currItem);
	}
	/**
	 * How far the flash image travels to the right.
	 */
	private final float slideDistance = DisplayUtil.dpToPx(getContext(), 200.0f);
	/**
	 * Set true by setAction and cleared just before dismissal is reported.
	 */
	private boolean active = false;

	AnimationSet enterAnimation = null;
	private LinearLayout messageLayout;
	private TextView nameView;
	ImageView flashImage;
	private SimpleDraweeView nobleImage;
	private ImageView starsImage;
	private AnimationDrawable frameAnimation;
	private ItemDismissListener itemListener;
	private Handler animHandler;

	public LiveRoomNobleEnterItemView(Context context) {
        this(context, null);
    }

	public LiveRoomNobleEnterItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveRoomNobleEnterItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = View.inflate(getContext(), R.layout.talriria_live_room_noble_enter_item, this);
		messageLayout = (LinearLayout) view.findViewById(R.id.ll_message);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		nobleImage = (SimpleDraweeView)view.findViewById(R.id.noble_img);
		flashImage = (ImageView)view.findViewById(R.id.flash_img);
		starsImage = (ImageView)view.findViewById(R.id.stars_img);

		// Flash sweep: move to the right while fading out
		TranslateAnimation moveRightAnim = new TranslateAnimation(0, slideDistance, 0, 0);
		// Fades to 0.1 rather than 0, since the flash is hidden at the end anyway.
		AlphaAnimation fadeAnim = new AlphaAnimation(1.0f, 0.1f);
		enterAnimation = new AnimationSet(false);
		enterAnimation.addAnimation(moveRightAnim);
		enterAnimation.addAnimation(fadeAnim);
		enterAnimation.setDuration(800);
		enterAnimation.setFillEnabled(false);
		// With a repeat count of 0 the set plays once, so the reverse mode has no effect.
		enterAnimation.setRepeatMode(Animation.REVERSE);
		enterAnimation.setRepeatCount(0);
		enterAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				flashImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				flashImage.setVisibility(View.GONE);
				if (frameAnimation != null) {
					starsImage.setVisibility(View.VISIBLE);
					frameAnimation.start();
				}
				// The stars play for one second before the item asks to be removed.
				flashImage.postDelayed(new Runnable() {
					@Override
					public void run() {
						active = false;
						if (itemListener != null) {
							itemListener.onItemDismissed(LiveRoomNobleEnterItemView.this);
						}
					}
				}, 1000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// A Handler built this way binds to the constructing thread's looper, so the view must be
		// created on a looper thread such as the UI thread.
		animHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				flashImage.setVisibility(View.VISIBLE);
				flashImage.startAnimation(enterAnimation);
			}
		};
	}

	public void setAction(boolean active) {
		this.active = active;
		if(active) {
			// Dropping a pending start first means repeated calls within 80ms give one flash, not
			// several.
			animHandler.removeMessages(0);
			animHandler.sendEmptyMessageDelayed(0, 80);
		}
	}

	public void setIEventListener(ItemDismissListener listener) {
		this.itemListener = listener;
	}

	public void setNobleEnterItemInfo(NobleEnterInfo enterInfo) {
		nameView.setText(enterInfo.userName);
		nobleImage.setImageURI(Uri.parse(enterInfo.avatarUrl));
		messageLayout.setBackgroundResource(UserLevelUtil.getLiveRoomEnterBg(enterInfo.nobleLevel));
		// The resource picked for the noble level must be an animation-list, or this cast fails.
		frameAnimation = (AnimationDrawable) getResources().getDrawable(UserLevelUtil.getStarsIcon(enterInfo.nobleLevel));
		starsImage.setImageDrawable(frameAnimation);
	}

}
