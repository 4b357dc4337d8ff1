/*
 * Applies the outcome of a family-group creation request to the owning activity. On success it
 * stores the new group on the activity and pushes the name, notice and verification settings from
 * the activity's editing fragment onto that group. It then opens the group's contact or timeline
 * screen, reports a success event, sets RESULT_OK and finishes. On failure it hides the progress
 * indicator and shows a toast chosen by the result code.
 */
package sg.bigo.talriria.iheima.family;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.family.CreateFamilyActivity;
import sg.bigo.xhalolib.sdk.outlet.Group;

/** onCreateGroupResult result task class*/
class CreateFamilyResultTask implements Runnable
{
	final CreateFamilyGroupListener owner;
	final boolean succeeded;
	final int resultCode;
	final int memberCount;
	final Group group;

	CreateFamilyResultTask(CreateFamilyGroupListener owner,boolean succeeded, int resultCode, int memberCount, Group group)
	{
		this.owner = owner;
		this.succeeded = succeeded;
		this.resultCode = resultCode;
		this.memberCount = memberCount;
		this.group = group;
	}

	@Override
	public void run()
	{
		LogUtil.debug(CreateFamilyActivity.TAG, "onCreateGroupResult isSuc:" + succeeded + " res:" + resultCode + " nl:"
				+ memberCount + " group:" + group);

		if (succeeded)
		{
			Toast.makeText(owner.activity.getApplicationContext(), "创建成功", Toast.LENGTH_SHORT).show();

			// Must run before the calls below, which all reach the group through
			// owner.activity.group rather than this task's own field.
			owner.activity.group = group;

			String gropName = owner.activity.editingFragment.getGroupName();
			// A null or empty name skips this call, so nothing is sent for the name.
			if (!TextUtils.isEmpty(gropName))
			{
				// 设置群昵称
				owner.activity.group.inviteUser(gropName);

			}

			// 设置家族简介
			owner.activity.group.joinGroup(owner.activity.editingFragment.getNotice(), 0x10, 0);
			owner.activity.group.setMediaQuality(owner.activity.editingFragment.getDefaultVerifyType(), owner.activity.editingFragment.getPermissionValue());

			ContactActivityLauncher.openContactOrTimeline(owner.activity, group.getLocalId());
			HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "family_create_family_successfully");

			// 设置result为ok
			owner.activity.setResult(Activity.RESULT_OK);
			// 结束当前activity
			owner.activity.finish();
		}
		else
		{
			// Only the failure path hides progress here, because the success path finishes the
			// activity instead.
			owner.activity.hideProgress();
			// Each listed code gets its own message, and any code without a case falls through to
			// the generic failure string.
			switch (resultCode)
			{
			case 507: //创建家族时zuan si bu zu
				Toast.makeText(owner.activity.getBaseContext(), "您的钻石不足，无法创建家族", Toast.LENGTH_LONG)
						.show();
				break;
			case 405:
				Toast.makeText(owner.activity.getBaseContext(), "已在家族中", Toast.LENGTH_SHORT).show();
				break;
			case 409:
				Toast.makeText(owner.activity.getBaseContext(), R.string.talriria_family_name_error,
						Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(owner.activity.getBaseContext(), R.string.talriria_error_failed, Toast.LENGTH_LONG)
						.show();
				break;
			}

		}
	}
}
