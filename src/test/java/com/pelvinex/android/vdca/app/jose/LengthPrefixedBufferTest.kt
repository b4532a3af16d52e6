package com.pelvinex.android.vdca.app.jose

import com.pelvinex.android.vdca.app.jose2.Padding
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Test

class LengthPrefixedBufferTest {

    @Test
    fun eachInputIsPrefixedWithItsBigEndianLength() {
        val out = LengthPrefixedBuffer(4, byteArrayOf(7, 8), byteArrayOf(), byteArrayOf(9)).toByteArray()
        assertArrayEquals(byteArrayOf(0, 0, 0, 2, 7, 8, 0, 0, 0, 0, 0, 0, 0, 1, 9), out)
    }

    @Test
    fun padLeftFillsToLengthAndLeavesLongerInputAlone() {
        assertArrayEquals(byteArrayOf(0, 0, 5, 6), Padding.padLeft(byteArrayOf(5, 6), 4, 0))
        val long = byteArrayOf(1, 2, 3)
        assertSame(long, Padding.padLeft(long, 2, 0))
    }
}
