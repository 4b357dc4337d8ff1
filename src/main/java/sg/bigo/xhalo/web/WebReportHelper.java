package sg.bigo.xhalo.web;

import sg.bigo.web.report.ReportInfo;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;

/** What the web SDK's reports carry of this app beyond ReportInfo. */
public final class WebReportHelper {
    private WebReportHelper() {
    }

    /** The signed-in account's uid for the reports; no round-trip time is measured. */
    public static final class ReportProvider implements ReportInfo.ReportExtras {
        @Override
        public String getRtt() {
            return "";
        }

        @Override
        public String getUid() {
            return String.valueOf(ConfigServiceWrapper.getStatus() & 0xFFFFFFFFL);
        }
    }
}
