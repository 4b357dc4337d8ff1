/*
 * Looks up the stored group info for a family after converting the group id to a chat id. It then
 * hands the result, which may be null, to OpenChatResultTask on the UI thread through
 * runOnUiThread.
 */
package sg.bigo.talriria.iheima.family;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

/** 加载群信息后打开家族聊天界面 */
class OpenChatTask implements Runnable
{
	final FamilyDetailInfoActivity detailActivity;
	final long groupId;

	OpenChatTask(FamilyDetailInfoActivity activity, long chatId)
	{
		this.detailActivity = activity;
		this.groupId = chatId;
	}

	@Override
	public void run()
	{
		GroupInfo groupInfo = GroupInfoUtil.getGroupInfo(detailActivity, ChatIdUtil.toChatId(groupId));
		detailActivity.runOnUiThread(new OpenChatResultTask(this, groupInfo));
	}
}
