package com.pelvinex.android.vdca.app.keys2

/** Output keying material derived for MAC computation: five 256-bit keys, the confirmation key first. */
class MacTag(val keyMaterial: ByteArray) {
    val confirmationKey: ByteArray get() = part(0)
    val macKey: ByteArray get() = part(1)
    val cvn: ByteArray get() = part(2)
    val textKey: ByteArray get() = part(3)
    val iccKey: ByteArray get() = part(4)

    private fun part(index: Int): ByteArray = keyMaterial.copyOfRange(index * 32, index * 32 + 32)
}
