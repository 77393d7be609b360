/*
 * Reads the ARP table as text and returns the hardware address of the first row whose IP matches.
 * Any read failure yields null, the same as no match.
 */
package com.evvivan.whousemywifi.networkscanner.network;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Finds MAC addresses in the system ARP table.
 */
public class ArpLookup {

   /** The ARP table: IP address, HW type, Flags, HW address, Mask, Device; one header line. */
   public static String arpTablePath = "/proc/net/arp";

   /**
    * Returns the MAC address the ARP table holds for ip, or null when it has none or only an
    * incomplete entry.
    */
   public static String lookupMac(String ip) {
      try (BufferedReader reader = new BufferedReader(new FileReader(arpTablePath))) {
         reader.readLine(); // the header
         String line;
         while ((line = reader.readLine()) != null) {
            // Each row is trimmed and split on runs of whitespace, so the address is columns[3].
            // The IP must match columns[0] as the exact string, and a null ip never matches.
            String[] columns = line.trim().split("\\s+");
            if (columns.length >= 4 && columns[0].equals(ip)) {
               String mac = columns[3];
               return DefaultValue.MAC_ADDRESS.getValue().equals(mac) ? null : mac;
            }
         }
      } catch (IOException e) {
         return null;
      }
      return null;
   }
}
