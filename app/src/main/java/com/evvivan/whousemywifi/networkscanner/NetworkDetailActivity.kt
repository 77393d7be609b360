/*
 * Shows details of the current network connection and a live chart of device-wide upload and
 * download throughput. A broadcast receiver reacts to connectivity, Wi-Fi state and supplicant
 * state changes by filling the ssid, ip and linkSpeed fields, then pushes them to the text views
 * through refreshInfoViews. While the activity is resumed, a Timer fires once per second and posts
 * updateTrafficStats to the UI thread, which samples TrafficStats totals, turns the deltas into
 * bytes per second and appends them to the chart. onResume registers the receiver and starts a new
 * Timer, and onPause unregisters the receiver and cancels that Timer.
 */
package com.evvivan.whousemywifi.networkscanner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.TrafficStats
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.evvivan.whousemywifi.networkscanner.network.NetInfo

import kotlinx.android.synthetic.main.activity_network_detail.*

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import unnamed.AdsHelper
import unnamed.Logger

class NetworkDetailActivity : AppCompatActivity() {

    /**
     * The previous sample's time and byte totals; each updateTrafficStats call measures against
     * these values and then overwrites them.
     */
    private var lastSampleNanos: Long = 0
    /**
     * Both totals add up the elapsed seconds of every sample.
     */
    private var totalElapsedSeconds: Double = 0.0
    private var intervalElapsedSeconds: Double = 0.0
    private var lastTxBytes: Long = 0
    private var lastRxBytes: Long = 0

    /**
     * The timer task first runs after initialDelay ms, then every period ms, so there is one
     * throughput sample per second.
     */
    private var initialDelay = 0L
    private val period = 1000L

    lateinit var wifiManager: WifiManager
    lateinit var net: NetInfo

    private lateinit var connMgr: ConnectivityManager

    private lateinit var timer: Timer

    /**
     * The receiver writes these three values and refreshInfoViews copies them to tvIP, tvSSID and
     * tvSpeed.
     */
    private var ip: String = ""
    private var ssid: String = ""
    private var linkSpeed: String = ""

    companion object {
        val className: String = NetworkDetailActivity::class.java.name
    }

    /**
     * Takes a Wi-Fi frequency in MHz and returns the band label, for example 5180 gives "5" and
     * 2412 gives "2.4"; a null frequency also gives "2.4".
     */
    private fun frequencyToBand(frequency: Int?): String {
        if (frequency != null) {
            return if (frequency >= 5000) {
                "5"
            } else {
                "2.4"
            }
        }
        return "2.4"
    }

    /**
     * Appends one download point and one upload point to the chart. If either dataset is missing
     * it is rebuilt, and the legend labels are rewritten with the current speeds.
     */
    private fun updateChart(download: Double, upload: Double) {

        val strDownload = getString(R.string.txt_down) + ": " + formatSpeed(download)
        val strUpload = getString(R.string.txt_up) + ": " + formatSpeed(upload)

        val data = chart.data
        if (data != null) {
            var downloadSet = data.getDataSetByIndex(0)
            if (downloadSet == null) {
                downloadSet = createDataSet(1)
                data.addDataSet(downloadSet)
            }
            var uploadSet = data.getDataSetByIndex(1)
            if (uploadSet == null) {
                uploadSet = createDataSet(2)
                data.addDataSet(uploadSet)
            }

            // Speeds below the threshold are drawn as zero
            val threshold = 8 * 1000.0
            // The threshold is 8000 bytes per second, so a 5000 B/s sample is plotted as 0. The
            // legend and text labels still show the real value because they use the unclamped
            // arguments.
            val downloadValue = if (download < threshold) 0.0 else download
            val uploadValue = if (upload < threshold) 0.0 else upload

            // Each set's x value is its own entry count, so new points always follow the last one.
            // Because createDataSet seeds 30 zero points, the first real sample lands at x = 30.
            // Index 0 must stay download and index 1 upload, matching setupChart.
            data.addEntry(Entry(downloadSet.entryCount.toFloat(), downloadValue.toFloat()), 0)
            data.addEntry(Entry(uploadSet.entryCount.toFloat(), uploadValue.toFloat()), 1)
            data.setDrawValues(false)
            // The data object must recompute its min/max before the chart is notified, or
            // autoscaling would use stale bounds.
            data.notifyDataChanged()

            chart.data.dataSets[0].label = strDownload
            chart.data.dataSets[1].label = strUpload

            chart.notifyDataSetChanged()
            // Scrolls to the newest point; setupChart caps the visible range at 100 x units, so
            // older samples slide off the left edge.
            chart.moveViewToX(data.entryCount.toFloat())
            chart.invalidate()
        }
    }

    /**
     * Picks the unit by taking the whole number of thousands in log10(d)/3. For example, 1,500,000
     * gives 6.18/3 = 2, which prints "1.5 MBps". Values below 1 give a negative log that truncates
     * to 0, so 0.5 prints "0.5 Bps". Zero or negative deltas print the fixed "0.0 Bps".
     */
    private fun formatSpeed(d: Double): String {

        if (d <= 0) {
            return "0.0 Bps"
        }

        val units = arrayOf("Bps", "KBps", "MBps", "GBps", "TBps")
        val digitGroups = (Math.log10(d) / Math.log10(1000.0)).toInt()
        return DecimalFormat("#,##0.#").format(d / Math.pow(1000.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }

    /**
     * The services, NetInfo and chart set up here must exist before onResume registers the
     * receiver and starts the timer, because both read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_detail)

        /**
         * Creating a toolbar
         */
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }

        // The receiver queries this manager for the active network on each broadcast.
        connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        net = NetInfo(applicationContext)

        AdsHelper.loadBannerAd(this, adView)

        setupChart()
    }

    /**
     * Creating a menu
     * @param menu : The Menu to set the activity menu
     * @return Boolean
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Inflating menu resource file
        menuInflater.inflate(R.menu.menu_network_details, menu)

        return true
    }

    /**
     * Handling the menu item
     * @param item The MenuItem that was selected
     * @return Boolean
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        /*
         * Getting the item id
         */
        val i = item?.itemId
        // A null item skips every branch and goes to super. Help opens HelpActivity, the Wi-Fi
        // action opens the system Wi-Fi settings, and home acts as back.
        if (i != null) {
            if (i == R.id.action_help) {
                val intent = Intent(this, HelpActivity::class.java)
                startActivity(intent)
                return true
            }
        }

        if (i != null) {
            if (i == R.id.action_wifi) {
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
                return true
            }
        }

        /**
         * Navigating back
         */
        if (i != null) {
            if (i == android.R.id.home) {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // Any exception from unregistering, for example when registration in onResume failed, is
        // swallowed so that onPause always goes on to stop the timer.
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
        }

        try {
            // A cancelled Timer cannot schedule again, which is why onResume builds a new one each
            // time.
            timer.cancel()
            timer.purge()
        } catch (e: Exception) {
        }

    }

    override fun onResume() {
        super.onResume()

        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            // Connectivity and Wi-Fi state actions are sticky broadcasts, so the receiver runs
            // soon after registration and fills the views without waiting for a change.
            registerReceiver(receiver, intentFilter)
        } catch (e: Exception) {
        }

        val updateMethod = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, and views may only be touched
                // on the main thread, so the update is posted with runOnUiThread.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        updateTrafficStats()
                    }
                })
            }
        }

        timer = Timer().also {
            it.schedule(updateMethod, initialDelay, period)
        }

    }

    /**
     * Handles every registered broadcast. ip and linkSpeed are reset to n/a first and only
     * restored when a connected network is found. ssid is never reset, so it keeps the last state
     * text unless a later step replaces it. The view refresh at the end runs for every broadcast.
     */
    private val receiver = object : BroadcastReceiver() {
        // This flag survives between broadcasts. The supplicant branch runs only after a
        // WIFI_STATE_ENABLED broadcast has set it, and a DISABLED broadcast clears it.
        private var wifiEnabled = false
        override fun onReceive(context: Context, intent: Intent) {

            ip = getString(R.string.wifi_n_a)

            linkSpeed = getString(R.string.wifi_n_a)

            intent.action?.let {
                if (it == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                    // A missing extra reads as -1 and falls through to the unknown text.
                    val extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)
                    when (extraWifiState) {
                        WifiManager.WIFI_STATE_DISABLED -> {
                            ssid = getString(R.string.wifi_disabled)
                            ivWiFi.setImageResource(R.drawable.ic_wifi_off)
                            wifiEnabled = false
                        }
                        // The transitional states change only the text; the icon and wifiEnabled
                        // keep their previous values.
                        WifiManager.WIFI_STATE_DISABLING -> {
                            ssid = getString(R.string.wifi_disabling)
                        }
                        WifiManager.WIFI_STATE_ENABLED -> {
                            ssid = getString(R.string.wifi_enabled)
                            ivWiFi.setImageResource(R.drawable.ic_wifi)
                            wifiEnabled = true
                        }
                        WifiManager.WIFI_STATE_ENABLING -> {
                            ssid = getString(R.string.wifi_enabling)
                        }
                        else -> {
                            ssid = getString(R.string.wifi_unknown)
                        }
                    }
                }
                // net.getWifiInfo() is evaluated before wifiEnabled and must return true before
                // net.supplicantState and net.ssid are read below.
                if (it == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION && net.getWifiInfo() && wifiEnabled) {

                    val stateInfo: SupplicantState? = net.supplicantState

                    when (stateInfo) {
                        SupplicantState.SCANNING -> {
                            ssid = getString(R.string.wifi_scanning)
                        }
                        SupplicantState.ASSOCIATING -> {
                            // Uses the first non-null of ssid, bssid and MAC address as the name
                            // in the associating text.
                            ssid = getString(R.string.wifi_associating,
                                    net.ssid
                                            ?: net.bssid
                                            ?: net.macAddress)
                        }
                        SupplicantState.COMPLETED -> {
                            // Other supplicant states leave ssid as it was.
                            ssid = getString(R.string.wifi_dhcp, net.ssid)
                        }
                        else -> {

                        }
                    }

                }
            }

            val info = connMgr.activeNetworkInfo
            // When no network is active or it is not fully CONNECTED, ip and linkSpeed stay n/a
            // and ssid keeps its state text.
            if (info != null && info.detailedState == NetworkInfo.DetailedState.CONNECTED) {

                when (info.type) {

                    /**
                     * Type of Ethernet
                     */
                    ConnectivityManager.TYPE_ETHERNET -> {
                        ip = getString(R.string.net_ip, net.ip, net.cidr, net.intf)

                        linkSpeed = getString(R.string.net_mode_eth)

                        showNetworkInfo(net)

                        Logger.log(className, "Ethernet connectivity detected!")

                    }
                    /**
                     * Type of WiFi
                     */
                    ConnectivityManager.TYPE_WIFI -> {
                        /**
                         * Collecting IP Address
                         */
                        if (net.ssid != null) {
                            // When net.ssid is null, ip and linkSpeed stay n/a, but the gateway
                            // and DNS views are still filled below.
                            ip = getString(R.string.net_ip, net.ip, net.cidr, net.intf)

                            /**
                             * Collecting SSID
                             */
                            if (net.ssid != null) {
                                // Removes the surrounding quotes, so "\"MyNet\"" becomes MyNet.
                                ssid = net.ssid!!.replace("\"", "")
                            }

                            /**
                             * Collecting Link Speed
                             */
                            val wifiInfo = wifiManager.connectionInfo
                            linkSpeed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // For example, a frequency of 5180 and a link speed of 433 pass
                                // "5", "GHz", "433", "Mbps". Builds before Lollipop pass empty
                                // band and unit strings instead.
                                getString(R.string.net_mode_wifi, frequencyToBand(wifiInfo.frequency), "GHz", net.linkSpeed.toString(), "Mbps")
                            } else {
                                getString(R.string.net_mode_wifi, "", "", net.linkSpeed.toString(), "Mbps")
                            }

                            /**
                             * Replacing an unknown SSID with a generic name
                             */
                            if (ssid.equals("<unknown ssid>", true) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)) {
                                // The match ignores case and applies only above Lollipop, so API
                                // 21 still shows the placeholder.
                                ssid = "WiFi"
                            }
                        }
                        showNetworkInfo(net)
                    }
                    /**
                     * Type of Mobile Data
                     */
                    ConnectivityManager.TYPE_MOBILE,
                    ConnectivityManager.TYPE_MOBILE_SUPL -> {
                        // Mobile data does not call showNetworkInfo, so the gateway, DNS and MAC
                        // views keep whatever was shown before.
                        ssid = ""
                        linkSpeed = getString(R.string.net_mode_mobile)
                    }
                    else -> {
                        ssid = "n/a"
                        linkSpeed = getString(R.string.info_unknown)
                    }
                }
            }
            refreshInfoViews()
        }
    }

    /**
     * Called only for Ethernet and Wi-Fi connections; it copies the NetInfo fields straight into
     * the detail views.
     */
    private fun showNetworkInfo(network: NetInfo) {

        tvGateway.text = network.gateway
        tvNetMask.text = network.netmask
        tvBSSID.text = network.bssid
        tvMAC.text = network.macAddress
        tvDNS1.text = network.dns1
        tvDNS2.text = network.dns2

    }

    /**
     * Method is used to create dataset for the given type
     * @param type : Type of transfer
     * @return LineDataSet: The class that holds all dataset properties
     */
    private fun createDataSet(type: Int): LineDataSet {

        // Seeds 30 zero points at x 0 to 29, so the chart starts with a flat baseline instead of
        // being empty.
        val entries = ArrayList<Entry>()
        for (i in 0 until 30) {
            entries.add(Entry(i.toFloat(), 0F))
        }

        val dataSet = LineDataSet(entries, "").apply {

            val fillColorRes: Int

            // The fill goes down to the left axis minimum, which setupChart fixes at 0.
            setFillFormatter { _, _ ->
                chart.axisLeft.axisMinimum
            }

            mode = LineDataSet.Mode.CUBIC_BEZIER
            cubicIntensity = 0.2F
            setDrawCircles(true)
            setDrawValues(false)
            lineWidth = 1F
            circleRadius = 0F
            fillAlpha = 100
            setDrawFilled(false)
            // Type 1 gives the solid download line. Any other value gives the dashed upload line,
            // with 10 px dashes and 5 px gaps.
            if (type == 1) {
                color = getColorCompat(R.color.colorDownload)
                fillColorRes = R.color.colorDownloadBg
            } else {
                enableDashedLine(10F, 5F, 0F)
                color = getColorCompat(R.color.colorUpload)
                fillColorRes = R.color.colorUploadBg
            }

            fillColor = getColorCompat(fillColorRes)
        }
        return dataSet
    }


    /**
     * Method returns the color of the given resource [id]
     * @param id: Resource id of the color
     * @return Int
     */
    private fun getColorCompat(id: Int): Int {

        // From API 23 the theme-aware Context.getColor is used; older releases fall back to
        // Resources.getColor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getColor(id)
        } else {
            resources.getColor(id)
        }
    }


    /**
     * Method is setup the chart
     */
    private fun setupChart() {

        // The chart is display-only: touch, drag, scale and zoom are off and all axes are hidden.
        // The y axis autoscales to the visible points with its minimum pinned at 0.
        chart.setTouchEnabled(false)
        chart.xAxis.isEnabled = false
        chart.axisLeft.isEnabled = false
        chart.axisRight.isEnabled = false
        chart.setLogEnabled(false)
        chart.description = null
        chart.isDragEnabled = false
        chart.setScaleEnabled(false)
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        chart.setAutoScaleMinMaxEnabled(true)
        chart.setVisibleXRangeMaximum(100F)
        chart.axisLeft.axisMinimum = 0F
        chart.axisLeft.resetAxisMaximum()

        // Adding download first and upload second fixes the indices 0 and 1 that updateChart
        // relies on.
        val data = LineData().apply {
            addDataSet(createDataSet(1))
            addDataSet(createDataSet(2))
        }

        chart.data = data

        chart.legend.apply {
            form = Legend.LegendForm.CIRCLE
            textSize = 11f
            textColor = getColorCompat(R.color.colorAlternativeText)
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            setDrawInside(false)
        }

    }

    /**
     * Method to update traffic stats to the UI
     * @return Unit
     */
    private fun updateTrafficStats() {

        // Runs only on the UI thread via the timer's runOnUiThread, and the lock on the activity
        // keeps a sample's reads and writes of the last-sample fields together.
        synchronized(this) {
            val currentNanos = System.nanoTime()
            val elapsedNanos = currentNanos - lastSampleNanos

            val newTxBytes = TrafficStats.getTotalTxBytes()
            val newRxBytes = TrafficStats.getTotalRxBytes()

            // The timestamp is retaken after the counters are read, so the next interval starts
            // after the reads.
            lastSampleNanos = System.nanoTime()

            val secondsDivider = 1_000_000_000.0

            totalElapsedSeconds += elapsedNanos / secondsDivider
            intervalElapsedSeconds += elapsedNanos / secondsDivider

            // Bytes per second are the counter delta divided by elapsed seconds. For example,
            // 250,000 received bytes over 1.0 s gives 250,000, shown as "250 KBps".
            val uploadSpeed = (newTxBytes - lastTxBytes) / (elapsedNanos / secondsDivider)
            val downloadSpeed = (newRxBytes - lastRxBytes) / (elapsedNanos / secondsDivider)

            lastTxBytes = newTxBytes
            lastRxBytes = newRxBytes

            tvUP.text = formatSpeed(uploadSpeed)
            tvDown.text = formatSpeed(downloadSpeed)

            updateChart(downloadSpeed, uploadSpeed)
        }

    }

    /**
     * Copies the receiver's latest values to their views; this runs at the end of every broadcast.
     */
    private fun refreshInfoViews() {
        tvSSID.text = ssid
        tvSpeed.text = linkSpeed
        tvIP.text = ip
    }
}
