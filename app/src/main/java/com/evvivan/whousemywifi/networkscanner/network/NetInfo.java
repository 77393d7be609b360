/*
 * The constructor fills everything in order: the CIDR text from default shared preferences, then
 * the first usable IPv4 interface, then Wi-Fi and DHCP details from WifiManager. Results sit in
 * public mutable fields that callers read directly. getWifiInfo may be called again later to
 * refresh the Wi-Fi part, while the interface part is read only once.
 */
package com.evvivan.whousemywifi.networkscanner.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.preference.PreferenceManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import unnamed.Constant;

/**
 * What the device knows of the network it is on: interface, Wi-Fi connection and DHCP lease.
 */
public class NetInfo {

   public String intf = null;
   public String ip = null;
   public String cidr = null;
   public String ssid = null;
   public String bssid = null;
   public String macAddress = null;
   public int linkSpeed = 0;
   public SupplicantState supplicantState = null;
   public String gateway = null;
   public String netmask = null;
   public String dns1 = null;
   public String dns2 = null;

   private final WifiManager wifiManager;

   public NetInfo(Context context) {
      // Taking the service from the application context keeps the manager from holding the passed
      // context, which may be an activity.
      wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      // The CIDR is read as text under the same key the settings screen writes, with DEFAULT_CIDR
      // as fallback. It is not parsed or checked here.
      cidr = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(Constant.Companion.getKEY_CIDR(), Constant.Companion.getDEFAULT_CIDR());
      getInterface();
      getWifiInfo();
   }

   /** Takes the first interface that is up, not loopback and has an IPv4 address. */
   private void getInterface() {
      try {
         for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!ni.isUp() || ni.isLoopback()) {
               continue;
            }
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
               // IPv6 addresses are skipped. An interface that has only those is passed over, and
               // ip and intf stay null if no interface qualifies.
               if (address instanceof Inet4Address) {
                  intf = ni.getName();
                  ip = address.getHostAddress();
                  return;
               }
            }
         }
      } catch (SocketException e) {
         // no interface list: ip and intf stay unset
      }
   }

   /**
    * Re-reads the Wi-Fi connection and DHCP fields. Returns whether Wi-Fi info was had.
    */
   public boolean getWifiInfo() {
      WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
      if (info == null) {
         return false;
      }
      ssid = info.getSSID();
      bssid = info.getBSSID();
      macAddress = info.getMacAddress();
      linkSpeed = info.getLinkSpeed();
      supplicantState = info.getSupplicantState();
      DhcpInfo dhcp = wifiManager.getDhcpInfo();
      // Without a DHCP object the four address fields keep whatever they held before, which is
      // null on the first call.
      if (dhcp != null) {
         gateway = toDottedQuad(dhcp.gateway);
         netmask = toDottedQuad(dhcp.netmask);
         dns1 = toDottedQuad(dhcp.dns1);
         dns2 = toDottedQuad(dhcp.dns2);
      }
      return true;
   }

   /** DhcpInfo holds addresses as ints with the first octet in the lowest byte. */
   private static String toDottedQuad(int address) {
      return (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >>> 24);
   }
}
