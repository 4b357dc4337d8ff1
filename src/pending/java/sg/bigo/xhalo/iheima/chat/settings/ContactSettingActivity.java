/*
 * Shows the settings screen for a one-to-one chat with one contact uid: a profile summary,
 * pin-to-top and new-message-notify toggles, a clear-history dialog, report, a block confirmation
 * and the contact's family entry. onCreate reads the uid, derives the chat id and builds a
 * ContactInfoModel whose listener callbacks either schedule a reload or close the screen when the
 * contact is missing. onResume binds profile data from the ContactInfoHelper cache, or from an
 * async query when the cache has none. The toggles write to ChatSettingUtils first and mirror into
 * ChatHistoryLoader only on success. Every exit goes through finish(), which returns
 * RESULT_CHANGED with the clear-history, delete-friend and mark-name extras.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.common.SmsParser;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.ChatHistoryLoader;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.talriria.iheima.widget.ClearChatHistoryFragment;
import sg.bigo.xhalo.iheima.widget.SquareLayout;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatSettingUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class ContactSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ContactInfoModel.ContactInfoListener {
   public static final String TAG = ContactSettingActivity.class.getSimpleName();

   public static final String EXTRA_UID = "uid";
   public static final String EXTRA_PHONE = "phone";
   public static final String EXTRA_CLEAR_CHAT_HISTORY = "clear_chat_history";
   public static final String EXTRA_DELETE_FRIEND = "delete_friend";
   public static final String EXTRA_MARK_NAME = "mark_name";

   /**
    * finish() always sets this result code, so a caller gets it whether or not anything changed.
    */
   public static final int RESULT_CHANGED = 2;
   public static final int REQUEST_DELETE_FRIEND = 3;

   private static final int REQUEST_PICK_FAMILY = 1;
   private DefaultRightTopBar topBar;

   private YYAvatar avatarView;
   private TextView nameView;
   private TextView signupView;
   private GenderAndAgeTextView genderAgeView;

   private RelativeLayout familyLayout;
   private TextView familyTitleView;

   private Button topChatButton;
   private Button notifyButton;

   private RelativeLayout clearHistoryLayout;

   private RelativeLayout impeachLayout;

   private String[] relationNames;
   private TextView relationView;

   private ClearChatHistoryFragment clearHistoryFragment;
   View blackLayout;

   int contactUid;
   /**
    * Derived from contactUid by ChatIdUtil.uidToChatId in onCreate; every settings read and write
    * and every history-loader call is keyed by it.
    */
   private long chatId;
   /**
    * Loaded once in onCreate. The toggles flip its fields only after the persisted write succeeds,
    * so it tracks storage. A null value draws as pin off and notify on.
    */
   private ChatSettingUtils.ChatSetting chatSettings;

   private ContactInfoModel contactModel;
   boolean clearChatHistory;
   private boolean deleteFriend;

   /**
    * Stays null unless the grid adapter binds a member, in which case it holds the last name text
    * shown; finish() returns it as EXTRA_MARK_NAME either way.
    */
   private String markName = null;

   private List<ContactInfoStruct> groupMembers = new ArrayList<ContactInfoStruct>();

   boolean isFinishPending;

   /**
    * Every close path goes through here, including showContactMissing and the delete-friend
    * result, so the caller always receives the current flags. setResult has to come before
    * super.finish() for the result to be delivered.
    */
   @Override
   public void finish() {
      Intent result = new Intent();
      result.putExtra(EXTRA_CLEAR_CHAT_HISTORY, clearChatHistory);
      result.putExtra(EXTRA_DELETE_FRIEND, deleteFriend);
      result.putExtra(EXTRA_MARK_NAME, markName);
      setResult(RESULT_CHANGED, result);
      super.finish();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == REQUEST_PICK_FAMILY) {
         if (resultCode != RESULT_OK) {
            return;
         }
         // Re-reads the stored relation instead of using data; an index of -1 leaves the label
         // unchanged.
         int position = ContactInfoLoader.getRelationIndex(this, contactUid);
         if (position != -1) {
            relationView.setText(relationNames[position]);
         }
      } else if (requestCode == REQUEST_DELETE_FRIEND && resultCode == RESULT_FIRST_USER) {
         deleteFriend = true;
         finish();
      }
   }
   /**
    * A single instance is kept so that onChangedState can cancel a pending run with
    * removeCallbacks before posting it again.
    */
   private Runnable reloadTask = new ReloadContactTask(this);

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.rl_profile) {
         ContactActivityLauncher.openContactOrTimeline(this, contactUid);
      } else if (id == R.id.btn_chat_setting_top) {
         toggleTop();
      } else if (id == R.id.btn_chat_setting_new_message_notify) {
         toggleNotify();
      } else if (id == R.id.rl_chat_setting_clear_history) {
         showClearHistoryDialog();
      } else if (id == R.id.rl_chat_setting_impeach) {
         openImpeach();
      } else if (id == R.id.rl_black) {
         RemoveContactClickListener clickConfirm = new RemoveContactClickListener(this);
         // Formats the currently displayed name into the block confirmation; the removal runs only
         // from RemoveContactClickListener when the user confirms.
         showCommonAlert(R.string.talriria_alter_dialog_black_title, String.format(getString(R.string.talriria_alter_dialog_black_msg), nameView.getText().toString()), R.string.talriria_ok, R.string.talriria_cancel, clickConfirm);
      } else if (id == R.id.rl_chat_setting_faimly) {
         // familyLayout has this listener only while updateFamilyLabel found group info; opening
         // the family also needs a non-zero family id on the loaded contact.
         SimpleGroupInfo familyGroupInfo = contactModel.getGroupInfo();
         ContactInfoStruct mCStruct = contactModel.getContactStruct();
         if(mCStruct != null && mCStruct.getFamilyId() != 0) {
            ContactActivityLauncher.openFamilyWithGroup(this, mCStruct.getFamilyId(), familyGroupInfo);
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.talriria_activity_chat_setting);
      topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
      topBar.setTitle(R.string.talriria_contact_setting_title);
      findViewById(R.id.rl_profile).setOnClickListener(this);
      topChatButton = (Button)findViewById(R.id.btn_chat_setting_top);
      topChatButton.setOnClickListener(this);
      notifyButton = (Button)findViewById(R.id.btn_chat_setting_new_message_notify);
      notifyButton.setOnClickListener(this);
      clearHistoryLayout = (RelativeLayout)findViewById(R.id.rl_chat_setting_clear_history);
      clearHistoryLayout.setOnClickListener(this);

      impeachLayout = (RelativeLayout)findViewById(R.id.rl_chat_setting_impeach);
      impeachLayout.setOnClickListener(this);
      blackLayout = findViewById(R.id.rl_black);
      blackLayout.setOnClickListener(this);

      // A missing extra gives uid 0, which still goes through chat id derivation and the model.
      contactUid = (int)getIntent().getIntExtra(EXTRA_UID, 0);
      this.chatId = ChatIdUtil.uidToChatId(contactUid);
      contactModel = new ContactInfoModel(this, contactUid);
      contactModel.addListener(this);

      avatarView = (YYAvatar) findViewById(R.id.item_room_img_avatar);
      nameView = (TextView) findViewById(R.id.txt_name);
      signupView = (TextView) findViewById(R.id.tv_signup);
      genderAgeView = (GenderAndAgeTextView) findViewById(R.id.tv_gender_age);

      familyLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_faimly);
      familyTitleView = (TextView) findViewById(R.id.tv_title_family);

      // Must run after contactModel and the family, top and notify views exist, because
      // updateFamilyLabel and the button updates read them.
      loadChatSettings();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      contactModel.removeListener(this);
      contactModel.release();
   }

   @Override
   public void onYYCreate() {
      super.onYYCreate();
      topBar.onYYCreate();
      contactModel.reload();
   }
   
   @Override
   protected void onResume() {
      super.onResume();
      // A cached entry is bound at once; otherwise ContactLoadCallback2 receives the result of the
      // async query. The refresh is posted in both cases.
      ContactInfoStruct contactInfo = ContactInfoHelper.getInstance().getContactInfo(contactUid);
      if (contactInfo == null) {
         ContactInfoHelper.getInstance().queryContactInfo(contactUid, new ContactLoadCallback2(this));
      } else {
         bindContact(contactInfo);
      }
      scheduleRefresh();
   }

   private void scheduleRefresh() {
      // Posted rather than run inline, so RefreshContactTask runs after onResume has returned.
      HandlerHolder.getHandler().post(new RefreshContactTask(this));
   }

   private void bindContact(ContactInfoStruct contact) {
      // A null contact is ignored, and each view is checked separately, so a missing view is
      // skipped rather than dereferenced.
      if (contact != null) {
         if (avatarView != null) {
            avatarView.setAvatar(contact.headIconUrl, contact.gender);
         }
         if (nameView != null) {
            // NameAndAvatarUtils picks the display name from the remark and the name, with null as
            // the third value.
            nameView.setText(NameAndAvatarUtils.getDisplayName(this, contact.remark, contact.name, null));
         }
         if (signupView != null) {
            signupView.setText(contact.signature);
         }
         if (genderAgeView != null) {
            genderAgeView.setGenderAndAge(contact.gender, contact.age);
         }
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
   }

   private void toggleTop() {
      // Persists the inverted flag first. Only when setTop reports success are the in-memory flag,
      // the history loader and the button updated, so a failed write leaves all three as they
      // were.
      if (ChatSettingUtils.setTop(this, chatId, !chatSettings.top)) {
         chatSettings.top = !chatSettings.top;
         ChatHistoryLoader.getInstance().updateTop(chatId, chatSettings.top);
         updateTopButton();
      }
   }

   private void toggleNotify() {
      // Uses the same write-then-mirror order as toggleTop, applied to the new-message
      // notification flag.
      if (ChatSettingUtils.setMsgNotify(this, chatId, !chatSettings.msgNotify)) {
         chatSettings.msgNotify = !chatSettings.msgNotify;
         ChatHistoryLoader.getInstance().updateMsgNotify(chatId, chatSettings.msgNotify);
         updateNotifyButton();
      }
   }

   private void updateTopButton() {
      // Without settings, the pin button draws as unchecked.
      if (chatSettings == null || !chatSettings.top) {
         topChatButton.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
      } else {
         topChatButton.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
      }
   }

   private void updateNotifyButton() {
      // The default differs from the pin button: with null settings, notify draws as checked.
      if (chatSettings == null || chatSettings.msgNotify) {
         notifyButton.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
      } else {
         notifyButton.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
      }
   }

   private void loadChatSettings() {
      chatSettings = ChatSettingUtils.getChatSetting(this, chatId);
      // Registers the loaded settings with the shared ChatHistoryLoader before the buttons are
      // drawn.
      ChatHistoryLoader.getInstance().addChat(chatSettings);

      updateFamilyLabel();
      updateTopButton();
      updateNotifyButton();
   }

   final void updateFamilyLabel() {
      // With group info, the row shows the group name and sends taps to onClick. Without it, the
      // row shows a placeholder and its listener is removed, so the family branch in onClick
      // cannot fire.
      SimpleGroupInfo simpleGroupInfo = contactModel.getGroupInfo();
      if (simpleGroupInfo != null) {
         familyTitleView.setText(simpleGroupInfo.groupName);
         familyLayout.setClickable(true);
         familyLayout.setOnClickListener(this);
      } else {
         familyTitleView.setText(R.string.talriria_contact_no_in_any_family);
         familyLayout.setClickable(false);
         familyLayout.setOnClickListener(null);
      }
   }

   private void showClearHistoryDialog() {
      // The fragment is created once and kept. The chat id and clear listener are set again on
      // every show, so they always match this screen.
      if (clearHistoryFragment == null) {
         clearHistoryFragment = (ClearChatHistoryFragment) Fragment.instantiate(this, ClearChatHistoryFragment.class.getName());
      }
      clearHistoryFragment.setChatId(chatId);
      clearHistoryFragment.setOnClearListener(new ClearHistoryCallback(this));
      clearHistoryFragment.show(getSupportFragmentManager(), "clear");
   }

   private void openImpeach() {
      Intent impeachIntent = new Intent(this, ImpeachActivity.class);
      impeachIntent.putExtra("extra_type", 1);
      // Widens the int uid as an unsigned 32-bit value before formatting; for example, uid -1
      // becomes "4294967295" rather than "-1".
      impeachIntent.putExtra("extra_peer_uid", String.valueOf(contactUid & 0xFFFFFFFFL));
      impeachIntent.putExtra("extra_chat_id", String.valueOf(chatId));
      startActivity(impeachIntent);
   }

   @Override
   public void onChangedState(boolean state) {
      LogUtil.info(TAG, "onContactLoaded() : success = " + state);
      // Callbacks that arrive once the activity is closing are ignored.
      if (this.isFinished() || this.isFinishing()) {
         return;
      } else if (!state) {
         // A failed load posts ContactMissingTask on the UI handler.
         mUIHandler.post(new ContactMissingTask(this));
      } else {
         // Each success cancels any pending post before scheduling a new one, so repeated
         // successes within 60 ms collapse into one reloadTask run.
         mUIHandler.removeCallbacks(reloadTask);
         mUIHandler.postDelayed(reloadTask, 60);
      }
   }

   @Override
   public void onChanged() {
   }

   /**
    * Runs when the contact could not be loaded: it shows a toast and closes, and finish() still
    * returns the usual result extras.
    */
   final void showContactMissing() {
      Toast.makeText(this, R.string.talriria_contact_no_exist, Toast.LENGTH_SHORT).show();
      finish();
   }

   /**
    * Grid adapter with one slot more than the member list. Positions below members.size() show
    * contacts and the last position shows the add image; with 3 members, getCount is 4 and
    * getItem(3) is null.
    */
   class ContactGridAdapter extends BaseAdapter {

      private List<ContactInfoStruct> members = new ArrayList<ContactInfoStruct>();

      public ContactGridAdapter(List<ContactInfoStruct> members) {
         // Keeps the caller's list reference, so later changes to that list appear after
         // notifyDataSetChanged.
         this.members = members;
      }

      public void setMembers(List<ContactInfoStruct> members) {
         this.members = members;
         notifyDataSetChanged();
      }

      @Override
      public int getCount() {
         return members.size() + 1;
      }

      @Override
      public Object getItem(int position) {
         return position < members.size() ? members.get(position) : null;
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         // A new row is inflated and its views are cached in the tag; a recycled row reads them
         // back from the tag.
         GridViewHolder h = null;
         if (convertView == null) {
            convertView = View.inflate(ContactSettingActivity.this, R.layout.talriria_item_chat_setting_grid, null);

            h = new GridViewHolder();
            h.avatarLayout = (SquareLayout) convertView.findViewById(R.id.avatar_layout);
            h.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            h.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            h.maskView = convertView.findViewById(R.id.avatar_mask);
            h.pressView = convertView.findViewById(R.id.press);
            convertView.setTag(h);
         } else {
            h = (GridViewHolder) convertView.getTag();
         }

         if (position < members.size()) {
            ContactInfoStruct contact = members.get(position);
            if (contact != null) {
               h.pressView.setVisibility(View.VISIBLE);
               h.avatar.setAvatar(contact.headIconUrl, contact.gender);
               SimpleContactStruct simpleInfo = ContactManager.getInstance().getSimpleContact(contact.uid);
               // Uses the remark from ContactManager's simple contact when one exists, else the
               // contact's own name. A found contact with an empty remark therefore falls through
               // to the default name, not to contact.name.
               String name = simpleInfo != null ? simpleInfo.remark : contact.name;

               if (!StringUtils.isEmpty(name)) {
                  h.nameText.setText(name);
               } else {
                  SmsParser.showDefaultName(h.nameText);
               }
               h.maskView.setVisibility(View.INVISIBLE);
               h.nameText.setTextColor(getResources().getColor(R.color.talriria_black));
               // Each bound member overwrites markName with the text just shown, so it ends up
               // holding the name of the most recently bound row.
               markName = h.nameText.getText().toString();
            }
         } else {
            // The trailing slot gets the add-group drawable and a transparent background.
            h.avatar.setImageResource(R.drawable.talriria_btn_add_group_item);
            h.maskView.setVisibility(View.INVISIBLE);
            h.avatarLayout.setBackgroundResource(R.color.talriria_transparent);
         }

         return convertView;
      }

      class GridViewHolder {
         SquareLayout avatarLayout;
         YYAvatar avatar;
         TextView nameText;
         View maskView;
         View pressView;
      }
   }
}
