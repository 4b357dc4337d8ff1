package sg.bigo.sdk.call.stat;

import android.content.Context;

import sg.bigo.sdk.call.CallConfig;

/**
 * The app's call stats: the IP call's (as a CallStatCollector) and the dial-back call's
 * (collector); the listener hands each to the service.
 */
public class PstnCallStatManager extends CallStatCollector {
    public interface StatListener {
        void onCallStat(int type, IPCallStat stat, IPCallDotStat dotStat);

        void onPstnCallStat(PSTNCallStat stat);
    }

    public final PstnCallStatCollector collector;

    public PstnCallStatManager(Context context, final StatListener listener, CallConfig owner) {
        super(new Reporter() {
            @Override
            public void report(int type, IPCallStat callStat, IPCallDotStat dotStat) {
                listener.onCallStat(type, callStat, dotStat);
            }
        });
        collector = new PstnCallStatCollector(listener);
    }
}
