/*
 * Builds colon-separated hex MAC strings, either random or from a shared counter.
 */
package com.weldano.networkexplorer.utils

object MacAddressGenerator {

    fun getRandomMacAddress() : String {
        var macAddress = ""
        for (i in 1..6) {
            // Picks one random value between 1 and 250.
            val randnum = (1..250).shuffled().last()
            val s: String = String.format("%02X", randnum)
            macAddress += s
            if (i != 6)
                macAddress += ":"
        }
        return macAddress
    }

    /**
     * Shared across calls, so each call continues the sequence: the first gives 01:02:03:04:05:06
     * and the second 07:08:09:0A:0B:0C.
     */
    var seed = 1
    val repeatableMacAddress : String get() {
        var macAddress = ""
        for (i in 1..6) {
            val s: String = String.format("%02X", seed)
            macAddress += s
            if (i != 6)
                macAddress += ":"
            seed++
        }
        return macAddress
    }
}
