package unnamed;

import org.apache.http.client.HttpClient;

import java.net.InetAddress;

/** Resolves a host name to an IP address, for retrying a request to the app's own hosts by IP. */
public class DnsManager {

    /** The host's first non-loopback address, or null. */
    public static String resolve(String host, HttpClient client) {
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) {
                if (!a.isLoopbackAddress()) {
                    return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            // no address
        }
        return null;
    }
}
