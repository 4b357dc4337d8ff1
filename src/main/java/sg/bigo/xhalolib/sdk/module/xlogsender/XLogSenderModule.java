package sg.bigo.xhalolib.sdk.module.xlogsender;

import sg.bigo.chunk.Logger;

/**
 * The service end of XLogSenderManager: before the app uploads the log files, the service writes out the log
 * its own process holds (the xlog appender's cache) into them, then tells the registered listener it is done.
 */
public final class XLogSenderModule extends XLogSenderManager.Stub {
    @Override
    public void registerListener(XLogSenderListener listener) {
        Logger.flush();
        if (listener != null) {
            listener.onComplete();
        }
    }
}
