/*
 * Edits a group's name, notice, extension data and join permission, and can dissolve the group, as
 * a fragment on top of GroupEditingFragment. One of the two handleIntent methods loads gid, role
 * and the Group object, and registers the listener built in initGroupListener. saveGroup then
 * issues SDK calls for the edited items, counting them in mRequestingCount and resetting four
 * success flags. Each listener callback decrements the count, hides the progress at zero and
 * stores its flag. Then, on the UI thread, it either finishes the activity with the updated info
 * once all four flags are true, or shows a toast on failure.
 */
package sg.bigo.talriria.iheima.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.GroupStateManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GroupExtension;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalo.iheima.group.GroupEditingFragment;

/**
 * 群信息页面，群名称、群头像后台任务机制
 */
public class GroupSettingFragment extends GroupEditingFragment {

    public static final String TAG = GroupSettingFragment.class.getSimpleName();
    /**
     * Fetched from GroupStateManager by gid and stays null when gid is 0; in that case
     * mFamilyGroupInfo also stays null, so saveGroup returns at its null check before using this
     * field.
     */
    private Group mFamily;

    // for owner
    public static final int OWNER = 0;
    // for admin
    public static final int ADMIN = 1;

    // gid、role、mFamily 由 handleIntent 或 handleIntentforGroupSetting 设置
    private long gid;
    /**
     * Read from the "role" extra with default 0, so an intent without that extra is treated as
     * OWNER.
     */
    private int role;


    /**
     * Group snapshot as loaded; saveGroup compares the edits against it, and
     * handleUpdateAllSuccess overwrites its name, extension and introduce before returning it.
     */
    private SimpleGroupInfo mFamilyGroupInfo;

    /**
     * Kept so onDestroy can remove the same instance that initGroupListener added to mFamily.
     */
    private EmptyCallListener mGroupListener;

    /**
     * 为Listener回调用
     */
    private AtomicInteger mRequestingCount = new AtomicInteger(0);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Removes the listener added in initGroupListener; the two null checks cover a start with no
     * gid, where neither field was set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mFamily) {
            if (mGroupListener != null) {
                mFamily.removeListener(mGroupListener);
            }
        }
    }


    /**
     * Per-item success flags, reset by saveGroup. Items that need no request are preset to true
     * there, and each listener callback stores its own result and then checks the other three.
     */
    private boolean upDataNameSuc;
    private boolean upDataExtensionSuc;
    private boolean upDataIntroduceSuc;
    private boolean upGroupPermissionSuc;


    /**
     * Starts a save; completion is decided in the listener callbacks, not here, once the last
     * pending request reports back and every flag is true.
     */
    public void saveGroup() {
        if (!checkLinkdStatOrToast()) {
            return;
        }
        if (mFamilyGroupInfo == null) {
            ToastUtil.show("更新信息失败，请重试", Toast.LENGTH_SHORT);
            return;
        }
        showProgress(R.string.talriria_task_invite_common_contact_waiting);
        // 混合线程不安全，加原子操作
        mRequestingCount.set(0);
        upDataNameSuc = false;
        upDataExtensionSuc = false;
        upDataIntroduceSuc = false;
        upGroupPermissionSuc = false;
        // Sent on every save, so the count starts at 1; upGroupPermissionSuc is never preset, so
        // onPermissionUpdated must report success before a save can complete.
        mFamily.setMediaQuality(getDefaultVerifyType(), getPermissionValue());
        mRequestingCount.incrementAndGet();
        // Only the owner sends name and extension; for other roles both flags are preset true, so
        // only introduce and permission results gate completion.
        if (role == OWNER) {// 如果是群主执行下面的操作
            // is changed name
            if (!mFamilyGroupInfo.groupName.equals(getGroupName())) {// 如果群名改名了
                mFamily.inviteUser(getGroupName());// 请求
                mRequestingCount.incrementAndGet();
            } else {
                upDataNameSuc = true;
            }
            mFamily.kickMember(getFamilyExtension().toJson());
            mRequestingCount.incrementAndGet();
        } else {// 否则不修改群名和扩展信息
            upDataNameSuc = true;
            upDataExtensionSuc = true;
        }

        // is changed introduce
        if (null != mFamilyGroupInfo.introduce && mFamilyGroupInfo.introduce.equals(getNotice())) {
            upDataIntroduceSuc = true;
        } else {
            mFamily.joinGroup(getNotice(), 0x10, 0);// 修改
            mRequestingCount.incrementAndGet();
        }
    }

    /**
     *     拿到了群SimpleGroupInfo数据
     */
    @SuppressWarnings("static-access")
    public void handleIntent(Intent intent) {
        // Missing extras default to 0; gid 0 returns early, leaving mFamily, the listener and
        // mFamilyGroupInfo unset.
        gid = intent.getLongExtra("group_gid", 0);
        role = intent.getIntExtra("role", 0);

        if (gid == 0) {
            return;
        }


        mFamily = GroupStateManager.getInstance(MyApplication.getAppContext()).getGroup(gid);
        // The listener is added before release() is called on the group, and the field keeps the
        // reference afterwards for saveGroup and onDestroy.
        initGroupListener(mFamily);
        mFamily.release();


        mFamilyGroupInfo = intent.getParcelableExtra("SimpleGroupInfo");

        // fromJson is called through the field, hence the static-access suppression; the parsed
        // logo is shown at once.
        mGroupExtension = mGroupExtension.fromJson(mFamilyGroupInfo.extension);
        setFamilyLogo(mGroupExtension.logo);

        mEtFamilyName.setText(mFamilyGroupInfo.groupName);
        // The name is editable only when mType is 0 and the role is OWNER; every other combination
        // disables it.
        if (mType == 0 && role == OWNER) {
            mEtFamilyName.setEnabled(true);
        } else {
            mEtFamilyName.setEnabled(false);
        }

        // With mType 1, avatar changes are locked for anyone but the owner.
        if (mType == 1 && role != OWNER) {
            mUnloadAvatar.setEnabled(false);
            this.mChangeAvatarEnabled = false;
        }

        mEtFamilyNotice.setText(mFamilyGroupInfo.introduce);
    }

    /**
     * Locks name, notice, join-setting row, member-limit row and avatar, greying the two rows'
     * right-hand text; used when the group attr passes GroupFlags.Bits.isBit32.
     */
    public void setViewCanNotEdit() {
        mEtFamilyName.setEnabled(false);
        mEtFamilyNotice.setEnabled(false);

        mRLFamilySetting.setClickable(false);

        mRLFamilySetting.setItemEditable(false);
        mRLFamilySetting.getRightTextView().setTextColor(Color.GRAY);
        mRLGroupMemberLimit.setItemEditable(false);
        mRLGroupMemberLimit.getRightTextView().setTextColor(Color.GRAY);

        mUnloadAvatar.setClickable(false);

        mChangeAvatarEnabled = false;
    }
    /**
     * 拿到了群SimpleGroupInfo数据
     */
    @SuppressWarnings("static-access")
    public void handleIntentforGroupSetting(Intent intent) {
        // Same extras and defaults as handleIntent, but the group info comes from an asynchronous
        // query instead of the intent.
        gid = intent.getLongExtra("group_gid", 0);
        role = intent.getIntExtra("role", 0);

        if (gid == 0) {
            return;
        }
        mFamily = GroupStateManager.getInstance(MyApplication.getAppContext()).getGroup(gid);
        initGroupListener(mFamily);
        mFamily.release();
        // The query takes an array of gids; here it holds just this one, and the result map is
        // keyed by it.
        long[] gids = new long[1];
        gids[0] = gid;
        try {
            GroupLetOutlet.queryGroupsWithCallback(gids, new GetAbstractGroupInfoListener() {

                @Override
                public void onResult(Map values) {
                    Logger.v("TAG", "");
                    if (null != values) {
                        try {
                            // gid is boxed to Long for the lookup; if the map lacks it, the null
                            // info throws on the next line and ends in the catch toast.
                            mFamilyGroupInfo = (SimpleGroupInfo) values.get(gid);

                            mGroupExtension = mGroupExtension.fromJson(mFamilyGroupInfo.extension);
                            setFamilyLogo(mGroupExtension.logo);

                            mEtFamilyName.setText(mFamilyGroupInfo.groupName);
                            // Evaluates as (DEBUG && mType == 1) || role != OWNER, so a non-owner
                            // always gets a read-only name.
                            if (DebugFlags.DEBUG && mType == 1 || role != OWNER) {
                                mEtFamilyName.setEnabled(false);
                            }

                            if (mType == 1 && role != OWNER) {
                                mUnloadAvatar.setEnabled(false);
                                GroupSettingFragment.this.mChangeAvatarEnabled = false;
                            }
                            mEtFamilyNotice.setText(mFamilyGroupInfo.introduce);

                            // Groups carrying this attr bit become fully read-only; the activity
                            // hides its save button for the same bit.
                            if (GroupFlags.Bits.isBit32(mFamilyGroupInfo.attr)) {
                                setViewCanNotEdit();
                            }


                        } catch (Exception e) {
                            // Any failure while filling the views, including a missing map entry,
                            // ends here with a retry toast.
                            e.printStackTrace();
                            ToastUtil.show("获取群信息失败，请重试", Toast.LENGTH_SHORT);
                        }
                    }

                }

                @Override
                public void onError(int resCode) {
                    ToastUtil.show("获取群信息失败，请重试", Toast.LENGTH_SHORT);
                }

                @Override
                public IBinder asBinder() {
                    // Returns null, so no binder object is exposed for this listener.
                    return null;
                }

            });
        } catch (YYServiceUnboundException e1) {
            // If the service is unbound nothing is loaded and no toast is shown; unless set
            // earlier, mFamilyGroupInfo stays null and saveGroup shows its retry toast.
            e1.printStackTrace();
        }

    }


    /**
     * All four update callbacks share one pattern: decrement the count off the UI thread, store
     * the flag, then check completion on the UI thread. onGroupDetailUpdated is not counted and
     * only fills the join-permission row.
     */
    private void initGroupListener(Group family) {
        mGroupListener = new EmptyCallListener() {

            @Override
            public void onGroupNameUpdated(final Group group, final boolean success, final int errorCode) {//sdk回调：更新信息
                Logger.v("TAG", "");
                // 在UI线程toast
                if (mRequestingCount.decrementAndGet() == 0) {
                    hideProgress();
                    
                }
                upDataNameSuc = success;//成功标记传给界面标记
                
                final BaseActivity activity = context();
                if (activity != null && !activity.isFinished()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity is fetched again because it may finish between posting
                            // and running.
                            BaseActivity activity = context();
                            if (activity != null && !activity.isFinished()) {
                                if (upDataNameSuc) {//如果第一个标记成功了，就开始判断下一个标记
                                    if (upDataExtensionSuc && upDataIntroduceSuc && upGroupPermissionSuc) {
                                        handleUpdateAllSuccess();//所有标记都成功了，操作就成功了
                                    }

                                } else {
                                    // errorCode 1 gets the specific name-error text; any other
                                    // failure gets the generic retry toast.
                                    if (errorCode == 1) {
                                        ToastUtil.show(R.string.talriria_family_name_error, Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtil.show("更新信息失败，请重试", Toast.LENGTH_SHORT);
                                    }
                                }

                            }
                        }
                    });
                }
            }

            @Override
            public void onExtensionUpdated(Group group, final int resCode, long actionId) {//sdk回调：更新信息
                Logger.v("TAG", "");
                // 在UI线程toast
                if (mRequestingCount.decrementAndGet() == 0) {
                    hideProgress();
                }
                // Only resCode 200 counts as success for the extension.
                upDataExtensionSuc = resCode == 200;
                final BaseActivity activity = context();
                if (activity != null && !activity.isFinished()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity activity = context();
                            if (activity != null && !activity.isFinished()) {
                                if (upDataExtensionSuc) {
                                    if (upDataNameSuc && upDataIntroduceSuc && upGroupPermissionSuc) {
                                        handleUpdateAllSuccess();
                                    }
                                } else {
                                    ToastUtil.show("更新信息失败，请重试", Toast.LENGTH_SHORT);
                                }

                            }
                        }
                    });
                }


            }

            @Override
            public void onIntroduceUpdated(final boolean success, final int errorCode) {
                Logger.v("TAG", "");
                // 在UI线程toast
                if (mRequestingCount.decrementAndGet() == 0) {
                    hideProgress();
                }
                upDataIntroduceSuc = success;
                final BaseActivity activity = context();
                if (activity != null && !activity.isFinished()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity activity = context();
                            if (activity != null && !activity.isFinished()) {
                                if (upDataIntroduceSuc) {
                                    if (upDataNameSuc && upDataExtensionSuc && upGroupPermissionSuc) {
                                        handleUpdateAllSuccess();
                                    }
                                } else {
                                    // 32：含有敏感词
                                    if (errorCode == 32) {
                                        ToastUtil.show("更新信息包含敏感词，请修改信息重试", Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtil.show("更新信息失败，请重试", Toast.LENGTH_SHORT);
                                    }
                                }

                            }
                        }
                    });
                }

            }

            @Override
            public void onPermissionUpdated(final boolean success, final int errorCode) {
                Logger.v("TAG", "");
                // 在UI线程toast
                if (mRequestingCount.decrementAndGet() == 0) {
                    hideProgress();
                }
                // The only place upGroupPermissionSuc can become true after a save starts.
                upGroupPermissionSuc = success;
                final BaseActivity activity = context();
                if (activity != null && !activity.isFinished()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity activity = context();
                            if (activity != null && !activity.isFinished()) {
                                if (upGroupPermissionSuc) {
                                    if (upDataNameSuc && upDataExtensionSuc && upDataIntroduceSuc) {
                                        handleUpdateAllSuccess();
                                    }
                                } else {
                                    ToastUtil.show("更新信息失败，请重试", Toast.LENGTH_SHORT);
                                }

                            }
                        }
                    });
                }

            }

            // Not counted in mRequestingCount, so it never hides the progress or completes a save.
            @Override
            //successs指联网返回结果影响到的流程
            //privilege邀请权限
            //typeDefaultUserPrivilege允许加入的类型
            public void onGroupDetailUpdated(final boolean success, final int errorCode, long gid, int memberCount, String groupName, String extension, int privilege, final int typeDefaultUserPrivilege, int flagA, int flagB) {
                final BaseActivity activity = context();
                if (activity == null || activity.isFinished() || activity.isFinishing()) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (success) {
                            // Privileges 0 and 1 both set mDefaultVerifyType to 2 and store the
                            // privilege as mPermissionValue; other values leave the fields and
                            // label unchanged.
                            switch (typeDefaultUserPrivilege) {
                                case 0:

                                    mPermissionValue = (short) typeDefaultUserPrivilege;
                                    mDefaultVerifyType = 2;
                                    mRLFamilySetting.getRightTextView().setText(R.string.talriria_family_join_need_verify);
                                    break;

                                case 1:

                                    mPermissionValue = (short) typeDefaultUserPrivilege;
                                    mDefaultVerifyType = 2;
                                    // Example: privilege 1 with mType 1 shows the family wording,
                                    // with any other mType the group wording.
                                    if (mType == 1) {
                                        mRLFamilySetting.getRightTextView().setText(R.string.talriria_family_everyone_can_join);
                                    } else {
                                        mRLFamilySetting.getRightTextView().setText(R.string.talriria_group_everyone_can_join);
                                    }
                                    break;
                                default:
                                    break;
                            }


                        } else {
                            ToastUtil.show("邀请权限获取失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        };
        family.addListener(mGroupListener);
    }

    /**
     * Copies the edited name, extension JSON and notice into the snapshot and returns it as the
     * activity result; it is only called once all four flags are true.
     */
    private void handleUpdateAllSuccess() {
        final BaseActivity activity = context();
        if (activity == null || activity.isFinished() || activity.isFinishing()) {//如果已经没在这个页面了，就不接着执行了。
            return;
        }

        Intent intent = new Intent();
        mFamilyGroupInfo.groupName = getGroupName();
        mFamilyGroupInfo.extension = getFamilyExtension().toJson();
        mFamilyGroupInfo.introduce = getNotice();
        // Returned under "simple_group_info", while handleIntent reads "SimpleGroupInfo"; callers
        // must use this key.
        intent.putExtra("simple_group_info", mFamilyGroupInfo);//网络上源头得到的Parcelable
        activity.setResult(Activity.RESULT_OK, intent);//给上一个界面结果
        activity.finish();
    }

    /* 右上角按钮功能 */

    public void showTopRightDialog() {

        // One-button popup, so index 0 is the only action besides cancel.
        final CommonPopupDialog dialog = new CommonPopupDialog(getActivity());
        dialog.addButton("解散家族");


        dialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));//取消
        dialog.callback = new CommonPopupDialog.Callback() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onButtonClick(int index) {
                switch (index) {
                    case 0:
                        //解散家族

                        showCommonAlert(0, R.string.talriria_dissolve_family_tips, R.string.talriria_ok, R.string.talriria_cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the positive button dissolves, and only if the link
                                        // check passes; the alert is hidden on any click.
                                        int id = v.getId();
                                        if (id == R.id.btn_positive) {
                                            if (checkLinkdStatOrToast()) {
                                                dissolveGroup();
                                            }

                                        }
                                        hideCommonAlert();
                                    }

                                });
                        break;

                    default:
                        break;
                }
            }
        };
        dialog.show();
    }

    /**
     * Asks the SDK to dissolve gid; on success the activity returns RESULT_OK with "dissolve" set
     * to true.
     */
    private void dissolveGroup() {
        try {
            GroupLetOutlet.dissolveGroup(gid, new ResultListener() {

                @Override
                public void onSuccess() {
                    Intent intent = new Intent();
                    intent.putExtra("dissolve", true);

                    Activity activity = getActivity();

                    if (activity != null && !activity.isFinishing()) {
                        activity.setResult(Activity.RESULT_OK, intent);//给上一个界面结果
                        activity.finish();
                    }
                    // The stat is reported for mType 1 even if the activity was already finishing
                    // and got no result.
                    if(mType == 1){
                        HiidoController.INSTANCE.reportEvent(StatConstants.FAMILY, "family_dissolve_family_successfully");
                    }

                }

                @Override
                public void onFailure(int reason) {
                    // Failure only shows a toast; the screen stays open so the user can retry.
                    ToastUtil.show("解散家族操作失败，请重试", Toast.LENGTH_SHORT);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }

            });

        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }
}
