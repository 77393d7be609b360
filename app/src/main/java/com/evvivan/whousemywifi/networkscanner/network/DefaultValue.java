/*
 * Each constant carries a fixed string read through getValue. ArpLookup compares table entries
 * against MAC_ADDRESS.
 */
package com.evvivan.whousemywifi.networkscanner.network;

/**
 * Values a host has before anything about it is known.
 */
public enum DefaultValue {
   MAC_ADDRESS("00:00:00:00:00:00");

   private final String value;

   DefaultValue(String value) {
      this.value = value;
   }

   public String getValue() {
      return value;
   }
}
