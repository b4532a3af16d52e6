/*
 * TestScenario is a WalletProvisioningHandler that picks its log prefix from the provisioning
 * type. Google Pay, Samsung Pay and VCEH types get "TestScenario: " plus the matching failure
 * name. Any other type gets a prefix built by the private decrypt routine. That routine turns an
 * encoded string into characters through two static methods found by reflection. It caches those
 * methods in ReflectionCache under fixed keys, so class loading and name building through
 * decodeName happen only on a cache miss.
 */
package com.pelvinex.android.vdca.app.provisioning2

import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.t
import java.lang.reflect.Method

class TestScenario(
    observer: t,
    type: c = c.GooglePayPushProvision
) : WalletProvisioningHandler(observer, type) {

    /**
     * Evaluated once at construction from the constructor's type, which defaults to
     * GooglePayPushProvision.
     */
    override val logPrefix: String = when (type) {
            c.GooglePayPushProvision -> {
                "TestScenario: " + h.GooglePayCardProvisioningFailed.name
            }
            c.SamsungPayPushProvision -> {
                "TestScenario: " + h.SamsungPayCardProvisioningFailed.name
            }
            c.VCEHPushProvision -> {
                "TestScenario: " + h.ClickToPayProvisioningFailed.name
            }
            else -> {
                // Color.green takes bits 8 to 15 of the color, so this seed is 0.
                val green = Color.green(0)
                val out = arrayOfNulls<Any>(1)
                // decrypt returns nothing; its result is read from the one-slot out array.
                decrypt("", green, out)
                (out[0] as String).intern()
            }
        }

    private companion object {
        /**
         * Non-null, so decodeName never takes its null branch.
         */
        private val codeBytes: ByteArray? = byteArrayOf()
        private const val cipherKey: Long = -7825641697339381589L

        // Decodes an obfuscated string literal with cipher routines resolved through reflection.
        private fun decrypt(encoded: String?, seed: Int, out: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val state = CipherState()
            // The prepared array holds four header characters followed by the payload, so decoding
            // starts at index 4.
            val result = CipherState.prepare(cipherKey xor 0xa4845e707fd12647UL.toLong(), chars, seed)
            state.index = 4
            while (state.index < result.size) {
                state.position = state.index - 4
                val target = state.index
                // Each payload character is mixed with a header character chosen by index % 4; for
                // example, index 6 uses header slot 2 and has position 2.
                val mixed = (result[state.index].code xor result[state.index % 4].code).toLong()
                val position = state.position.toLong()
                val key = cipherKey
                val decoded: Char
                try {
                    val args = arrayOf<Any?>(mixed, position, key)
                    // A missing cache entry triggers loading the owner class and rebuilding the
                    // method name, then storing the method under the same key.
                    var method = ReflectionCache.methods[95825501]
                    if (method == null) {
                        // A zero quarter-second value converts to 0.0 degrees, so the first
                        // loadClass argument is 36.
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 36,
                            TextUtils.lastIndexOf("", '0') + 1535,
                            (Process.myTid() shr 22).toChar()
                        ) as Class<*>
                        val base: Byte = 0
                        val shift = base
                        val names = arrayOfNulls<Any>(1)
                        decodeName(base, shift.toShort(), (shift - 1).toByte(), names)
                        method = owner.getMethod(
                            names[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[95825501] = method
                    }
                    // Static call with a null receiver; its three long arguments produce the
                    // decoded character.
                    decoded = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Rethrows the underlying cause of a reflective failure when there is one.
                    throw e.cause ?: e
                }
                // The decoded character overwrites its source slot, so the array is decoded in
                // place.
                result[target] = decoded
                try {
                    // Nothing else in this loop changes state.index, so the loop ends only if this
                    // call moves it forward.
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods[184394216]
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner = ReflectionCache.loadClass(
                            34 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                            540 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            ExpandableListView.getPackedPositionType(0L).toChar()
                        ) as Class<*>
                        val base: Byte = 0
                        val shift = (base + 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        // Passes shift 1 where the first lookup passes 0, so the two lookups build
                        // different names.
                        decodeName(base, shift.toShort(), (-shift).toByte(), names)
                        method = owner.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[184394216] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four header characters.
            out[0] = String(result, 4, result.size - 4)
        }

        // Builds a reflective member name from the code bytes.
        private fun decodeName(base: Byte, shift: Short, offset: Byte, out: Array<Any?>) {
            val source = codeBytes
            var index = offset + 4
            // With base 0, as in both calls here, the length is 1.
            val length = 1 - base * 4
            var value = 119 - shift
            val bytes = ByteArray(length)
            // When the length is 1, the loop stores one byte and returns before it reads from
            // codeBytes.
            val last = length - 1
            var position = 0
            if (source == null) {
                value = -value + index
            }
            while (true) {
                bytes[position] = value.toByte()
                index++
                if (position == last) {
                    // Masking maps each byte to a character from 0 to 255.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                value = -source!![index] + value
            }
        }
    }

}
