/*
 * Renders a paused payment's details screen in Compose and also holds a private routine that
 * rebuilds text from a shared character table. invoke is the entry point: it updates the companion
 * counters and calls content, which puts the info section above a Row of actions inside one
 * scrolling column. decodeText and buildLookupName share the companion state. buildLookupName
 * derives method names from stringData, and decodeText uses those names to resolve helpers through
 * ReflectionCache, caching each Method under a fixed key so each is resolved only once. The
 * rendering path calls neither decodeText nor buildLookupName.
 */
package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.PausedPaymentInfo
import java.lang.reflect.Method

/**
 * Holds the payment, screen state, navigation controller and view model that content passes on to
 * PausedPaymentScreen; a composition uses an instance by calling the object itself with the
 * scaffold padding.
 */
internal class PausedPaymentContent(
    private val paymentInfo: PausedPaymentInfo,
    private val viewState: ScreenState,
    private val navController: NavController,
    private val actions: PaymentDetailsViewModel,
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        // counterA is private and never assigned in this class, so step is 69, counterB becomes 69
        // and mode is 74 because 69 is odd.
        val step = counterA + 69
        counterB = step % 128
        val mode = if (step % 2 == 0) 42 else 74
        content(padding)
        // The throw can only come after content has already run, and only for an even step; with
        // step at 69 it is skipped.
        if (mode != 74) {
            throw NullPointerException()
        }
        // With counterA at 0, counterB ends as 1.
        val next = counterA + 1
        counterB = next % 128
    }

    @Composable
    fun content(padding: PaddingValues) {
        // The column fills the screen and scrolls vertically, so a long info section stays
        // reachable above the action row.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The info section gets only the payment and screen state; the navigation controller
            // and view model go only to the action row.
            PausedPaymentScreen.showPaymentInfo(paymentInfo, viewState)

            // Pushes the action row to the bottom of the column
            Spacer(Modifier.weight(1f))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                PausedPaymentScreen.setPortraitView(navController, paymentInfo, viewState, actions)
            }
        }
    }

    companion object {
        /**
         * Public and mutable; buildLookupName reads name bytes from it, and decodeText derives a
         * name length from its size with a non-null assertion.
         */
        var stringData: ByteArray? = ByteArray(0)
        val seed: Int = 0x4b
        private var counterA: Int = 0
        private var counterB: Int = 1
        private var tempIndex: Int = 0
        private var stateValue: Int = 1
        /**
         * Source table for decodeText; each call maps a copy of it and leaves the array itself
         * unchanged.
         */
        private var charBuffer: CharArray? = CharArray(0)
    }

    // Decodes a slice of the shared character table into output[0].
    private fun decodeText(
        encoded: String?,
        textAsChar: Boolean,
        metaData: IntArray,
        output: Array<Any?>
    ) {
        val encodedBytes = encoded?.toByteArray(java.nio.charset.Charset.forName(""))
        val decodeState = DecodeState2()
        // metaData layout: [0] offset into the table, [1] text length, [2] amount subtracted at
        // the end, [3] rotation count, [4] shift count read only in the final loop.
        val textOffset = metaData[0]
        val textLength = metaData[1]
        val audioIndex = metaData[2]
        val rotateBy = metaData[3]
        var audioSource = charBuffer
        if (audioSource != null) {
            val step = stateValue + 97
            tempIndex = step % 128
            val length = audioSource.size
            val mapped = CharArray(length)
            // When step is odd the loop starts at 1, so mapped[0] stays the zero char.
            var index = if (step % 2 != 0) 1 else 0
            while (index < length) {
                val source = audioSource[index]
                val value = try {
                    val arguments = arrayOf<Any?>(source.code)
                    // A miss resolves the owner class and name once and stores the Method under
                    // this key, so later calls skip the lookup.
                    var method = ReflectionCache.methods.get(423229220)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            575 - TextUtils.indexOf("", ""),
                            KeyEvent.keyCodeFromString("").toChar()
                        ) as Class<*>
                        val base: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        buildLookupName(base.toShort(), (base.toInt() or 6).toByte(), base.toInt(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(423229220, method)
                    }
                    (method as Method).invoke(null, *arguments) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a failure inside the target in
                    // InvocationTargetException; rethrowing its cause surfaces the target's own
                    // exception, and other failures pass through unchanged.
                    throw e.cause ?: e
                }
                mapped[index] = value
                index++
            }
            audioSource = mapped
        }

        var textBuffer = CharArray(textLength)
        // textOffset plus textLength must lie within the mapped table, or copyInto throws
        // IndexOutOfBoundsException.
        audioSource!!.copyInto(textBuffer, 0, textOffset, textOffset + textLength)

        if (encodedBytes != null) {
            val step = tempIndex + 49
            stateValue = step % 128
            val temp2 = CharArray(textLength)
            decodeState.index = 0
            var audioValue = '\u0000'
            // The loop never increments the index itself; it ends only because the helper called
            // below advances decodeState. encodedBytes must hold at least textLength bytes.
            while (decodeState.index < textLength) {
                // A flag byte of 1 picks the first helper and any other byte picks the second;
                // both get the current char code and the previous output char, so each output
                // depends on the one before, starting from the zero char.
                if (encodedBytes[decodeState.index] == 1.toByte()) {
                    val branchStep = stateValue + 17
                    tempIndex = branchStep % 128
                    val position = decodeState.index
                    val current = textBuffer[decodeState.index]
                    val value = try {
                        val arguments = arrayOfNulls<Any>(2)
                        arguments[1] = audioValue.code
                        arguments[0] = current.code
                        var method = ReflectionCache.methods.get(-1905454141)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                TextUtils.lastIndexOf("", '0') + 43,
                                Drawable.resolveOpacity(0, 0) + 463,
                                (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                            ) as Class<*>
                            val base: Byte = 0
                            val second: Byte = base
                            val name = arrayOfNulls<Any>(1)
                            buildLookupName(base.toShort(), second, second.toInt(), name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(-1905454141, method)
                        }
                        (method as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    temp2[position] = value
                } else {
                    val position = decodeState.index
                    val current = textBuffer[decodeState.index]
                    val value = try {
                        val arguments = arrayOfNulls<Any>(2)
                        arguments[1] = audioValue.code
                        arguments[0] = current.code
                        var method = ReflectionCache.methods.get(-1406121603)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                Color.alpha(0) + 35,
                                138 - TextUtils.indexOf("", "", 0),
                                Gravity.getAbsoluteGravity(0, 0).toChar()
                            ) as Class<*>
                            val base: Byte = 0
                            val second: Byte = (base + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildLookupName(base.toShort(), second, (second - 1).toByte().toInt(), name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(-1406121603, method)
                        }
                        (method as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    temp2[position] = value
                }
                // Carries this output into the call for the next position.
                audioValue = temp2[decodeState.index]

                // Advances decodeState through a reflectively resolved helper
                try {
                    // The same state object is passed as both arguments.
                    val arguments = arrayOf<Any?>(decodeState, decodeState)
                    var method = ReflectionCache.methods.get(1119696765)
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtimeNanos()
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val owner = ReflectionCache.resolveClass(
                            36 - java.lang.Long.signum(elapsed),
                            506 - java.lang.Long.signum(zoomTimeout),
                            ((ViewConfiguration.getEdgeSlop() shr 16) + 63367).toChar()
                        ) as Class<*>
                        // The name's length follows from this size through prime = size - 4,
                        // giving 1 - 3 * prime bytes; a size of 4 gives prime 0 and a one-byte
                        // name.
                        val length = stringData!!.size.toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildLookupName(0.toShort(), length, (length - 4).toByte().toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1119696765, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Later steps work on the converted text, not the table slice.
            textBuffer = temp2
        }

        // Rotates left by rotateBy, so "abcde" with rotateBy 2 becomes "cdeab": the first two
        // chars move to index 3 and the other three to the front. rotateBy must not exceed
        // textLength.
        if (rotateBy > 0) {
            val temp = CharArray(textLength)
            textBuffer.copyInto(temp, 0, 0, textLength)
            val splitIndex = textLength - rotateBy
            temp.copyInto(textBuffer, splitIndex, 0, rotateBy)
            temp.copyInto(textBuffer, 0, rotateBy, rotateBy + splitIndex)
        }

        // Reverses the text, so "abc" becomes "cba".
        if (textAsChar) {
            val step = stateValue + 113
            tempIndex = step % 128
            val outputArr = CharArray(textLength)
            decodeState.index = 0
            while (decodeState.index < textLength) {
                outputArr[decodeState.index] =
                    textBuffer[textLength - decodeState.index - 1]
                decodeState.index++
            }
            textBuffer = outputArr
        }

        // tempIndex does not change inside this loop, so loopStep is the same on every pass. On
        // the odd branch each char code drops by audioIndex, so 'd' with audioIndex 3 becomes 'a'.
        if (audioIndex > 0) {
            val step = stateValue + 11
            tempIndex = step % 128
            var position = 0
            while (true) {
                decodeState.index = position
                if (decodeState.index >= textLength) {
                    break
                }
                val loopStep = tempIndex + 79
                stateValue = loopStep % 128
                if (loopStep % 2 == 0) {
                    textBuffer[decodeState.index] =
                        (textBuffer[decodeState.index].code shl metaData[4]).toChar()
                    position = decodeState.index ushr 0
                    continue
                }
                textBuffer[decodeState.index] =
                    (textBuffer[decodeState.index].code - audioIndex).toChar()
                position = decodeState.index + 1
            }
        }

        // The result goes back through the output array rather than a return value.
        output[0] = String(textBuffer)
    }

    // Builds a reflective method name from stringData into result[0].
    private fun buildLookupName(offset: Short, bond: Byte, prime: Int, result: Array<Any?>) {
        // The byte count grows as prime falls: prime 0 gives 1 byte and prime -1 gives 4. Every
        // call in decodeText except the last passes prime 0.
        val nameLength = 1 - (prime * 3)
        // The first byte is 116 minus bond. Each later byte adds the next source byte to the
        // running value, which is cut to a byte when stored.
        var initialHash = 116 - bond
        val source = stringData
        // Reading starts at offset * 2 + 4, so offset 0 starts at index 4.
        var readPos = (offset * 2) + 4
        val nameBuffer = ByteArray(nameLength)
        val lookupStart = nameLength - 1
        var writePos = 0

        // A null source moves the start and lifts the first byte by lookupStart; a name longer
        // than one byte then fails at the non-null assertion below.
        if (source == null) {
            readPos++
            initialHash += lookupStart
        }

        while (true) {
            nameBuffer[writePos] = initialHash.toByte()
            // The loop stops right after writing the last index, so the source is read nameLength
            // - 1 times and a one-byte name reads nothing.
            if (writePos == lookupStart) {
                val resultString =
                    String(CharArray(nameBuffer.size) { (nameBuffer[it].toInt() and 0xff).toChar() })
                result[0] = resultString
                return
            }
            val next = source!![readPos]
            writePos++
            readPos++
            initialHash = next + initialHash
        }
    }
}
