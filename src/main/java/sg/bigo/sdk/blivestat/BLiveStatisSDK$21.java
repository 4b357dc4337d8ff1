package sg.bigo.sdk.blivestat;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

import sg.bigo.sdk.blivestat.config.IDnsConfig;

class BLiveStatisSDK$21 implements IDnsConfig
{
    Dns dns;
    
    /**
     * Delegates to the okhttp Dns. An unknown host is printed and gives null instead of an
     * exception.
     */
    @Override
    public final List<InetAddress> lookup(String hostname) {
        try {
            return dns.lookup(hostname);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }
}
