/*
 * Shows one group notice handed over in the launching intent: its writer, formatted time and
 * content. onCreate finds the views and then calls readIntent, which takes the group id, the edit
 * flag and the notice parcel. If no notice is found, the screen finishes before anything is drawn.
 * When the edit flag is set, a more button goes into the top bar, and showEditDialog offers edit
 * and delete actions. A successful edit result rewrites the shown content in place.
 */
package com.yy.iheima.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

import sg.bigo.talriria.R;

public class GroupNoticeDetailAcitivy extends BaseActivity {
    private MutilWidgetRightTopbar topbar;
    private TextView writerView;
    private TextView timeView;
    TextView contentView;
    /**
     * Stays null unless readIntent finds a GroupNoticeResInfo parcel; onCreate uses that to decide
     * whether to finish.
     */
    GroupNoticeResInfo notice;
    /**
     * Falls back to 0 when the launching intent has no "group_id" extra.
     */
    long groupId;
    private boolean canEdit;

    @Override // com.yy.iheima.BaseActivity
    protected void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        super.handleActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; only that result for request code 1000 with a non-null intent
        // is handled, and anything else is ignored.
        if (resultCode == -1 && requestCode == 1000 && intent != null) {
            String newNotice = intent.getStringExtra("notice_string");
            // A missing or empty notice string leaves both views unchanged. Otherwise the time is
            // set to now, because the parcel's time still holds the old value.
            if (!TextUtils.isEmpty(newNotice)) {
                this.contentView.setText(newNotice);
                this.timeView.setText(TimeFormatUtil.formatTime(this, System.currentTimeMillis()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice_detail);
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topbar.setTitle(R.string.group_notice_detail_title);
        this.writerView = (TextView) findViewById(R.id.tv_notice_detail_writter);
        this.timeView = (TextView) findViewById(R.id.tv_notice_detail_time);
        this.contentView = (TextView) findViewById(R.id.tv_notice_detail_content);
        // The views must be bound before this point. readIntent may already call finish(), but
        // finish() does not stop onCreate from running, so the null check below must return before
        // showNotice dereferences the notice.
        readIntent();
        if (this.notice == null) {
            finish();
            return;
        }
        showNotice();
        setupMoreButton();
    }

    private void showNotice() {
        this.writerView.setText(this.notice.writer);
        this.timeView.setText(TimeFormatUtil.formatTime(this, this.notice.time));
        this.contentView.setText(this.notice.content);
    }

    private void setupMoreButton() {
        // Set only from the "can_edit_notice" extra; when it is false, no right-side view is added
        // to the top bar.
        if (this.canEdit) {
            ImageButton more = new ImageButton(this);
            more.setImageResource(R.drawable.btn_more_white_normal);
            more.setBackgroundResource(R.color.transparent);
            more.setOnClickListener(new NoticeMoreButtonListener(this));
            if (more != null) {
                this.topbar.addRightView(more, true);
            }
        }
    }

    final void showEditDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        // The items are added as edit, then delete, so the dialog lists them in that order.
        dialog.addItem(getString(R.string.edit_group_notice)).addItem(getString(R.string.delete_group_notice));
        dialog.setCancelText(getResources().getString(R.string.cancel));
        dialog.setOnItemClickListener(new NoticeActionListener(this));
        dialog.show();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.groupId = intent.getLongExtra("group_id", 0L);
            this.canEdit = intent.getBooleanExtra("can_edit_notice", false);
            Parcelable noticeObj = intent.getParcelableExtra("group_notice_info");
            // Other Parcelable types are rejected and finish the screen. With a null intent
            // nothing is read, and onCreate finishes because the notice is still null.
            if (noticeObj != null && (noticeObj instanceof GroupNoticeResInfo)) {
                this.notice = (GroupNoticeResInfo) noticeObj;
            } else {
                finish();
            }
        }
    }
}
