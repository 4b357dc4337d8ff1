/*
 * Shows noble-user room-entry banners one at a time. Qualifying enter events are queued, and an
 * item view is added only while none is active. Adding a child runs the layout transition's
 * slide-in, then the item's own flash. When the item reports itself dismissed it is removed, and
 * the end of the removal fade pulls the next queued entry. activeViews and pendingQueue are the
 * shared state, and both showNext and showItem require activeViews to be empty, so a second banner
 * waits until the first has been removed.
 */
package sg.bigo.xhalo.iheima.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewCallback;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;

public class LiveRoomNobleEnterContainer extends LinearLayout implements ChatRoomViewCallback, LiveRoomNobleEnterItemView.ItemDismissListener {
	private Context context;
	/**
	 * Shared by the layout transition and by the delay before the item's flash starts, so the
	 * flash begins as the slide-in ends.
	 */
	private final int enterDurationMs = 800;
	private final float slideDistance;
	private final float slideOffset;

    private final int maxVisible = 1;

	/**
	 * Holds at most one view, since showItem only adds when the list is empty. It is also the lock
	 * for showItem and onItemDismissed.
	 */
	private List<LiveRoomNobleEnterItemView> activeViews;
	/**
	 * Entries waiting for the screen. onRoomEnterEvent does not queue an entry whose user name and
	 * enter count match one already waiting.
	 */
	private Queue<LiveRoomNobleEnterItemView.NobleEnterInfo> pendingQueue;

	public LiveRoomNobleEnterContainer(Context context) {
		this(context, null);
	}

	public LiveRoomNobleEnterContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveRoomNobleEnterContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The 500dp start puts the child beyond the right edge. The 20dp offset is where it
		// finally rests.
		this.slideDistance = DisplayUtil.dpToPx(getContext(), 500.0f);
        this.slideOffset = DisplayUtil.dpToPx(getContext(), 20.0f);
		this.activeViews = new ArrayList<LiveRoomNobleEnterItemView>();
		this.pendingQueue = new LinkedList<LiveRoomNobleEnterItemView.NobleEnterInfo>();
		this.context = context;

		// Prepare for animation
		final LayoutTransition transition = new LayoutTransition();
		setLayoutTransition(transition);
		transition.setDuration(enterDurationMs);

		// Amend the appearing animator to enter from the right out of the screen
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 1.0f);
		// The child starts slideDistance to the right, passes 0 and ends shifted by slideOffset,
		// so it comes to rest 20dp right of its laid-out spot. Alpha 1 to 1 keeps it fully opaque
		// throughout.
		PropertyValuesHolder enterX = PropertyValuesHolder.ofFloat("translationX", slideDistance, 0, slideOffset);
		PropertyValuesHolder enterX1 = PropertyValuesHolder.ofFloat("translationX", 0, slideOffset);
		// The transition runs this on each added child for the 800ms set above.
		Animator appearAnim = ObjectAnimator.ofPropertyValuesHolder(this, alpha, enterX).setDuration(transition.getDuration(LayoutTransition.APPEARING));
		transition.setAnimator(LayoutTransition.APPEARING, appearAnim);

		// Amend the disappearing animator to fade out, then show the next queued item
		PropertyValuesHolder disappearAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
		// The Y move is zero, so removal is a pure fade.
		PropertyValuesHolder disappearY = PropertyValuesHolder.ofFloat("translationY", 0,  0);
		ObjectAnimator disappearAnim = ObjectAnimator.ofPropertyValuesHolder(this, disappearAlpha, disappearY).setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));

		// The end of the removal fade is the normal trigger for showing the next queued banner.
		disappearAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				showNext();
			}
		});
		transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);
	}

	/**
	 * Does nothing while a banner is active. Otherwise it polls one entry, if there is one, and
	 * shows it.
	 */
	private void showNext() {
		if (activeViews.size() <= 0) {
			LiveRoomNobleEnterItemView.NobleEnterInfo nextInfo = null;
			if (!pendingQueue.isEmpty()) {
				nextInfo = pendingQueue.poll();
			}
			if (nextInfo != null) {
				showItem(nextInfo);
			}
		}
	}

	/**
	 * Returns true only when a new item view was created, and false if a banner is already showing
	 * or the entry is null. The view goes into activeViews before addView, so any later showNext
	 * already sees the container as busy.
	 */
	private boolean showItem(LiveRoomNobleEnterItemView.NobleEnterInfo currItem) {
        boolean rst = false;
        synchronized (activeViews) {
            if (activeViews != null && currItem != null && activeViews.size() <= 0) {
                final LiveRoomNobleEnterItemView currItemView = new LiveRoomNobleEnterItemView(getContext());
                currItemView.setIEventListener(this);
                activeViews.add(currItemView);
                addView(currItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                currItemView.setNobleEnterItemInfo(currItem);
                // Waits out the 800ms slide-in before the item starts its flash.
                currItemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currItemView.setAction(true);
                    }
                }, enterDurationMs);
                rst = true;
            }
        }
        return rst;
	}

	@Override
	public void updateTargetView() {
	}

	@Override
	public void onItemDismissed(LiveRoomNobleEnterItemView currView) {
		synchronized (activeViews) {
			// Removing the child starts the disappearing transition, whose end calls showNext.
			if (indexOfChild(currView) != -1) {
				removeView(currView);
			}
			if (activeViews.contains(currView)) {
				activeViews.remove(currView);
			}
		}
		// While the window is not visible the transition skips the removal animation, so its
		// end listener never runs and the next queued item is pulled here instead.
		if (getWindowVisibility() != VISIBLE) {
			showNext();
		}
	}

	@Override
	public void onRoomEnterEvent(int uid, String userName, String nobleLevel, int enterCount, String liveRoomAvatarUrl) {
		// Entries that UserLevelUtil does not rate as noble are dropped entirely.
		boolean nobble = UserLevelUtil.isNoble(nobleLevel, enterCount);
		if(nobble){
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Banners are queued only when the top activity of the front task has a class name
			// containing ChatRoomActivity's simple name.
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			if(cn.getClassName().contains(ChatRoomActivity.class.getSimpleName())){
				LiveRoomNobleEnterItemView.NobleEnterInfo nobleInfo = new LiveRoomNobleEnterItemView.NobleEnterInfo();
				nobleInfo.uid = uid;
				nobleInfo.userName = userName;
				nobleInfo.nobleLevel = nobleLevel;
				nobleInfo.enterCount = enterCount;
				nobleInfo.avatarUrl = liveRoomAvatarUrl;
				boolean isNotify = true;
				// Only waiting entries are compared. An entry already on screen can be queued
				// again.
				for(LiveRoomNobleEnterItemView.NobleEnterInfo info : pendingQueue){
					if (TextUtils.equals(info.userName, nobleInfo.userName)
							&&info.enterCount == nobleInfo.enterCount) {
						isNotify = false;
						break;
					}
				}
				if(isNotify){
					pendingQueue.offer(nobleInfo);
				}
				// A size of 1 means this is the only waiting entry. For example, on an idle
				// container the first event is polled and shown at once. If a banner is up,
				// showNext returns and the entry waits for the removal fade.
				if (pendingQueue.size() == 1) {
					showNext();
				}				
			}
			
		}		
	}

	@Override
	public void onRoomMemberEventShow(ChatRoomEvent event, SpannableStringBuilder targetBuilder, long optTime) {

	}
}
