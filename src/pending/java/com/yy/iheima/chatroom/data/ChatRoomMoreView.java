/*
 * Draws the chat room's pop-up panel of extra functions by inflating a layout with a mask, a music
 * item and a dice item into this RelativeLayout. The owner wires both items through
 * setItemListeners and drives the music icon's frame animation with setMusicPlaying. The animation
 * is stopped when the view leaves the window.
 */
package com.yy.iheima.chatroom.data;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

/**
 * @ClassName: ChatRoomMoreView
 * @Description: 直播间更多功能弹出框
 */
public class ChatRoomMoreView extends RelativeLayout {
	private RelativeLayout musicContainer;
	private TextView diceView;
	private ImageView musicIcon, musicAnimView;
	private AnimationDrawable musicAnimation;
	private boolean touchable;

	public ChatRoomMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
        // Inflated without a parent and then added as a child, so the layout's root sits inside
        // this view.
        View root = inflate(getContext(), R.layout.widget_chatroom_more_view, null);
		root.findViewById(R.id.view_mask).setOnClickListener(
				new MaskClickListener(this));
		musicContainer = (RelativeLayout) root
				.findViewById(R.id.tv_chat_room_display_music);
		diceView = (TextView) root
				.findViewById(R.id.tv_dice);

		musicIcon = (ImageView) root.findViewById(R.id.iv_music_icon);
		musicAnimView = (ImageView) root
				.findViewById(R.id.iv_music_play_animation);

		addView(root);
	}

	public void setItemListeners(OnClickListener clickListener,
			OnTouchListener touchListener) {
		musicContainer.setOnClickListener(clickListener);
		musicContainer.setOnTouchListener(touchListener);
		diceView.setOnClickListener(clickListener);
		diceView.setOnTouchListener(touchListener);
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping here keeps the frame animation from running on after the panel is detached.
		if (musicAnimation != null && musicAnimation.isRunning()) {
			musicAnimation.stop();
		}
	}

	public void setMusicPlaying(boolean isPlaying) {
		if (!isPlaying) {
            // INVISIBLE keeps the animation view's layout space, so hiding it does not shift the
            // music item.
            musicAnimView.setVisibility(View.INVISIBLE);
			if(musicAnimation != null && musicAnimation.isRunning()) {
				musicAnimation.stop();
			}
		} else {
            musicAnimView.setVisibility(View.VISIBLE);
			// The drawable is loaded once and reused on later calls; start is skipped when it is
			// already running.
			if (musicAnimation == null) {
				musicAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.music_play_animation);
			}
            musicAnimView.setImageDrawable(musicAnimation);
			if(musicAnimation != null && !musicAnimation.isRunning()) {
				musicAnimation.start();
			}
		}
	}
}
