/*
 * The start command's host (not part of the app): the DNS-SD services announced on loopback (bonjour lines).
 */
package host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.time.Duration
import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo

/**
 * bonjour|TYPE|NAME|PORT|key=value,key=value: another device announcing a service with JmDNS.
 * It binds to 127.0.0.1, an address lo carries, so its multicast stays on loopback (a 127.x
 * address lo does not carry would make JmDNS pick the default interface).
 */
class BonjourHost : Host {
    override val kinds = setOf("bonjour")
    private var jmdns: JmDNS? = null
    private var count = 0

    override fun beforeStart(around: Around) {
        val lines = around.of("bonjour")
        if (lines.isEmpty()) return
        val dns = JmDNS.create(InetAddress.getByName("127.0.0.1"), "bonjour-host")
        jmdns = dns
        for (line in lines) {
            val txt = line.getOrElse(4) { "" }.split(',').filter { it.contains('=') }
                .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
            dns.registerService(ServiceInfo.create(line[1].trimEnd('.') + ".local.", line[2], line[3].toInt(), 0, 0, txt))
        }
        count = lines.size
    }

    /**
     * Browsing and resolving take real time (the app's scan timer is 20 s of the looper's clock): the
     * looper's clock moves slowly until the screen lists every announced service, at most 30 s.
     */
    override fun onScreen(activity: Activity, screen: String, idle: (Int) -> Unit) {
        if (screen != "bonjour_services" || count == 0) return
        val end = System.currentTimeMillis() + 30_000
        while (rows(activity.findViewById(android.R.id.content)) < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(100)
        }
    }

    // The screen's scan stops after 20 s and then shows the list or the "no services" warning.
    override fun seconds(screen: String) = if (screen == "bonjour_services") 21 else 2

    override fun close() {
        jmdns?.close()
    }

    private fun rows(view: View): Int = when (view) {
        is RecyclerView -> view.adapter?.itemCount ?: 0
        is ViewGroup -> (0 until view.childCount).sumOf { rows(view.getChildAt(it)) }
        else -> 0
    }
}
