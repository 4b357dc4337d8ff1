/*
 * Shows a group's card (avatar, a number line, name and intro) and, when the launching intent asks
 * for it, a button that either opens the group's chat for a current member or starts joining.
 * onCreate reads the intent extras and shows any cached avatar. onYYCreate then registers a
 * listener on the Group from GroupController and fills the text from the intent values or from the
 * GroupDBUtils row. A click either calls mGroup.reset() or sends a typed request through
 * mGroup.sendTextMessage. The results come back through the listener, which toasts, refreshes the
 * button and avatar, or moves to TimelineActivity. The listener is removed in onDestroy.
 */
package sg.bigo.talriria.iheima.chat.settings;

import sg.bigo.xhalo.iheima.chat.settings.HideProgressRunnable;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.image.avatar.AvatarUtil;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.talriria.iheima.widget.dialog.SendRequestMsgDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class GroupCardActivityForGroupMember extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "GroupCardActivityForGroupMember";

    private DefaultRightTopBar topbar;

    private TextView id;
    private TextView name;
    private TextView intro;
    private YYAvatar mGroupAvatar;

    /**
     * From the JOIN_GROUP extra (default false); only when true is the join button made visible
     * and wired to onClick.
     */
    private boolean needJoin;
    /**
     * Intent extra keys read in onCreate; the chat id itself arrives under the literal key
     * "group_gid".
     */
    public static final String JOIN_GROUP = "join_group_page";

    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_INTRO = "group_intro";
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_VERIFY = "group_verify";
    /**
     * 加群申请已发送、等待验证时的返回码
     */
    private static final int VERIFYING = 453;
    /**
     * Display values passed in the intent; used only when needJoin and withGroupValue are both
     * true.
     */
    private String nameStr;
    private String introStr;
    /**
     * Full 64-bit group id; its low 32 bits become sid, the key for the avatar cache and the DB
     * lookup.
     */
    private long chatId;
    private int publicId;
    private Button groupJoinBt;
    /**
     * Default true; picks the request-message dialog over a direct join and the matching button
     * label.
     */
    private boolean needVerify = true;
    private GroupListener mGroupListener;
    /**
     * Group row from GroupDBUtils, loaded in initGroupInfo or lazily in initGroupAvatar; stays
     * null if the DB has no row.
     */
    private GroupInfo mGroupStruct;

    /**
     * When set together with needJoin, the card text comes from the intent instead of the DB.
     */
    private boolean withGroupValue;
    private Group mGroup;

    private int sid;

    public static final String WITH_GROUP_VALUE = "with_group_value";

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.group_join_bt) {
            // Membership is checked first, so a current member always goes to the chat instead of
            // joining again.
            if (isInCurrentGroup()) {
                gotoTimelineActiivity();
                return;
            }
            if (!needVerify) {
                // Joins only if checkLinkdStatOrToast passes and a Group exists; the progress
                // shown here is hidden in handleOnJoinGroupResult, which the listener's
                // onGroupLeaveResult calls.
                if (checkLinkdStatOrToast() && mGroup != null) {
                    showProgress(R.string.talriria_joining_group);
                    mGroup.reset();
                }
            } else {
                // The text confirmed in the dialog is sent to chatId; the outcome arrives in
                // onGroupMuteResult, where resCode VERIFYING means the request is pending.
                SendRequestMsgDialog.create(this, new SendRequestMsgDialog.Listener() {
                    @Override
                    public void onConfirm(String msg) {
                        if (checkLinkdStatOrToast() && mGroup != null) {
                            mGroup.sendTextMessage(chatId, msg);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_group_card_normal);

        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(AppContext.getContext().getString(R.string.talriria_chat_setting_group_card));

        id = (TextView) findViewById(R.id.group_card_num);
        name = (TextView) findViewById(R.id.group_card_name);
        intro = (TextView) findViewById(R.id.group_intro);
        mGroupAvatar = (YYAvatar) findViewById(R.id.img_avatar);
        // Missing extras fall back to needJoin false, publicId 0, needVerify true and
        // withGroupValue false.
        needJoin = getIntent().getBooleanExtra(JOIN_GROUP, false);
        nameStr = getIntent().getStringExtra(GROUP_NAME);
        introStr = getIntent().getStringExtra(GROUP_INTRO);
        publicId = getIntent().getIntExtra(GROUP_ID, 0);
        needVerify = getIntent().getBooleanExtra(GROUP_VERIFY, true);
        withGroupValue = getIntent().getBooleanExtra(WITH_GROUP_VALUE, false);

        groupJoinBt = (Button) findViewById(R.id.group_join_bt);
        // Without needJoin the button keeps its layout visibility and gets no click listener.
        if (needJoin) {
            groupJoinBt.setVisibility(View.VISIBLE);
            groupJoinBt.setOnClickListener(this);
        }
        chatId = getIntent().getLongExtra("group_gid", 0l);
        // A missing or zero id closes the screen.
        if (0 == chatId) {
            this.finish();
        }
        // Keeps the low 32 bits, e.g. chatId 0x10000002A gives sid 42.
        sid = (int) (chatId & 0xFFFFFFFFL);
        // The avatar cache is keyed by the decimal string of sid.
        Bitmap bitmap = ImageCacheManager.getInstance().avatarCache.getBitmap(String.valueOf(sid));
        if (bitmap != null) {
            mGroupAvatar.setImageBitmap(bitmap);
        }
    }


    /**
     * 初始化组图像
     */
    private void initGroupAvatar() {
        // The default icon is set first so that a cache hit can replace it and return at once.
        mGroupAvatar.setImageResource(R.drawable.talriria_default_group_icon);
        Bitmap bitmap = ImageCacheManager.getInstance().avatarCache.getBitmap(String.valueOf(sid));
        if (bitmap != null) {
            mGroupAvatar.setImageBitmap(bitmap);
            return;
        }
        // On a cache miss, the background drawable is set so that its bitmap width can size the
        // image to load.
        mGroupAvatar.setImageResource(R.drawable.talriria_group_avatar_background);
        Bitmap defaultBitmap = ((BitmapDrawable) mGroupAvatar.getDrawable()).getBitmap();
        int width = defaultBitmap.getWidth();
        // imgW = (width - density*6) / 2; e.g. width 120 at density 2 gives (120 - 12) / 2 = 54.
        int imgW = (int) ((width - ClipboardUtil
                .getDensity(GroupCardActivityForGroupMember.this) * 2.0F * 3.0F)
                / 2.0F);
        // Reads the DB only if initGroupInfo has not already loaded the row.
        if (mGroupStruct == null) {
            mGroupStruct = GroupDBUtils.getGroupBySid(this,
                    (int) (chatId & 0xFFFFFFFFL));
        }
        if (mGroupStruct != null) {
            // The load callback is empty here.
            AvatarUtil.loadGroupAvatar(mGroupAvatar, GroupCardActivityForGroupMember.this,
                    mGroupStruct, imgW, imgW, new AvatarUtil.LoadCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                        }
                    });
        }

    }

    @Override
    public void onYYCreate() {
        // The listener and mGroup are set up first, because isInCurrentGroup and the join actions
        // depend on mGroup.
        initGroupListener();
        // The intent values are used only when both flags are set; a publicId of 0 or less hides
        // the number line.
        if (needJoin && withGroupValue) {
            if (publicId > 0) {
                id.setVisibility(View.VISIBLE);
                id.setText(StringFormatter.format(R.string.talriria_group_publicid_show,
                        String.valueOf(publicId)));
            } else {
                id.setVisibility(View.GONE);
            }
            final String n2 = nameStr;
            // A name that isGroupChatName recognises is replaced by its display name; any other
            // name is shown as is.
            name.setText(GroupDBUtils.isGroupChatName(n2) ? GroupDBUtils.getGroupDisplayName(this, n2)
                    : n2);
            intro.setText(introStr);
        } else {
            initGroupInfo();
        }
    }

    /**
     * 初始化组信息
     */
    private void initGroupInfo() {
        // With no row, the views keep their layout text.
        mGroupStruct = GroupDBUtils.getGroupBySid(this, (int) (chatId & 0xFFFFFFFFL));
        Logger.v("TAG", "");
        if (mGroupStruct != null) {
            setupGroupManageInfo();
        }
    }

    /**
     * 绑定群的基本信息
     */
    private void setupGroupManageInfo() {
        Logger.v("TAG", "");
        // memberCount is shown through the same format string that onYYCreate uses for publicId; a
        // count of zero hides the line.
        if (mGroupStruct.memberCount > 0) {
            id.setVisibility(View.VISIBLE);
            id.setText(StringFormatter.format(R.string.talriria_group_publicid_show, String.valueOf(mGroupStruct.memberCount)));
        } else {
            id.setVisibility(View.GONE);
        }
        final String n2 = mGroupStruct.groupName;
        name.setText(GroupDBUtils.isGroupChatName(n2) ? GroupDBUtils.getGroupDisplayName(this, n2)
                : mGroupStruct.groupName);
        intro.setText(mGroupStruct.announcement);

        // Non-release builds only: a long press on the name copies chatId, and returning false
        // leaves the long click unconsumed.
        if (!DebugFlags.isRelease) {
            name.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ClipboardUtil.copyText(GroupCardActivityForGroupMember.this, chatId + "");
                    ToastUtil.show("复制chatid成功", Toast.LENGTH_LONG);
                    return false;
                }
            });
        }
    }

    /**
     * 初始化组消息回调
     */
    private void initGroupListener() {
        // getGroup may yield null; then no listener is added and the actions that need mGroup do
        // nothing.
        mGroup = GroupController.getInstance(
                getApplicationContext()).getGroup(chatId);
        fetchGroupMembers();
        if (mGroup != null) {
            mGroupListener = new EmptyCallListener() {
                @Override
                public void onGroupMuteResult(boolean success, int resCode) {
                    if (success) {
                        ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_option_success),
                                Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        if (resCode == VERIFYING) {
                            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_apply_send_already), Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            ToastUtil.show(
                                    AppContext.getContext().getString(
                                            R.string.talriria_group_option_failed),
                                    Toast.LENGTH_SHORT);
                        }

                    }
                }

                @Override
                public void onGroupJoinResult(Group group, boolean success, int resCode) {
                    Logger.v("TAG", "");
                    updateBtText();
                    // 加入组后，更新头像信息
                    initGroupAvatar();
                }

                @Override
                public void onGroupLeaveResult(Group group, boolean success, int resCode,
                                               int fromType) {
                    // Leave results are routed to the join-result handler, which hides the
                    // progress and opens the chat on success.
                    handleOnJoinGroupResult(group, success, resCode, fromType);
                }
            };
            mGroup.addListener(mGroupListener);
        }
    }

    /**
     * Label priority: member first, then the verify request, then the direct join.
     */
    private void updateBtText() {
        /*
         * 已经加入这个组时显示进入聊天
         */
        if (isInCurrentGroup()) {
            groupJoinBt.setText(R.string.talriria_profile_enter_to_chat);
        } else if (needVerify) {
            groupJoinBt.setText(R.string.talriria_group_apply_joinin);
        } else {
            groupJoinBt.setText(R.string.talriria_group_apply_join_group);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the group from calling back into this destroyed activity.
        if (mGroup != null && mGroupListener != null) {
            Logger.v("TAG", "");
            mGroup.removeListener(mGroupListener);
        }
    }

    /**
     * True only when some member's uid equals ConfigServiceWrapper.getStatus(); false with no
     * Group or no match.
     */
    private boolean isInCurrentGroup() {
        if (mGroup == null) {
            return false;
        }
        for (Group.GroupMember member : mGroup.getMembers()) {
            int uid = ConfigServiceWrapper.getStatus();
            if (member.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses an existing TimelineActivity on the stack and
     * clears anything above it; the card then finishes.
     */
    private void gotoTimelineActiivity() {
        Intent i = new Intent(this, TimelineActivity.class);
        i.putExtra("extra_chat_id", chatId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    /**
     * 获取组内群成员
     */
    public void fetchGroupMembers() {
        Logger.v("TAG", "");
        // Calls mGroup.stopCall() only when a Group exists.
        if (mGroup != null) {
            mGroup.stopCall();
        }
    }


    private void handleOnJoinGroupResult(Group group, boolean success, int resCode,
                                         int fromType) {
        // The progress is hidden on both outcomes, posted through mUIHandler.
        mUIHandler.post(new HideProgressRunnable(this));
        if (success) {
            Logger.i(TAG, "handleOnJoinGroupResult onOpSuccess chatid:" + group.getStartTime());
            // 从群组信息界面加入该群
            gotoTimelineActiivity();
        } else {
            ToastUtil.showRes(R.string.talriria_join_group_fail, Toast.LENGTH_SHORT);
        }
    }

}
