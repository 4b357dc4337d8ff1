/*
 * Raises the cache's last text timestamp for one chat and never lowers it. With a stored 100, a
 * time of 90 leaves 100 in place, while 120 replaces it.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

class LastTimeUpdater implements Runnable {

	final GroupMsgCache cache;
	final long chatId;
	final long time;

	LastTimeUpdater(GroupMsgCache gmc, long cid, long time1) {
		cache = gmc;
		chatId = cid;
		time = time1;
	}

	@Override
	public void run() {
		Long localTime = (Long)cache.lastTextTs.get(chatId);
		if (localTime == null || localTime < time) {
			cache.lastTextTs.put(chatId, time);
		}
	}
}
