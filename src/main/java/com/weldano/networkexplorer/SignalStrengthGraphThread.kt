/*
 * Draws a live line graph of one Wi-Fi network's signal strength onto a SurfaceHolder from its own
 * thread, redrawing every 2.5 s. Constructing it registers a scan-results receiver and starts a
 * scan, so the receiver is live before startThread is called. The receiver copies the matching
 * network's level into mRssi on the main thread, and the drawing loop reads it; that field is the
 * only state the two threads share. stopThread ends the loop after its current sleep, and the
 * receiver is unregistered both there and when run() exits.
 */
package com.weldano.networkexplorer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.view.SurfaceHolder
import com.weldano.networkexplorer.utils.log
import com.weldano.networkexplorer.utils.log_method
import com.weldano.networkexplorer.wifinetwork.SimpleWifiNetwork

class SignalStrengthGraphThread
(private val surfaceHolder: SurfaceHolder, private val context: Context, private val signalStrengthGraph: SignalStrengthGraph,
                                  private val wifiNetwork: SimpleWifiNetwork) : Thread() {

    // Horizontal offset in pixels of the newest point from the Y axis; it grows by 5 per frame
    // until the graph reaches the right edge.
    private var time =  0
    private val wifiNetworksReceiver = WifiNetworksReceiver()

    // Delay in milliseconds before the next scan on API 28 and above.
    private val scanDelay = 30000L

    inner class Pt(var x: Float, var y: Float)


    // Upper clamp for readings; values above it are drawn at the top of the chart.
    private val MAX_DBM = -20
    // Lower clamp for readings; values below it are drawn on the X axis.
    private val MIN_DBM = -120
    // Span in dBm between the two clamps, used as the divisor when mapping a reading to a Y
    // coordinate.
    private val DBM_RANGE = 100

    // All drawing uses a fixed 600 by 600 coordinate space, whatever the surface size.
    private val width = 600
    private val height = 600

    private val chartLeft = 125             // X coord of Y axis
    private val chartBottom = height - 50   // Y coord of X axis
    private val chartTop = 20               // Maximum Y value of chart (-20 dBm)
    private val chartRight = width - 20      // X of right edge

    // Plotted points, oldest first; the first is used as the start of the path, so doDraw adds one
    // before reading it.
    private val points = ArrayList<Pt>()

    internal var myPath = arrayOf(
            Pt(0f, 300f),
            Pt(100f, 330f),
            Pt(200f, 360f),
            Pt(300f, 300f),
            Pt(400f, 390f))

    // Polyline from the top of the Y axis down to the origin and across to the right edge.
    private var axes = arrayOf(Pt(chartLeft.toFloat(), chartTop.toFloat()),
                               Pt(chartLeft.toFloat(), chartBottom.toFloat()),
                               Pt(chartRight.toFloat(),  chartBottom.toFloat()) )

    private var run = false
    private var mRssi: Int
    val wifiManager: WifiManager

    init {
        // Seed the graph with the network's known level so the first frames have a value before
        // any scan result arrives.
        mRssi = wifiNetwork.signalLevel
        // Register for Wifi based BroadCastReceiver
        val intentFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        context.registerReceiver(wifiNetworksReceiver, intentFilter)
        // Taken from the application context so the service does not hold the passed context.
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.startScan()
    }

    fun stopThread() {
        run = false
        unregisterReceiver()
    }

    // A Thread can be started only once, so this instance cannot be restarted after stopThread.
    fun startThread() {
        run = true
        start()
    }

    override fun run() {
        super.run()
        while (run) {
            // A null canvas means the surface is not available; the thread returns at once.
            val canvas = surfaceHolder.lockCanvas() ?: return
            doDraw(canvas, mRssi)
            surfaceHolder.unlockCanvasAndPost(canvas)

            try {
                // An interrupt only cuts this sleep short; the loop keeps going while run is true.
                sleep(2500)
            } catch (e: InterruptedException) {
                log(this, "SignalStrengthGraphThread interrupted")
            }

        }
        unregisterReceiver()
    }

    // Exceptions are ignored so that the second call, from stopThread and from the end of run(),
    // does no harm.
    private fun unregisterReceiver() {
        // Was registered, now unregister receiver
        try {
            context.unregisterReceiver(wifiNetworksReceiver)
        } catch (e: Exception) {
        }
    }

    private fun drawAxes(canvas: Canvas, paint: Paint) {
        val path = Path()
        path.moveTo(axes[0].x, axes[0].y)
        for (i in 1 until axes.size) {
            path.lineTo(axes[i].x, axes[i].y)
        }
        canvas.drawPath(path, paint)
    }

    private fun drawYAxisTicks(canvas: Canvas, paint: Paint) {
        // Tick values 25 dBm apart between the two clamps.
        val ticks = arrayOf(-20, -45, -70, -95, -120)
        val path = Path()
        for (tick in ticks) {
            val y = calcYCoordinate(tick)
            path.moveTo((chartLeft - 20).toFloat(), y.toFloat())
            path.lineTo(chartLeft.toFloat(), y.toFloat())
        }
        // Extra tick at the X axis, which is also where the lowest value is drawn.
        path.moveTo((chartLeft - 20).toFloat(), chartBottom.toFloat())
        path.lineTo(chartLeft.toFloat(), chartBottom.toFloat())
        canvas.drawPath(path, paint)
        paint.strokeWidth = 3f
        paint.style = Paint.Style.FILL
        paint.textSize = 25f
        for (tick in ticks) {
            // Shift the label down so it is centred on its tick
            val y = calcYCoordinate(tick) + 4 * 3
            // Label is right-aligned by moving left 15 px per character; for "-120" x = 125 - 20 -
            // 60 = 45.
            canvas.drawText(tick.toString(), (chartLeft - 20 - tick.toString().length * 5 * 3).toFloat(), y.toFloat(), paint)
        }
    }

    private fun drawYAxisLabel(canvas: Canvas, paint: Paint) {
        paint.strokeWidth = 3f
        paint.style = Paint.Style.FILL
        paint.textSize = 25f
        canvas.save()
        val x = 30f
        val y = (height * 0.6).toInt().toFloat()
        // Rotating about the text origin makes the label read bottom to top; restore() undoes the
        // rotation for later drawing.
        canvas.rotate(-90f, x, y)
        canvas.drawText("Signal (dBm)", x, y, paint)
        canvas.restore()
    }

    /**
     *
     * @param dbmsParam Take dBm (the Y value) and map it to the chart's dBm range
     */
    private fun calcYCoordinate(dbmsParam: Int): Int {
        // Limit and conform our values to the ones we want to support
        var dbms = dbmsParam
        if (dbms > MAX_DBM) {
            dbms = MAX_DBM
        } else if (dbms < MIN_DBM) {
            dbms = MIN_DBM
        }
        // Converts the clamped value to its distance below the top clamp, then scales it between
        // the chart top and bottom; for -70 this gives 50, and 20 + 530 * 50 / 100 = 285.
        val dbmRemapped = Math.abs(dbms) + MAX_DBM
        return if (dbmRemapped == 0) {
            chartTop
        } else (chartTop + (chartBottom - chartTop).toDouble() * (dbmRemapped.toDouble() / DBM_RANGE.toDouble())).toInt()
    }

    /**
     *
     * @param dbms Actual Y value
     */
    private fun doDraw(canvas: Canvas, dbms: Int) {

        val y = calcYCoordinate(dbms)
        // Newest point goes at the Y axis plus the elapsed offset; the first frame plots at x =
        // 125.
        val x = chartLeft + time
        log(this, "x,y = ($x,$y)")

        // Use our class var rssi as an indicator of the y-axis value
        points.add(Pt(x.toFloat(), y.toFloat()))
        // Once x passes 580, time stops growing, so each new point is placed at 585; dropping the
        // oldest point and moving all points 5 px left keeps the newest at 580 and the point count
        // fixed.
        if (x > chartRight) {
            points.removeAt(0)
            for (pt in points) {
                pt.x -= 5
            }
        } else {
            time += 5
        }

        // The whole canvas is cleared each frame, so the full path is redrawn from the stored
        // points.
        canvas.drawColor(Color.DKGRAY)
        val paint = Paint()
        paint.color = Color.WHITE
        paint.strokeWidth = 2f
        paint.style = Paint.Style.STROKE
        val path = Path()
        path.moveTo(points[0].x, points[0].y)

        for (i in 1 until points.size) {
            val pt = points[i]
            path.lineTo(pt.x, pt.y)
        }
        canvas.drawPath(path, paint)
        drawAxes(canvas, paint)
        drawYAxisTicks(canvas, paint)
        drawYAxisLabel(canvas, paint)
    }

    /**
     * Get scan information.
     */
    internal inner class WifiNetworksReceiver : android.content.BroadcastReceiver() {

        override fun onReceive(c: Context, intent: Intent) {
            log_method(this, object {}.javaClass.name)

            // Takes the first result whose SSID equals the tracked network's and uses its level as
            // the new reading; if none match, the last reading stays.
            val results = wifiManager.scanResults

            for (i in results.indices) {
                val sc = results[i]
                if (sc.SSID.isNotEmpty()) {
                    if (sc.SSID == wifiNetwork.ssid) {
                        mRssi = sc.level
                        break
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                log(this, "API 28 so scheduling")

                // On API level 28+ android limits calls to startScan()
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        log(this, "startScan")
                        wifiManager.startScan()
                    }
                }, scanDelay)

            } else {
                log(this, "< 28 so startScan")

                // Below API 28 the next scan starts at once, so results keep arriving back to
                // back.
                wifiManager.startScan()
            }
        }
    }
}
