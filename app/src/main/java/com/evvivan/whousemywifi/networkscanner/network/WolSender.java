/*
 * Builds the 102-byte magic packet from a MAC string and sends it as one UDP datagram to PORT. It
 * uses a fresh socket that try-with-resources closes after sending.
 */
package com.evvivan.whousemywifi.networkscanner.network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends Wake-on-LAN magic packets.
 */
public class WolSender {

   public static final int PORT = 9;

   /**
    * Sends the magic packet for mac (6 bytes 0xFF, then the 6 MAC bytes 16 times) to ip by UDP.
    */
   public static void send(String ip, String mac) throws IOException {
      byte[] packet = magicPacket(mac);
      try (DatagramSocket socket = new DatagramSocket()) {
         socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(ip), PORT));
      }
   }

   static byte[] magicPacket(String mac) throws IOException {
      // Both ':' and '-' separate the six hex parts. Any other count, or a part that is not hex,
      // becomes an IOException before anything is sent.
      String[] hex = mac.split("[:-]");
      if (hex.length != 6) {
         throw new IOException("Invalid MAC address: " + mac);
      }
      byte[] macBytes = new byte[6];
      try {
         for (int i = 0; i < 6; i++) {
            macBytes[i] = (byte) Integer.parseInt(hex[i], 16);
         }
      } catch (NumberFormatException e) {
         throw new IOException("Invalid MAC address: " + mac, e);
      }
      // The size is 6 + 16 * 6 = 102 bytes. The second loop copies the MAC to offsets 6, 12, … 96,
      // which fills the rest exactly.
      byte[] packet = new byte[6 + 16 * 6];
      for (int i = 0; i < 6; i++) {
         packet[i] = (byte) 0xff;
      }
      for (int i = 6; i < packet.length; i += 6) {
         System.arraycopy(macBytes, 0, packet, i, 6);
      }
      return packet;
   }
}
