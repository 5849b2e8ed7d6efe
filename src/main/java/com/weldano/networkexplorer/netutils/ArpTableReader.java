/*
 * Reads the kernel ARP cache at /proc/net/arp into one string and matches plain text in it, either
 * to map an IP to a MAC or a MAC to an IP, or to log it line by line. Each lookup rereads the
 * file, so it sees the cache as it is at call time. An unreadable file reads as an empty string,
 * and every lookup then returns false.
 */
package com.weldano.networkexplorer.netutils;

import android.util.Log;

import com.weldano.networkexplorer.utils.NLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ArpTableReader {
    private void DEBUG(String message) {
        NLogger.INSTANCE.DEBUG(message);
    }

    private void ERROR (String location, Exception exception) {
        NLogger.INSTANCE.ERROR(location, exception);
    }


    /**
     * Adds "\n" after every line, including the last, so every entry ends in a newline that the
     * lookups use to find the end of the line.
     */
    private String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Any failure to open or read the file is swallowed and gives an empty string.
     */
    private String getStringFromFile(String filePath) {
        String ret = "";
        try {
            FileInputStream fin = new FileInputStream(new File(filePath));
            ret = convertStreamToString(fin);
            fin.close();
        } catch (Exception e) {
        }
        return ret;
    }

    public String readArpCache() {
        return getStringFromFile("/proc/net/arp");
    }

    /**
     * Logs each newline-terminated line under the tag ARPCACHE and stops once no further '\n' is
     * found.
     */
    public void dumpArpCache() {
        String arpCache = readArpCache();
        int lineEnd = 0;
        do {
            int lineStart = lineEnd;
            lineEnd = arpCache.indexOf('\n', lineStart);
            if (lineEnd > 0) {
                String line = arpCache.substring(lineStart, lineEnd);
                Log.d("ARPCACHE", line);
                // Steps past the newline so the next search starts on the following line.
                lineEnd++;
            }
        } while(lineEnd > 0);
    }

    public Boolean findMacAddress(String ipAddress, StringBuilder retMacAddr) {
        boolean retValue = false;
        String arpCache = getStringFromFile("/proc/net/arp");
        String targetIP = ipAddress + " ";
        try {
            int startLocation = arpCache.indexOf(targetIP);
            if (startLocation >= 0) {
                // The entry runs from the match to the end of its line; convertStreamToString
                // guarantees that newline exists.
                int endLocation = arpCache.indexOf('\n', startLocation);
                String content = arpCache.substring(startLocation, endLocation);
                // A line holding 00:00:00:00:00:00 counts as no match.
                if (content.contains("00:00:00:00:00:00")) {
                    return false;
                }
                // The MAC address starts two characters before its first ':'
                int index = content.indexOf(':');
                retMacAddr.append(content, index-2, index+17-2);
                return true;
            }
        } catch (Exception e) {
            ERROR("ArpTableReader::findMacAddress", e);
        }
        return retValue;
    }

    /**
     * Matches the MAC followed by a space, steps back 41 characters (17 + 24) with a floor of 0,
     * and takes the text from there to the next newline: the start of that entry's line.
     */
    public Boolean findIP(String macAddress, StringBuilder retIpAddr) {
        boolean retValue = false;
        String arpCache = getStringFromFile("/proc/net/arp");
        String targetMac = macAddress + " ";
        try {
            int startLocation = arpCache.indexOf(targetMac);
            if (startLocation >= 0) {
                startLocation = startLocation-17-24;
                if (startLocation < 0) {
                    startLocation = 0;
                }
                int endLocation = arpCache.indexOf('\n', startLocation);
                String content = arpCache.substring(startLocation, endLocation);
                if (content.contains("00:00:00:00:00:00")) {
                    return false;
                }
                int index = content.indexOf(':');
                // The IP address column ends 24 characters (the HW type and flags columns) before
                // the MAC, which starts two characters before its first ':'.
                retIpAddr.append(content.substring(0, index-2-24).trim());
                return true;
            }
        } catch (Exception e) {
            ERROR("ArpTableReader::findMacAddress", e);
        }
        return retValue;
    }

}
