/*
 * A base fragment that answers BaseActivity's back-press queries, shows or hides the activity's
 * app bar on resume, and forwards global status messages to the activity. Its companion holds
 * private helpers that build strings: decodeString shifts each input char, maps it through a
 * method found by reflection and cached in ReflectionCache, and can then rotate and reverse the
 * chars. unpackName builds a string from successive differences over encodedBytes. Both helpers
 * write their output into slot 0 of an array the caller supplies.
 */
package com.pelvinex.mobileEnablement.uiBase

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import java.lang.reflect.Method

/**
 * Implements BackHandler so BaseActivity can ask about back-press behaviour; the class is open, so
 * a subclass can override isBackHandled to hide the app bar.
 */
open class StatusMessageFragment : Fragment(), BaseActivity.BackHandler {
    override fun isBackBlocked(): Boolean {
        // With stateB fixed at 1, stateA becomes (1 + 119) % 128 = 120, which is even, so this
        // returns false; stateA is shared companion state rewritten on each call.
        stateA = (stateB + 119) % 128
        return stateA % 2 != 0
    }

    override fun isBackHandled(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()

        // Show or hide the app bar
        if (getActivity() is BaseActivity) {
            // Here isBackHandled returns true, so the bar is shown unless a subclass overrides it;
            // an activity that is not a BaseActivity is left alone.
            if (isBackHandled()) {
                val appBar: ActionBar? = (getActivity()!! as BaseActivity).supportActionBar
                appBar?.show()
            } else {
                val appBar: ActionBar? = (getActivity()!! as BaseActivity).supportActionBar
                appBar?.hide()
            }
        }
    }

    // Support for global status messages
    fun showStatusMessage(type: StatusMessageType, msg: String, durationMs: Long = -1) {
        (getActivity()!! as BaseActivity).showGlobalStatusMessage(type, msg, durationMs)
    }

    /**
     * Works like showStatusMessage but looks up a string resource first. Both need the fragment
     * attached to a BaseActivity, since the !! and the cast throw otherwise, and both pass the
     * duration through unchanged, with -1 as the default.
     */
    fun showStatusMessageRes(type: StatusMessageType, res: Int, durationMs: Long = -1) {
        (getActivity()!! as BaseActivity).showGlobalStatusMessage(type, getString(res), durationMs)
    }

    companion object {
        private var seed: Int = 0
            private set

        /**
         * Runs once when the companion is initialised, so seed holds its value before decodeString
         * reads it.
         */
        init {
            initSeed()
        }

        private fun initSeed() {
            seed = 324602599
        }
        private var stateA = 0
        private var stateB = 1
        /**
         * Starts empty and can be set only inside the companion; unpackName reads its bytes.
         */
        var encodedBytes: ByteArray = byteArrayOf()
            private set
        val mask = 96

        /**
         * Fills n*3+1 bytes. The first byte is 121 - o*2, and each later byte is the previous
         * value minus the next byte of encodedBytes, read from index 4 - m*3 onward. When n is 0,
         * the loop stops after the first byte and never reads encodedBytes.
         */
        private fun unpackName(m: Int, n: Byte, o: Int, result: Array<Any?>) {
            var j = 4 - m * 3
            var y = 121 - o * 2
            val i = n * 3 + 1
            val bytes = encodedBytes
            val out = ByteArray(i)
            val last = i - 1
            var idx = 0
            while (true) {
                out[idx] = y.toByte()
                if (idx == last) {
                    // Each byte becomes one char with a zero high byte
                    result[0] = String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                    return
                }
                idx++
                val e = bytes[j]
                j++
                y -= e
            }
        }

        private fun decodeString(
            offset: Int,
            len: Int,
            shift: Int,
            reverse: Boolean,
            info: String?,
            result: Array<Any?>
        ) {
            // info must be non-null and hold at least len chars, or the !! or the array read
            // throws.
            val encoded = info?.toCharArray()
            val s = DecodeState3()
            var x = CharArray(len)

            s.index = 0
            while (s.index < len) {
                s.current = encoded!![s.index]
                // Each char is shifted by offset first, then replaced by what the reflected method
                // returns for that code and the seed.
                x[s.index] = (offset + s.current.code).toChar()
                val pos = s.index
                val ch = x[pos]
                val decoded = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = seed
                    args[0] = ch.code
                    // The method is resolved only once under a fixed key and then cached, so later
                    // chars skip the class lookup.
                    var method: Any? = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - Color.blue(0),
                            1748 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (40782 - View.resolveSizeAndState(0, 0, 0)).toChar()
                        ) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target, so rethrowing the cause
                    // passes the original exception on to callers.
                    throw e.cause ?: e
                }
                x[pos] = decoded
                // Advances the index held in the decode state
                try {
                    val args = arrayOf<Any?>(s, s)
                    var method: Any? = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.resolveClass(
                            (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 42,
                            341 - AndroidCharacter.getMirror('0').code,
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        unpackName(0, 0.toByte(), 0, nameHolder)
                        method = cls.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by shift: for len 5 and shift 2, abcde becomes cdeab. Copying through y
            // keeps the source and target from overlapping, and shift must not exceed len.
            if (shift > 0) {
                s.rotation = shift
                val y = CharArray(len)
                System.arraycopy(x, 0, y, 0, len)
                System.arraycopy(y, 0, x, len - s.rotation, s.rotation)
                System.arraycopy(y, s.rotation, x, 0, len - s.rotation)
            }
            // Mirrors x into y. The reflected call inside the loop is the only thing that moves
            // s.index forward, so the loop ends only because of it.
            if (reverse) {
                val y = CharArray(len)
                s.index = 0
                while (s.index < len) {
                    y[s.index] = x[len - s.index - 1]
                    try {
                        val args = arrayOf<Any?>(s, s)
                        var method: Any? = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                TextUtils.indexOf("", "") + 42,
                                TextUtils.getOffsetBefore("", 0) + 293,
                                (TextUtils.indexOf("", '0', 0) + 1).toChar()
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            unpackName(0, 0.toByte(), 0, nameHolder)
                            method = cls.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                x = y
            }
            // The result goes into slot 0 of the caller's array instead of being returned.
            result[0] = String(x)
        }
    }
}
