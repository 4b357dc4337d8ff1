package sg.bigo.xhalolib.sdk.module.filemsg;

/**
 * Sends the history time range reported by the group module into the cache's last-timestamp state.
 */
class CacheRangeListener implements GroupMsgReader.TimeRangeListener {

	final GroupMsgReader reader;

	CacheRangeListener(GroupMsgReader reader) {
		this.reader = reader;
	}

	@Override
	public void onHistoryRange(long latest, long earl) {
		reader.cache.updateLastTs(latest, earl);
	}
}
