/*
 * Slides an activity's content view up by the top bar's main bar height so the search bar takes
 * its place, then opens the search activity for the current mode; scheduleAnimation later slides
 * it back. Show and hide set a negative or zero top margin, then either run a 250 ms
 * TranslateAnimation whose listener calls onShowComplete or onHideComplete, or call those
 * directly. The animating flag blocks a new move until the current one completes. The static
 * sShowing flag is set when a show completes and cleared on construction, by resetSearchShowing,
 * and at the start of each hide attempt.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import sg.bigo.xhalo.iheima.widget.topbar.AbsTopBar;

public class SearchOverlayHelper {

	public static final String TAG = "SearchActivityShowHelper";

	public static final int MODE_BRIEF = 0;
	public static final int MODE_CONTACT = 1;
	public static final int MODE_FRIEND = 2;
	public static final int MODE_PHONE = 3;
	public static final int MODE_GROUP = 4;
	public static final int MODE_CALL_LOG = 5;
	public static final int MODE_CHAT_HISTORY = 6;

	/**
	 * Set only after a show completes while the activity is still live, and cleared by
	 * onHideComplete; scheduleAnimation does nothing unless it is true.
	 */
	private boolean shown = false;
	SearchOverlayListener overlayListener;
	/**
	 * True from the moment a move starts until its completion callback clears it; animateShow and
	 * animateHide both return early while it is set.
	 */
	private boolean animating = false;
	/**
	 * Added to the main bar height to get the hidden top margin; a bar of 120 px with an extra
	 * offset of 24 gives a margin of -144.
	 */
	private int extraOffset = 0;
	private int mode;
	private Activity activity;
	private View contentView;
	AbsTopBar topBar;
	/**
	 * Bound to the main looper, so posted hide runnables run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The last posted hide, kept so a newer scheduleAnimation call can cancel it before it runs.
	 */
	private SearchShowHideRunnable pendingRunnable;
	private String hint;
	/**
	 * Static, so it is shared by every helper instance; each constructor resets it.
	 */
	private static boolean sShowing = false;

	// Gives listeners in this package access to the private animateShow.
	static void animateShowOf(SearchOverlayHelper helper, boolean slide) {
		helper.animateShow(slide);
	}

	/**
	 * Sets up the search box on topBar right away, so topBar is dereferenced here, and clears the
	 * shared showing flag.
	 */
	public SearchOverlayHelper(final Activity activity, View contentView,
			final AbsTopBar topBar) {
		this.activity = activity;
		this.contentView = contentView;
		this.topBar = topBar;
		initSearchBar();
		sShowing = false;
	}

	public void setExtraOffset(int extraOffset) {
		this.extraOffset = extraOffset;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public static boolean isSearchShowing() {
		return sShowing;
	}

	public static void resetSearchShowing() {
		sShowing = false;
	}

	/**
	 * Contact, friend and phone modes share one screen, and any other value, including MODE_BRIEF,
	 * falls back to BriefSearchActivity. The hint and search_enter extras go with the intent. Zero
	 * transition ids suppress the window animation, so the overlay slide is the only motion seen.
	 */
	private void startSearchActivity() {
		final Intent searchIntent = new Intent();
		switch (mode) {
		case MODE_CONTACT:
		case MODE_FRIEND:
		case MODE_PHONE:
			searchIntent.setClass(activity,
					ContactAndFriendSearchActivity.class);
			break;
		case MODE_GROUP:
			searchIntent.setClass(activity, GroupSearchActivity.class);
			break;
		case MODE_CALL_LOG:
			searchIntent.setClass(activity, CalllogSearchActivity.class);
			break;
		case MODE_CHAT_HISTORY:
			searchIntent.setClass(activity, ChatHistorySearchActivity.class);
			break;
		default:
			searchIntent.setClass(activity, BriefSearchActivity.class);
			break;
		}
		searchIntent.putExtra("hint", hint);
		searchIntent.putExtra("search_enter", true);
		activity.startActivity(searchIntent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Hides only when the overlay is shown; each call cancels any hide still pending, so only the
	 * newest runs. A sliding hide waits 50 ms, while a non-sliding one is posted for the next loop
	 * pass.
	 */
	public void scheduleAnimation(boolean slide) {
		if (isShown()) {
			if (pendingRunnable != null)
				handler.removeCallbacks(pendingRunnable);
			pendingRunnable = new SearchShowHideRunnable(slide);
			if (slide)
				handler.postDelayed(pendingRunnable, 50);
			else
				handler.post(pendingRunnable);
		}
	}

	/**
	 * Runs the hide, then tells the search bar to revert, passing on whether to animate.
	 */
	private class SearchShowHideRunnable implements Runnable {
		private boolean animate;

		public SearchShowHideRunnable(boolean animate) {
			this.animate = animate;
		}

		@Override
		public void run() {
			animateHide(animate);
			topBar.getSearchBarView().onSearchHide(animate);
		}

	}

	/**
	 * The search box is visible but its input is disabled, so a touch reaches
	 * SearchBoxTouchListener to open the overlay instead of typing into the bar.
	 */
	private void initSearchBar() {
		topBar.setSearcBoxVisibility(View.VISIBLE);
		topBar.getSearchBarView().setSearchInputEnable(false);
		topBar.getSearchBarView().setOnSearcBoxTouchListener(
				new SearchBoxTouchListener(this));
	}

	/**
	 * Sets the shared flag before the activity check. Only a live activity then gets the listener
	 * call, the search launch, shown = true and animating cleared.
	 */
	final void onShowComplete() {
		sShowing = true;
		if (activity != null && !activity.isFinishing()) {
			if (overlayListener != null)
				overlayListener.onShown();
			startSearchActivity();
			shown = true;
			animating = false;
		}
	}

	/**
	 * Puts back the MATCH_PARENT height that animateHide replaced with a fixed value, then
	 * notifies the listener and clears both flags. The cast requires the content view's parent to
	 * use FrameLayout.LayoutParams.
	 */
	final void onHideComplete() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		contentView.setLayoutParams(lp);
		if (overlayListener != null)
			overlayListener.onHidden();
		shown = false;
		animating = false;
	}

	private void animateShow(boolean slide) {
		if (contentView == null || topBar == null)
			return;
		int offset = topBar.getMainBarHeight();
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView
				.getLayoutParams();
		// Skips when a move is running, when the bar height is 0 (not measured yet), or when the
		// margin already equals the hidden value, so a second show does nothing.
		if (animating || params == null
				|| params.topMargin == -(extraOffset + offset) || offset == 0)
			return;

		// Pulling the top edge up by offset plus extraOffset moves the content beneath the main
		// bar's area, and gravity TOP anchors it there.
		params.topMargin = -(offset + extraOffset);
		params.gravity = Gravity.TOP;
		contentView.setLayoutParams(params);
		animating = true;
		if (slide) {
			// Starts |topMargin| px lower and ends at 0, so the content appears to glide up from
			// its old place; with a margin of -144 it runs from 144 px to 0 over 250 ms.
			final TranslateAnimation animation = new TranslateAnimation(0f, 0f,
					Math.abs(params.topMargin), 0f);
			animation.setDuration(250);
			animation.setFillEnabled(false);
			animation.setAnimationListener(new ShowAnimationListener(this));
			contentView.startAnimation(animation);
		} else {
			if (overlayListener != null)
				overlayListener.onShowStart();
			onShowComplete();
		}

	}

	private void animateHide(boolean slide) {
		// Cleared before any check, so the flag is false even when the hide is skipped below.
		sShowing = false;
		if (contentView == null || topBar == null)
			return;
		int offset = topBar.getMainBarHeight();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView
				.getLayoutParams();
		// A zero top margin means the content is already in place, so there is nothing to hide.
		if (animating || params == null || params.topMargin == 0
				|| offset == 0)
			return;
		params.gravity = Gravity.TOP;
		// The height grows by the bar height while the margin returns to 0; onHideComplete sets
		// MATCH_PARENT again afterwards.
		params.height = offset + contentView.getMeasuredHeight();
		params.topMargin = 0;
		contentView.setLayoutParams(params);
		animating = true;
		if (slide) {
			// Starts offset plus extraOffset above, where the content sat while shown, and ends at
			// its restored position.
			final TranslateAnimation animation = new TranslateAnimation(0f, 0f,
					-(offset + extraOffset), 0f);
			animation.setDuration(250);
			animation.setFillEnabled(false);
			animation.setAnimationListener(new HideAnimationListener(this));
			contentView.startAnimation(animation);
		} else {
			if (overlayListener != null)
				overlayListener.onHideStart();
			onHideComplete();
		}
	}

	public boolean isShown() {
		return shown;
	}

	public static interface SearchOverlayListener {
		public void onShowStart();

		public void onShown();

		public void onHideStart();

		public void onHidden();
	}

	public void setOverlayListener(SearchOverlayListener overlayListener) {
		this.overlayListener = overlayListener;
	}

	/**
	 * Keeps the hint for the next search launch and also broadcasts it as type 1, so a search
	 * activity that is already open updates through its receiver.
	 */
	public void setHint(String hint) {
		this.hint = hint;
		Intent intent = new Intent(
				"sg.bigo.xhalolib.iheima.talriria_search.overall.BroadcastReceiver");
		intent.putExtra("type", 1);
		intent.putExtra("hint", this.hint);
		activity.sendBroadcast(intent);
	}

	/**
	 * Type 2 with finish true, which SearchBroadcastReceiver answers by finishing its activity.
	 */
	public void sendFinishBroadcast() {
		Intent intent = new Intent(
				"sg.bigo.xhalolib.iheima.talriria_search.overall.BroadcastReceiver");
		intent.putExtra("type", 2);
		intent.putExtra("finish", true);
		activity.sendBroadcast(intent);
	}
}
