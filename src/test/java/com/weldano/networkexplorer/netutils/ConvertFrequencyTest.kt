/*
 * Checks frequency-to-channel conversion in MHz for the 2.4, 5 and 6 GHz bands, and that any other
 * frequency gives 0.
 */
package com.weldano.networkexplorer.netutils

import org.junit.Assert.assertEquals
import org.junit.Test

class ConvertFrequencyTest {
    @Test
    fun channelsOf24And5GHzBands() {
        assertEquals(1, ConvertFrequency.toChannel(2412))
        // The 2.4 GHz cases fit (f − 2407) / 5, so 2437 gives 6. 2484 gives 14, off that step.
        assertEquals(6, ConvertFrequency.toChannel(2437))
        assertEquals(13, ConvertFrequency.toChannel(2472))
        assertEquals(14, ConvertFrequency.toChannel(2484))
        assertEquals(36, ConvertFrequency.toChannel(5180))
        assertEquals(165, ConvertFrequency.toChannel(5825))
        assertEquals(1, ConvertFrequency.toChannel(5955))
    }

    @Test
    fun frequenciesOutsideTheBandsGiveZero() {
        assertEquals(0, ConvertFrequency.toChannel(0))
        assertEquals(0, ConvertFrequency.toChannel(2407))
        // 2477 lies between channels 13 and 14, so it maps to no channel.
        assertEquals(0, ConvertFrequency.toChannel(2477))
        assertEquals(0, ConvertFrequency.toChannel(5925))
        assertEquals(0, ConvertFrequency.toChannel(7120))
    }
}
