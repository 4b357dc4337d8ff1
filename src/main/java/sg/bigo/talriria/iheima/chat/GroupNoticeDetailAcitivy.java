/*
 * Shows one group notice, passed in the intent as a parcelable: its writer's name, its formatted
 * update time and its content. If the caller allows editing, a top-bar button opens a popup. Edit
 * starts EditGroupNoticeActivity, and text returned from it replaces the shown content, with the
 * time set to now. Delete calls GroupLetOutlet.setGroupIntro with the shown text, the constant 112
 * and the notice's time, then closes the page. Without a usable notice extra, the page finishes
 * before any view is filled.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.settings.EditGroupNoticeActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

/**
 * 展示群公告的详细信息
 */
public class GroupNoticeDetailAcitivy extends BaseActivity {

    public static final String EXTRA_GROUP_NOTICE_INFO = "group_notice_info";
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_CAN_EDIT_NOTICE = "can_edit_notice";
    /**
     * Request code for the edit page, checked in handleActivityResult.
     */
    private final static int REQUEST_CODE_FROM_DETAIL = 1000;
    private MutilWidgetRightTopbar mTopbar;
    private TextView mNoticeWritter;
    private TextView mNoticeTime;
    private TextView mNoticeContent;
    private GroupNoticeResInfo mNoticeInfo;
    /**
     * Group id from the intent, 0 when missing. It is passed to both the edit page and the delete
     * call.
     */
    private long mGid;
    private boolean mCanEditNotice;

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and only from the edit page.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_FROM_DETAIL) {
            if (data != null) {
                String content = data.getStringExtra("notice_string");
                // An empty returned text leaves the page unchanged. The returned result carries no
                // time, so the current time is shown as the update time.
                if (!TextUtils.isEmpty(content)) {
                    mNoticeContent.setText(content);
                    mNoticeTime.setText(TimeFormatUtil.formatCommunityTime(System.currentTimeMillis()));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_group_notice_detail);
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_group_notice_detail_title);

        mNoticeWritter = (TextView) findViewById(R.id.tv_notice_detail_writter);
        mNoticeTime = (TextView) findViewById(R.id.tv_notice_detail_time);
        mNoticeContent = (TextView) findViewById(R.id.tv_notice_detail_content);


        // Must run before setView, which reads mNoticeInfo, the writer name and the update time.
        handleIntent();
        // 没有公告信息时页面已结束，不再填充视图
        if (mNoticeInfo == null) {
            return;
        }
        setView();
        // The edit button is added only after the notice is known to be present.
        handlerTopBar();

    }

    /**
     * Requires a non-null mNoticeInfo, which the check in onCreate ensures.
     */
    private void setView() {
        mNoticeWritter.setText(mNoticeInfo.userName);
        mNoticeTime.setText(TimeFormatUtil.formatCommunityTime(mNoticeInfo.updateTime));
        mNoticeContent.setText(mNoticeInfo.content);

    }

    private void handlerTopBar() {
        // Without the edit flag from the intent, the top bar gets no extra button.
        if (mCanEditNotice) {
            ImageButton more = new ImageButton(this);
            more.setImageResource(R.drawable.talriria_btn_more_white_normal);
            more.setBackgroundResource(R.color.talriria_transparent);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDialog();
                }
            });

            mTopbar.addRightView(more, true);
        }
    }

    private void showMoreDialog() {
        CommonPopupDialog dialog = new CommonPopupDialog(this);
        dialog.addButton(AppContext.getContext().getString(R.string.talriria_edit_group_notice))
                .addButton(AppContext.getContext().getString(R.string.talriria_delete_group_notice));
        dialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));
        dialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int index) {
                // Index 0 is the first button added (edit) and index 1 the second (delete). Cancel
                // does nothing.
                if (index == 0) {
                    Intent intent = new Intent(GroupNoticeDetailAcitivy.this, EditGroupNoticeActivity.class);
                    intent.putExtra(EXTRA_GROUP_ID, mGid);
                    // Sends the text currently shown, which may already hold an earlier edit,
                    // together with the notice's original time.
                    intent.putExtra("group_notice_content", mNoticeContent.getText().toString());
                    intent.putExtra("group_notice_time", mNoticeInfo.time);
                    startActivityForResult(intent, REQUEST_CODE_FROM_DETAIL);
                } else if (index == 1) {
                    try {
                        // The page closes only if the update call does not throw. When the service
                        // is unbound, the page stays open and the user is told the delete failed.
                        GroupLetOutlet.setGroupIntro(mGid, mNoticeContent.getText().toString(), 112, mNoticeInfo.time);
                        finish();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        Toast.makeText(GroupNoticeDetailAcitivy.this, R.string.talriria_group_option_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        };
        dialog.show();
    }

    private void handleIntent() {
        // If the intent is null, mNoticeInfo stays null and onCreate stops before filling the
        // views.
        Intent intent = getIntent();
        if (intent != null) {
            mGid = intent.getLongExtra(EXTRA_GROUP_ID, 0);
            mCanEditNotice = intent.getBooleanExtra(EXTRA_CAN_EDIT_NOTICE, false);
            Parcelable parcelableExtra = intent.getParcelableExtra(EXTRA_GROUP_NOTICE_INFO);
            // The instanceof test alone also rejects null. A missing or wrongly typed extra
            // finishes the page.
            if (parcelableExtra != null && parcelableExtra instanceof GroupNoticeResInfo) {
                mNoticeInfo = (GroupNoticeResInfo) parcelableExtra;
            } else {
                finish();
            }
        }
    }
}
