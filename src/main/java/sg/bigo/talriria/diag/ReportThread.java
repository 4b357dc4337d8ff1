/*
 * Collects a diagnostic report on its own thread. It gathers device, connection, address,
 * hosts-file, route and DNS text from the sibling helpers, puts each under a heading, and passes
 * the combined text to NetworkUtil.writeReport along with a file in the app cache directory. The
 * steps run one after another and some wait on the network, so one report can take several
 * seconds.
 */
package sg.bigo.talriria.diag;

import android.content.Context;

import java.io.File;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

final class ReportThread extends Thread {
    final String extraData;
    final Context context;

    ReportThread(String extraData, Context context) {
        this.extraData = extraData;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            final String extra = extraData;
            // information
            final String environmentInfo = DeviceInfo.getDeviceInfo(context);
            final String networkInfo = NetworkStatus.getSummary(context);
            final String localIP = NetworkAddress.getLocalIpAddresses();
            final String ethernetIP = NetworkAddress.getPublicIp();
            final String hostsInfo = NetworkAddress.getHostsFile();
            final String routeInfo = NetworkInfoDumper.dumpNetworkInfo();
            // Resolves six fixed host names in turn; a name that fails to resolve still adds its
            // label line with no addresses under it.
            final String lbsInfo = DnsLookup.formatAddresses("LBS", DnsLookup.resolveHost("moblbs.acme.globex.example"))
                    + DnsLookup.formatAddresses("WT_LBS", DnsLookup.resolveHost("wtmoblbs.acme.globex.example"))
                    + DnsLookup.formatAddresses("HK_LBS", DnsLookup.resolveHost("hkmoblbs.acme.globex.example"))
                    + DnsLookup.formatAddresses("CM_LBS", DnsLookup.resolveHost("moblbs.initech.acme.example"))
                    + DnsLookup.formatAddresses("CU_LBS", DnsLookup.resolveHost("cnclbs.initech.acme.example"))
                    + DnsLookup.formatAddresses("CT_LBS", DnsLookup.resolveHost("ctllbs.initech.acme.example"));
            final String networkData = ConfigServiceWrapper.getStringI();
            // compose data
            StringBuilder data = new StringBuilder();
            // Sections follow a fixed order, each opened by a blank line and a heading, and the
            // text ends with an END line; any null piece is written as null.
            data.append("\nExtra:\n").append(extra).append('\n');
            data.append("\nEnvironmentInfo:\n").append(environmentInfo);
            data.append("\nNetworkInfo:\n").append(networkInfo);
            data.append("\nLocalIpAddress:\n").append(localIP);
            data.append("\nEthernetIPInfo:\n").append(ethernetIP);
            data.append("\nHostsInfo:\n").append(hostsInfo);
            data.append("\nRouteInfo:\n").append(routeInfo);
            data.append("\nLBSInfo:\n").append(lbsInfo);
            data.append("\nNetworkData:\n").append(networkData);
            data.append("\nEND\n");

            // report
            final String filename = "network";
            final String reportName = NetworkUtil
                    .getReportFileName(context, filename);
            // The file name comes from NetworkUtil.getReportFileName and the file sits under the
            // app's cache directory.
            final File tmpFile = new File(context.getCacheDir().getPath(), reportName);
            NetworkUtil.writeReport(context, tmpFile, null, data.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // This must run on every exit from run; otherwise NetworkReporter would ignore every later
        // request.
        NetworkReporter.reporting = false;
    }

}
