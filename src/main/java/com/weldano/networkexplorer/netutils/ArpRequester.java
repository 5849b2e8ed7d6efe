/*
 * Finds the MAC address for an IP by running the external arp -a command and scanning its output
 * for a line that contains "mac", logging every line it reads.
 */
package com.weldano.networkexplorer.netutils;

import com.weldano.networkexplorer.utils.NLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ArpRequester {
    private void DEBUG (String message) {
        NLogger.INSTANCE.DEBUG(message);
    }

    private void ERROR (String location, Exception exception) {
        NLogger.INSTANCE.ERROR(location, exception);
    }

    public ArpRequester() {
    }

    /**
     * Returns false on a nonzero exit code or on an I/O or interrupt failure. Returns true on exit
     * code 0, even when no line matched and nothing was appended to retMacAddress.
     */
    public boolean arp(String ipAddress, StringBuilder retMacAddress) {
        try {
            // Pass the address as a separate argument so it is never interpreted by a shell
            Process arpProcess = Runtime.getRuntime().exec(new String[] {"arp", "-a", ipAddress });
            // Blocks until arp exits; its output is read only after that.
            int retCode = arpProcess.waitFor();
            if (retCode != 0) {
                arpProcess.destroy();
                return false;
            } else {
                BufferedReader input =new BufferedReader(new InputStreamReader(arpProcess.getInputStream()));
                String    data = null;
                while ((data = input.readLine()) != null) {
                    if (data.contains("mac")) {
                        // Takes the text starting two characters past the first '=' and ending one
                        // character before the next '/'. For example, "x mac = 11:22:33:44:55:66 /
                        // y" yields "11:22:33:44:55:66". A matching line with no '/' after that
                        // text is skipped.
                        int index = data.indexOf('=');
                        int linkStatusIndex = data.indexOf('/', index);
                        if (linkStatusIndex > index+2) {
                            retMacAddress.append(data.substring(index+2, linkStatusIndex-1));
                            DEBUG("roundTripTime: "+retMacAddress.toString());
                        }
                    }
                    DEBUG(data);
                }
                input.close();
                arpProcess.destroy();
            }
        } catch (IOException e) {
            ERROR("arp", e);
            return false;
        } catch (InterruptedException e) {
            ERROR("arp", e);
            return false;
        }
        return true;
    }
}
