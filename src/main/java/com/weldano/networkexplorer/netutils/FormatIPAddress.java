/*
 * Turns an int IPv4 value into dotted text by passing its BigInteger byte form to InetAddress.
 */
package com.weldano.networkexplorer.netutils;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class FormatIPAddress {
    public FormatIPAddress() {
    }
    public String format(Integer ipAddress) {
        byte bytes[] = BigInteger.valueOf(ipAddress).toByteArray();
        String address;
        try {
            address = InetAddress.getByAddress(bytes).getHostAddress();
        } catch (UnknownHostException e) {
            address = "0.0.0.0";
        }
        return address;
    }
}
