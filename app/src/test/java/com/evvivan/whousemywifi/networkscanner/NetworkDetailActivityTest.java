/*
 * Drives NetworkDetailActivity under Robolectric with a faked Wi-Fi connection, DHCP lease, active
 * network and traffic counters, then checks the texts and icon it shows. State changes reach the
 * activity as system broadcasts, and each is followed by idling the main looper so the receivers
 * run before the asserts. Private helpers such as formatSpeed are reached by reflection. setUp
 * runs before every test, so each test starts from a connected 5 GHz Wi-Fi network.
 */
package com.evvivan.whousemywifi.networkscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivan.whousemywifi.networkscanner.ui.LollipopFixedWebView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class NetworkDetailActivityTest {
    private Context context;
    private WifiInfo wifiInfo;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The WifiInfo is kept in a field so later tests can change its frequency or supplicant
        // state after setUp. The shadow WifiManager hands out this same object.
        wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("HomeNet");
        shadowOf(wifiInfo).setBSSID("aa:bb:cc:00:11:22");
        shadowOf(wifiInfo).setMacAddress("02:00:00:12:34:56");
        shadowOf(wifiInfo).setLinkSpeed(300);
        shadowOf(wifiInfo).setFrequency(5180);
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        DhcpInfo dhcp = new DhcpInfo();
        // Worked example: quad(192, 168, 1, 1) puts 192 in the lowest byte, the layout DhcpInfo
        // uses, and the screen is expected to show 192.168.1.1.
        dhcp.gateway = quad(192, 168, 1, 1);
        dhcp.netmask = quad(255, 255, 255, 0);
        dhcp.dns1 = quad(8, 8, 4, 4);
        dhcp.dns2 = quad(1, 1, 1, 1);
        shadowOf(wifi).setDhcpInfo(dhcp);
        setActiveNetwork(ConnectivityManager.TYPE_WIFI);
    }

    private static int quad(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }

    private void setActiveNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network always counts as connected and available, and type is the only thing the
        // tests vary.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private NetworkDetailActivity start() {
        // setup() carries the activity through to resumed and visible before any broadcast is
        // sent.
        return Robolectric.buildActivity(NetworkDetailActivity.class).setup().get();
    }

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        // sendBroadcast only queues delivery. Idling the main looper runs the receivers before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void wifiState(int state) {
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
    }

    private static String text(NetworkDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int iconOf(NetworkDetailActivity a) {
        // getCreatedFromResId reports which drawable resource the ImageView's drawable came from,
        // so icons are compared by resource id.
        return shadowOf(((ImageView) a.findViewById(R.id.ivWiFi)).getDrawable()).getCreatedFromResId();
    }

    private static Object call(NetworkDetailActivity a, String name, Class<?>[] types, Object... args) throws Exception {
        // getDeclaredMethod needs the exact parameter types, so callers pass double.class or
        // Integer.class to match the private signatures. setAccessible opens those private
        // methods.
        Method m = NetworkDetailActivity.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(a, args);
    }

    @Test
    public void connectedWifiShowsItsDetails() {
        NetworkDetailActivity a = start();
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals("HomeNet", text(a, R.id.tvSSID));
        // The prefix shown is the default CIDR, since no test here stores another. ip and intf
        // come from the real interfaces of the machine running the test.
        assertEquals(a.net.ip + "/24 (" + a.net.intf + ")", text(a, R.id.tvIP));
        assertTrue(a.net.ip != null && a.net.intf != null);
        // Frequency 5180 is expected to show as the 5 GHz band, with the link speed in Mbps.
        assertEquals("5 GHz, 300 Mbps", text(a, R.id.tvSpeed));
        assertEquals("192.168.1.1", text(a, R.id.tvGateway));
        assertEquals("255.255.255.0", text(a, R.id.tvNetMask));
        assertEquals("aa:bb:cc:00:11:22", text(a, R.id.tvBSSID));
        assertEquals("02:00:00:12:34:56", text(a, R.id.tvMAC));
        assertEquals("8.8.4.4", text(a, R.id.tvDNS1));
        assertEquals("1.1.1.1", text(a, R.id.tvDNS2));
        assertEquals(R.drawable.ic_wifi, iconOf(a));
    }

    @Test
    public void broadcastBranches() {
        // 2412 is below the 5000 cutoff that frequencyToBand is tested with later, so the band
        // reads 2.4.
        shadowOf(wifiInfo).setFrequency(2412);
        NetworkDetailActivity a = start();
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("2.4 GHz, 300 Mbps", text(a, R.id.tvSpeed));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        wifiState(WifiManager.WIFI_STATE_DISABLED);
        assertEquals("Wi-Fi disabled", text(a, R.id.tvSSID));
        assertEquals(R.drawable.ic_wifi_off, iconOf(a));
        // supplicant changes count only while Wi-Fi is enabled
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.SCANNING);
        broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        assertEquals("Wi-Fi disabled", text(a, R.id.tvSSID));
        // Re-enabling alone restores the Wi-Fi icon. The supplicant broadcast that follows is now
        // acted on and shows the SCANNING state set above.
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals(R.drawable.ic_wifi, iconOf(a));
        broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        assertEquals("Scanning…", text(a, R.id.tvSSID));
        // With the supplicant scanning and no active network, the IP line is expected to read n/a.
        assertEquals("n/a", text(a, R.id.tvIP));

        setActiveNetwork(ConnectivityManager.TYPE_ETHERNET);
        // An Ethernet network still shows the interface address with the /24 prefix. Mobile data
        // below instead clears the SSID and shows n/a.
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Ethernet", text(a, R.id.tvSpeed));
        assertEquals(a.net.ip + "/24 (" + a.net.intf + ")", text(a, R.id.tvIP));

        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Mobile data", text(a, R.id.tvSpeed));
        assertEquals("", text(a, R.id.tvSSID));
        assertEquals("n/a", text(a, R.id.tvIP));
    }

    @Test
    public void everyTickShowsSpeedsAndAddsChartPoints() throws Exception {
        ShadowTrafficStats.setTotalRxBytes(1_000);
        ShadowTrafficStats.setTotalTxBytes(1_000);
        NetworkDetailActivity a = start();
        LineChart chart = a.findViewById(R.id.chart);
        waitForPoints(chart, 31);

        // Between ticks, rx grows by 2,000,000 bytes and tx by 40,000. The next point is therefore
        // expected to show download in MBps and upload in KBps.
        ShadowTrafficStats.setTotalRxBytes(2_001_000);
        ShadowTrafficStats.setTotalTxBytes(41_000);
        waitForPoints(chart, 32);
        assertTrue(text(a, R.id.tvDown), text(a, R.id.tvDown).endsWith(" MBps"));
        assertTrue(text(a, R.id.tvUP), text(a, R.id.tvUP).endsWith(" KBps"));
        LineDataSet down = chart.getData().getDataSetByIndex(0);
        LineDataSet up = chart.getData().getDataSetByIndex(1);
        assertEquals("Down: " + text(a, R.id.tvDown), down.getLabel());
        assertEquals("Up: " + text(a, R.id.tvUP), up.getLabel());
        // Entries are indexed from 0, so the point this tick adds sits at x = 31, after the 31
        // points from startup.
        assertTrue(down.getEntries().get(31).getY() > 1_000_000f);
        assertEquals(31f, down.getEntries().get(31).getX(), 0f);
        // the left axis reaches the plotted speed, so the point lies inside the chart
        assertTrue(chart.getAxisLeft().getAxisMaximum() >= down.getEntries().get(31).getY());
    }

    private static void waitForPoints(LineChart chart, int count) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds, and idles the looper each
        // time so posted chart updates run. Only the upload set's count is polled; both sets are
        // checked afterwards.
        for (int i = 0; i < 100 && chart.getData().getDataSetByIndex(1).getEntryCount() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(count, chart.getData().getDataSetByIndex(1).getEntryCount());
    }

    @Test
    public void speedFormatBandAndChartThreshold() throws Exception {
        NetworkDetailActivity a = start();
        Class<?>[] d = {double.class};
        // Negative speeds are expected to print as 0.0, like zero. Below 1000 the value is whole
        // bytes, and each factor of 1000 moves to the next unit with one decimal: for example,
        // 1,500 becomes 1.5 KBps.
        assertEquals("0.0 Bps", call(a, "formatSpeed", d, 0.0));
        assertEquals("0.0 Bps", call(a, "formatSpeed", d, -5.0));
        assertEquals("999 Bps", call(a, "formatSpeed", d, 999.0));
        assertEquals("1.5 KBps", call(a, "formatSpeed", d, 1_500.0));
        assertEquals("1.5 MBps", call(a, "formatSpeed", d, 1_500_000.0));
        assertEquals("2.5 GBps", call(a, "formatSpeed", d, 2.5e9));

        Class<?>[] i = {Integer.class};
        // frequencyToBand takes a boxed Integer. 5000 MHz and above is expected to give "5", and
        // anything lower, or null, "2.4".
        assertEquals("5", call(a, "frequencyToBand", i, 5000));
        assertEquals("2.4", call(a, "frequencyToBand", i, 4999));
        assertEquals("2.4", call(a, "frequencyToBand", i, (Object) null));

        LineChart chart = a.findViewById(R.id.chart);
        int before = chart.getData().getDataSetByIndex(0).getEntryCount();
        // 7,999 is expected to plot as 0 in the first set, while 8,000 plots as given in the
        // second. Values under 8,000 are therefore flattened to 0 on the chart.
        call(a, "updateChart", new Class<?>[] {double.class, double.class}, 7_999.0, 8_000.0);
        assertEquals(0f, chart.getData().getDataSetByIndex(0).getEntries().get(before).getY(), 0f);
        assertEquals(8_000f, chart.getData().getDataSetByIndex(1).getEntries().get(before).getY(), 0f);
    }

    @Test
    public void menuOpensHelpAndWifiSettingsAndUpGoesBack() {
        ActivityController<NetworkDetailActivity> controller = Robolectric.buildActivity(NetworkDetailActivity.class).setup();
        NetworkDetailActivity a = controller.get();

        // clickMenuItem returns true only when the item was handled. Each click is followed by
        // reading the intent it started.
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_help));
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The started intent is replayed into a real HelpActivity to check the URL its web view
        // loaded.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        LollipopFixedWebView webView = helpActivity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());

        assertTrue(shadowOf(a).clickMenuItem(R.id.action_wifi));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // The home item, the action bar's up arrow, is expected to finish the activity.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }
}
