/*
 * Gathers a network diagnostic text by running "ip route list" and copying its output line by
 * line. The first route line that has a token after "dev" gives an interface name. "ifconfig" is
 * then run for that interface and its output is appended. Both steps catch every Throwable, print
 * it and return whatever text was collected, so a failure yields partial or empty text rather than
 * an exception.
 */
package sg.bigo.talriria.diag;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.util.NetworkUtil;

final class NetworkInfoDumper {

    public static String dumpNetworkInfo() {
        String interfaceName = null;
        StringBuilder builder = new StringBuilder();

        try {
            List<String> commandList = new ArrayList<String>();
            commandList.add("ip");
            commandList.add("route");
            commandList.add("list");
            final Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            NetworkUtil.waitForProcess(process, 1000L);
            String line = null;
            // The check stops running once a name is found, but every line is still appended to
            // the output.
            while ((line = reader.readLine()) != null) {
                // the token after "dev" in the first route line is taken as the interface name
                if (interfaceName == null) {
                    // For the line "default via gw dev wlan0 proto static", the loop finds "dev"
                    // and takes "wlan0".
                    String[] strs = line.split(" ");
                    // The bound i + 1 < length means a "dev" that is the last token on a line is
                    // ignored.
                    for (int i = 0; i + 1 < strs.length; i++) {
                        if ("dev".equals(strs[i])) {
                            interfaceName = strs[i + 1];
                            break;
                        }
                    }
                }
                builder.append(line).append("\n");
            }
            reader.close();
            // When no route line names an interface, only the route output is returned.
            if (interfaceName != null) {
                builder.append(dumpInterfaceConfig(interfaceName));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    private static String dumpInterfaceConfig(String interfaceName) {
        StringBuilder sb = new StringBuilder();
        try {
            List<String> commandList = new ArrayList<String>();
            commandList.add("ifconfig");
            commandList.add(interfaceName);
            final Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            final BufferedReader reader2 = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            NetworkUtil.waitForProcess(process, 1000L);
            // The blank line separates the interface block from the route listing above it.
            sb.append("\n");
            String line;
            while ((line = reader2.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader2.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
