/*
 * Robolectric tests of the wake-on-LAN screen, ArpLookup and WolSender. Before each test a small
 * ARP table is written to a temporary file and the static ArpLookup.arpTablePath is pointed at it,
 * then restored after, since every test shares that field. The screen is driven through send,
 * which clicks Send and polls while its work runs off the main thread; one test binds a loopback
 * UDP socket to catch the packet actually sent.
 */
package com.evvivan.whousemywifi.networkscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivan.whousemywifi.networkscanner.network.ArpLookup;
import com.evvivan.whousemywifi.networkscanner.network.WolSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WolActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final String MAC = "0a:1b:2c:3d:4e:5f";
    private String savedPath;

    @Before
    public void arpTable() throws IOException {
        File arp = tmp.newFile("arp");
        Files.write(arp.toPath(), Arrays.asList(
                "IP address       HW type     Flags       HW address            Mask     Device",
                "127.0.0.1        0x1         0x2         " + MAC + "     *        lo",
                "127.0.0.2        0x1         0x0         00:00:00:00:00:00     *        lo"));
        savedPath = ArpLookup.arpTablePath;
        ArpLookup.arpTablePath = arp.getPath();
    }

    @After
    public void restore() {
        ArpLookup.arpTablePath = savedPath;
    }

    private static WolActivity start(String ip) {
        Intent intent = new Intent();
        // Without an ip no extra is set, so the screen opens with an empty field.
        if (ip != null) intent.putExtra("wol_ip_arg", ip);
        return Robolectric.buildActivity(WolActivity.class, intent).setup().get();
    }

    private static List<String> rows(WolActivity a) {
        LinearLayout container = a.findViewById(R.id.llContainer);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            TextView des = row.findViewById(R.id.tvDes);
            rows.add(((TextView) row.findViewById(R.id.tvIP)).getText()
                    + (des.getVisibility() == View.VISIBLE ? " | " + des.getText() : ""));
        }
        return rows;
    }

    /** Clicks Send and lets the worker thread and the main looper run until count rows show. */
    private static List<String> send(WolActivity a, int count) throws InterruptedException {
        a.findViewById(R.id.btnAction).performClick();
        boolean sawLoading = false;
        // Polls up to 400 × 25 ms = 10 s: sleep lets the worker thread run, idle runs what it
        // posted to the main looper.
        for (int i = 0; i < 400 && rows(a).size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            sawLoading |= !a.findViewById(R.id.btnAction).isEnabled() && !a.findViewById(R.id.edUrl).isEnabled();
        }
        // One more pass after the last row lets the screen re-enable its controls and hide the
        // progress bar before they are checked.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The loop body only runs while rows are missing; one-row invalid cases must not be seen
        // loading, multi-row cases must be.
        assertEquals(count > 1, sawLoading);
        assertTrue(a.findViewById(R.id.btnAction).isEnabled());
        assertTrue(a.findViewById(R.id.edUrl).isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar1).getVisibility());
        return rows(a);
    }

    @Test
    public void sendsMagicPacketToTheIpItWasOpenedWith() throws Exception {
        // Bound before the screen starts, on WolSender.PORT, so the packet has somewhere to land;
        // the 5 s timeout makes receive fail instead of hanging.
        try (DatagramSocket host = new DatagramSocket(WolSender.PORT, InetAddress.getByName("127.0.0.1"))) {
            host.setSoTimeout(5_000);
            WolActivity a = start("127.0.0.1");
            assertEquals("127.0.0.1", ((TextView) a.findViewById(R.id.edUrl)).getText().toString());

            assertEquals(Arrays.asList(
                    "Resolving IP address: 127.0.0.1",
                    "MAC address: " + MAC,
                    "WOL Packed sending to ... " + MAC,
                    "WOL Packet sent | 127.0.0.1\n" + MAC), send(a, 4));

            DatagramPacket packet = new DatagramPacket(new byte[200], 200);
            host.receive(packet);
            // A magic packet: 6 bytes of 0xff, then the MAC 16 times at offsets 6, 12, … 96, for 6
            // + 16 × 6 = 102 bytes; only the received length is compared.
            byte[] expected = new byte[102];
            byte[] mac = {0x0a, 0x1b, 0x2c, 0x3d, 0x4e, 0x5f};
            Arrays.fill(expected, 0, 6, (byte) 0xff);
            for (int i = 6; i < 102; i += 6) System.arraycopy(mac, 0, expected, i, 6);
            assertArrayEquals(expected, Arrays.copyOf(packet.getData(), packet.getLength()));
        }
    }

    @Test
    public void invalidInputAddsTheInvalidRow() throws Exception {
        WolActivity blank = start(null);
        assertEquals("", ((TextView) blank.findViewById(R.id.edUrl)).getText().toString());
        assertEquals(Arrays.asList("Invalid IP address"), send(blank, 1));

        WolActivity a = start("abc");
        assertEquals(Arrays.asList("Invalid IP address"), send(a, 1));
    }

    @Test
    public void ipWithoutMacIsNotSent() throws Exception {
        WolActivity a = start("127.0.0.3");
        assertEquals(Arrays.asList("Resolving IP address: 127.0.0.3",
                "Could not get MAC address from IP: 127.0.0.3, can't send WOL packet without it."), send(a, 2));
    }

    @Test
    public void arpTableRules() {
        assertEquals(MAC, ArpLookup.lookupMac("127.0.0.1"));
        assertNull("incomplete entry", ArpLookup.lookupMac("127.0.0.2"));
        assertNull("no entry", ArpLookup.lookupMac("127.0.0.3"));
        // A prefix of both table addresses still finds nothing, so the lookup must match the whole
        // address field.
        assertNull("no prefix match", ArpLookup.lookupMac("127.0.0"));
        ArpLookup.arpTablePath = new File(tmp.getRoot(), "missing").getPath();
        // An unreadable table gives null, not an exception; the @After step restores the path.
        assertNull("no table", ArpLookup.lookupMac("127.0.0.1"));
    }

    @Test
    public void malformedMacIsRefused() {
        try {
            // Five octets instead of six must throw IOException; reaching fail means it returned.
            WolSender.send("127.0.0.1", "0a:1b:2c:3d:4e");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void backClosesTheScreen() {
        WolActivity a = start(null);
        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
    }
}
