/*
 * Shows the members of the current chat room in a pull-to-refresh list, and opens a menu for a
 * member whose items depend on the viewer's rank and on the member's role and mic seat. The inner
 * data manager pages member uids from the chat room service 30 at a time into a sorted set. It
 * turns those uids into display rows using profile data from the shared member info cache. Page
 * replies and cache updates end in a delayed handler message, so bursts collapse into one rebuild.
 * A rebuild assigns roles and seats, sorts the rows and hands them to the adapter. Listeners are
 * registered in loadData and removed in onDestroy, before the data manager is released.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.collection.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import com.yy.iheima.chat.call.MemberChangeListener;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.statistics.HiidoConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.ItemMenuDialog;
import sg.bigo.talriria.iheima.widget.listview.BaseListAdapter;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.stats.StatsReporter;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.outlet.ChatRoomOutlet2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.util.Checks;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import sg.bigo.talriria.iheima.chatroom.MemberItemClickListener;

public class ChatRoomMemberActivity extends BaseActivity implements ChatRoomMemberInfosCacheHelper.MemberInfoListener {
  static final String TAG = ChatRoomMemberActivity.class.getSimpleName();
  long roomId;
  int ownerUid;
  /**
   * Uids of room admins; updateAdminList replaces the whole list, and it is read both when rows
   * get their roles and when the viewer's own rank is worked out.
   */
  List<Integer> adminUids = new ArrayList();
  List<Integer> invitedUids = new ArrayList();
  List<Integer> reservedUids = new ArrayList();
  /**
   * Maps a user's uid to the mic seat number they occupy; rebuilt from each mic push and read by
   * updateMicStatus.
   */
  SparseArray<Short> micSeats = new SparseArray();
  int myUid;
  PullToRefreshListView listView;
  private ChatRoomMemberActivity.MemberAdapter adapter;
  private DefaultRightTopBar topBar;
  private RelativeLayout loadingView;
  /**
   * Uptime in milliseconds of the latest page request; onPullUsersReturn subtracts it from the
   * current uptime to report how long the page took.
   */
  long lastRequestTime = 0L;
  ActionSheetDialog.OnItemClickListener micSeatMenuListener;
  ActionSheetDialog.OnItemClickListener kickMenuListener;
  private byte roomType;
  /**
   * Member whose menu is open; set at the start of showMemberMenu, before any dialog is built.
   */
  MemberInfo selectedMember;
  private ChatRoomMemberInfosCacheHelper memberInfoHelper;
  private ItemMenuDialog menuDialog;
  /**
   * Created lazily in loadData and set to null in onDestroy after release, so callbacks check it
   * for null.
   */
  ChatRoomMemberActivity.MemberDataManager dataManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_chat_room_member_list);
    this.loadingView = (RelativeLayout)this.findViewById(R.id.chat_room_member_loading_view);
    this.memberInfoHelper = ChatRoomMemberInfosCacheHelper.getInstance();
    // Registers with the shared cache so onMemberInfoUpdated can schedule a rebuild when profiles
    // arrive; onDestroy removes it again.
    this.memberInfoHelper.addListener(this);
    this.initTopBar();
    this.initListView();
  }

  private void initTopBar() {
    this.topBar = (DefaultRightTopBar)this.findViewById(R.id.topbar);
    this.topBar.setTitle("房间成员");
    this.topBar.setBackgroundColorRes(R.color.color26222c);
  }

  private void initListView() {
    this.listView = (PullToRefreshListView)this.findViewById(R.id.pull_to_refresh_room_member_view);
    this.adapter = this.new MemberAdapter();
    this.listView.setAdapter(this.adapter);
    this.listView.a(new MemberRefreshListener(this));
    // Mode.BOTH allows the refresh gesture at both the top and the bottom of the list.
    this.listView.setMode(PullToRefreshBase.Mode.BOTH);
    this.listView.b(true);
    this.listView.a(new MemberItemClickListener(this));
  }

  /**
   * Builds the menu by comparing the viewer's rank i with the member's role and checking whether
   * the member sits on seat 1 to 8. An off-seat member the viewer outranks gets invite, profile
   * and kick, and a seated member the viewer outranks gets kick and profile. An off-seat member
   * the viewer does not outrank gets invite and profile. A seated member the viewer does not
   * outrank gets no menu. Example: an admin (i = 1) tapping the owner (role 2, seat 255) gets
   * invite and profile.
   */
  private synchronized void showMemberMenu(MemberInfo memberInfo) {
    // 2 = room owner, 1 = admin, 0 = ordinary member
    int i = 0;
    this.selectedMember = memberInfo;
    if (this.ownerUid == this.myUid) {
      i = 2;
    } else if (this.adminUids.contains(Integer.valueOf(this.myUid))) {
      i = 1;
    }

    // The invite and kick listeners are created once and reused for later menus, while the manage
    // listener in the first branch is created anew on each call.
    if (this.micSeatMenuListener == null) {
      this.micSeatMenuListener = new InviteMenuClickListener(this);
    }

    if (this.kickMenuListener == null) {
      this.kickMenuListener = new KickMenuClickListener(this);
    }

    // A new dialog is built on every tap, so items never pile up across calls.
    this.menuDialog = new ItemMenuDialog(this);
    if ((this.selectedMember.micSeat < 1 || this.selectedMember.micSeat > 8) && i > this.selectedMember.role) {
      this.menuDialog.addItem(this.getResources().getString(R.string.room_micseat_invite_on_mic));
      this.menuDialog.addItem(this.getResources().getString(R.string.room_micseat_menu_profile));
      this.menuDialog.addItem(this.getResources().getString(R.string.room_micseat_menu_kick));
      this.menuDialog.setHeaderUser(this.selectedMember.uid, 0);
      this.menuDialog.setCancelText(this.getResources().getString(R.string.cancel));
      this.menuDialog.setOnItemClickListener(new ManageMenuClickListener(this));
      this.menuDialog.show();
    } else if (this.selectedMember.micSeat >= 1 && this.selectedMember.micSeat <= 8) {
      if (i > this.selectedMember.role) {
        this.menuDialog.addItem(this.getResources().getString(R.string.room_micseat_menu_kick));
        this.menuDialog.addItem(this.getResources().getString(R.string.room_micseat_menu_profile));
        this.menuDialog.setHeaderUser(this.selectedMember.uid, 0);
        this.menuDialog.setCancelText(this.getResources().getString(R.string.cancel));
        this.menuDialog.setOnItemClickListener(this.kickMenuListener);
        this.menuDialog.show();
      }

    } else {
      this.menuDialog.addItem(this.getResources().getString(R.string.room_micseat_invite_on_mic));
      this.menuDialog.addItem(this.getResources().getString(R.string.room_micseat_menu_profile));
      this.menuDialog.setHeaderUser(this.selectedMember.uid, 0);
      this.menuDialog.setCancelText(this.getResources().getString(R.string.cancel));
      this.menuDialog.setOnItemClickListener(this.micSeatMenuListener);
      this.menuDialog.show();
    }
  }

  private void updateMemberList(List<MemberInfo> members) {
    // The adapter receives its own copy of the list (see setMembers) and then redraws; a null list
    // shows as empty.
    AppLog.info(TAG, "handleGroupMemberChange() : members.size = " + (members == null?0:members.size()) + ", thread id = " + Thread.currentThread().getId());
    this.adapter.setMembers(members);
    this.adapter.notifyDataSetChanged();
  }

  private void loadOwnerRoomInfo() {
    // Copies the owner, room id and type from the call manager's current room. When there is no
    // room the earlier values stay, and a room id of 0 keeps loadNextPage from sending requests.
    RoomInfo roomInfo = CallManager2.getInstance(MyApplication.getAppContext()).getRoomInfo();
    if (roomInfo != null) {
      String roomName = roomInfo.roomName;
      this.ownerUid = roomInfo.ownerUid;
      this.roomId = roomInfo.roomId;
      this.roomType = roomInfo.type;
    }
  }

  @Override
  protected void loadData() {
    if (this.dataManager == null) {
      this.dataManager = this.new MemberDataManager(this.getApplicationContext());
    }
    try {
      // The uid is read first because page requests pass it, and canLoadMore and loadNextPage
      // refuse to run while it is 0; if the service is unbound, the exception is printed and the
      // uid keeps its earlier value.
      this.myUid = AccountOutlet.getUid();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }

    this.loadOwnerRoomInfo();
    // Listeners are registered before the first request is sent, so events caused by that request
    // can reach the data manager; setActive(true) also rebuilds rows from any uids already held.
    this.registerListeners();
    this.dataManager.setActive(true);
    // The first page starts at cursor 0; clearRoomCache and requestRoomStatus then ask the call
    // manager to refresh the room and query its status.
    this.dataManager.requestFirstPage();
    this.dataManager.clearRoomCache();
    this.dataManager.requestRoomStatus();
  }

  @Override
  public void onMemberInfoUpdated(HashMap<Integer, SimpleChatRoomMemberInfoStruct> infoUpdated) {
    if (this.dataManager != null) {
      this.dataManager.scheduleUpdate();
    }

  }

  @Override
  public void onDestroy() {
    this.listView.setAdapter((ListAdapter)null);
    // Listeners are removed before release, because release sets the data manager's context to
    // null and both unregister methods look up the call manager through that context.
    this.unregisterListeners();
    if (this.dataManager != null) {
      this.dataManager.release();
      this.dataManager = null;
    }

    if (this.memberInfoHelper != null) {
      this.memberInfoHelper.removeListener(this);
    }

    super.onDestroy();
  }

  final void finishLoading() {
    if (this.listView != null) {
      this.listView.p();
    }

    // Hides the loading overlay only while it is visible; 0 and 8 are View.VISIBLE and View.GONE.
    if (this.loadingView != null && this.loadingView.getVisibility() == 0) {
      this.loadingView.setVisibility(8);
    }

  }

  private void sortMembers(List<MemberInfo> members) {
    // Sorts in place with MemberComparator; any exception is printed and the list keeps whatever
    // order it has, so callers still go on to display it.
    try {
      Collections.sort(members, new MemberComparator(this));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void unregisterListeners() {
    if (this.dataManager != null) {
      this.dataManager.unregisterRoomListener();
      this.dataManager.unregisterMemberListener();
    }

  }

  private void registerListeners() {
    if (this.dataManager != null) {
      this.dataManager.registerMemberListener();
      this.dataManager.registerRoomListener();
    }

  }

  private void showMemberProfile(int uid) {
    // Tapping your own row reports a statistics event and opens your contact page at once, while
    // other users first get a one-item profile menu. The uid is masked with 4294967295 so it is
    // reported as unsigned; for example, uid -1 is sent as 4294967295.
    if (uid == this.myUid) {
      Property kickDialog = new Property();
      kickDialog.putString("uid", String.valueOf((long)uid & 4294967295L));
      HiidoSDK.instance().reportTimesEvent(HiidoConstants.REPORT_KEY, "yy_room_ShowProfile", (String)null, kickDialog);
      ContactNavigator.showContactInfo(this, uid);
    } else {
      ItemMenuDialog kickDialog1 = new ItemMenuDialog(this);
      kickDialog1.addItem(this.getResources().getString(R.string.room_micseat_menu_profile));
      kickDialog1.setHeaderUser(uid, 0);
      kickDialog1.setCancelText(this.getResources().getString(R.string.cancel));
      kickDialog1.setOnItemClickListener(new ProfileMenuClickListener(this, uid));
      kickDialog1.show();
    }

  }

  class MemberAdapter extends BaseListAdapter {
    private List<MemberInfo> members = new ArrayList();

    /**
     * Copies the given list, so later clearing and refilling of the data manager's showingMembers
     * does not change the rows under the list view until the next setMembers; null gives an empty
     * list.
     */
    public void setMembers(List<MemberInfo> members) {
      List newMembers = new ArrayList();
      if (members != null) {
        newMembers.addAll(members);
      }

      this.members = newMembers;
    }

    @Override
    public int getCount() {
      return this.members.size();
    }

    @Override
    public Object getItem(int position) {
      // Out-of-range positions return null, which bindData treats as an empty row.
      return position >= 0 && position < this.members.size()?this.members.get(position):null;
    }

    @Override
    public long getItemId(int position) {
      return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ChatRoomMemberActivity.MemberViewHolder holder;
      // Reuses the holder stored in a recycled row's tag, or inflates a new row and attaches a
      // fresh holder to it.
      if (convertView != null) {
        holder = (ChatRoomMemberActivity.MemberViewHolder)convertView.getTag();
      } else {
        convertView = View.inflate(ChatRoomMemberActivity.this, R.layout.item_chat_room_member_list, (ViewGroup)null);
        holder = new ChatRoomMemberActivity.MemberViewHolder();
        holder.bindViews(convertView);
        convertView.setTag(holder);
      }

      holder.member = (MemberInfo)this.getItem(position);
      // isScrollIdle decides whether bindData loads the avatar now.
      holder.bindData(ChatRoomMemberActivity.this, this.isScrollIdle());
      return convertView;
    }
  }

  /**
   * Caches a row's child views so they are looked up once per inflated row; member is reassigned
   * on every bind.
   */
  static class MemberViewHolder {
    YYAvatar avatar;
    TextView nameView;
    ImageView micIcon;
    CheckBox checkBox;
    TextView signupView;
    GenderAndAgeTextView genderAge;
    MemberInfo member;

    public void bindViews(View view) {
      this.avatar = (YYAvatar)view.findViewById(R.id.img_avatar);
      this.nameView = (TextView)view.findViewById(R.id.txt_name);
      this.micIcon = (ImageView)view.findViewById(R.id.img_on_mic);
      this.checkBox = (CheckBox)view.findViewById(R.id.item_cb);
      this.signupView = (TextView)view.findViewById(R.id.tv_signup);
      this.genderAge = (GenderAndAgeTextView)view.findViewById(R.id.tv_gender_age);
    }

    /**
     * Fills a row from member and always hides the checkbox. While the list scrolls the avatar is
     * left untouched, so a recycled row keeps its current image until it is bound again while
     * idle.
     */
    public void bindData(Context context, boolean isIdle) {
      this.checkBox.setVisibility(8);
      if(this.member == null) {
        this.avatar.setImageUrl((String)null);
      } else {
        this.genderAge.setGenderAndAge(this.member.gender, this.member.age);
        this.signupView.setText(this.member.signature);
        this.nameView.setText(this.member.displayName);
        // Avatars are only loaded while the list is not scrolling
        if(isIdle) {
          this.avatar.setImageUrlWithGender(this.member.headIconUrl, this.member.gender);
        }
      }

      if(this.member != null) {
        // The owner icon takes precedence over the seat icon. Otherwise seats 1 to 8 show the
        // on-mic icon, and any other value, such as 255 for no seat, hides the icon.
        if(this.member.role == 2) {
          this.micIcon.setVisibility(0);
          this.micIcon.setImageResource(R.drawable.ic_item_room_list_owner);
        } else if(this.member.micSeat <= 8 && this.member.micSeat > 0) {
          this.micIcon.setVisibility(0);
          this.micIcon.setImageResource(R.drawable.ic_item_room_list_on_mic);
        } else {
          this.micIcon.setVisibility(8);
        }
      } else {
        this.micIcon.setVisibility(8);
      }

    }
  }

  /**
   * Holds the paging state and the member rows; each rebuild in updateMembers recreates
   * showingMembers from showingUids.
   */
  class MemberDataManager {
    /**
     * While false, updateMembers does nothing; set by setActive.
     */
    boolean isActive;
    boolean isLoading = false;
    /**
     * Copied from the last page reply; once it is true and the cursor has moved off 0, canLoadMore
     * refuses further pages.
     */
    boolean isEnd = false;
    // -1 once the last page has been received
    int lastUid = 0;
    /**
     * Set when updateMembers had to defer because a task was pending or the list was scrolling.
     */
    boolean needsRefresh;
    /**
     * Rows currently built for display; cleared and refilled on every rebuild.
     */
    List<MemberInfo> showingMembers;
    Map<Integer, MemberInfo> cachedMembers;
    Map<Integer, MemberInfo> memberMap;
    Map<Integer, ContactInfoStruct> contactCache;
    List<Integer> pendingUids;
    /**
     * Every uid known to be in the room, from page replies and mic pushes; the TreeSet drops
     * duplicates and keeps uids in ascending order, which is the order rows are built in before
     * sorting.
     */
    SortedSet<Integer> showingUids;
    Context context;
    /**
     * While this is non-zero, updateMembers defers and only sets needsRefresh.
     */
    int pendingTaskCount = 0;
    /**
     * Receives the delayed message 4097 that scheduleUpdate posts.
     */
    Handler handler;
    AtomicBoolean loadingFlag = new AtomicBoolean(false);
    MemberChangeListener memberListener = new MemberListChangeListener(this);
    CallEventListener roomListener = new MemberRoomEventListener(this);

    public MemberDataManager(Context context) {
      this.context = context;
      this.showingMembers = new ArrayList();
      this.cachedMembers = new ArrayMap();
      this.contactCache = new HashMap();
      this.pendingUids = new ArrayList();
      this.showingUids = new TreeSet();
      this.handler = new MemberUpdateHandler(this, ChatRoomMemberActivity.this);
    }

    private void updateAdminList(List<Integer> adminList) {
      // Replaces the admin list, then recomputes roles and seats, re-sorts and redisplays the rows
      // already built, without fetching profiles again.
      ChatRoomMemberActivity.this.adminUids = adminList;
      this.updateMicStatus(this.showingMembers);
      ChatRoomMemberActivity.this.sortMembers(this.showingMembers);
      ChatRoomMemberActivity.this.updateMemberList(this.showingMembers);
    }

    void setActive(boolean active) {
      this.isActive = active;
      if(this.isActive) {
        this.updateMembers();
      }

    }

    final void clearMembers() {
      this.showingMembers.clear();
      this.showingUids.clear();
    }

    public void release() {
      // Clears the shared seat map and all row data; once context is null, isContextGone returns
      // true, so later dispatches no longer reach the list.
      this.context = null;
      if(ChatRoomMemberActivity.this.micSeats != null) {
        ChatRoomMemberActivity.this.micSeats.clear();
      }

      if(this.showingMembers != null) {
        this.showingMembers.clear();
      }

      if(this.cachedMembers != null) {
        this.cachedMembers.clear();
      }

      if(this.pendingUids != null) {
        this.pendingUids.clear();
      }

      if(this.showingUids != null) {
        this.showingUids.clear();
      }

    }

    public void registerRoomListener() {
      CallManager2.getInstance(this.context).addCallEventListener(this.roomListener);
    }

    public void unregisterRoomListener() {
      CallManager2.getInstance(this.context).removeCallEventListener(this.roomListener);
    }

    public void registerMemberListener() {
      CallManager2.getInstance(this.context).addMemberChangeListener(this.memberListener);
    }

    public void unregisterMemberListener() {
      CallManager2.getInstance(this.context).removeMemberChangeListener(this.memberListener);
    }

    public void requestFirstPage() {
      // Starts paging from cursor 0 with a page size of 30, only while the service is bound;
      // unlike loadNextPage, it does not check myUid or roomId before sending.
      if(ServiceStatus.isBound()) {
        this.isLoading = true;
        this.lastUid = 0;
        ChatRoomMemberActivity.this.lastRequestTime = SystemClock.uptimeMillis();

        try {
          ChatRoomOutlet2.pullChatRoomUsers(ChatRoomMemberActivity.this.myUid, ChatRoomMemberActivity.this.roomId, this.lastUid, 30);
        } catch (YYServiceUnboundException e) {
          e.printStackTrace();
        }
      }

    }

    final boolean isContextGone() {
      return this.context == null;
    }

    public void refreshFromStart() {
      // Resets the cursor to 0 before requesting, so a refresh repeats the first page rather than
      // fetching the next one; the uids already in showingUids stay.
      this.lastUid = 0;
      this.isLoading = true;
      this.loadNextPage();
    }

    public void clearRoomCache() {
      Context context = this.context;
      // Skips the call once release has cleared the context.
      if(context != null) {
        CallManager2.getInstance(context).refreshRoom(ChatRoomMemberActivity.this.roomId);
      }

    }

    public void requestRoomStatus() {
      CallManager2.getInstance(this.context).queryRoomStatus(ChatRoomMemberActivity.this.myUid, ChatRoomMemberActivity.this.roomId);
    }

    private void showToast(String str) {
      Toast.makeText(ChatRoomMemberActivity.this, str, 0).show();
    }

    public boolean canLoadMore() {
      // True only when no request is marked in flight, the viewer's uid is known, and paging is
      // either at the start or the last reply was not the end. Example: after the final page
      // lastUid is -1 and isEnd is true, so the result is false.
      return !this.isLoading && ChatRoomMemberActivity.this.myUid != 0 && (this.lastUid == 0 || !this.isEnd);
    }

    public void loadNextPage() {
      // Requests the 30 uids that follow lastUid; nothing is sent when the cursor is -1, the uid
      // or room id is still 0, or the service is unbound.
      if(Checks.check(this.lastUid != -1 && ChatRoomMemberActivity.this.myUid != 0 && ChatRoomMemberActivity.this.roomId != 0L)) {
        AppLog.info(ChatRoomMemberActivity.TAG, "loadNextPage() : mLastUid = " + this.lastUid);
        if(ServiceStatus.isBound()) {
          try {
            ChatRoomMemberActivity.this.lastRequestTime = SystemClock.uptimeMillis();
            ChatRoomOutlet2.pullChatRoomUsers(ChatRoomMemberActivity.this.myUid, ChatRoomMemberActivity.this.roomId, this.lastUid, 30);
          } catch (YYServiceUnboundException e) {
            e.printStackTrace();
          }
        }

      }
    }

    /**
     * Merges one page of owner, admin and user uids into showingUids and moves the cursor to the
     * last user uid of the page. Example: users [105, 230, 410] with isEnd false sets lastUid to
     * 410, which the next loadNextPage sends. An empty or null users list, or isEnd true, sets -1
     * and stops paging.
     */
    final void onPullUsersReturn(List<Integer> owner, List<Integer> admins, List<Integer> users, boolean isEnd) {
      AppLog.info(ChatRoomMemberActivity.TAG, "handlePullChatroomUserReturn()");
      this.isEnd = isEnd;
      if(owner != null) {
        this.showingUids.addAll(owner);
      }

      if(admins != null) {
        this.showingUids.addAll(admins);
      }

      if(users != null) {
        this.showingUids.addAll(users);
      }

      if(this.isEnd) {
        this.lastUid = -1;
      } else {
        this.lastUid = users != null && users.size() > 0?((Integer)users.get(users.size() - 1)).intValue():-1;
      }

      // Counts every uid in the reply; for example, 1 owner, 2 admins and 30 users report 33. The
      // report is skipped in debug builds.
      int memberCount = 0 + (owner != null?owner.size():0) + (admins != null?admins.size():0) + (users != null?users.size():0);
      if(!DebugFlags.DEBUG) {
        StatsReporter.getInstance().reportLoadTime("房间成员列表", memberCount, SystemClock.uptimeMillis() - ChatRoomMemberActivity.this.lastRequestTime);
      }

      this.scheduleUpdate();
    }

    final void updateMembers() {
      AppLog.info(ChatRoomMemberActivity.TAG, "updateMember()");
      // Rebuilds rows only when the manager is active, no task is pending and the list is not
      // scrolling; otherwise it sets needsRefresh and changes nothing.
      if(this.isActive) {
        if(this.pendingTaskCount != 0) {
          this.needsRefresh = true;
        } else if(!ChatRoomMemberActivity.this.adapter.isScrollIdle()) {
          this.needsRefresh = true;
        } else {
          this.needsRefresh = false;
          // An empty uid set still dispatches, so the list is emptied.
          if(this.showingUids.size() == 0) {
            this.showingMembers.clear();
            this.dispatchToActivity(this.showingMembers);
          } else {
            List uids = new ArrayList();
            uids.addAll(this.showingUids);
            AppLog.info(ChatRoomMemberActivity.TAG, "updateMember : mShowingUsers.size = " + this.showingUids.size());
            this.showingMembers.clear();
            Iterator ms = this.showingUids.iterator();

            while(true) {
              while(true) {
                SimpleChatRoomMemberInfoStruct m;
                do {
                  if(!ms.hasNext()) {
                    AppLog.info(ChatRoomMemberActivity.TAG, "updateMember : mShowingUsers.size === " + this.showingMembers.size());
                    this.updateMicStatus(this.showingMembers);
                    ChatRoomMemberActivity.this.sortMembers(this.showingMembers);
                    this.dispatchToActivity(this.showingMembers);
                    // A short list pulls another page at once when canLoadMore allows it; for
                    // example, with 12 uids held and the last reply not final, loadNextPage runs.
                    if(this.showingUids.size() < 30 && this.canLoadMore()) {
                      this.loadNextPage();
                    }

                    return;
                  }

                  int uid = ((Integer)ms.next()).intValue();
                  // Uids whose profile is not yet in the shared cache are skipped; they appear
                  // after a later cache update schedules another rebuild.
                  m = ChatRoomMemberActivity.this.memberInfoHelper.getMemberInfo(uid);
                } while(m == null);

                MemberInfo member = new MemberInfo();
                member.uid = m.uid;
                // The display name starts out as the nickname.
                member.displayName = m.nickName;
                member.nickName = m.nickName;
                member.gender = m.gender;
                member.headIconUrl = m.headIconUrl;
                member.extra = m.extra;
                member.age = m.age;
                member.signature = m.signature;
                this.showingMembers.add(member);
              }
            }
          }
        }

      }
    }

    public void scheduleUpdate() {
      // Posts message 4097 with a 200 ms delay only when the list is idle and no such message is
      // already queued, so several calls within 200 ms lead to one rebuild; calls made while the
      // list scrolls post nothing.
      if(ChatRoomMemberActivity.this.adapter != null && ChatRoomMemberActivity.this.adapter.isScrollIdle() && this.handler != null && !this.handler.hasMessages(4097)) {
        this.handler.sendEmptyMessageDelayed(4097, 200L);
      }

    }

    private boolean hasMicChanged(Map<Short, MicUserStatus> newMicUsers) {
      boolean isMicNumChanged = false;
      if(ChatRoomMemberActivity.this.micSeats.size() != 0 || newMicUsers.size() != 0) {
        int bound = 0;

        Iterator<MicUserStatus> iterator = newMicUsers.values().iterator();
        while(iterator.hasNext()) {
          MicUserStatus user = iterator.next();
          if(user.uid != 0) {
            if(ChatRoomMemberActivity.this.micSeats.get(user.uid) != null) {
              return true;
            }
            ++bound;
          }
        }

        if(ChatRoomMemberActivity.this.micSeats.size() != bound) {
          isMicNumChanged = true;
        }
      }

      return isMicNumChanged;
    }

    /**
     * Rebuilds micSeats from a push keyed by seat number and skips entries with uid 0. Seated uids
     * are added to showingUids, so they get rows even before a page includes them.
     */
    private synchronized void updateMicUsers(Map<Short, MicUserStatus> newMicUsers) {
      AppLog.info(ChatRoomMemberActivity.TAG, "updateMicUserWhenMicPush()");
      ChatRoomMemberActivity.this.micSeats.clear();
      Iterator iterator = newMicUsers.entrySet().iterator();

      while(iterator.hasNext()) {
        Map.Entry entry = (Map.Entry)iterator.next();
        if(((MicUserStatus)entry.getValue()).uid != 0) {
          ChatRoomMemberActivity.this.micSeats.put((int)((MicUserStatus)entry.getValue()).uid, (Short)entry.getKey());
          if(!this.showingUids.contains(Integer.valueOf(((MicUserStatus)entry.getValue()).uid))) {
            this.showingUids.add(((MicUserStatus)entry.getValue()).uid);
          }
        }
      }

    }

    /**
     * Gives each row a role (2 owner, 1 admin, 0 otherwise) and its seat from micSeats. Example: a
     * uid mapped to seat 3 gets micSeat 3 and the on-mic icon. An unseated uid gets 255, which
     * falls outside the 1 to 8 range used by every seat check.
     */
    private void updateMicStatus(Collection<MemberInfo> members) {
      Logger.info(ChatRoomMemberActivity.TAG, "updateMicUser()");
      Iterator iterator = members.iterator();

      while(true) {
        while(iterator.hasNext()) {
          MemberInfo member = (MemberInfo)iterator.next();
          if(member.uid == ChatRoomMemberActivity.this.ownerUid) {
            member.role = 2;
          } else if(ChatRoomMemberActivity.this.adminUids != null && ChatRoomMemberActivity.this.adminUids.contains(Integer.valueOf(member.uid))) {
            member.role = 1;
          } else {
            member.role = 0;
          }

          if(ChatRoomMemberActivity.this.micSeats != null && ChatRoomMemberActivity.this.micSeats.get(member.uid) != null) {
            Short seatNo = (Short)ChatRoomMemberActivity.this.micSeats.get(member.uid);
            member.micSeat = seatNo.shortValue();
          } else {
            // 255 marks a member who is not on a mic seat
            member.micSeat = 255;
          }
        }

        return;
      }
    }

    public void notifyAdapter() {
      // Redisplays the current rows without rebuilding them.
      this.dispatchToActivity(this.showingMembers);
    }

    private void dispatchToActivity(List<MemberInfo> members) {
      // Drops the update once release has cleared the context.
      if(!this.isContextGone()) {
        ChatRoomMemberActivity.this.updateMemberList(members);
      }

    }
  }
}
