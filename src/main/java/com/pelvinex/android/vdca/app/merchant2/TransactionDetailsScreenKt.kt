package com.pelvinex.android.vdca.app.merchant2

@JvmField
var keyBytes: ByteArray? = null

const val baseValue: Int = 0

// Runs the table setup first; the fields below are then set to their starting values.
private val staticInit: Unit = initTables()

private var stepCount: Int = 0
private var stepSeed: Int = 1
private var passCount: Int = 0
private var passSeed: Int = 1
private var alphabet: CharArray = charArrayOf()
private var decodeSeed: Long = -656832724967853247L
private var decodeMask: Long = 5467871839742809528L
private var indexB: Int = -583313992
private var charKeyB: Char = '\u3b4b'
