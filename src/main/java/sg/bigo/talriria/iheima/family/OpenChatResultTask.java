/*
 * Runs with the group info that OpenChatTask fetched and hides progress. It then opens the chat
 * timeline for that group id, or shows a timeout toast when the info came back null.
 */
package sg.bigo.talriria.iheima.family;

import android.content.Intent;
import android.widget.Toast;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

/** 打开家族聊天界面，群信息为空时提示 */
class OpenChatResultTask implements Runnable
{
	final OpenChatTask owner;
	final GroupInfo groupInfo;

	OpenChatResultTask(OpenChatTask owner, GroupInfo groupInfo)
	{
		this.owner = owner;
		this.groupInfo = groupInfo;
	}

	@Override
	public void run()
	{
		owner.detailActivity.hideProgress();
		if (groupInfo != null)
		{
			Intent i = new Intent(owner.detailActivity, TimelineActivity.class);
			i.putExtra("extra_chat_id", owner.groupId);
			owner.detailActivity.startActivity(i);
		}
		else
		{
			Toast.makeText(owner.detailActivity, "加载群信息超时，请点击按钮进入", Toast.LENGTH_SHORT).show();
		}
	}

}
