/*
 * Lets the user edit a chat room's name and send the new name to the call manager. The room id and
 * the current name come from the intent extras, and the edit field and its length indicator share
 * a 100-character limit. A room event listener is added in onCreate and removed in onDestroy.
 */
package com.yy.iheima.chatroom;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

import sg.bigo.talriria.R;

public class ChatRoomNameSettingActivity extends BaseActivity implements View.OnClickListener {
  private ClearableEditText nameEdit;
  private EditTextLengthIndicate lengthIndicator;
  String newName;
  long roomId;
  private MutilWidgetRightTopbar topBar;
  CallEventListener roomListener = new GroupEventListener(this);
  private String originalName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_chatroom_set_name);
    this.initTopBar();
    this.nameEdit = (ClearableEditText)this.findViewById(R.id.edit_chatroom_name);
    this.nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
    this.lengthIndicator = (EditTextLengthIndicate)this.findViewById(R.id.tv_indicate);
    this.lengthIndicator.bindEditText(this.nameEdit, 100);
    // A missing room id defaults to 0.
    this.roomId = this.getIntent().getLongExtra("roomId", 0L);
    this.originalName = this.getIntent().getStringExtra("chatRoomName");
    this.nameEdit.setText(this.originalName);
    CallManager2.getInstance(this).addCallEventListener(this.roomListener);
  }

  private void initTopBar() {
    this.topBar = (MutilWidgetRightTopbar)this.findViewById(R.id.tb_topbar);
    this.topBar.setTitleRes(R.string.alter_chat_room_name);
    View view = View.inflate(this, R.layout.topbar_right_textview, null);
    this.topBar.addRightView(view, true);
    view.setOnClickListener(this);
    TextView text = (TextView)view.findViewById(R.id.right_single_txt);
    text.setText(R.string.alter_chat_room_name_ok);
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.right_single_layout:
        this.newName = this.nameEdit.getText().toString();
        // Sends only a name that is non-empty, not all whitespace and different from the original;
        // for example, "  " or an unchanged name sends nothing. A null original name counts as
        // different, so any non-blank text is sent.
        if(!TextUtils.isEmpty(this.newName) && this.newName.trim().length() != 0 && !this.newName.equals(this.originalName)) {
          CallManager2.getInstance(this).updateRoomAttribute(this.roomId, 1, this.newName);
        }

        return;
      default:
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the listener added in onCreate, so the call manager no longer holds this activity.
    CallManager2.getInstance(this).removeCallEventListener(this.roomListener);
  }
}
