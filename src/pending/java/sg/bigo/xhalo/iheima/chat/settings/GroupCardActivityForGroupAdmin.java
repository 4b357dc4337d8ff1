/*
 * Lets a group admin rename a group and edit its description. onCreate wires the inputs, watchers
 * and a save button in the top bar, and caps the name at 10 characters and the description at 200.
 * onYYCreate loads the group's info, attaches a GroupInfoUpdateCallback and fills both fields.
 * saveChanges trims and validates the input and sends only values that differ from the loaded
 * info. It then shows a progress dialog if anything was sent, or closes the screen if nothing
 * changed, and onDestroy detaches the listener.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupControllerListener;

public class GroupCardActivityForGroupAdmin extends BaseActivity {
   private MutilWidgetRightTopbar topBar;

   public static final int MAX_NAME_LENGTH = 10;
   public static final int MAX_INFO_LENGTH = 200;

   private long groupId;
   private Group group;
   private GroupInfo groupData;
   private GroupControllerListener groupListener;

   EditText nameInput;
   EditText infoInput;

   TextView nameLimitView;
   TextView infoLimitView;

   private InputFilter[] nameFilters;
   private InputFilter[] infoFilters;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.talriria_activity_group_card_admin);

      topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
      topBar.setTitle(getResources().getString(R.string.talriria_chat_setting_group_card));
      // topBar must be looked up before initTopBar, which adds the save view to it.
      initTopBar();
      nameInput = (EditText)findViewById(R.id.group_card_admin_edit_name);
      infoInput = (EditText)findViewById(R.id.group_card_admin_edit_info);
      nameLimitView = (TextView) findViewById(R.id.group_card_admin_edit_name_limit);
      infoLimitView = (TextView) findViewById(R.id.group_card_admin_edit_info_limit);
      nameLimitView.setVisibility(View.GONE);
      infoLimitView.setVisibility(View.GONE);

      nameInput.addTextChangedListener(new GroupNameWatcher(this));
      infoInput.addTextChangedListener(new GroupIntroWatcher(this));
      groupId = getIntent().getLongExtra("group_gid", 0);

      // A missing group id closes the screen, but finish() does not stop onCreate, so the filters
      // below are still installed.
      if (groupId == 0) {
         finish();
      }

      nameFilters = new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)};
      nameInput.setFilters(nameFilters);
      infoFilters = new InputFilter[]{new InputFilter.LengthFilter(MAX_INFO_LENGTH)};
      infoInput.setFilters(infoFilters);

   }
   
   @Override
   protected void onYYCreate() {
      // When the group info is missing, loadGroupInfo has already called finish().
      if (!loadGroupInfo()) return;
   }

   private void initTopBar() {
      LayoutInflater inflater = LayoutInflater.from(this);
      View topbarRightView = inflater.inflate(R.layout.talriria_topbar_right_textview, null);
      RelativeLayout rl = (RelativeLayout)topbarRightView.findViewById(R.id.right_single_layout);
      // The inflated view carries the save label and is added to the top bar as its right-hand
      // action.
      rl.setOnClickListener(new AdminActionClickListener(this));
      TextView rightTv = (TextView)topbarRightView.findViewById(R.id.right_single_txt);
      rightTv.setText(R.string.talriria_group_rename_save);
      rl.setVisibility(View.VISIBLE);

      topBar.addRightView(topbarRightView, true);
   }

   private boolean loadGroupInfo() {
      groupData = GroupInfoUtil.getGroupInfo(this, ChatIdUtil.gidToChatId(groupId));
      if (groupData == null) {
         finish();
         return false;
      }
      attachGroupListener();
      // Fields are filled only once group info is present, so saveChanges compares against the
      // values that were shown.
      fillFields();
      return true;
   }

   private void fillFields() {
      // setText on an EditText fires its TextWatchers, so the name and intro watchers see the
      // loaded values.
      nameInput.setText(groupData.groupName);
      infoInput.setText(groupData.notice);
   }

   private void attachGroupListener() {
      group = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(groupId);
      if (group != null) {
         groupListener = new GroupInfoUpdateCallback(this);
         group.addListener(groupListener);
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (group != null && groupListener != null) {
         group.removeListener(groupListener);
      }

   }

   final void saveChanges() {
      if (nameInput.getText() == null) {
         Toast.makeText(MyApplication.getAppContext(),
                 MyApplication.getAppContext().getResources().getString(R.string.talriria_group_name_can_not_be_empty), Toast.LENGTH_SHORT).show();
         return;
      }

      // The name is trimmed before the check, so whitespace-only input counts as empty and gets
      // the same toast.
      String toSaveName = nameInput.getText().toString().trim();
      if(TextUtils.isEmpty(toSaveName)){
         Toast.makeText(MyApplication.getAppContext(),
                 MyApplication.getAppContext().getResources().getString(R.string.talriria_group_name_can_not_be_empty), Toast.LENGTH_SHORT).show();
         return;
      }
      // checkLinkdStatOrToast must pass before anything is sent; if it fails, the method returns
      // without changes.
      if (!checkLinkdStatOrToast()) return;
      if (infoInput.getText() == null) return;
      String desc = infoInput.getText().toString().trim();
      if (groupData == null || group == null) {
         return;
      }

      boolean changed = false;
      // Compares the trimmed input with the stored values; for example, a stored name "Team" and
      // the input " Team " produce no rename.
      if (!toSaveName.equals(groupData.groupName)) {
         group.updateName(toSaveName);
         changed = true;
      }

      if (!desc.equals(groupData.notice)) {
         // The description is stored as the group's notice and sent with flag 16 and time 0, the
         // same form EditGroupNoticeActivity uses for a group with no earlier notice.
         group.updateNotice(desc, 16, 0);
         changed = true;
      }

      // If any update was sent, the screen stays open behind a progress dialog; if none was, it
      // closes.
      if (changed) {
         showProgress(R.string.talriria_group_setting_processing);
      } else {
         finish();
      }
   }

   
}
