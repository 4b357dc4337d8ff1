/*
 * Plays a guard-change effect in a live room. When the guard id changes, it loads the departing
 * guard's avatar into the lose view and then runs the become sequence for the new guard. The
 * become sequence chains Android view animations through listeners and delayed posts. The avatar
 * holds at the horizontal centre, then shrinks while sliding to x 80, waits, and rises off the
 * top. Meanwhile a tips banner slides down with the new guard's name, waits and slides back. The
 * cached loopAnimation is shared across calls, and all timing comes from the fixed durations and
 * delays below.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.view.GuardStatusListener;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

public class GuardAnimationView extends RelativeLayout implements GuardStatusListener {
    /**
     * Bound to the looper of the thread that built the view, so the delayed steps posted through
     * it run on that thread.
     */
    Handler handler;
    /**
     * The shrink-and-slide step. It is built on the first call and reused after that, so its start
     * X is the centring offset measured at that first call.
     */
    AnimationSet loopAnimation;
    RelativeLayout tipsLayout;
    TextView tipsNameView;
    BecomeGuardAnimationView becomeGuardView;
    /**
     * Id whose avatar the become view loads. onGuardStatusChanged sets it to the old guard, and
     * showBecomeAnimation later overwrites it with the new one.
     */
    private int guardId;
    private final String logTag = GuardAnimationView.class.getSimpleName();
    private LoseGuardAnimationView loseGuardView;

    public GuardAnimationView(Context context) {
        super(context);
        this.handler = new Handler(Looper.myLooper());
        initView(context);
    }

    public GuardAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler(Looper.myLooper());
        initView(context);
    }

    public GuardAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.handler = new Handler(Looper.myLooper());
        initView(context);
    }

    public GuardAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.handler = new Handler(Looper.myLooper());
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.talriria_guard_animation_view, this, true);
        this.loseGuardView = (LoseGuardAnimationView) findViewById(R.id.lose_guard_view);
        this.becomeGuardView = (BecomeGuardAnimationView) findViewById(R.id.become_guard_view);
        if (this.becomeGuardView != null) {
            // INVISIBLE, not GONE: the view keeps its laid-out width, which the centring maths
            // below reads.
            this.becomeGuardView.setVisibility(View.INVISIBLE);
        }
        this.tipsLayout = (RelativeLayout) findViewById(R.id.rl_guard_tips);
        this.tipsNameView = (TextView) findViewById(R.id.tv_guard_tips_name);
    }

    /**
     * Timeline from the call, in ms. The avatar holds at the centre from 0 to 2000, shrinks to 0.3
     * and slides to x 80 from 2000 to 3500, pauses until 5500, then rises to y -620 by 6500. The
     * banner slides in from 1500 to 2500, stays until 5500, slides out by 6500 and is then hidden.
     */
    public final void showBecomeAnimation(final int uid) {
        this.guardId = uid;
        this.becomeGuardView.setVisibility(View.VISIBLE);
        if (this.loopAnimation == null) {
            if (this.loopAnimation == null) {
                Logger.log("TAG", "");
                // Arguments are fromX, toX, fromY, toY in pixels. A 720 px parent and a 200 px
                // avatar give (720 - 200) / 2 = 260, so the avatar starts centred and moves to x
                // 80 while y stays 80. Integer division drops the half pixel of an odd difference.
                TranslateAnimation translateAnimation = new TranslateAnimation((float) ((getWidth() - this.becomeGuardView.getWidth()) / 2), 80.0f, 80.0f, 80.0f);
                // With no pivot given, the scale pivots on the view's top-left corner, so the
                // avatar shrinks toward that corner rather than its centre.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f);
                // false lets each child keep its own interpolator. The duration and fill settings
                // made on the set apply to both children.
                this.loopAnimation = new AnimationSet(false);
                this.loopAnimation.addAnimation(translateAnimation);
                this.loopAnimation.addAnimation(scaleAnimation);
                this.loopAnimation.setDuration(1500);
                // Fill-after keeps the avatar small at x 80 once the 1500 ms step ends, so the
                // later rise starts from where this step left it.
                this.loopAnimation.setFillAfter(true);
                this.loopAnimation.setFillEnabled(true);
                this.loopAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // Waits 2000 ms at the shrunken spot before the rise.
                        GuardAnimationView.this.handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // Moves the shrunken avatar up and out of the view
                                TranslateAnimation translateAnimation = new TranslateAnimation(80.0f, 80.0f, 80.0f, -620.0f);
                                // A 0.3 to 0.3 scale holds the small size during the rise; without
                                // it the avatar would jump back to full size when this set
                                // replaces the loop set.
                                ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.3f, 0.3f, 0.3f);
                                AnimationSet animationSet = new AnimationSet(false);
                                animationSet.addAnimation(translateAnimation);
                                animationSet.addAnimation(scaleAnimation);
                                animationSet.setDuration(1000);
                                animationSet.setFillAfter(true);
                                animationSet.setFillEnabled(true);
                                GuardAnimationView.this.becomeGuardView.startAnimation(animationSet);
                            }
                        }, 2000);
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }
                });
            }
        }
        // Captured in a final local so the callback reads the view as it was at this call.
        final BecomeGuardAnimationView becomeView = this.becomeGuardView;
        UserInfoLoader.getInstance().fetchUserInfo(this.guardId, new UserInfoLoader.UserInfoCallback() {
            @Override
            public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                // A null result leaves whatever avatar the view already shows.
                if (contactInfoStruct == null) {
                    return;
                }
                becomeView.userAvatar.setImageUrl(contactInfoStruct.getAvatarUrl());
            }
        });
        // Equal start and end X and a fixed y of 80 hold the avatar still at the centre for 2000
        // ms. No fill-after is needed because the loop animation starts from the same spot.
        TranslateAnimation holdAnimation = new TranslateAnimation((float) ((getWidth() - this.becomeGuardView.getWidth()) / 2), (float) ((getWidth() - this.becomeGuardView.getWidth()) / 2), 80.0f, 80.0f);
        holdAnimation.setDuration(2000);
        holdAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                if (GuardAnimationView.this.becomeGuardView != null) {
                    // Chains into the shared loop animation, whose listener then schedules the
                    // rise.
                    GuardAnimationView.this.becomeGuardView.startAnimation(GuardAnimationView.this.loopAnimation);
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        this.becomeGuardView.startAnimation(holdAnimation);
        // The banner starts 1500 ms after the call, while the avatar is still held at the centre.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Starts one banner height above its place, read when this runs, and slides down
                // to its laid-out position.
                TranslateAnimation showTipsAnimation = new TranslateAnimation(0.0f, 0.0f, (float) (-GuardAnimationView.this.tipsLayout.getHeight()), 0.0f);
                showTipsAnimation.setDuration(1000);
                showTipsAnimation.setFillAfter(true);
                showTipsAnimation.setFillEnabled(true);
                // The listener is attached after startAnimation, which still catches the start
                // because the start callback fires on the view's next draw.
                GuardAnimationView.this.tipsLayout.startAnimation(showTipsAnimation);
                showTipsAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                        if (GuardAnimationView.this.tipsLayout != null) {
                            // The banner is shown only once its slide actually begins.
                            GuardAnimationView.this.tipsLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // Posted on the view itself rather than the handler. The banner stays
                        // shown for 3000 ms before sliding back up.
                        GuardAnimationView.this.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-GuardAnimationView.this.tipsLayout.getHeight()));
                                translateAnimation.setDuration(1000);
                                translateAnimation.setFillAfter(true);
                                translateAnimation.setFillEnabled(true);
                                GuardAnimationView.this.tipsLayout.startAnimation(translateAnimation);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public final void onAnimationEnd(Animation animation) {
                                        if (GuardAnimationView.this.tipsLayout != null) {
                                            // Hidden once it has slid above its place; the next
                                            // slide-in makes it visible again in onAnimationStart.
                                            GuardAnimationView.this.tipsLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                    @Override
                                    public final void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public final void onAnimationStart(Animation animation) {
                                    }
                                });
                            }
                        }, 3000);
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }
                });
                // The name is fetched for the uid parameter when the banner starts, and only set
                // if both the result and the name view exist.
                UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                        if (contactInfoStruct != null && GuardAnimationView.this.tipsNameView != null) {
                            GuardAnimationView.this.tipsNameView.setText(contactInfoStruct.name);
                        }
                    }
                });
            }
        }, 1500);
    }

    /**
     * Left empty, so member updates from the notifier do not change this view.
     */
    @Override
    public void updateTargetView() {
    }

    // Shows the lost guard first, then the new guard after a delay
    @Override
    public final void onGuardStatusChanged(final int newGuardId, int oldGuardId) {
        // Both ids nonzero means a replacement. With old 5 and new 9, guard 5's avatar is loaded
        // into the lose view now, and guard 9's become sequence starts 3000 ms later.
        if (!(oldGuardId == 0 || newGuardId == 0)) {
            this.guardId = oldGuardId;
            final LoseGuardAnimationView loseView = this.loseGuardView;
            UserInfoLoader.getInstance().fetchUserInfo(oldGuardId, new UserInfoLoader.UserInfoCallback() {
                @Override
                public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                    if (contactInfoStruct != null && loseView != null) {
                        loseView.avatarAnim.setImageUrl(contactInfoStruct.getAvatarUrl());
                    }
                }
            });
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    GuardAnimationView.this.showBecomeAnimation(newGuardId);
                }
            }, 3000);
        }
        // Old 0 with a nonzero new id is a first guard, shown at once. A new id of 0 matches
        // neither branch, so losing a guard with no successor plays nothing here.
        if (oldGuardId == 0 && newGuardId != 0) {
            showBecomeAnimation(newGuardId);
        }
    }
}
