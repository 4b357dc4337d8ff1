/*
 * Forwards log calls to one process-wide IStatLog installed through setLogger. While no logger is
 * set, every call does nothing.
 */
package sg.bigo.sdk.blivestat.log;

import sg.bigo.sdk.blivestat.config.StatisConfigHolder;

/**
 * blivestat输出的日志
 */
public class StatLog {
    private static IStatLog logger;

    public static void setLogger(IStatLog logger) {
        StatLog.logger = logger;
    }

    public static void flush() {
        // Flushing also needs StatisConfigHolder to report enabled; the log methods below skip
        // that check.
        if(logger!=null && StatisConfigHolder.isEnabled()) {
            logger.flush();
        }
    }

    static void logDebug(String tag, String msg) {
    	// Reads the field once into a local, so a concurrent setLogger(null) between the check and
    	// the call cannot cause a NullPointerException.
    	IStatLog logger = StatLog.logger;
    	if(logger!=null) {
    		logger.logDebug(tag, msg);
    	}
    }
    
    public static void logInfo(String tag, String msg) {
    	IStatLog logger = StatLog.logger;
    	if(logger!=null) {
    		logger.logInfo(tag, msg);
    	}
    }

    public static void logError(String tag, String msg) {
        IStatLog logger = StatLog.logger;
        if(logger!=null) {
            logger.logError(tag, msg);
        }
    }
}
