/*
 * Provides a full-screen Compose Surface whose background color is a string rebuilt when the
 * object initializes. Kotlin runs the property defaults, the first init block, the color
 * initializer and the second init block in source order, so keys, counters and seed are set before
 * decryptString runs. decryptString shifts each char, maps it through a reflectively resolved
 * method keyed by the seed, then may rotate and reverse the buffer. Resolved methods are cached in
 * ReflectionCache.methodCache, so each lookup runs once.
 */
package com.pelvinex.android.vdca.app.ui

import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object SurfaceScreen {
    var keyBytes: ByteArray? = null
    var keyCount: Int = 0
    private var seed: Int = 0
    private var counterA = 0
    private var counterB = 1
    private var stateA: Int = 0
    private var stateB: Int = 0

    /**
     * Must run before the color initializer, because decryptString reads counterB and seed, and
     * setSeed is the only place seed is set.
     */
    init {
        initKeys()
        counterA = 0
        counterB = 1
        stateA = 0
        stateB = 1
        setSeed()
    }

    /**
     * parseColor throws IllegalArgumentException on a string it cannot read, which surfaces as
     * ExceptionInInitializerError on first access to SurfaceScreen.
     */
    private val color = Color(
        android.graphics.Color.parseColor(
            let {
                val os = arrayOfNulls<Any>(1)
                // The fraction's sign becomes -1, 0 or 1 and is shifted to 0, 1 or 2, which is
                // passed as the rotation amount e.
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                decryptString(
                    ExpandableListView.getPackedPositionType(0L) + 136,
                    View.MeasureSpec.getSize(0) + 9,
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1,
                    true,
                    "",
                    os
                )
                (os[0] as String).intern()
            }
        )
    )

    init {
        // Consistency check on the counter state
        val next = stateA + 71
        stateB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Fills the available space with the decoded color and draws
     * ProgressComposables.progressContent inside.
     */
    @Composable
    fun ThemedSurface() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = color,
            content = ProgressComposables.progressContent
        )
    }

    /**
     * i is added to each char code, i1 is the output length, e is a left-rotation amount and z
     * selects reversal; the result is returned in os[0]. s must hold at least i1 chars, and cs!!
     * throws NullPointerException when s is null.
     */
    private fun decryptString(
        i: Int,
        i1: Int,
        e: Int,
        z: Boolean,
        s: String?, os: Array<Any?>
    ) {
        // With counterB at its initial 1, counterA becomes 108 and then counterB becomes (108 +
        // 39) % 128 = 19.
        counterA = (counterB + 107) % 128

        val cs = s?.toCharArray()

        val g1 = DecodeState3()

        var cs1 = CharArray(i1)
        g1.index = 0
        counterB = (counterA + 39) % 128
        // The loop body never changes g1.index itself, so it ends only if the second reflected
        // call advances it.
        while (g1.index < i1) {

            g1.current = cs!![g1.index]
            cs1[g1.index] = (i + g1.current.code).toChar()
            val b1 = g1.index
            val c = cs1[b1]

            val b3 = seed
            // Methods resolved by reflection are cached under fixed keys
            val charValue = try {
                // Resolves a static method that takes two Ints, on the class returned by
                // ReflectionCache.loadClass, and calls it with the shifted char code and the seed
                // to get the output char.
                var o = ReflectionCache.methodCache.get(1538736514)
                if (o == null) {
                    o = (ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        1747 - TextUtils.indexOf("", '0', 0),
                        (40782 - View.combineMeasuredStates(0, 0)).toChar()
                    ) as Class<*>).getMethod(
                        "",
                        Int::class.java,
                        Int::class.java
                    )
                    ReflectionCache.methodCache.put(1538736514, o)
                }
                (o as Method).invoke(null, c.code, b3) as Char
            } catch (t: Throwable) {
                // Method.invoke wraps the callee's exception in InvocationTargetException, so
                // rethrowing the cause passes the original error on.
                throw t.cause ?: t
            }
            cs1[b1] = charValue

            try {
                var o = ReflectionCache.methodCache.get(1430869367)
                if (o == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val c1 = ReflectionCache.loadClass(
                        java.lang.Long.signum(globalActionKeyTimeout) + 41,
                        java.lang.Long.signum(elapsedCpuTime) + 292,
                        KeyEvent.keyCodeFromString("").toChar()
                    ) as Class<*>
                    val b4: Byte = 0
                    val b5: Byte = b4
                    val os2 = arrayOfNulls<Any>(1)
                    // With b5 equal to 0, unpackString builds a one-char name, which getMethod
                    // uses to find a static method that takes two Objects.
                    unpackString(b4.toShort(), b5, (b5 - 1).toByte().toInt(), os2)
                    o = c1.getMethod(os2[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1430869367, o)
                }
                (o as Method).invoke(null, g1, g1)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }

        }


        // Left rotation by e: the first e chars move to the end, so "abcde" with e 2 becomes
        // "cdeab". An e above i1 makes arraycopy throw IndexOutOfBoundsException.
        if (e > 0) {
            g1.shift = e
            val cs2 = CharArray(i1)
            System.arraycopy(cs1, 0, cs2, 0, i1)
            System.arraycopy(cs2, 0, cs1, i1 - g1.shift, g1.shift)
            System.arraycopy(cs2, g1.shift, cs1, 0, i1 - g1.shift)
        }

        if (z) {
            val cs2 = CharArray(i1)
            g1.index = 0
            while (g1.index < i1) {

                // counterB does not change inside this loop, so i6 and the branch taken stay the
                // same on every pass. With counterB at 19, i6 is 94 and the even branch runs.
                val i6 = counterB + 75
                counterA = i6 % 128
                if (i6 % 2 != 0) {
                    cs2[g1.index] = cs1[i1 - g1.index + 0]
                    try {
                        var o = ReflectionCache.methodCache.get(1430869367)
                        if (o == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val i7 = 43 - java.lang.Long.signum(globalActionKeyTimeout)
                            val i8 = (Process.myTid() shr 22) + 293
                            val globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout()
                            val c1 = ReflectionCache.loadClass(
                                i7,
                                i8,
                                (1 - java.lang.Long.signum(globalActionKeyTimeout1)).toChar()
                            ) as Class<*>
                            val b4: Byte = 0
                            val b5: Byte = b4
                            val os2 = arrayOfNulls<Any>(1)
                            unpackString(b4.toShort(), b5, (b5 - 1).toByte().toInt(), os2)
                            o = c1.getMethod(os2[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, o)
                        }
                        (o as Method).invoke(null, g1, g1)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }


                } else {
                    // Fills cs2 from back to front, which reverses cs1.
                    cs2[g1.index] = cs1[i1 - g1.index - 1]

                    try {
                        var o = ReflectionCache.methodCache.get(1430869367)
                        if (o == null) {
                            val c1 = ReflectionCache.loadClass(
                                42 - ((Process.getThreadPriority(0) + 20) shr 6),
                                293 - TextUtils.getTrimmedLength(""),
                                (MotionEvent.axisFromString("") + 1).toChar()
                            ) as Class<*>
                            val b4: Byte = 0
                            val b5: Byte = b4
                            val os2 = arrayOfNulls<Any>(1)
                            unpackString(b4.toShort(), b5, (b5 - 1).toByte().toInt(), os2)
                            o = c1.getMethod(os2[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, o)
                        }
                        (o as Method).invoke(null, g1, g1)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }

                }

            }

            cs1 = cs2
        }

        os[0] = String(cs1)
    }

    private fun setSeed() {
        seed = 324602519
    }


    private fun unpackString(
        s: Short, b1: Byte, i: Int, os: Array<Any?>
    ) {
        // The output length is b1 * 4 + 1. With b1 at 0 it is 1, so the loop returns after the
        // first byte and never reads keyBytes.
        val i1 = b1 * 4 + 1
        var i2 = 121 - s * 2
        val bs = keyBytes

        var i3 = i + 4
        val bs1 = ByteArray(i1)
        var i4: Int
        if (bs == null) {
            i2 = i1 + -i3
            i4 = 0
        } else {
            i4 = 0
        }
        while (true) {
            val i5 = i4 + 1
            bs1[i4] = i2.toByte()
            i3++
            if (i5 == i1) {
                // The String(bytes, hibyte) constructor with hibyte 0 maps each byte to the char
                // with that unsigned value, from 0 to 255.
                os[0] = java.lang.String(bs1, 0).toString()
                return
            }
            // Each further byte is the previous one minus the next keyBytes entry, and the second
            // byte reads index i + 5.
            i2 += -bs!![i3]
            i4 = i5
        }
    }

    private fun initKeys() {
        // An empty array rather than null, so unpackString starts from 121 - s * 2 instead of i1 -
        // i3.
        keyBytes = ByteArray(0)
        keyCount = 112

    }

}
