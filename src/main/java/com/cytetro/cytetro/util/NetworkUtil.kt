/*
 * isWifi checks whether the active network has the Wi-Fi transport. getLocalIpAddress walks the
 * network interfaces for an IPv4 address.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface

object NetworkUtil {

    fun isWifi(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as not Wi-Fi.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * First non-loopback IPv4 address of this device, or "" when there is none.
     */
    fun getLocalIpAddress(): String {
        try {
            for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
                for (address in networkInterface.inetAddresses) {
                    // Interfaces and addresses are scanned in the order the system reports them,
                    // and IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            // An error while listing interfaces is printed, and the method then returns "".
            e.printStackTrace()
        }
        return ""
    }
}
