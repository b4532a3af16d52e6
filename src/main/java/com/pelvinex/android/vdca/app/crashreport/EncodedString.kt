package com.pelvinex.android.vdca.app.crashreport

/**
 * The navigation routes of the graph, one object a screen. Their encoded names are not held in this tree, so each
 * route is named by its own object, which keeps the routes apart.
 */
sealed class EncodedString {
    val value: String get() = javaClass.simpleName
    val route: String get() = value

    fun route(): String = value

    object BlockCipherString : EncodedString()
    object ChainString : EncodedString()
    object HashedString : EncodedString()
    object IndexedString : EncodedString()
    object LongKeyString : EncodedString()
    object PairString : EncodedString()
    object PrefixedString : EncodedString()
    object RotatedString : EncodedString()
    object SlotString : EncodedString()
    object TableString : EncodedString()
    object XorString : EncodedString()
}
