/*
 * Sends a Wake-on-LAN packet to an IP address the user enters and logs each step as a row in
 * llContainer. onCreate fills the field from the "wol_ip_arg" extra and wires btnAction to
 * sendWol. sendWol runs on a worker thread. It checks the text with Patterns.IP_ADDRESS and gets
 * the MAC from ArpLookup.lookupMac. It then calls WolSender.send and reports each stage through
 * addResult. setLoading disables input for the length of the run. addResult and setLoading hand
 * their view changes to runOnUiThread, so the worker may call them. Thread.sleep calls between
 * stages space the rows out.
 */
package com.evvivan.whousemywifi.networkscanner

import android.os.Bundle
import android.util.Patterns
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputEditText
import com.evvivan.whousemywifi.networkscanner.network.ArpLookup
import com.evvivan.whousemywifi.networkscanner.network.WolSender

import java.io.IOException

import unnamed.Logger

class WolActivity : AppCompatActivity() {
    private var cache: HashMap<Int, View>? = null

    /**
     * Keeps each findViewById result per id so repeated lookups skip the layout search.
     */
    fun findCachedView(id: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }
        var view = cache!![id]
        if (view == null) {
            view = findViewById(id)
            cache!![id] = view
        }
        return view
    }

    /**
     * Inflates an item_ping row with desc in tvIP. On success, tvDes shows ip and the icon changes
     * to the chevron; otherwise tvDes is hidden. Inflation or runtime errors are logged and the
     * row is dropped. Nothing is added once the activity is finishing.
     */
    private fun addResult(desc: String, ip: String, isSuccess: Boolean) {
        if (isFinishing) {
            return
        }
        try {
            val view =
                LayoutInflater.from(this).inflate(R.layout.item_ping, null)
            val imgThumb = view.findViewById<ImageView>(R.id.ivThumbDown)

            val tvIP = view.findViewById<TextView>(R.id.tvIP)
            val tvDes = view.findViewById<TextView>(R.id.tvDes)
            tvIP.text = desc
            if (isSuccess) {
                tvDes.visibility = View.VISIBLE
                imgThumb.setImageResource(R.drawable.ic_chevron_right_2)
                tvDes.text = ip
            } else {
                tvDes.visibility = View.GONE
            }
            // Only the insertion into the container is posted to the UI thread.
            runOnUiThread {
                (findCachedView(R.id.llContainer) as LinearLayout).addView(view)
            }
        } catch (e: InflateException) {
            Logger.log("WolActivity", e.stackTrace.toString())
        } catch (e: RuntimeException) {
            Logger.log("WolActivity", e.stackTrace.toString())
        }

    }

    /**
     * true shows progressBar1 and disables the field and button so a second send cannot start.
     * false hides the bar as INVISIBLE, keeping its space, and re-enables both.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            runOnUiThread {
                val progressBar1 = findCachedView(R.id.progressBar1) as ProgressBar
                progressBar1.visibility = View.VISIBLE
                val edUrl = findCachedView(R.id.edUrl) as TextInputEditText
                edUrl.isEnabled = false
                val btnAction = findCachedView(R.id.btnAction) as Button
                btnAction.isEnabled = false
            }
        } else {
            runOnUiThread {
                val progressBar1 = findCachedView(R.id.progressBar1) as ProgressBar
                progressBar1.visibility = View.INVISIBLE
                val edUrl = findCachedView(R.id.edUrl) as TextInputEditText
                edUrl.isEnabled = true
                val btnAction = findCachedView(R.id.btnAction) as Button
                btnAction.isEnabled = true
            }
        }
    }

    private fun checkIpAddress(ipAddress: String): Boolean {
        return Patterns.IP_ADDRESS.matcher(ipAddress).matches()
    }

    fun sendWol() {
        // ARP lookup, sleeps and sending all block, so the whole sequence runs off the UI thread.
        val worker = Thread(Runnable {
            try {
                runOnUiThread {
                    (findCachedView(R.id.edUrl) as TextInputEditText).onEditorAction(EditorInfo.IME_ACTION_DONE)
                }
                var ipAddress = (findCachedView(R.id.edUrl) as TextInputEditText).text.toString()

                // Trimming keeps pasted spaces from failing the address check.
                ipAddress = ipAddress.trim()

                if (checkIpAddress(ipAddress)) {
                    setLoading(true)
                    addResult("Resolving IP address: $ipAddress", "", false)
                    Thread.sleep(600)
                } else {
                    // For invalid input the message and reset run on the UI thread, and the return
                    // ends the worker before any lookup.
                    runOnUiThread {
                        addResult(getString(R.string.txt_invalid_url_ip), "", false)
                        setLoading(false)
                    }
                    return@Runnable
                }

                val mac = ArpLookup.lookupMac(ipAddress)
                // A null MAC ends the run with a failure row and loading cleared; no packet is
                // sent.
                if (mac == null) {
                    Thread.sleep(200)
                    addResult(
                        "Could not get MAC address from IP: $ipAddress, can't send WOL packet without it.",
                        "",
                        false
                    )
                    Thread.currentThread().interrupt()
                    setLoading(false)
                } else {
                    addResult("MAC address: $mac", "", false)
                    Thread.sleep(500)
                    addResult("WOL Packed sending to ... $mac", "", false)
                    Thread.sleep(700)
                    // On IOException the error is printed, a failure row is added and loading is
                    // cleared.
                    try {
                        WolSender.send(ipAddress, mac)
                        Thread.sleep(200)
                        // The success row shows the IP and MAC on two lines, with tvDes visible.
                        addResult("WOL Packet sent", "$ipAddress\n$mac", true)
                        setLoading(false)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        addResult("WOL Packet not sent: ${e.message}", "", false)
                        setLoading(false)
                    }

                }
            } catch (e: Exception) {
                // Any other exception, including InterruptedException from the sleeps, is only
                // printed.
                e.printStackTrace()
            }
        })
        worker.start()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wol)
        // An IP passed in by the caller prefills the field; a null or empty extra leaves it blank.
        val wolIP = intent.getStringExtra("wol_ip_arg")
        if (wolIP != null && wolIP.isNotEmpty()) {
            (findCachedView(R.id.edUrl) as TextInputEditText).setText(wolIP)
        }
        (findCachedView(R.id.edUrl) as TextInputEditText).hint = getString(R.string.txt_ip)


        (findCachedView(R.id.btnBack) as Button).setOnClickListener {
            onBackPressed()
        }

        (findCachedView(R.id.btnAction) as Button).setOnClickListener {
            // Each click starts a new worker thread.
            sendWol()
        }
    }

}
