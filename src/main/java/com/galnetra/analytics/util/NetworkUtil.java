/*
 * Walks the device's network interfaces in enumeration order and returns the first non-loopback
 * IPv4 address as text; returns null when none exists, when no interfaces are reported, or when
 * enumeration throws SocketException.
 */
package com.galnetra.analytics.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> netinfs = NetworkInterface.getNetworkInterfaces();
            if (netinfs == null)
                return null;
            while (netinfs.hasMoreElements()) {
                NetworkInterface inf = netinfs.nextElement();
                Enumeration<InetAddress> addrs = inf.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // Every address seen is logged, including IPv6 and loopback ones skipped
                    // below.
                    Logger.debug("NetStats", "inetAddress=" + addr.getHostAddress());
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
            return null;
        } catch (SocketException e) {
            Logger.errorWithException("NetStats", "unable to get network interface", e);
            return null;
        }
    }
}
