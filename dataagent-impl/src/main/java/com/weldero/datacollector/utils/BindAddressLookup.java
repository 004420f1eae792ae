package com.weldero.datacollector.utils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * Resolves which local address to bind to. The port of a socket address is never used.
 */
public class BindAddressLookup {

    /** This method determines where to bind to for this hostName.
     */
    public static InetAddress lookupBindAddress(String hostName) throws UnknownHostException {
        // Use an unresolved socketAddress so we don't attempt any resolution
        // if this socketAddress does not need it.
        return lookupBindAddress(InetSocketAddress.createUnresolved(hostName, 0));
    }

    /** This method determines where to bind to for this socketAddress.
     */
    public static InetAddress lookupBindAddress(InetSocketAddress socketAddress) throws UnknownHostException {
        // An explicitly defined address always takes precedence:
        InetAddress bindAddress = socketAddress.getAddress();
        // getAllByName parses an IP literal without a DNS query. A host name is resolved, and the
        // first result is returned, so the resolver's order decides which address wins.
        InetAddress[] available;

        // Find the InetAddress corresponding to a bindAddress
        // either given by name or explicitly given:
        available = InetAddress.getAllByName(bindAddress != null ? bindAddress.getHostAddress() : socketAddress.getHostName());
        // Just take any of the found IP addresses for now:
        return (available.length != 0) ? available[0] : null;
    }

}
