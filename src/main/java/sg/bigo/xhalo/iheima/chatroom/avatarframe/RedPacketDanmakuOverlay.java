/*
 * Shows red packet notifications as clickable danmaku on a danmaku view and handles opening them.
 * showRedPacketDanmaku resolves the sender through UserInfoLoader. It takes the avatar from the
 * avatar cache, or loads it through the avatar loader, falling back to a default icon. It then
 * builds a spanned line of avatar, red packet icon and greeting, and adds a danmaku tagged with
 * the packet id, delayed by its queue index. Clicking a tagged danmaku asks RedPacketOutlet to
 * open that packet; success removes it and opens RedPacketDetailActivity, while known error codes
 * show a toast. danmakuView, danmakuContext, pParser and context are public fields that callers
 * assign; danmakuContext and pParser are used without null checks.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import java.util.Random;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.redpacket.view.RedPacketDetailActivity;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.imageview.DrawableImageSpan;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.RedPacketOutlet;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;
import sg.bigo.xhalolib.sdk.service.ResultWithResInfoListener;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 这个类抽象抢红包有关功能
 */
public class RedPacketDanmakuOverlay extends RoomBaseController {
	public static final String TAG = RedPacketDanmakuOverlay.class.getSimpleName();

	/**
	 * The view this overlay drives; every method checks it for null, and detachView releases and
	 * clears it.
	 */
	public master.flame.danmaku.controller.IDanmakuView danmakuView;

	/**
	 * Its danmaku factory supplies each new item, always created as type 1.
	 */
	public DanmakuContext danmakuContext;

	/**
	 * Only its displayer is read, to scale the text size from screen density.
	 */
	public master.flame.danmaku.danmaku.parser.BaseDanmakuParser pParser;

	/**
	 * Needed to start the detail activity; while null, a successful open neither removes the
	 * danmaku nor navigates.
	 */
	public Context context;

	/**
	 * Holds the last avatar looked up in the cache; each user-info callback overwrites it.
	 */
	private Bitmap avatarBitmap;

	public master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy textDrawStyle = new DanmakuTextStyle();

	/**
	 * When drawing finishes, seeks to 100 before the first item's time so the list plays again; an
	 * empty list seeks to 0. Example: first item at 5000 gives seekTo(4900).
	 */
	public master.flame.danmaku.controller.DrawHandler.Callback timerCallback = new master.flame.danmaku.controller.DrawHandler.Callback() {
		@Override
		public void drawingFinished() {
			if (danmakuView != null) {
				if (danmakuView.getDanmakuList() != null && danmakuView.getDanmakuList().first() != null) {
					danmakuView.seekTo(danmakuView.getDanmakuList().first().time - 100L);
				} else {
					danmakuView.seekTo(0L);
				}
			}
		}

		@Override
		public void prepared() {
			// Playback starts only once the view reports it is prepared.
			if (danmakuView != null) {
				danmakuView.start();
			}
		}
	};

	public master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener danmakuClickListener = new master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener() {
		@Override
		public void onDanmakuClick(final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
			try {
				// The tag holds the packet id set when the danmaku was added; danmaku without a
				// tag are not clickable red packets.
				if (danmaku == null || danmaku.tag == null) {
					return;
				}
				RedPacketOutlet.openRedPacketWithCallback(getCurrentRoomId(),
						danmaku.tag, new ResultWithResInfoListener() {
							@Override
							public void onResult(int error, String resInfo) {
								// Only 500, 501, 503 and 504 map to a message; any other code
								// leaves msg at 0, so no toast is shown. 503 and 504 also take the
								// danmaku off screen.
								int msg = 0;
								switch (error) {
									case 500:
										msg = R.string.talriria_red_packet_snatch_fail_by_server_error;
										break;
									case 501:
										msg = R.string.talriria_red_packet_snatch_fail_by_params_error;
										break;
									case 503:
										msg = R.string.talriria_red_packet_snatch_fail_by_repeat;
										if (danmakuView != null) {
											danmakuView.removeDanmaku(danmaku);
										}
										break;
									case 504:
										msg = R.string.talriria_red_packet_snatch_fail_by_not_exit;
										if (danmakuView != null) {
											danmakuView.removeDanmaku(danmaku);
										}
										break;
								}

								if (msg != 0) {
									ToastUtil.show(AppContext.getContext().getString(msg), 0);
								}
							}

							@Override
							public void onSuccess() {
								if (context != null && danmakuView != null) {
									danmakuView.removeDanmaku(danmaku);
									Intent intent = new Intent(context, RedPacketDetailActivity.class);
									intent.putExtra("key_current_room_id", getCurrentRoomId());
									intent.putExtra("key_current_packet_id", danmaku.tag);
									// startActivity from a Context that is not an Activity
									// requires FLAG_ACTIVITY_NEW_TASK.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							};

							@Override
							public IBinder asBinder() {
								return null;
							}
						});
			} catch (YYServiceUnboundException e) {
				// If the service is not bound, the click only prints the stack trace and nothing
				// is shown to the user.
				e.printStackTrace();
			}
		}
	};

	/**
	 * A parser whose parse() returns an empty Danmakus, so a view loaded with it starts with no
	 * items.
	 */
	public static final class DefaultDanmakuFactory extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {
		private DefaultDanmakuFactory() {
		}
		@Override
		public master.flame.danmaku.danmaku.model.IDanmakus parse() {
			return new master.flame.danmaku.danmaku.model.android.Danmakus();
		}
	}

	static final class DanmakuTextStyle extends master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy {
		private DanmakuTextStyle() {
		}
	}

	/**
	 * Resumes only a prepared view that is paused.
	 */
	public final void resume() {
		if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
			danmakuView.resume();
		}
	}

	public final void pause() {
		if (danmakuView != null && danmakuView.isPrepared()) {
			danmakuView.pause();
		}
	}

	/**
	 * Releases only when dv is the attached view, matched by hashCode, so detaching a stale view
	 * leaves a newer one running; dv must not be null while a view is attached.
	 */
	public final void detachView(master.flame.danmaku.controller.IDanmakuView dv) {
		if (danmakuView != null) {
			if (danmakuView.hashCode() == dv.hashCode()) {
				danmakuView.setCallback(null);
				danmakuView.setOnDanmakuClickListener(null);
				danmakuView.release();
				danmakuView = null;
			}
		}
	}

	/**
	 * The six placeholder characters of "bitmap" are covered by a 25x30 dp red packet icon.
	 * Example: info "Hi" gives "bitmap  Hi  ", length 12, with a transparent background span over
	 * all of it.
	 */
	private static SpannableStringBuilder buildGreetingText(String info) {
		// 左边图标
		SpannableStringBuilder ssb = new SpannableStringBuilder("bitmap");
		Drawable ic = MyApplication.getAppContext().getResources().getDrawable(R.drawable.talriria_red_packet_icon);
		ic.setBounds(0, 0, ClipboardUtil.dpToPx(25), ClipboardUtil.dpToPx(30));
		ssb.setSpan(new DrawableImageSpan(ic), 0, "bitmap".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append("  ");

		// 恭喜发财，大吉大利
		ssb.append(info);

		// 右边空格
		ssb.append("  ");

		// 背景
		ssb.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")),	0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		return ssb;
	}

	/**
	 * 在文本前加上头像图标
	 */
	private static SpannableStringBuilder prependIconSpan(SpannableStringBuilder ssb, Drawable avatorDrawable) {
		// The avatar span covers all 8 characters of "bitmap  ", then four spaces follow, then
		// ssb. Example: with the 12-character greeting above, the result has 24 characters.
		String str = "bitmap" + "  ";
		SpannableStringBuilder builder = new SpannableStringBuilder(str);

		int start = 0;
		int end  = str.length();
		// 左边图标
		builder.setSpan(new DrawableImageSpan(avatorDrawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		builder.append("    ");    //撑开头像和文字的间距

		// 原始字符串
		builder.append(ssb);

		// 背景
		builder.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")),
				0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		return builder;
	}

	/**
	 * Does nothing when no view is attached, so it has to be called after danmakuView is set.
	 */
	public final void setDanmakuClickEnabled(boolean enable) {
		if (danmakuView != null) {
			if (enable) {
				danmakuView.setOnDanmakuClickListener(danmakuClickListener);
			} else {
				danmakuView.setOnDanmakuClickListener(null);
			}
		}
	}

	public final void showRedPacketDanmaku(final RedPacketNotification redPacketNotification, final int queueIndex) {
		// Created before the user lookup; only the cache-hit path uses this instance, while the
		// load path creates a fresh one in addRedPacketDanmaku.
		final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);

		if (danmaku == null || danmakuView == null) {
			return;
		}

		UserInfoLoader.getInstance().fetchUserInfo(redPacketNotification.uid,
				new UserInfoLoader.UserInfoCallback() {
					@Override
					public void onGetUserInfo(ContactInfoStruct user) {
						if (user != null) {
							// A cache miss, or a view detached meanwhile, goes through the loader;
							// addRedPacketDanmaku rechecks the view before adding.
							avatarBitmap = ImageCacheManager.getInstance().avatarCache.getBitmap(user.headIconUrl);
							if(null == avatarBitmap || danmakuView == null) {
								loadAvatarAndAddDanmaku(user.headIconUrl, redPacketNotification, queueIndex);
							} else {
								BitmapDrawable bd = new BitmapDrawable(MyApplication.getAppContext().getResources(), avatarBitmap);
								bd.setBounds(0, 0, ClipboardUtil.dpToPx(41), ClipboardUtil.dpToPx(41));

								// 文本:红包文本信息
								String greeting = redPacketNotification.packetMsg;
								if (greeting == null) {
									greeting = "恭喜发财，大吉大利！";
								}
								SpannableStringBuilder spanFull = prependIconSpan(buildGreetingText(greeting),  bd);

								danmaku.text = spanFull;
								danmaku.padding = 5;
								danmaku.priority = 1;
								danmaku.isLive = false;
								// Staggers queued packets: queueIndex 2 places this one 2400 after
								// the view's current time.
								danmaku.time = danmakuView.getCurrentTime() + queueIndex * 1200;
								danmaku.tag = redPacketNotification.packetId;

								// The size is 20 times the scale. With a displayer present and a density
								// returning 2.0, the scale is 1.4 and the size is 28. Without it,
								// the size is 20.
								float scale = 1;
								if (pParser.getDisplayer() != null) {
									// 0.6f是微调值
									scale = pParser.getDisplayer().getDensity() - 0.6f;
								}
								/** 文字大小 */
								danmaku.textSize = 20 * scale;
								// -1 is 0xFFFFFFFF, opaque white; shadow color 0 is fully
								// transparent.
								danmaku.textColor = -1;
								danmaku.textShadowColor = 0;
								danmakuView.addDanmaku(danmaku);
							}
						} else {
							// Unknown sender: the danmaku is added with the default contact icon.
							addRedPacketDanmaku(null, redPacketNotification, queueIndex);
						}
					}
				});
	}

	/**
	 * Uses bitmap when given, otherwise the default male circle icon, both bounded to 41x41 dp;
	 * the text, timing and size rules match the cache-hit path in showRedPacketDanmaku.
	 */
	public void addRedPacketDanmaku(Bitmap bitmap, final RedPacketNotification redPacketNotification, final int queueIndex) {
		final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);

		if (danmaku == null || danmakuView == null) {
			return;
		}

		Drawable bd = null;
		if(bitmap != null) {
			bd = new BitmapDrawable(MyApplication.getAppContext().getResources(), bitmap);
		}else {
			bd = MyApplication.getAppContext().getResources().getDrawable(R.drawable.talriria_default_contact_icon_male_circle);
		}
		bd.setBounds(0, 0, ClipboardUtil.dpToPx(41), ClipboardUtil.dpToPx(41));

		// 文本:红包文本信息
		String greeting = redPacketNotification.packetMsg;
		if (greeting == null) {
			greeting = "恭喜发财，大吉大利！";
		}
		SpannableStringBuilder spanFull = prependIconSpan(buildGreetingText(greeting), bd);

		danmaku.text = spanFull;
		danmaku.padding = 5;
		danmaku.priority = 1;
		danmaku.isLive = false;
		danmaku.time = danmakuView.getCurrentTime() + queueIndex * 1200;
		danmaku.tag = redPacketNotification.packetId;

		float scale = 1;
		if (pParser.getDisplayer() != null) {
			// 0.6f是微调值
			scale = pParser.getDisplayer().getDensity() - 0.6f;
		}
		/** 文字大小 */
		danmaku.textSize = 20 * scale;
		danmaku.textColor = -1;
		danmaku.textShadowColor = 0;
		danmakuView.addDanmaku(danmaku);
	}

	// 加载头像：先查缓存，再复用进行中的请求，否则发起新请求
	private void loadAvatarAndAddDanmaku(String url, final RedPacketNotification redPacketNotification, final int queueIndex) {
		ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// The loader's immediate answer on a cache miss carries no bitmap; the download's
				// answer follows, so only that one adds the danmaku.
				if (isImmediate && response != null && response.getBitmap() == null) {
					return;
				}
				// A null response still adds the danmaku, with the default icon.
				if(response != null) {
					Bitmap bitmap = response.getBitmap();
					addRedPacketDanmaku(bitmap, redPacketNotification, queueIndex);
				}else {
					addRedPacketDanmaku(null, redPacketNotification, queueIndex);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed download still adds the danmaku, with the default icon.
				addRedPacketDanmaku(null, redPacketNotification, queueIndex);
			}
		};
		// The avatar loader answers from its cache at once, joins a load already running for the
		// same url, or starts one.
		if (TextUtils.isEmpty(url)) {
			// An empty or null url skips the loader and uses the default icon at once.
			addRedPacketDanmaku(null, redPacketNotification, queueIndex);
			return;
		}
		ImageCacheManager.getInstance().avatarLoader.get(url, imageListener);
	}

    /**
     * 自定义背景绘制类.
     */
    public static final class RoundRectDanmakuDrawer extends master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer {
        /**
         * One Paint is reused for every background; its color is set again on each draw.
         */
        final Paint paint = new Paint();

        @Override
        public void measure(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Padding is forced to 5 before measuring, so the measured size always includes it.
            danmaku.padding = 5;
            super.measure(danmaku, paint, fromWorkerThread);
        }

        /**
         * Left empty, so no stroke is drawn around the text.
         */
        @Override
        public void drawStroke(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void drawBackground(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // A new random pick happens on every background draw, so the color is chosen per draw
            // among the three values.
            Random r = new Random();
            int type = r.nextInt(3);
            if (type == 0) {
                paint.setColor(0xdbfb9f0f);
            } else if (type == 1) {
                paint.setColor(0xdbfbb00f);
            } else {
                paint.setColor(0xdbfbbb0f);
            }

            // The box is inset 51 dp from the left edge and 1 dp on the other three sides; corners
            // use a radius of 10 px.
            RectF rect = new RectF(left + ClipboardUtil.dpToPx(51), top + ClipboardUtil.dpToPx(1),
                    left + danmaku.paintWidth - ClipboardUtil.dpToPx(1), top + danmaku.paintHeight - ClipboardUtil.dpToPx(1));
            canvas.drawRoundRect(rect, 10, 10, paint);
        }
    }

    public static long getCurrentRoomId() {
        // Reads the room id through RoomManager with no null checks, so room info must be loaded
        // when a click or open result arrives.
        return RoomManager.getInstance().roomInfoHolder.roomInfo.roomId;
    }
}
