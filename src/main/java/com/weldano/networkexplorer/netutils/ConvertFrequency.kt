/*
 * Turns a Wi-Fi centre frequency in MHz into its channel number: 2.4 GHz channels 1 to 14, 5 GHz
 * channels counted in 5 MHz steps from 5000 MHz, and 6 GHz channels from 5950 MHz. Any other
 * frequency gives 0.
 */
package com.weldano.networkexplorer.netutils

object ConvertFrequency {

    fun toChannel(frequencyMHz: Int): Int {
        return when (frequencyMHz) {
            2484 -> 14
            in 2412..2472 -> (frequencyMHz - 2407) / 5
            in 5000..5900 -> (frequencyMHz - 5000) / 5
            in 5955..7115 -> (frequencyMHz - 5950) / 5
            else -> 0
        }
    }
}
