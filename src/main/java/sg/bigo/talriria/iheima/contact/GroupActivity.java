/*
 * Lists the private groups for which the uid from ConfigServiceWrapper.getStatus() passes
 * hasUserMuteRight, opens a group's chat on tap, and offers leave and favorite actions on long
 * press. Every load goes through getPrivateGroup, which replaces any running PrivateGroupTask; the
 * task reads all groups from GroupDBUtils, filters and sorts them, may ask GroupController to
 * refetch them at most about once a day, and hands the list to ChatGroupAdapter. Loads start in
 * onResume when YYGlobals is bound, in onYYCreate if onResume ran before binding, and two seconds
 * after GroupProvider reports a change while the screen is resumed. A top-bar button toggles an
 * animated menu with search and create entries, and a result from the opened chat can drop a
 * deleted group from the list.
 */
package sg.bigo.talriria.iheima.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import sg.bigo.talriria.iheima.chat.ChatGroupAdapter;
import sg.bigo.talriria.iheima.chat.ChatGroupAdapter.GroupItem;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.settings.GroupSearchActivity;
import sg.bigo.talriria.iheima.search.overall.SearchOverlayHelper;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class GroupActivity extends BaseActivity implements View.OnTouchListener, Animation.AnimationListener, AbsListView.OnScrollListener {
    /**
     * Length in milliseconds of each menu fade and slide, and of the progress bar fade-out.
     */
    private static final long DURATION = 300;
    /**
     * One day in milliseconds (24*60*60*1000 = 86,400,000); pullAllGroupsNameIfNeed multiplies its
     * seconds-based gap by 1000 before comparing against it.
     */
    private static final long PULL_GROUPS_NAME_INTERVAL = 1 * 24 * 60 * 60 * 1000;
    private ChatGroupAdapter adapter;

    private InputMethodManager imm;
    private Animation mAlphaAnim;
    private TextView mEmptyTxt;

    private View mLLayoutMask;
    private ListView mListView;
    private LinearLayout mMenuLayoutContainer;

    private RelativeLayout mMenuView;

    private ProgressBar mPBar;

    private ImageButton mRightBtn;

    // 搜索处理类
    private SearchOverlayHelper mSearchBarHelper;

    /**
     * The latest load. getPrivateGroup cancels it before starting another, so the newest request
     * is the one meant to reach the list.
     */
    private PrivateGroupTask mTask;

    private Animation mTranslateAnim;

    private MutilWidgetRightTopbar topBar;

    /**
     * Replaced wholesale by each finished load, and edited in place by onActivityResult when a
     * group is reported deleted.
     */
    private List<GroupItem> privateGroupList = new ArrayList<GroupItem>();
    private Handler uiHandler;

    private GroupListObserver observer;

    /**
     * Posted by GroupListObserver with a delay; keeping a single instance lets removeCallbacks
     * drop a pending reload before a new one is queued.
     */
    private Runnable mRefreshTask = new Runnable() {

        @Override
        public final void run() {
            getPrivateGroup();
        }
    };
    /**
     * True while the progress bar fade-out runs, so hideProgressBar does not start a second one.
     */
    private boolean mRunning = false;
    /**
     * Shared by all menu items through mTouchListener; true from a first finger down until an up
     * or cancel arrives.
     */
    private boolean mTouchable = false;

    /**
     * The handler is bound to the main looper here, so the observer and its delayed reloads run on
     * the UI thread and already exist when onResume registers the observer.
     */
    public GroupActivity() {
        uiHandler = new Handler(Looper.getMainLooper());
        observer = new GroupListObserver(uiHandler);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request code 1 comes only from the item click that opens TimelineActivity.
        if (resultCode == RESULT_OK) {
            if (reqCode == 1) {
                if (data != null) {
                    boolean deleted = data.getBooleanExtra("extra_group_deleted", false);
                    int sid = data.getIntExtra("extra_group_sid", 0);
                    int ts = data.getIntExtra("extra_group_ts", 0);
                    Logger.e("mark", "GroupActivity#delete:" + deleted + ",sid:" + sid + ",ts:" + ts);
                    // Zero is the default when an extra is absent, so a result lacking either id
                    // is ignored. The loop removes only the first item whose groupId and ownerId
                    // both match, then refreshes the adapter.
                    if (deleted && sid != 0 && ts != 0) {
                        Iterator<GroupItem> iterator = privateGroupList.iterator();
                        while (iterator.hasNext()) {
                            GroupItem groupItem = iterator.next();
                            if (groupItem.groupId == sid && groupItem.ownerId == ts) {
                                Logger.v("TAG", "");
                                iterator.remove();
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View parentView = View.inflate(this, R.layout.talriria_layout_group_activity, null);
        setContentView(parentView);

        setupTopbar();

        mEmptyTxt = (TextView) findViewById(R.id.tv_empty);
        mListView = (ListView) findViewById(R.id.group_listview);
        mPBar = (ProgressBar) findViewById(R.id.pb_group);

        adapter = new ChatGroupAdapter(GroupActivity.this, 0);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // A tap on position 0 does nothing; any other row packs groupId and ownerId into a
                // chat id and opens the chat for a result that onActivityResult reads.
                if (position == 0) {
                    return;
                }
                GroupItem group = adapter.getItemAt(position);
                long chatId = ChatUtils.packIds(group.groupId, group.ownerId);
                Intent intent = new Intent(GroupActivity.this, TimelineActivity.class);
                intent.putExtra("extra_chat_id", chatId);
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(GroupActivity.class.getSimpleName()));
                intent.putExtra("extra_from_group_chooser", true);
                startActivityForResult(intent, 1);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press opens the leave/favorite dialog for the row; unlike the click
                // handler, it does not skip position 0.
                GroupItem group = adapter.getItemAt(position);
                showGroupOpDialog(group);
                return true;
            }
        });
        mListView.setOnScrollListener(this);

        mMenuLayoutContainer = (LinearLayout) findViewById(R.id.contact_add_menu_container);
        mMenuView = (RelativeLayout) findViewById(R.id.contact_add_menu_layout);
        mLLayoutMask = findViewById(R.id.contact_add_mask);

        // The first entry added gets no divider before it, the second one does (see addMenuItem).
        addMenuItem(AppContext.getContext().getString(R.string.talriria_str_search_group), getResources().getDrawable(R.drawable.talriria_group_search_icon), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(GroupActivity.this, GroupSearchActivity.class);
                startActivity(intent);
            }
        });

        addMenuItem(AppContext.getContext().getString(R.string.talriria_str_create_group), getResources().getDrawable(R.drawable.talriria_group_create_icon), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(GroupActivity.this, ContactChooseActivity.class);
                intent.putExtra("extra_from", 3);
                startActivity(intent);
            }
        });

        // 初始化搜索处理类
        mSearchBarHelper = new SearchOverlayHelper(this, parentView, topBar);
        mSearchBarHelper.setMode(SearchOverlayHelper.MODE_GROUP);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // null means onResume has not run yet, and it will load when it does; false means onResume
        // ran while YYGlobals was not bound, so the load it skipped is done here.
        if (mGroupRetrievedInOnResume != null && !mGroupRetrievedInOnResume) {
            getPrivateGroup();
        }
        topBar.onYYCreate();
    }

    private void setupTopbar() {
        mRightBtn = (ImageButton) View.inflate(this, R.layout.talriria_topbar_right_add_phone_widget, null);
        mRightBtn.setImageResource(R.drawable.talriria_btn_can_expand);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The same button opens and closes the menu; while a slide animation is running,
                // both calls return without effect.
                if (mMenuView.getVisibility() == View.VISIBLE) {
                    hideMenuLayout(true);
                } else {
                    showMenuLayout(true);
                }
            }
        });
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        // Touches on the top bar reach onTouch, which hides the soft keyboard.
        topBar.setOnTouchListener(GroupActivity.this);
        topBar.setTitle(R.string.talriria_contact_group);
        topBar.addRightWidget(mRightBtn, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so database changes trigger reloads only while
        // the screen is resumed.
        getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Tri-state flag read by onYYCreate: null before the first onResume, afterwards whether that
     * onResume was able to load.
     */
    private Boolean mGroupRetrievedInOnResume = null;

    @Override
    public void onResume() {
        super.onResume();

        // Loading is done only once YYGlobals is bound; when it is not, the false flag lets
        // onYYCreate do the load later.
        if (YYGlobals.isBound()) {
            getPrivateGroup();
            mGroupRetrievedInOnResume = true;
        } else {
            mGroupRetrievedInOnResume = false;
        }

        // notifyForDescendants is false, so only changes reported on CONTENT_URI itself reach the
        // observer.
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, observer);

        if (mSearchBarHelper != null && mSearchBarHelper.isShown()) {
            // Any pending slide task is removed first (scheduleAnimation does it), so only one is
            // queued when the search bar is reopened.
            mSearchBarHelper.scheduleAnimation(true);
        }
    }

    public void showGroupOpDialog(GroupItem group) {
        final GroupItem itemCopy = group;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced. This keeps AlertDialog from
        // installing its own layout over R.layout.talriria_layout_group_op.
        dialog.show();
        final Window win = dialog.getWindow();
        win.setContentView(R.layout.talriria_layout_group_op);
        final TextView title = (TextView) win.findViewById(R.id.tv_title_group_op);
        final TextView setOrCancelFavorite = (TextView) win.findViewById(R.id.tv_set_or_cancel_favorite);
        final TextView delete = (TextView) win.findViewById(R.id.tv_del_group);

        // A null or empty name shows the default title; names accepted by
        // GroupDBUtils.isGroupChatName are converted with getGroupDisplayName, and any other name
        // is shown as stored.
        if (group.name != null && !group.name.isEmpty()) {
            if (GroupDBUtils.isGroupChatName(group.name)) {
                title.setText(GroupDBUtils.getGroupDisplayName(this, group.name));
            } else {
                title.setText(group.name);
            }
        } else {
            title.setText(R.string.talriria_group_chat_default_name);
        }
        // The label depends only on whether unreadCount is above zero, and the click passes
        // unreadCount == 0 to setGroupFavorite, so label and action flip together; e.g.
        // unreadCount 0 shows the set label and passes true.
        if (group.unreadCount > 0) {
            setOrCancelFavorite.setText(R.string.talriria_op_cancel_set_favorite_group);
        } else {
            setOrCancelFavorite.setText(R.string.talriria_op_set_favorite_group);
        }
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Either option dismisses the dialog after its action runs.
                if (v == delete) {
                    performLeaveGroup(itemCopy);
                } else if (v == setOrCancelFavorite) {
                    GroupDBUtils.setGroupFavorite(getApplicationContext(), itemCopy.groupId, itemCopy.unreadCount == 0);
                }
                dialog.dismiss();
            }
        };
        delete.setOnClickListener(listener);
        setOrCancelFavorite.setOnClickListener(listener);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only mAlphaAnim from hideMenuLayout gets this listener, so the whole menu is hidden when
        // the mask fade-out ends.
        mMenuView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false for the top bar lets its own touch handling continue; a mask touch
        // closes the menu and is consumed.
        if (v == topBar) {
            hideKeyboard();
        } else if (v == mLLayoutMask) {
            hideMenuLayout(true);
            return true;
        }
        return false;
    }

    private void hideProgressBar() {
        if (mPBar == null) {
            return;
        }
        // Only a visible bar is faded: alpha 1 to 0 over 300 ms, then it is set GONE; mRunning
        // stops a call made during the fade from stacking another animation.
        if (mPBar.getVisibility() == View.VISIBLE) {
            if (mRunning) {
                return;
            }
            mRunning = true;
            Animation anim = new AlphaAnimation(1, 0);
            anim.setDuration(DURATION);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPBar.setVisibility(View.GONE);
                    mRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

            });
            mPBar.startAnimation(anim);
        }
    }

    /**
     * retrieve all my private group
     */
    private void getPrivateGroup() {
        // Cancel, then replace, so an earlier and slower load is asked to stop instead of racing
        // the new one.
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = new PrivateGroupTask();
        mTask.execute(new Void[] {});
    }

    /**
     * Uses the untyped AsyncTask from the sdk util package, so onPostExecute casts its result back
     * to List<GroupItem>.
     */
    final class PrivateGroupTask extends AsyncTask {
        @Override
        public final String getTaskName() {
            return "GroupActivity#GetPrivateGroupTask";
        }

        @Override
        public final Object doInBackground(final Object[] params) {
            return loadGroups();
        }

        @Override
        public final void onPostExecute(final Object result) {
            super.onPostExecute((List<GroupItem>) result);
            privateGroupList = (List<GroupItem>) result;
            adapter.setData(privateGroupList);
            // The empty view is attached only after the first result, so the empty text does not
            // appear while the first load is still running.
            mListView.setEmptyView(mEmptyTxt);
            hideProgressBar();
        }

        private List<GroupItem> loadGroups() {
            List<GroupItem> groupItemList = new ArrayList<GroupItem>();
            int uid = ConfigServiceWrapper.getStatus();
            long startTime = SystemClock.uptimeMillis();
            HashMap<Integer, GroupInfo> groups = GroupDBUtils.getAllGroupStructs(GroupActivity.this);
            long[] chatIds = null;
            int count = 0;
            // An empty map leaves chatIds null, which makes pullAllGroupsNameIfNeed return at once
            // and the timing record report count 0.
            if (groups.size() != 0) {
                chatIds = new long[groups.size()];
            }

            for (GroupInfo group : groups.values()) {
                // Only private groups where hasUserMuteRight(uid) holds are listed. The item takes
                // ownerId from timeStamp, unreadCount from maxMemberCount and highlighted from
                // markTop.
                if (group.isPrivate && group.hasUserMuteRight(uid)) {
                    GroupItem item = new GroupItem();
                    item.groupId = group.sid;
                    item.ownerId = group.timeStamp;
                    item.name = group.groupName;
                    item.unreadCount = group.maxMemberCount;
                    item.highlighted = group.markTop;
                    // role is 1 for the owner and 2 for a uid with admin right; otherwise it keeps
                    // the value a new GroupItem starts with.
                    if (group.isOwner()) {
                        item.role = 1;
                    } else if (group.hasUserAdminRight(uid)) {
                        item.role = 2;
                    }
                    item.memberIds.addAll(group.uidGroupUserInfoMap.keySet());
                    groupItemList.add(item);
                    if (chatIds != null) {
                        chatIds[count++] = ChatUtils.packIds(item.groupId, item.ownerId);
                    }
                }
            }

            // chatIds was sized for all groups but filled only for listed ones; e.g. 5 groups with
            // 3 listed gives an array of 5, trimmed here to length 3.
            if (chatIds != null && count < chatIds.length) {
                chatIds = Arrays.copyOf(chatIds, count);
            }

            // A timing record under a fixed label is written only when DebugFlags.enabled is
            // false, holding the number of listed groups and the elapsed uptime in milliseconds.
            if (!DebugFlags.enabled) {
                long loadDataDur = SystemClock.uptimeMillis() - startTime;
                PerformanceCounter.getInstance().writeRecord("微群列表", chatIds != null ? chatIds.length : count, loadDataDur);
            }

            // highlighted groups first, then descending by unreadCount, then by ownerId
            Collections.sort(groupItemList, new Comparator<GroupItem>() {
                @Override
                public int compare(GroupItem lhs, GroupItem rhs) {
                    // Example: a highlighted item with unreadCount 3 sorts before a plain one with
                    // 10; between two plain items, 10 comes before 3, and at equal counts ownerId
                    // 200 comes before 100.
                    if (lhs.highlighted != rhs.highlighted) {
                        return lhs.highlighted ? -1 : 1;
                    }
                    if (lhs.unreadCount < rhs.unreadCount) {
                        return 1;
                    } else if (lhs.unreadCount == rhs.unreadCount) {
                        if (lhs.ownerId < rhs.ownerId) {
                            return 1;
                        } else if (lhs.ownerId == rhs.ownerId) {
                            return 0;
                        }
                    }
                    return -1;
                }

            });

            // Runs inside the task after sorting, with the trimmed id array.
            pullAllGroupsNameIfNeed(chatIds);
            return groupItemList;
        }
    }

    private void pullAllGroupsNameIfNeed(long[] groupIds) {
        // null means no groups were found, so nothing is fetched.
        if (groupIds == null) {
            return;
        }
        SharedPreferences s = getSharedPreferences("app_status", Context.MODE_PRIVATE);
        // With the default of 0, the first check always passes.
        Long lastPullTs = s.getLong("last_pull_groups_name_ts", 0);
        // timestamps are stored in seconds, the interval is in milliseconds
        long curTs = System.currentTimeMillis() / 1000;
        // Math.abs makes a clock set backwards count too. E.g. last 1,000 and now 87,401 gives
        // 86,401,000 ms, above 86,400,000, so the time is stored and fetchGroups runs; at a gap of
        // exactly 86,400 s it does not.
        if (Math.abs(curTs - lastPullTs) * 1000 > PULL_GROUPS_NAME_INTERVAL) {
            // The timestamp is saved before the fetch starts, so the next fetch waits a full day
            // whatever this one's outcome.
            s.edit().putLong("last_pull_groups_name_ts", curTs).commit();
            GroupController gc = GroupController.getInstance(getApplicationContext());
            gc.fetchGroups(groupIds);
        }
    }

    private void doDeleteAndExit(GroupItem group, long chatId) {
        // Items whose ownerId is -1 are skipped; otherwise the GroupController entry under the
        // packed chat id is passed to leaveGroup.
        if (group.ownerId != -1) {
            GroupController.getInstance(getApplicationContext()).leaveGroup(GroupController.getInstance(getApplicationContext()).getGroup(chatId));
        }
    }

    private void performLeaveGroup(GroupItem group) {
        // Packs the ids the same way the item click handler does.
        doDeleteAndExit(group, ChatUtils.packIds(group.groupId, group.ownerId));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards each scroll state change to the adapter.
        adapter.setScrollState(scrollState);
    }

    private void addMenuItem(String txt, Drawable icon, final View.OnClickListener lis) {
        final View menuItem = View.inflate(this, R.layout.talriria_item_contact_add_menu, null);
        TextView tv = (TextView) menuItem.findViewById(R.id.item_contact_add_menu_tv);
        ImageView iv = (ImageView) menuItem.findViewById(R.id.item_contact_add_menu_ic);

        tv.setText(txt);
        iv.setImageDrawable(icon);

        menuItem.setOnTouchListener(mTouchListener);

        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The menu closes without animation before the action starts the next screen.
                hideMenuLayout(false);
                lis.onClick(v);
            }
        });

        // A 1-pixel-wide, full-height divider (-1 is MATCH_PARENT) comes before every item except
        // the first.
        if (mMenuLayoutContainer.getChildCount() > 0) {
            View gap = new View(this);
            gap.setBackgroundColor(getResources().getColor(R.color.colordbdbdb));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, -1);
            mMenuLayoutContainer.addView(gap, lp);
        }

        // Weight 1 on every item gives each an equal share of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.weight = 1;
        mMenuLayoutContainer.addView(menuItem, lp);
    }

    private void hideMenuLayout(boolean needAnim) {
        // Ignored while a slide is running, and when the menu is already hidden.
        if (mTranslateAnim != null && mTranslateAnim.hasStarted() && !mTranslateAnim.hasEnded()) {
            return;
        }
        if (mMenuView.getVisibility() != View.VISIBLE) {
            return;
        }
        mRightBtn.setImageResource(R.drawable.talriria_btn_can_expand);
        if (needAnim) {
            mAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.talriria_contact_add_menu_alpha_out);
            mTranslateAnim = AnimationUtils.loadAnimation(this, R.anim.talriria_contact_add_menu_translate_out);
            // Only the fade gets this activity as listener; onAnimationEnd sets mMenuView GONE,
            // and the slide runs for the same 300 ms.
            mAlphaAnim.setAnimationListener(this);
            mAlphaAnim.setDuration(DURATION);
            mTranslateAnim.setDuration(DURATION);
            mLLayoutMask.startAnimation(mAlphaAnim);
            mMenuLayoutContainer.startAnimation(mTranslateAnim);
        } else {
            // Without animation, the menu hides at once.
            mMenuView.setVisibility(View.GONE);
        }
    }

    private void showMenuLayout(boolean needAnim) {
        // Same guard as hideMenuLayout: nothing happens mid-slide or when already shown.
        if (mTranslateAnim != null && mTranslateAnim.hasStarted() && !mTranslateAnim.hasEnded()) {
            return;
        }
        if (mMenuView.getVisibility() == View.VISIBLE) {
            return;
        }
        hideKeyboard();
        // The menu is made visible before the animations start so they can be drawn; the mask
        // listener lets a touch outside the menu close it.
        mMenuView.setVisibility(View.VISIBLE);
        mLLayoutMask.setOnTouchListener(this);
        mRightBtn.setImageResource(R.drawable.talriria_btn_can_shrink);
        if (needAnim) {
            mAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.talriria_contact_add_menu_alpha_in);
            mTranslateAnim = AnimationUtils.loadAnimation(this, R.anim.talriria_contact_add_menu_translate_in);
            mAlphaAnim.setDuration(DURATION);
            mTranslateAnim.setDuration(DURATION);

            mLLayoutMask.startAnimation(mAlphaAnim);
            mMenuLayoutContainer.startAnimation(mTranslateAnim);
        }
    }

    // consumes a touch that starts while another one is already in progress
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Trace: a first ACTION_DOWN returns false, so the event goes on to click handling,
            // and sets mTouchable; a second down before any up returns true and is consumed; UP,
            // CANCEL or POINTER_UP clear the flag.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                boolean result = mTouchable;
                mTouchable = true;
                return result;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                mTouchable = false;
                break;
            }
            return false;
        }
    };

    /**
     * Built with uiHandler, so its callbacks run on the main thread.
     */
    final class GroupListObserver extends ContentObserver {

        public GroupListObserver(final Handler handler) {
            super(handler);
        }

        @Override
        public final boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public final void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            // Debounce: each change cancels the pending reload and posts a new one 2,000 ms later,
            // so a burst of changes yields one load 2 s after the last change.
            uiHandler.removeCallbacks(mRefreshTask);
            uiHandler.postDelayed(mRefreshTask, 2000);
        }

        @Override
        public final void onChange(final boolean selfChange, final Uri uri) {
            // ContentObserver's default for this overload calls onChange(selfChange), so
            // notifications carrying a Uri also reach the debounce above.
            super.onChange(selfChange, uri);
        }
    }

    private void hideKeyboard() {
        // The InputMethodManager is looked up once and cached; nothing is hidden before
        // setupTopbar has set topBar.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (imm != null && topBar != null) {
            imm.hideSoftInputFromWindow(topBar.getWindowToken(), 0);
        }
    }
}
