/*
 * Works out the IPv4 ranges to scan around the device and around the Wi-Fi gateway, holding each
 * unsigned 32-bit address in a long. The constructor reads the device's prefix length from its
 * network interface and masks the device address with it. It masks the DHCP gateway from
 * WifiManager the same way, then may widen the device range to include the gateway's. The getters
 * expose the finished ranges, and ipToInt and longToIp convert between the two forms.
 */
package com.weldano.networkexplorer.netutils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.weldano.networkexplorer.MainApp;
import com.weldano.networkexplorer.utils.NLogger;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;

public class SubnetInfo {
    /**
     * Set again on every call to getGatewayIp or getBroadcastAddress.
     */
    WifiManager wifiManager;
    private int netMask;
    private long subnetStartIp;
    private long subnetEndIp;
    private long gatewayStartIp;
    private long gatewayEndIp;
    private String strGatewayIp;

    /**
     * The largest gap between the two range starts for which the subnet range is still widened to
     * cover the gateway range.
     */
    private long MAX_DEVICES = 2048;

    public long getSubnetStartIp() {
        return subnetStartIp;
    }

    public long getSubnetEndIp() {
        return subnetEndIp;
    }

    /**
     * Inclusive count, so a /24 gives 256.
     */
    public long getSubnetSize() {
        return subnetEndIp - subnetStartIp + 1;
    }

    public long getGatewayStartIP() {
        return gatewayStartIp;
    }

    public long getGatewayEndIP() {
        return gatewayEndIp;
    }

    public long getGatewaySize() {
        return gatewayEndIp - gatewayStartIp + 1;
    }

    public String getGatewayIP() {
        return strGatewayIp;
    }
    private void DEBUG (String message) {
        NLogger.INSTANCE.DEBUG(message);
    }

    /**
     * Counts set bits by shifting right until the value is zero, so 0x00FFFFFF gives 24. A
     * negative argument fails the loop test at once and gives 0.
     */
    public int netmaskToCIDR(int netmask) {
        int cidr;
        int bit;
        int _netmask = netmask;

        for (cidr = 0; _netmask > 0; _netmask >>=1)
        { bit = _netmask & 0x1;
            cidr += bit;
        }
        return cidr;
    }

    public SubnetInfo() { }

    /**
     * An empty deviceIP leaves netMask 0, all ranges 0 and strGatewayIp null.
     */
    public SubnetInfo(String deviceIP) {
        DEBUG("SubnetInfo ctor");
        DEBUG("deviceIP = " + deviceIP);
        if (deviceIP.isEmpty()) {
            netMask = 0;
            return;
        }
        long deviceIpAddr = ipToInt(deviceIP);
        netMask = this.getNetMask(deviceIP);
        // A prefix of 0 (interface not read) or one of 16 or less becomes 24; only prefixes 17 to
        // 32 are kept as read.
        if (netMask <= 0) {
            netMask = 24;
        } else if (netMask <= 16) {
            netMask = 24;
        }
        // Initialize subnet and gateway information based on netmask retrieved
        initSubnetInfo(deviceIpAddr);
        initGatewayInfo();
        // If the subnet and gateway ranges differ and lie at most MAX_DEVICES apart,
        // widen the subnet range to also cover the gateway range.
        if (this.subnetStartIp != this.gatewayStartIp) {
            if (this.gatewayStartIp < this.subnetStartIp) {
                if (this.subnetStartIp - this.gatewayStartIp <= MAX_DEVICES) {
                    this.subnetStartIp = this.gatewayStartIp;
                }
            } else if (this.gatewayStartIp > this.subnetStartIp) {
                if (this.gatewayStartIp - this.subnetStartIp <= MAX_DEVICES) {
                    this.subnetEndIp = this.gatewayEndIp;
                }
            }
        }
    }

    private String getGatewayIp() {
        wifiManager = (WifiManager) MainApp.Companion.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // DhcpInfo.gateway is an int in which Formatter.formatIpAddress reads the lowest byte as
        // the first octet.
        return Formatter.formatIpAddress(dhcpInfo.gateway);
    }

    /**
     * Returns 0 when the address has no matching interface, which fails in the loop and is caught,
     * or when any other exception occurs.
     */
    private short getNetMask(String ip) {
        short netMask = 0;
        try {
            InetAddress inetAddress = InetAddress.getByName(ip);
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(inetAddress);
            for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {

                // Only the prefix length of the first IPv4 address is used
                if (!(interfaceAddress.getAddress() instanceof Inet6Address)) {
                    if (interfaceAddress.getAddress() instanceof Inet4Address) {
                        netMask = interfaceAddress.getNetworkPrefixLength();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return netMask;
    }
    public String getBroadcastAddress() {
        wifiManager = (WifiManager) MainApp.Companion.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            // Without DHCP info, or if formatting fails below, a fixed address is returned.
            return "239.255.255.250";
        }
        try {
            int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
            byte[] quads = new byte[4];
            for (int k = 0; k < 4; k++) {
                quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
            }
            return InetAddress.getByAddress(quads).getHostAddress();
        }catch (Exception e){}
        return "239.255.255.250";
    }

    public Long getNumDevicesToScan() {
        // End minus start, one less than getSubnetSize, so 255 for a /24.
        Long numDevicesToScan = subnetEndIp - subnetStartIp;
        DEBUG("numDevicesToScan = " + numDevicesToScan);
        return numDevicesToScan;
    }

    /**
     * Also true after widening toward a lower gateway range, because the start was moved to the
     * gateway start.
     */
    public Boolean ifGatewayOnSameSubnet() {
        return (this.subnetStartIp == this.gatewayStartIp);
    }

    private void initSubnetInfo(long deviceIpAddress) {
        int netMask = this.netMask;
        int hostBits = 32 - netMask;
        if (netMask < 31) {
            subnetStartIp = deviceIpAddress >> hostBits << hostBits;
            subnetEndIp = ((1 << hostBits) - 1) | subnetStartIp;
        } else {
            subnetStartIp = deviceIpAddress >> hostBits << hostBits;
            subnetEndIp = ((1 << hostBits) - 1) | subnetStartIp;
        }
        DEBUG("subnetStartIp: " + longToIp(subnetStartIp));
        DEBUG("subnetEndIp: " + longToIp(subnetEndIp));
    }

    private void initGatewayInfo() {
        strGatewayIp = getGatewayIp();
        // The gateway string is parsed back to a long so it can be masked with the device's
        // prefix.
        long gatewayIpAddr = ipToInt(strGatewayIp);
        int netMask = this.netMask;
        int hostBits = 32 - netMask;
        if (netMask < 31) {
            gatewayStartIp = gatewayIpAddr >> hostBits << hostBits;
            gatewayEndIp = ((1 << hostBits) - 1) | gatewayStartIp;
        } else {
            gatewayStartIp = gatewayIpAddr >> hostBits << hostBits;
            gatewayEndIp = ((1 << hostBits) - 1) | gatewayStartIp;
        }
        DEBUG("gateway IP: " + strGatewayIp);
        DEBUG("gatewayStartIp: " + longToIp(gatewayStartIp));
        DEBUG("gatewayEndIp: " + longToIp(gatewayEndIp));
    }

    public static Long ipToInt(String ipAddr) {
        int triplet = 3;
        long result = 0;
        for (int i = 0; i < ipAddr.split("\\.").length; i++)
            result += (Integer.parseInt(ipAddr.split("\\.")[i]) % 256) * Math.pow(256, triplet-i);
        return result;
    }

    /**
     * Same conversion as InetAddrUtil.longToIp: it prepends the lowest byte and shifts 8 bits,
     * four times.
     */
    public String longToIp(long ip) {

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
