/*
 * Shows chat-room gift events as at most two animated LiveGiftItemView rows and queues the rest.
 * showNewGift looks up the sender and the receiver asynchronously. It then adds the count to a
 * visible row or a queued entry with equal LiveGiftItemInfo, or it enqueues a new entry.
 * addGiftView creates a row and starts its count-up after the appear animation. When the row
 * reports its count done, onCounDownDone removes it, and the end of the disappear transition calls
 * showNextPending to promote the head of pendingGifts. activeViews holds the rows now shown and is
 * also the lock for changes to it.
 */
package sg.bigo.xhalo.iheima.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomSubMenuListener;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * container to manage all {@link sg.bigo.xhalo.iheima.widget.LiveGiftItemView}
 */
public class LiveGiftContainer extends LinearLayout implements ChatRoomSubMenuListener,
        LiveGiftItemView.IEventListener {

    private final int animDuration = 200;
    /**
     * Pixel values converted from -240dp and -20dp in the constructor: new rows slide in
     * horizontally from the first, and removed rows drift vertically toward the second.
     */
    private final float slideInOffset;
    private final float slideOutOffset;
    /**
     * Cap checked by addGiftView and showNextPending; a third distinct gift waits in pendingGifts
     * until a row is removed.
     */
    private final int maxVisibleGifts = 2;

    /**
     * A queued gift with its running count; count grows when an equal gift arrives before the
     * entry is shown.
     */
    static final class InfoHolder {
        public LiveGiftItemView.LiveGiftItemInfo info;
        public int count;

        public InfoHolder(LiveGiftItemView.LiveGiftItemInfo info, int count) {
            this.info = info;
            this.count = count;
        }
    }

    Queue<InfoHolder> pendingGifts = new LinkedList<InfoHolder>();
    private List<LiveGiftItemView> activeViews = new ArrayList<LiveGiftItemView>();
    /**
     * Loaded on the first gift with a positive count and then cached; 0 means not yet loaded.
     */
    int topMargin = 0;

    public LiveGiftContainer(Context context) {
        this(context, null);
    }

    public LiveGiftContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        slideInOffset = DisplayUtil.dpToPx(getContext(), -240f);
        slideOutOffset = DisplayUtil.dpToPx(getContext(), -20f);

        // The transition animates each addView and removeView of a row, and all its phases last
        // animDuration, 200 ms.
        LayoutTransition transition = new LayoutTransition();
        setLayoutTransition(transition);
        transition.setDuration(animDuration);

        ObjectAnimator newEntering = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("alpha", 0, 1),
                PropertyValuesHolder.ofFloat("translationX", slideInOffset, 0));
        // Reads back the 200 ms set just above, so the row's fade-in and slide match the
        // transition timing.
        newEntering.setDuration(transition.getDuration(LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.APPEARING, newEntering);

        ObjectAnimator newDisappearing = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("translationY", 0, slideOutOffset));
        newDisappearing.setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
        // Removing a row is what frees a slot, so the next queued gift appears only once the
        // outgoing row has finished fading, not at the moment removeView is called.
        newDisappearing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showNextPending();
            }
        });
        transition.setAnimator(LayoutTransition.DISAPPEARING, newDisappearing);
    }

    /**
     * Does nothing when two rows are shown or the queue is empty; otherwise it takes the oldest
     * entry and shows it with its accumulated count.
     */
    final void showNextPending() {
        if (activeViews.size() < maxVisibleGifts) {
            InfoHolder nextPendingGift = null;
            if (!pendingGifts.isEmpty()) {
                nextPendingGift = pendingGifts.poll();
            }
            if (nextPendingGift != null) {
                addGiftView(nextPendingGift.info, nextPendingGift.count);
            }
        }
    }

    @Override
    public void onCounDownDone(LiveGiftItemView itemView) {
        // Both checks make a repeated callback for the same row a no-op; removeView starts the
        // disappear animation.
        synchronized (activeViews) {
            int index = indexOfChild(itemView);
            if (index != -1) {
                removeView(itemView);
            }
            // activeViews shrinks at once, well before the 200 ms disappear animation ends, so the
            // showNextPending call at its end sees the freed slot.
            if (activeViews.contains(itemView)) {
                activeViews.remove(itemView);
            }
        }
    }

    @Override
    public void updateTargetView() {
    }

    /**
     * 最多允许2个同时显示
     */
    @Override
    public void showNewGift(List<ChatRoomGiftEvent> rankList, long gotRankTimestamp) {
        // Only the first event of the list is examined, and only type 4 with show type 0, 1 or 2
        // leads to a row.
        if (rankList.get(0).type == 4) {
            final ChatRoomGiftEvent giftEvent = rankList.get(0);
            if(giftEvent.giftShowType == 0 || giftEvent.giftShowType == 1 || giftEvent.giftShowType == 2) {
                // The sender is fetched first and the receiver inside its callback; if either
                // lookup yields null, the event is dropped.
                UserInfoLoader.getInstance().fetchUserInfo(giftEvent.getSenderUid(), new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onGetUserInfo(final ContactInfoStruct user) {
                        if (user == null) {
                            return;
                        }
                        UserInfoLoader.getInstance().fetchUserInfo(giftEvent.getReceiverUid(), new UserInfoLoader.UserInfoCallback() {
                            @Override
                            public void onGetUserInfo(ContactInfoStruct receiver) {
                                if (receiver == null) {
                                    return;
                                }
                                LiveGiftItemView.LiveGiftItemInfo info = new LiveGiftItemView.LiveGiftItemInfo();
                                info.name = user.name;
                                info.avatar = user.headIconUrl;
                                info.toName = receiver.name;
                                info.giftUrl = giftEvent.giftIcon;
                                info.gender = user.gender;
                                // A gift count of zero or less is ignored.
                                if (giftEvent.giftCount > 0) {
                                    if (topMargin == 0) {
                                        topMargin = (int) getResources().getDimension(R.dimen.talriria_live_giftitem_topmargen);
                                    }
                                    // Merge order is an active row with equal info first, then a
                                    // queued entry, and otherwise a new queue entry. Example: rows
                                    // for A and B are showing, C arrives with 5 and is queued, C
                                    // arrives again with 3 and the queued entry becomes 8.
                                    if (!tryIncrementExisting(info, giftEvent.giftCount)) {
                                        boolean found = false;
                                        for (InfoHolder h : pendingGifts) {
                                            if (h.info.equals(info)) {
                                                h.count += giftEvent.giftCount;
                                                found = true;
                                                break;
                                            }
                                        }
                                        if (!found) {
                                            pendingGifts.offer(new InfoHolder(info, giftEvent.giftCount));
                                        }
                                        // Only a queue holding exactly one entry is pushed from
                                        // here; longer queues are drained by the disappear
                                        // callbacks. If both rows are busy, showNextPending
                                        // returns and the entry waits.
                                        if (pendingGifts.size() == 1) {
                                            showNextPending();
                                        }
                                    }

                                }
                            }
                        });
                    }
                });
            }
        }
    }

     /**
     * 尝试去刷新已存在的同类型礼物（只显示一个礼物）.</br>
     *
     *
     * @param info 如果跟记录（刻画）一致，即视为同类礼物
     * @param count 增加值
     * @return 是否成功刷新
     */
    final boolean tryIncrementExisting(LiveGiftItemView.LiveGiftItemInfo info, int count) {
        synchronized (activeViews) {
            if (activeViews == null || info == null) {
                return false;
            }
            // Scans the newest rows first; equality ignores gender, so rows match on avatar,
            // sender name, receiver name and gift icon.
            for (int i = activeViews.size() - 1; i >= 0; i--) {
                LiveGiftItemView itemViewChild = activeViews.get(i);
                if (itemViewChild != null) {
                    if (itemViewChild.getLiveGiftItemInfo().equals(info)) {
                        // Raising targetCount lets a row that is still counting, or is waiting out
                        // its final pause, climb to the new total. refreshCountStep may choose a
                        // larger step, and it restarts the tick at once if the row is active.
                        itemViewChild.targetCount += count;
                        if (itemViewChild.currentCount > itemViewChild.targetCount) {
                            itemViewChild.currentCount = itemViewChild.targetCount;
                        }
                        itemViewChild.refreshCountStep();
                        if (Logger.DEBUG) {
                            Logger.debug("TAG", "");
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 根据礼物资料新建并添加到视图.</br>
     *
     * 如果已经有{@link #maxVisibleGifts  maxVisibleGifts}条显示，将不显示
     *
     * @param info 礼物资料
     * @param count 最终叠加个数
     * @return 是否显示成功
     */
    private boolean addGiftView(LiveGiftItemView.LiveGiftItemInfo info, int count) {
        synchronized (activeViews) {
            if (activeViews == null || info == null) {
                return false;
            }
            if (activeViews.size() >= maxVisibleGifts) {
                // 如果达到最大可显示个数,不显示
                return false;
            }

            final LiveGiftItemView itemView = new LiveGiftItemView(getContext());
            itemView.setIEventListener(this);
            // The row is registered before addView, so the cap and the merge lookup count it at
            // once.
            activeViews.add(itemView);
            addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.giftInfo = info;
            itemView.targetCount = count;

            itemView.fromNameView.setText(info.name);
            itemView.avatarView.setAvatarImage(info.avatar, info.gender);
            itemView.toNameView.setText(info.toName);
            if(info.giftUrl != null){
                itemView.iconView.setImageURI(Uri.parse(info.giftUrl));
            }

            // The row is not active yet, so this only chooses the step size for targetCount
            // without starting the count.
            itemView.refreshCountStep();
            if (Logger.DEBUG) {
                Logger.debug("TAG", "");
            }
            // Counting starts after animDuration, once the slide-in has played; setAction then
            // schedules the first tick 200 ms later.
            itemView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            itemView.setAction(true);
                        }
                    }, animDuration);

            return true;
        }


    }
}
