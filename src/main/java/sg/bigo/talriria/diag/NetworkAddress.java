/*
 * Gathers three network facts as text for a diagnostic report: the device's non-loopback interface
 * addresses, the public address as seen by a remote lookup service, and the hosts file. Each
 * method catches its own exceptions and returns the text built so far instead of throwing.
 * getPublicIp can block on its 3-second connect timeout and on 3-second read timeouts, so these
 * methods belong on a worker thread.
 */
package sg.bigo.talriria.diag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONObject;

final class NetworkAddress {

    public static String getLocalIpAddresses() {
        final StringBuilder sb = new StringBuilder();
        try {
            // Walks every interface and every address on it, skipping loopback, so IPv4 and IPv6
            // addresses alike are listed one per line.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress ip = enumIpAddr.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        sb.append(ip.getHostAddress()).append('\n');
                    }
                }
            }
        } catch (Throwable e) {
        }
        return sb.toString();
    }

    public static String getPublicIp() {
        String publicNet = "";
        BufferedReader reader = null;
        try {
            URL url = new URL("http://ip.taobao.com/service/getIpInfo.php?ip=myip");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            // Any status other than 200 leaves publicNet as the empty string.
            int resCode = conn.getResponseCode();
            if (resCode == 200) {
                InputStream is = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                StringBuilder jsonStrBuilder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    jsonStrBuilder.append(line).append("\n");
                }
                // The whole body is parsed as one JSON object, and the result is filled in only
                // when its code field reads as 0; a missing key throws and ends in the generic
                // catch.
                JSONObject jsonObject = new JSONObject(jsonStrBuilder.toString());
                String code = jsonObject.getString("code");
                if (code.equals("0")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    publicNet = jsonObject.getString("ip") + "(" + jsonObject.getString("country")
                            + jsonObject.getString("region") + jsonObject.getString("city")
                            + jsonObject.getString("isp") + ")";
                }
            }
            reader.close();
        } catch (SocketTimeoutException e) {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e1) {
            }
            return "timeout";
        } catch (Throwable e) {

        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e1) {
            }
        }
        return publicNet;
    }

    public static String getHostsFile() {
        final StringBuilder sb = new StringBuilder();
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            File f = new File("/etc/hosts");
            if (f.isFile() && f.exists()) {
                reader = new InputStreamReader(new FileInputStream(f), "UTF-8");
                bufferedReader = new BufferedReader(reader);
                String line;
                int lines = 0;
                // The first 20 lines are always kept; after that only lines containing one of
                // three fixed names are copied.
                while ((line = bufferedReader.readLine()) != null) {
                    lines++;
                    if (lines > 20 && !line.contains("acme") && !line.contains("globex") && !line.contains("initech"))
                        continue;
                    sb.append(line).append('\n');
                }
                // A longer file gets a trailer with its total line count, e.g. a 35-line file ends
                // with ...35.
                if (lines > 20) {
                    sb.append("...").append(lines).append('\n');
                }
                bufferedReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both wrappers are closed here as well, so the file is released even when reading
            // threw before the close inside the try.
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e1) {
            }
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e1) {
            }

        }
        return sb.toString();
    }
}
