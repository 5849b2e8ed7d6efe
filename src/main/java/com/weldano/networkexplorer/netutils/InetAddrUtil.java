/*
 * Formats the low 32 bits of a long as a dotted IPv4 string, most significant byte first.
 */
package com.weldano.networkexplorer.netutils;

public class InetAddrUtil {
    public static String longToIp(long ip) {

        StringBuilder sb = new StringBuilder(15);

        for (int j = 0; j < 4; j++) {
            sb.insert(0, Long.toString(ip & 0xff));

            if (j < 3) {
                sb.insert(0, '.');
            }

            ip >>= 8;
        }
        return sb.toString();
    }



}
