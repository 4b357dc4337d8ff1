/*
 * Shows the user's call records in a list and reacts to taps on them. The records come from the
 * shared CallLogManager list, either at once or after a load it is asked for. fillCalllogs copies
 * them into the adapter and, 100 ms later, asks the server for the frozen status of every uid,
 * which is kept in mFronzenMap. A tap checks that map and then fetches the user's status to pick
 * which alert or dialog to show. The scroll listener keeps the adapter's idle flag and visible
 * range up to date, so rows load avatars only when the list is at rest. onDestroy marks everything
 * read and unregisters from the manager.
 */
package sg.bigo.talriria.iheima.calllog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.yy.sdk.config.FrozenInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.region.RegionHelper;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.calllog.dialog.FriendDetailDialog;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.listview.LazyListEventHandler;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.iheima.stats.UserStatus;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStatusListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.common.AppContext;

public class CallLogInImActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CallLogManager.CallLogListener {

    private static final String TAG = CallLogInImActivity.class.getSimpleName();
    private MutilWidgetRightTopbar mTopbar;
    private ListView mCalllogListView;
    private TextView mEmptyCallLog;
    private Button mRightClearBtn = null;
    private CallLogAdapter mAdapter;
    private List<CallRecordSummary> mAllCallLogs;
    private Context mContext;
    /**
     * Frozen status per uid, filled only by the fetchFronzenInfos callback and read by
     * callLogClickAction; until a reply arrives a uid has no entry and counts as not frozen.
     */
    private Map<Integer, FrozenInfo> mFronzenMap = new HashMap<Integer, FrozenInfo>();
    /**
     * The friend detail dialog; any earlier one is dismissed before a new one is stored, and
     * onDestroy dismisses it so no window outlives the activity.
     */
    private Dialog mDialog;
    private View mLoadingPb;
    /**
     * Deletes every row at CALLS_URI, since the selection is null; clearAllCallRecord runs it
     * through MainHandler rather than inline.
     */
    private Runnable mClearCallLogTask = new Runnable() {

        @Override
        public void run() {
            Logger.i(TAG, "Clear call log");
            getContentResolver().delete(CallLogProvider.CALLS_URI, null, null);
        }
    };

    @Override
    public void onDestroy() {
        // Leaving the screen counts as having seen every call: all records are marked read,
        // notification 1002 is cancelled and unread entry 20006 is cleared.
        super.onDestroy();
        CallRecordUtils.markAllRead(CallLogInImActivity.this);
        NotifyUtil.cancelNotification(CallLogInImActivity.this, 1002);
        UnreadChatOutlet.removeChatUnread(20006L, true);
        // Unregistering stops the manager from calling fillCalllogs on a destroyed activity whose
        // views are gone.
        CallLogManager.getInstance().removeListener(this);
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = LayoutInflater.from(this);
        setContentView(R.layout.talriria_fragment_calllog_inim);

        mTopbar = (MutilWidgetRightTopbar)findViewById(R.id.topbar_calllog);
        mTopbar.setTitle(R.string.talriria_call_log_item_title);
        // Needs mTopbar to be assigned already, because the button is placed with setRightView.
        performTopBarRight(inflater);
        mLoadingPb = findViewById(R.id.pg_loading);
        // Hidden by default; it is shown only when the manager's data is stale and a load is
        // requested below.
        mLoadingPb.setVisibility(View.GONE);
        mContext = this;
        mCalllogListView = (ListView)findViewById(R.id.listView_calllog);
        mCalllogListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mEmptyCallLog = (TextView)findViewById(R.id.tv_call_log_empty_tips);
        mAdapter = new SimpleCallLogAdapter(this);
        // The adapter walks this ListView's child views in updateVisibleItemsTask, so it must be
        // set before any scroll or delete triggers that task.
        mAdapter.listView = mCalllogListView;
        mCalllogListView.setAdapter(mAdapter);
        mCalllogListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only while the list shows mAdapter, either directly or wrapped in a
                // header/footer WrapperListAdapter.
                if (isAllAdapter()) {
                    mAdapter.scrollState = scrollState;
                    // Going idle schedules a rebind of the visible rows after delayMillis (400
                    // ms), removing any pending one first; any other scroll state cancels it so no
                    // loading happens mid-fling.
                    if (mAdapter.isScrollIdle()) {
                        mAdapter.handler.removeCallbacks(mAdapter.updateVisibleItemsTask);
                        mAdapter.handler.postDelayed(mAdapter.updateVisibleItemsTask, mAdapter.delayMillis);
                    } else {
                        mAdapter.handler.removeCallbacks(mAdapter.updateVisibleItemsTask);
                    }
                    if (mAdapter.isScrollIdle()) {
                        mAdapter.handler.removeCallbacks(mAdapter.updateVisibleItemsTask);
                        mAdapter.handler.postDelayed(mAdapter.updateVisibleItemsTask, mAdapter.delayMillis);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isAllAdapter()) {

                    // temp counts rows the list has beyond the adapter's items, such as headers.
                    // Example: totalItemCount 12, adapter count 10, so temp is 2. With
                    // firstVisibleItem 5 and visibleItemCount 6, first becomes 3 and last is
                    // 3+6-1=8. At firstVisibleItem 0, the visible count shrinks by 2 instead.
                    int temp = totalItemCount - mAdapter.getCount();
                    if (temp > 0) {
                        if (firstVisibleItem == 0) {
                            visibleItemCount -= temp;
                        } else {
                            firstVisibleItem -= temp;
                        }
                    }
                    int lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                    // An empty visible range gives -1; clamping to 0 lets isVisiblePosition treat
                    // it as an unknown range.
                    if (lastVisiblePosition < 0) {
                        lastVisiblePosition = 0;
                    }
                    mAdapter.firstVisible = firstVisibleItem;
                    mAdapter.lastVisible = lastVisiblePosition;
                }
            }
        });

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        // Registering before the stale check makes sure a load started here reports back through
        // onCallLogLoaded.
        CallLogManager.getInstance().addListener(this);
        // Fresh data is shown at once. Otherwise a load is requested, and the progress view stays
        // up until onCallLogLoaded or onCallLogNeedRefresh hides it.
        if (!CallLogManager.getInstance().stale) {
            fillCalllogs();
        } else {
            CallLogManager.getInstance().requestLoad();
            mLoadingPb.setVisibility(View.VISIBLE);
        }
    }

    public void clearAllCallRecord() {
        MainHandler.getInstance().post(mClearCallLogTask);
    }


    private void fillCalllogs() {
        // Holds the manager's own list; the adapter gets a copy, so adapter-side deletes do not
        // change this reference's contents.
        mAllCallLogs = CallLogManager.getInstance().callLogs;
        if (mAllCallLogs != null && mAllCallLogs.size() != 0) {
            mEmptyCallLog.setVisibility(View.GONE);
        } else {
            mEmptyCallLog.setVisibility(View.VISIBLE);
        }
        // With a null or empty list the empty tip shows and the adapter is cleared.
        mAdapter.setCallLogs2(mAllCallLogs);
        // Removing before posting debounces the frozen-status fetch, so quick repeated fills send
        // one request.
        mUIHandler.removeCallbacks(mFetchTask);
        mUIHandler.postDelayed(mFetchTask, 100);
    }

    private boolean isAllAdapter() {
        ListAdapter adapter = mCalllogListView.getAdapter();
        if (adapter == null) {
            return false;
        }

        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter)adapter).getWrappedAdapter();
        }
        return adapter == mAdapter;

    }

    private void performTopBarRight(LayoutInflater inflate) {
        // The inflated clear button has no parent, and onClick recognises it by identity with
        // mRightClearBtn.
        mRightClearBtn = (Button)inflate.inflate(R.layout.talriria_topbar_right_clear_calllog, null);
        mTopbar.setRightView(mRightClearBtn, true);
        mRightClearBtn.setOnClickListener(this);
        mRightClearBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the number part that PhoneNumUtil splits off. The input comes back unchanged when
     * parsing throws, gives no pair, or gives an empty second part.
     */
    private String formatPhoneAndAreaCode(String phone) {
        Pair<String, String> pair = null;
        try {
            pair = PhoneNumUtil.splitPhoneArea(this, phone);
        } catch (NumberFormatException e) {
            Logger.w("talriria-contact", "profile setting.onPullDone parse phone fail:" + phone);
        }
        return pair == null || TextUtils.isEmpty(pair.second) ? phone : pair.second;
    }

    /**
     * Does nothing unless the record has unread calls. A uid with a phone is marked by phone or
     * uid, a uid without a phone by chatId, and no uid by phone; the call icon click in getView
     * uses the same rules.
     */
    private void updateCallLogUnreadState(CallRecordSummary callRecord) {
        if (callRecord == null) {
            return;
        }

        CallLogEntry callLog = callRecord.record;
        if (callRecord.count > 0) {
            if (callLog.uid != 0) {
                if (!TextUtils.isEmpty(callLog.phone)) {
                    CallRecordUtils.markReadByPhoneOrUid(this, callLog.uid, callLog.phone);
                } else {
                    CallRecordUtils.markChatRead(this, callLog.chatId);
                }
            } else {
                CallRecordUtils.markPhoneRead(this, callLog.phone);
            }
            // clear the notification
            NotifyUtil.cancelNotification(this, 1002);
        }
    }

    private void callLogClickAction(CallRecordSummary callRecord) {
        if (callRecord == null) {
            return;
        }

        CallLogEntry callLog = callRecord.record;
        // chatId is narrowed to int for fetchUserStatus; values beyond int range would be
        // truncated.
        int chatId = (int)callLog.chatId;

        final FrozenInfo frozenInfo = mFronzenMap.get(callLog.uid);

        // A frozen user gets only an alert. If the frozen info has not yet arrived, the status
        // lookup runs as for any other user.
        if (frozenInfo != null && frozenInfo.isFrozen()) {
            showCommonAlert(0, R.string.talriria_frozen_call_log_forbidden, R.string.talriria_tips_gotit, true, null);

        } else {
            // The dialog choice depends on the reply; onFailed is empty, so a failed lookup shows
            // nothing.
            StatsCollector.getInstance().fetchUserStatus(this, chatId, new StatsCollector.UserStatusCallback() {
                @Override
                public void onUserStatus(UserStatus status, int code) {
                    ShowCallLogPersonDialog(status);
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    /**
     * show call log dialog
     * 
     * @param status
     */
    public void ShowCallLogPersonDialog(final UserStatus status) {
        // The status reply arrives later, possibly after the activity began finishing; showing a
        // dialog then would fail or be pointless.
        if (status == null) {
            return;
        }

        if (isFinished() || isFinishing()) {
            return;
        }

        // Status 1 gives a one-button alert that opens the user's timeline. Status 0 or 2 gives a
        // two-button alert. Status 3 opens FriendDetailDialog. Any other value shows nothing.
        if (status.getStatus() == 1) {
            showCommonAlert(0, R.string.talriria_hint_call_log_no_be_follow, R.string.talriria_hint_call_log_no_be_follow_positive_btn, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    P2pCallHelper.openTimeline(mContext, status.uid, ScreenNameRegistry.getStringNameMap().get(CallLogInImActivity.class.getSimpleName()));
                    hideCommonAlert();
                }
            });
        } else if (status.getStatus() == 2 || status.getStatus() == 0) {
            showCommonAlert(0, R.string.talriria_hint_call_log_no_follow, R.string.talriria_hint_call_log_no_follow_positive_btn, R.string.talriria_hint_call_log_no_follow_negative_btn, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive button subscribes to the user's follow status with value 1; an
                    // unbound service only prints the stack trace. The negative button opens the
                    // timeline, and either way the alert closes.
                    if (v.getId() == R.id.btn_positive) {
                        try {
                            FollowsHelper.subscribeFollowStatus(status.uid, (byte) 1, null);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    } else if (v.getId() == R.id.btn_negative) {
                        P2pCallHelper.openTimeline(mContext, status.uid, ScreenNameRegistry.getStringNameMap().get(CallLogInImActivity.class.getSimpleName()));
                    }
                    hideCommonAlert();
                }
            });
        } else if (status.getStatus() == 3) {
            // The old dialog is dismissed before it is replaced, so two detail dialogs never
            // stack.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new FriendDetailDialog(mContext, status.uid);
            mDialog.show();
        }

    }



    /**
     * A static list adapter that holds its own copy of the records and renders rows through
     * ViewHolder. Avatar loading waits until the list is idle and the row falls inside
     * firstVisible..lastVisible. Each row also has a right-side delete button.
     */
    public static class CallLogAdapter extends LazyListEventHandler implements ContactPhotoLoader.ContactPhotoListener {
        Context context;
        public ListView listView;

        /**
         * Written by the activity's scroll listener; while it is not idle, bind skips remote
         * avatar loads and the rebind task stops.
         */
        int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        /**
         * Delay in ms before visible rows are rebound after scrolling stops or a contact photo is
         * decoded.
         */
        int delayMillis = 400;
        public List<CallRecordSummary> callLogs = new ArrayList<CallRecordSummary>();
        /**
         * Bound to the main looper, so posted rebinds touch views on the UI thread.
         */
        Handler handler = new Handler(Looper.getMainLooper());
        public volatile boolean refreshing = false;

        /**
         * Rebinds each attached child whose ll_content view carries a ViewHolder tag. It stops as
         * soon as scrolling resumes, leaving the rest for the next idle pass.
         */
        Runnable updateVisibleItemsTask = new Runnable() {

            @Override
            public void run() {
                if (listView == null) {

                    return;
                }

                // The child count is read once; rows added or removed during the loop are not
                // seen.
                final int N = listView.getChildCount();
                for (int i = 0; i < N; i++) {
                    if (!isScrollIdle()) {
                        break;
                    }

                    View v = listView.getChildAt(i).findViewById(R.id.ll_content);
                    if (v != null && v.getTag() != null) {
                        if (v.getTag() instanceof ViewHolder) {
                            ((ViewHolder)v.getTag()).bind(CallLogAdapter.this);
                        }
                    }
                }
            }
        };

        // item visiable range, including the first item and last item
        int firstVisible = 0;
        /**
         * Set by the scroll listener; isVisiblePosition may overwrite it when it is 0 or less.
         */
        int lastVisible = 0;

        /**
         * Caches one row's views along with the entry, position and unread count it currently
         * shows; the async callbacks read these fields, so a recycled row answers for its latest
         * entry.
         */
        final class ViewHolder {
            public TextView nameView;
            public TextView contentView;
            public YYAvatar avatar;
            public TextView timeView;
            public ImageView callIconView;
            public CallLogEntry callLog;
            private int maxLength = 15;
            public int position;
            public int unreadCount;

            /**
             * Gives null unless the network type is 2 or 3. It divides with scale 2 and rounding
             * mode 0, which rounds away from zero. Example: 1,500,000 bytes is 1.4305 MB, which
             * rounds to 1.44, giving "1.44MB". Exactly 1,048,576 is 1.0, not above 1, so it shows
             * "1024.0KB".
             */
            private String formatTraffic(int type, long traffic) {
                if ((type == 2 || type == 3)) {
                    String tips = "  ".concat(String.valueOf(AppContext.getInstance().getString(R.string.talriria_network_traffic)));
                    BigDecimal trafficDecimal = new BigDecimal(traffic);
                    BigDecimal divider = new BigDecimal(1024 * 1024);
                    float trafficF = trafficDecimal.divide(divider, 2, 0).floatValue();
                    if (trafficF > 1) {
                        return tips + trafficF + "MB";
                    }
                    divider = new BigDecimal(1024);
                    trafficF = trafficDecimal.divide(divider, 2, 0).floatValue();
                    return tips + trafficF + "KB";
                }

                return null;
            }

            /**
             * Sets the avatar colour by position modulo 4, then name, VIP flag, avatar, call icon,
             * end message and time. The VIP flag comes from cached contact info; its async
             * callback ignores replies whose identifier no longer matches this holder's current
             * uid, which guards recycled rows.
             */
            public final void bind(CallLogAdapter adapter) {
                if (avatar != null) {
                    avatar.colorIndex = position % 4;
                }

                String name = AvatarLoader.getDisplayName(adapter.context, callLog);

                String sexAge = AvatarLoader.getNicknameSuffix(callLog);

                ContactInfoStruct mPersonalInfo = null;
                boolean isVip = false;
                if (callLog.uid != 0) {
                    mPersonalInfo = ContactInfoHelper.getInstance().loadContactInfoAsync(callLog.uid, new ContactInfoHelper.ResultCallback() {

                        @Override
                        public void onResult(Object result, String identifier) {
                            ContactInfoStruct contactInfo = (ContactInfoStruct)result;
                            if (identifier == null || !identifier.equals(String.valueOf(callLog.uid)))
                                return;
                            if (contactInfo != null && nameView != null) {
                                boolean isVip = contactInfo.isVip();
                                if (isVip) {
                                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ico_vip_flag_2, 0);
                                } else {
                                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                            }
                        }
                    }, String.valueOf(callLog.uid));
                }
                if (mPersonalInfo != null) {
                    isVip = mPersonalInfo.isVip();
                }

                // A type 2 call whose display name is the no-name string has its real name pulled
                // from the server.
                if (callLog.chatId != 0) {
                    if (callLog.type == 2) {
                        if (AppContext.getInstance().getString(R.string.talriria_no_name).equalsIgnoreCase(name)) {
                            loadContactName(adapter.context, callLog.uid);
                        }
                    }
                }

                // The suffix is added after the no-name check, so that check compares the bare
                // display name.
                name += sexAge;
                // A record with neither uid nor contactId is shown as a bare number with region
                // text and the stranger icon.
                if (callLog.uid == 0 && callLog.contactId == 0) {
                    bindRegionText(adapter, name, callLog.phone);
                } else {
                    setNameAndCount(name, unreadCount, isVip);

                    // Remote avatar loading runs only for idle, visible rows. Otherwise a cached
                    // avatar URL, the phonebook photo, or a gender default is used, and the later
                    // idle rebind fills in the real avatar.
                    if (adapter.isScrollIdle() && adapter.isVisiblePosition(position)) {
                        AvatarLoader.getInstance().loadAvatar(adapter.context, callLog, avatar.getColorIndex(), new AvatarLoader.AvatarCallback() {
                            @Override
                            public void onAvatarLoaded(Bitmap avatarBitmap, Object tag) {
                                if (avatar != null) {
                                    avatar.setImageBitmap(avatarBitmap);
                                }
                            }

                            @Override
                            public void onAvatarUrlLoaded(String avatarUrl, String largeAvatarUrl, Object tag) {
                                if (avatar != null) {
                                    avatar.setAvatarImage(avatarUrl, largeAvatarUrl);
                                }
                            }
                        }, callLog.phone);
                    } else {
                        if (callLog.uid != 0 && !TextUtils.isEmpty(callLog.avatarUrl)) {
                            avatar.setAvatarImage(callLog.avatarUrl, callLog.gender);
                        } else if (callLog.contactId != 0 && callLog.contactId != -1) {
                            BitmapDrawable b = ContactManager.getInstance().getContactPhoto(callLog.contactId);
                            if (b != null) {
                                avatar.setImageDrawable(b);
                            } else {
                                avatar.setAvatarImage(null, callLog.gender);
                            }
                        } else {
                            if (callLog.uid == 0) {
                                avatar.setImageResource(R.drawable.talriria_default_contact_icon_stranger_circle);
                            } else {
                                avatar.setAvatarImage(null, callLog.gender);
                            }
                        }
                    }
                }

                // direction 0 is passed as the read flag to both CallStatusUtil calls, which
                // choose the icon and the message.
                boolean read = callLog.direction == 0;
                int iconRes = CallStatusUtil.getCallIconRes(callLog.type, callLog.endReason, read, callLog.duration);
                Drawable icon = adapter.context.getResources().getDrawable(iconRes);

                if (icon != null) {
                    // setCompoundDrawables draws nothing for a drawable without bounds, so its
                    // minimum size is applied first.
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                }
                contentView.setCompoundDrawables(icon, null, null, null);

                String content = CallStatusUtil.getCallEndMessage(adapter.context, callLog.endReason, callLog.duration, callLog.type, read);
                String tips = formatTraffic(callLog.network, callLog.trafficStat);
                // Traffic text is appended only to calls that lasted, and only for network types 2
                // or 3.
                if (callLog.duration > 0 && tips != null) {
                    content += tips;
                }
                contentView.setText(content);
                // only show the time
                timeView.setText(TimeFormatUtil.formatConversationTime(adapter.context, callLog.date));
            }

            /**
             * Region text is added only for mobile numbers whose region lookup yields a city;
             * parse or lookup errors are logged and the name is shown alone.
             */
            private void bindRegionText(CallLogAdapter adapter, String name, String phone) {
                String sexAge = "";
                if (PhoneNumUtil.getPhoneNumberType(adapter.context, phone) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                    try {
                        String num = String.valueOf(PhoneNumUtil.parseNumber(phone));
                        RegionHelper.RegionInfo regionInfo = RegionHelper.getRegionInfo(adapter.context, num);
                        if (regionInfo != null && !TextUtils.isEmpty(regionInfo.city))
                            sexAge += "  |  " + regionInfo.city + regionInfo.operator;
                    } catch (Exception e) {
                        Logger.e(TAG, "queryRegionByPhone error:" + e.getMessage());
                    }
                }
                SpannableString spannStr = new SpannableString(name + sexAge);
                // The name is black and the region part grey. The 13dp size starts four characters
                // into the "  |  " separator, so it covers the last space, city and operator.
                spannStr.setSpan(new ForegroundColorSpan(0xFF000000), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(sexAge)) {
                    spannStr.setSpan(new ForegroundColorSpan(0xFF888888), name.length(), spannStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannStr.setSpan(new AbsoluteSizeSpan(13, true), name.length() + 4, spannStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setNameText(spannStr);
                avatar.setImageResource(R.drawable.talriria_default_contact_icon_stranger_circle);
            }

            /**
             * Clears compound drawables so a recycled row does not keep a VIP flag for a stranger.
             */
            private void setNameText(SpannableString text) {
                if (nameView == null)
                    return;

                nameView.setText(text);
                nameView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            /**
             * Unread rows turn red with the count, e.g. "Ann" with 3 becomes "Ann (3)"; otherwise
             * black. The VIP flag is set or cleared every time for the same recycling reason.
             */
            final void setNameAndCount(String name, int unreadCount, boolean isVip) {
                if (nameView == null)
                    return;
                if (unreadCount > 0) {
                    nameView.setText(name + " (" + unreadCount + ")");
                    nameView.setTextColor(0xffff0000);
                } else {
                    nameView.setText(name);
                    nameView.setTextColor(0xff000000);
                }
                nameView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));

                if (isVip) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ico_vip_flag_2, 0);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            /**
             * Runs only while the service is bound. It pulls the one uid and, on success, replaces
             * the name with the server name, the holder's current unread count and no VIP flag.
             */
            private void loadContactName(Context context, final int uid) {
                if (YYGlobals.isBound()) {
                    ArrayList<Integer> uids = new ArrayList<Integer>();
                    uids.add(uid);

                    try {
                        ContactInfoPuller.getInstance(context).pullUsers(uids, new ContactInfoPuller.PullCallback() {

                            @Override
                            public void onPullDone(HashMap<Integer, ContactInfoStruct> contacts) {
                                if (contacts == null)
                                    return;
                                ContactInfoStruct info = contacts.get(uid);
                                if (info != null && !TextUtils.isEmpty(info.name)) {
                                    setNameAndCount(info.name, unreadCount, false);
                                }
                            }

                            @Override
                            public void onPullFailed() {
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public CallLogAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the adapter's contents with a copy; null yields an empty list.
         */
        public final void setCallLogs2(List<CallRecordSummary> callLogs) {

            this.callLogs.clear();
            if (callLogs != null)
                this.callLogs.addAll(callLogs);
            Logger.v("TAG", "");
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return callLogs.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions outside the list give null rather than throwing.
            if (position >= 0 && position < callLogs.size())
                return callLogs.get(position);

            return null;
        }

        @Override
        public boolean isRightViewEnabled(int position) {
            return true;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift after a delete.
            return position;
        }

        /**
         * Reuses a recycled button but rebinds its listener, so each click acts on the latest
         * position. The click checks bounds, deletes the stored calls by chatId and phone, and
         * removes the item from this adapter's copy only. It then rebinds visible rows and
         * refreshes.
         */
        @Override
        public final View getRightView(Context context, final int position, View convertView, ViewGroup parent) {
            Button btn = (Button)convertView;
            if (btn == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                btn = (Button)inflater.inflate(R.layout.talriria_layout_right_delete, parent, false);
            }

            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callLogs == null || position < 0 || position >= callLogs.size()) {
                        return;
                    }

                    CallLogEntry record = callLogs.get(position).record;
                    CallRecordUtils.deleteCallLogs(CallLogAdapter.this.context, record.chatId, record.phone);
                    callLogs.remove(position);
                    if (callLogs != null) {
                        callLogs.size();
                    }

                    CallLogAdapter.this.updateVisibleItemsTask.run();
                    CallLogAdapter.this.notifyDataSetChanged();
                }
            });
            return btn;
        }

        @Override
        public View getView(Context context, int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A holder is made once per inflated row and kept as the row's tag; recycled rows
            // reuse it.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.talriria_item_calllog, parent, false);
                holder = new ViewHolder();
                holder.avatar = (YYAvatar)convertView.findViewById(R.id.iv_avatar);
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
                holder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
                holder.timeView = (TextView)convertView.findViewById(R.id.tv_event_time);
                holder.callIconView = (ImageView)convertView.findViewById(R.id.iv_call_log_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            CallRecordSummary record = callLogs.get(position);
            CallLogEntry callLog = record.record;
            int unreadCount = record.count;
            // Only records with endReason 6 show an unread count; all others show 0.
            if (callLog.endReason == 6) {
                holder.unreadCount = unreadCount;
            } else {
                holder.unreadCount = 0;
            }
            holder.callLog = callLog;
            holder.position = position;
            holder.bind(this);

            // The icon carries its record as a tag, so the click acts on the row's current record.
            // It opens CallLogActivity with chat id, phone and uid, then marks unread calls read
            // using the same rules as updateCallLogUnreadState.
            holder.callIconView.setTag(record);
            holder.callIconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CallRecordSummary callRecord2 = (CallRecordSummary)v.getTag();
                    CallLogEntry callLog2 = callRecord2.record;
                    Intent intent = new Intent(v.getContext(), CallLogActivity.class);
                    intent.putExtra("extra_chat_id", callLog2.chatId);
                    intent.putExtra("extra_phone", callLog2.phone);
                    intent.putExtra("extra_uid", callLog2.uid);
                    v.getContext().startActivity(intent);

                    if (callRecord2.count > 0) {
                        if (callLog2.uid != 0) {
                            if (!TextUtils.isEmpty(callLog2.phone)) {
                                CallRecordUtils.markReadByPhoneOrUid(v.getContext(), callLog2.uid, callLog2.phone);
                            } else {
                                CallRecordUtils.markChatRead(v.getContext(), callLog2.chatId);
                            }
                        } else {
                            CallRecordUtils.markPhoneRead(v.getContext(), callLog2.phone);
                        }
                        NotifyUtil.cancelNotification(v.getContext(), 1002);
                    }
                }
            });

            holder.avatar.setTag(record.record);
            return convertView;
        }

        public final boolean isScrollIdle() {
            return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        }

        /**
         * A decoded photo schedules a debounced rebind, but only while idle; during scrolling the
         * idle transition does it instead.
         */
        @Override
        public void onContactPhotoDecoded(long photoId, BitmapDrawable drawable) {
            if (isScrollIdle()) {
                handler.removeCallbacks(updateVisibleItemsTask);
                handler.postDelayed(updateVisibleItemsTask, delayMillis);
            }
        }

        /**
         * A lastVisible of 0 or less is treated as unknown and widened to the last index. Example:
         * firstVisible 0, lastVisible 0, count 8 sets lastVisible to 7, so position 5 counts as
         * visible. This change stays until the next scroll event.
         */
        public final boolean isVisiblePosition(int position) {
            if (position >= firstVisible) {
                if (lastVisible <= 0) {
                    if (getCount() != 0) {
                        lastVisible = getCount() - 1;
                    }
                }
                if (position <= lastVisible) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Adds nothing to CallLogAdapter; onCreate creates one as mAdapter.
     */
    public final class SimpleCallLogAdapter extends CallLogAdapter {
        public SimpleCallLogAdapter(Context context) {
            super(context);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the call log list act; the item is looked up by position in the
        // adapter, and a null item makes callLogClickAction return.
        if (parent == mCalllogListView) {
            callLogClickAction((CallRecordSummary)mAdapter.getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses are consumed and do nothing.
        return true;
    }

    private Runnable mFetchTask = new Runnable() {

        @Override
        public void run() {
            if (mAllCallLogs != null) {
                // The array has one slot per record, but skipped entries leave trailing zeros.
                // Example: 5 summaries with one null give 4 uids followed by a 0.
                int[] uids = new int[mAllCallLogs.size()];
                int index = 0;
                for (CallRecordSummary summary : mAllCallLogs) {
                    if (summary != null && summary.record instanceof CallLogEntry) {
                        uids[index] = summary.record.uid;
                        ++index;
                    }
                }
                fetchFronzenInfos(uids);
            }

        }
    };

    @Override
    public void onCallLogLoaded(List<CallRecordSummary> callLogs) {
        mLoadingPb.setVisibility(View.GONE);
        fillCalllogs();
    }

    @Override
    public void onCallLogNeedRefresh(final int position) {
        Logger.v("TAG", "");
        mLoadingPb.setVisibility(View.GONE);
        fillCalllogs();
        // Selection is posted so it runs after the list has taken in the refilled data.
        mCalllogListView.post(new Runnable() {
            @Override
            public void run() {
                mCalllogListView.setSelection(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mRightClearBtn) {
            showCommonAlert(R.string.talriria_call_log_delete_title, R.string.talriria_call_log_delete_content, R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the positive button clears the records; both buttons close the alert.
                    if (v.getId() == R.id.btn_positive) {
                        clearAllCallRecord();
                    }
                    hideCommonAlert();
                }
            });
        }
    }

    /*****************************
     * Frozen Infos
     *****************************/

    private void fetchFronzenInfos(int[] uids) {
        try {
            // Each reply is stored by uid, overwriting older entries, and the adapter refreshes.
            // If the service is unbound, only the stack trace prints and the map stays as it was.
            UserOutlet.getFrozenSts(uids, new FrozenStatusListener() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onFrozenStatus(List<FrozenInfo> infos) {
                    if (infos != null) {
                        for (FrozenInfo info : infos) {
                            CallLogInImActivity.this.mFronzenMap.put(info.uid, info);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int statusCode) {
                }
            });

        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

    }
}
