/*
 * Wraps the system ConnectivityManager so the one-off check and the change stream use the same
 * instance. It also turns NetworkCapabilities into the list of kind names that both of them send
 * to Dart.
 */
package base;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.ArrayList;

/**
 * The device's connectivity: its ConnectivityManager, and the Dart names of a network's kinds.
 */
public final class ConnectivityHolder {
    /**
     * ConnectivityPlugin reads this field to query the active network.
     */
    public final ConnectivityManager manager;

    public ConnectivityHolder(ConnectivityManager manager) {
        this.manager = manager;
    }

    /**
     * The network's transports as "wifi", "ethernet", "vpn", "mobile" and "bluetooth", or "other"
     * for an internet network of none of those. No network (null) or no internet gives "none".
     */
    public static ArrayList describe(NetworkCapabilities capabilities) {
        ArrayList types = new ArrayList();
        // Null capabilities, or a network without internet, give the single entry "none"; callers
        // pass null to report a lost network.
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            types.add("none");
            return types;
        }
        // The checks are independent, so one network can report several kinds, always in this
        // order; for example, wifi plus VPN gives ["wifi", "vpn"].
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            types.add("wifi");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            types.add("ethernet");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            types.add("vpn");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            types.add("mobile");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            types.add("bluetooth");
        }
        // The list is empty here only for an internet network whose transports match none of the
        // checks above.
        if (types.isEmpty()) {
            types.add("other");
        }
        return types;
    }
}
