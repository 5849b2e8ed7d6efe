/*
 * Drives a status panel of headline, message, icon, progress bar and cancel button. init must run
 * first to bind the views and attach the cancel handler, because every other method uses those
 * lateinit fields. Each display method then chooses which parts are visible, and hide clears them
 * all. displayScannerTimer starts a countdown that rewrites the headline each second, but only
 * while the progress bar stays visible. Switching to a warning or hiding therefore silences it
 * without stopping it.
 */
package com.weldano.networkexplorer

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.weldano.networkexplorer.utils.log_method

class ListViewMessage {

    private lateinit var headline: TextView
    private lateinit var message: TextView
    private lateinit var icon: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var cancel: Button
    /**
     * Holds the one active countdown, so that a new one can cancel the old.
     */
    private var scannerCountDownTimer: ScannerCountDownTimer? = null

    fun init(rootView: View, cancelListener: View.OnClickListener) {
        // initial setup to store references to the view items
        log_method(this, object {}.javaClass.name)
        headline = rootView.findViewById(R.id.textViewHeadline)
        message = rootView.findViewById(R.id.textViewMessage)
        icon = rootView.findViewById(R.id.imageViewWarning)
        progressBar = rootView.findViewById(R.id.progressBar)
        cancel = rootView.findViewById(R.id.cancel)
        cancel.setOnClickListener(cancelListener)
        icon.setColorFilter(Color.parseColor("#00BFFF"))
        // The panel starts hidden until a display method is called.
        hide()
    }

    fun displayWarning(idMessageTitle: Int, idMessageContents: Int) {
        // display a warning to the user about an issue
        log_method(this, object {}.javaClass.name)
        headline.setText(idMessageTitle); headline.visibility = View.VISIBLE
        message.setText(idMessageContents); message.visibility = View.VISIBLE
        icon.setImageResource(R.drawable.ic_action_warning); icon.visibility = View.VISIBLE
        // Warnings show no progress or cancel, so a countdown still running stops updating the
        // headline.
        progressBar.visibility = View.GONE
        cancel.visibility = View.GONE
    }

    fun displayScannerTimer(timeout: Long) {
        log_method(this, object {}.javaClass.name)
        // Cancelling first keeps two timers from writing the headline at once.
        scannerCountDownTimer?.cancel()
        headline.visibility = View.VISIBLE
        // The headline stays blank until the first tick fills it in.
        headline.setText("")
        icon.setImageResource(R.drawable.ic_action_info);
        icon.visibility = View.VISIBLE
        message.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        cancel.visibility = View.VISIBLE

        scannerCountDownTimer = ScannerCountDownTimer(timeout)
        scannerCountDownTimer?.start()

    }

    fun displayScanning() {
        // indicate processing in progress
        log_method(this, object {}.javaClass.name)
        val progress = MainApp.context.getResources().getString(R.string.info_msg_scanning)
        displayProgress(progress)
    }

    /**
     * Unlike displayScannerTimer, this leaves the cancel button as it was.
     */
    private fun displayProgress(title: String) {
        // indicate processing in progress
        log_method(this, object {}.javaClass.name)
        headline.setText(title); headline.visibility = View.VISIBLE
        message.visibility = View.GONE
        icon.setImageResource(R.drawable.ic_action_info);
        icon.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }

    fun displayBluetoothDisabled() {
        // bluetooth is switched off on the device
        displayWarning(R.string.warning_bluedisabled, R.string.warning_msg_bluedisabled)
    }

    fun displayNoBluetoothDevices() {
        // no devices were detected
        displayWarning(R.string.warning_noblue, R.string.warning_msg_noblue)
    }

    internal fun hide() {
        log_method(this, object {}.javaClass.name)
        headline.visibility = View.GONE
        message.visibility = View.GONE
        icon.visibility = View.GONE
        progressBar.visibility = View.GONE
        cancel.visibility = View.GONE
    }

    private inner class ScannerCountDownTimer(timeout: Long) :
        CountDownTimer(timeout, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Checking visibility lets hide or a warning take over the headline even though the
            // timer was never cancelled.
            if (progressBar.visibility != View.VISIBLE) {
                return
            }
            // Integer division rounds down, so 29500 ms left shows 29 secs.
            val countsec = millisUntilFinished / 1000
            val progress =
                MainApp.context.getResources().getString(R.string.info_msg_scanning) + " " + countsec + " secs"
            headline.setText(progress)
        }

        /**
         * Finishing leaves the last tick's text in place.
         */
        override fun onFinish() {
        }
    }
}
