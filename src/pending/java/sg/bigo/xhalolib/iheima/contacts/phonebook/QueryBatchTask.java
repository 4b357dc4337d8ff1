/*
 * Moves up to 80 numbers from the front of pendingPhones into queryingPhones and sends their
 * numeric forms through pullUserInfos. It does this only while the service is bound and ready;
 * otherwise the queue is left as it was for a later schedule.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class QueryBatchTask implements Runnable {
	
	final StrangerPuller puller;
	
	QueryBatchTask(StrangerPuller puller) {
		this.puller = puller;
	}

	@Override
	public void run() {
		if (puller.pendingPhones.isEmpty()) {
			return;
		}
		// While this flag is true, CheckPhoneTask defers new numbers through DelayedPullTask
		// instead of queuing them.
		puller.querying.set(true);
		
		try
		{
			if (YYGlobals.isBound() && YYServiceHelper.isReady()) {
				synchronized (puller.queryingPhones)
				{
					// only one batch may be in flight at a time
					if (puller.queryingPhones.isEmpty()) {
						List<Long> uids = new ArrayList<Long>();
						for (int i = 0; i < 80 && !puller.pendingPhones.isEmpty(); i++) {
							
							String phone = puller.pendingPhones.remove(0);
							puller.queryingPhones.add(phone);
							// A number that fails validation maps to 0. It still joins
							// queryingPhones but is not sent.
							long num = puller.phoneToUid(phone);
							if (num != 0)
							{
								uids.add(Long.valueOf(num));
							}
						}
						
						puller.pullUserInfos(uids);
					}
				}
			}
			
		}catch (YYServiceUnboundException e) {
			LogUtil.e("StrangerPuller", e.getMessage());
		}

		puller.querying.set(false);;
	}

}
