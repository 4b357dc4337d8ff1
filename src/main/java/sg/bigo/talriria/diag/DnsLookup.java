/*
 * Resolves a host name to all of its addresses and renders them as a labelled text block, one
 * address per line.
 */
package sg.bigo.talriria.diag;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class DnsLookup {

    static InetAddress[] resolveHost(String name) {
        try {
            return InetAddress.getAllByName(name);
        } catch (UnknownHostException e) {
            // Null marks a failed lookup, and formatAddresses then prints only the label line.
            return null;
        }
    }

    static String formatAddresses(String name, InetAddress[] addresses) {
        final StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(':');
        sb.append('\n');
        if (addresses != null) {
            for (InetAddress adr : addresses) {
                sb.append(adr.toString());
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}
