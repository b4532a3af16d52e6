package com.pelvinex.android.vdca.app.merchant2

import java.nio.ByteBuffer

@JvmField
val tableBytes: ByteArray? = null

@JvmField
val tableSeed: Int = 0

private var stateCounter: Int = 0

private var stateFlag: Int = 0

private var memStart: Int = 0

private var memEnd: Int = 0

private lateinit var charTable: CharArray

private var keyMask: Long = 0L

private val initialized: Unit = try {
    initTables()
    stateCounter = 0
    stateFlag = 1
    memStart = 0
    memEnd = 1
    // Unpacks the 1098-character lookup table from its ISO-8859-1 byte form
    val cs = CharArray(1098)
    ByteBuffer.wrap(""
            .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(cs, 0, 1098)
    charTable = cs
    keyMask = -4176324280061934111L
} catch (undeclared: Throwable) {
    throw rethrow<RuntimeException>(undeclared)
}
