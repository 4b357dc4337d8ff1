/*
 * Ignores the intent's contents and result code; each broadcast only writes an empty verbose log
 * entry tagged with the literal "TAG".
 */
package sg.bigo.talriria.iheima.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 短信发送结果的接收器，仅输出一条日志
 */
public class SmsSentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("TAG", "");
	}

}
