/*
 * Carries the data gathered for one network host and lets it travel between Android components as
 * a Parcelable. writeToParcel and readFromParcel must handle the fields in exactly the same order,
 * which is not the declaration order. For example, lastOctet comes before ipAddress, and flags and
 * status come after iconResId. Adding a field means adding it at the same position in both
 * methods.
 */
package com.evvivan.whousemywifi.networkscanner.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvivan.whousemywifi.networkscanner.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HostBean implements Parcelable {
   
   public int state = 1;
   public int deviceType = 1;
   public int status = 0;
   public int lastOctet = 0;
   public int flags = 0;
   public String ipAddress = null;
   public String hostname = null;
   /**
    * A new bean starts with the MAC address taken from DefaultValue.MAC_ADDRESS until a real one
    * is set.
    */
   public String macAddress = DefaultValue.MAC_ADDRESS.getValue();
   public String vendor = "Unknown";
   public String model = "Unknown";
   public int iconResId = R.drawable.ic_i_andr_phone_2;
   public HashMap<Integer, String> portServices = null;
   public HashMap<Integer, String> portBanners = null;
   public ArrayList<Integer> openPorts = null;
   public ArrayList<Integer> scanPorts = null;
   
   public HostBean() {
   }
   
   public HostBean(Parcel in) {
      readFromParcel(in);
   }
   
   @Override
   public int describeContents() {
      return 0;
   }
   
   @Override
   public void writeToParcel(Parcel out, int flags) {
      out.writeInt(state);
      out.writeInt(deviceType);
      out.writeInt(lastOctet);
      out.writeString(ipAddress);
      out.writeString(hostname);
      out.writeString(macAddress);
      out.writeString(vendor);
      out.writeString(model);
      out.writeInt(iconResId);
      // "this." is required because the flags parameter shadows the field of the same name.
      out.writeInt(this.flags);
      out.writeInt(status);
      out.writeMap(portServices);
      out.writeMap(portBanners);
      out.writeList(openPorts);
      out.writeList(scanPorts);
   }
   
   private void readFromParcel(Parcel in) {
      state = in.readInt();
      deviceType = in.readInt();
      lastOctet = in.readInt();
      ipAddress = in.readString();
      hostname = in.readString();
      macAddress = in.readString();
      vendor = in.readString();
      model = in.readString();
      iconResId = in.readInt();
      flags = in.readInt();
      status = in.readInt();
      // Passing null makes Parcel use its default class loader. The Integer keys and String values
      // are built-in parcel types. A null map written by writeMap reads back as null.
      portServices = in.readHashMap(null);
      portBanners = in.readHashMap(null);
      openPorts = in.readArrayList(Integer.class.getClassLoader());
      scanPorts = in.readArrayList(Integer.class.getClassLoader());
   }
   
   /**
    * Android looks up this static field, which must be named CREATOR, to rebuild HostBean
    * instances on the receiving side.
    */
   public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
      
      @Override
      public HostBean createFromParcel(Parcel source) {
         return new HostBean(source);
      }
      
      @Override
      public HostBean[] newArray(int size) {
         return new HostBean[size];
      }
   };
}
