/*
 * Shows a pay-in-store "tap again" screen that closes itself when a matching local broadcast
 * arrives. onCreate sets the layout, registers the receiver with LocalBroadcastManager, places
 * TapAgainToPayFragment and logs a warning. onDestroy unregisters that same receiver instance, so
 * registration and removal stay paired over the activity's life. The broadcast action, log tag and
 * message are built at runtime by decryptString, which rebuilds each string char by char through
 * two reflectively resolved methods cached in ReflectionCache.methodCache.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.pelvinex.android.vdca.app.cipher.StringCipherState
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R

import java.lang.reflect.Method

class PayInStoreTapAgainToPayActivity : PayInStoreBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)
        // Registering here gives cleanUp in onDestroy a matching registration to remove.
        registerBroadcast()
        replaceFragment(TapAgainToPayFragment.create())
        val logTag = decryptString("", ViewConfiguration.getJumpTapTimeout() shr 16).intern()
        val message = decryptString("", AndroidCharacter.getMirror('0').code - 48).intern()
        DebugLog.printWarning(logTag, message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops LocalBroadcastManager from keeping the receiver, which captures this
        // activity, after the activity is destroyed.
        cleanUp()
    }

    private fun registerBroadcast() {
        // The filter matches only the single action string returned by decryptString.
        val action = decryptString("", ExpandableListView.getPackedPositionGroup(0L)).intern()
        LocalBroadcastManager.getInstance(this).registerReceiver(mPayInStoreTapAgainToPayReceiver,
                IntentFilter(action))
    }


    /**
     * Held in a field so the same instance reaches both registerReceiver and unregisterReceiver.
     * The intent's contents are ignored, and any matching broadcast just finishes the activity.
     */
    private val mPayInStoreTapAgainToPayReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, transactionData: Intent) {
            finish()
        }
    }

    private fun cleanUp() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPayInStoreTapAgainToPayReceiver)
    }

    companion object {
        // Lookup table used to rebuild the names of reflectively resolved methods.
        private val methodNameTable: ByteArray? = byteArrayOf()

        private val stringKey = 1608630195269459481L

        /**
         * Computed once, when the companion object is first used, with an offset that depends on
         * the running process id.
         */
        private val TAG = decryptString("", Process.myPid() shr 22).intern()

        // Decodes an obfuscated string literal; the first four chars of the decoded buffer are a header.
        private fun decryptString(encrypted: String, offset: Int): String {
            val input = encrypted.toCharArray()
            val state = StringCipherState()
            // The returned buffer holds a four-char header followed by the payload, which is why
            // the cursor starts at 4.
            val chars = StringCipherState.prepare(stringKey xor 0xa4845e707fd12647uL.toLong(), input, offset)
            state.cursor = 4
            while (state.cursor < chars.size) {
                // state.index is the payload position; for example, cursor 6 gives index 2.
                state.index = state.cursor - 4
                val position = state.cursor
                // Each char is xored with the header char chosen by cursor % 4, so cursor 6 uses
                // header char 2.
                val mixed = (chars[state.cursor].code xor chars[state.cursor % 4].code).toLong()
                val index = state.index.toLong()
                val key = stringKey
                val charValue: Char
                try {
                    // The method is resolved once and cached under a fixed key, so later chars and
                    // later calls skip loading the class.
                    var method = ReflectionCache.methodCache[95825501]
                    if (method == null) {
                        val classId = 36 - Color.red(0)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner = ReflectionCache.loadClass(classId,
                                1535 - threadTime.compareTo(-1L),
                                (packedChild.compareTo(0L) + 1).toChar()) as Class<*>
                        val seed: Byte = 0
                        val start = (seed + 1).toByte()
                        method = owner.getMethod(decodeMethodName(seed.toInt(), start.toInt(), start - 1),
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType)
                        ReflectionCache.methodCache[95825501] = method
                    }
                    // Takes the mixed value, payload index and key as three longs and returns the
                    // decoded char.
                    charValue = (method as Method).invoke(null, mixed, index, key) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause so the caller sees the exception raised inside the
                    // invoked method rather than the reflective wrapper.
                    throw e.cause ?: e
                }
                chars[position] = charValue
                try {
                    // The loop has no increment of its own: this invoked method receives state and
                    // is the only call that can move state.cursor, so the loop depends on it to
                    // advance.
                    var method = ReflectionCache.methodCache[184394216]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(34 - ImageFormat.getBitsPerPixel(0),
                                540 - KeyEvent.keyCodeFromString(""),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()) as Class<*>
                        val seed: Byte = 0
                        val start = seed
                        method = owner.getMethod(decodeMethodName(seed.toInt(), start.toInt(), start.toInt()),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[184394216] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four header chars and returns only the payload.
            return String(chars, 4, chars.size - 4)
        }

        // Rebuilds a method name from the lookup table, one byte per char.
        private fun decodeMethodName(seed: Int, start: Int, lengthParam: Int): String {
            val table = methodNameTable
            var value = start + 118
            // For example, lengthParam 0 gives a one-byte name, and the loop returns on its first
            // pass without reading the table.
            val length = 1 - lengthParam * 3
            var tableIndex = seed * 2 + 4
            val out = ByteArray(length)
            val last = length - 1
            var i = 0
            if (table == null) {
                // With a null table, value and tableIndex are shifted before the first byte is
                // written.
                value += tableIndex
                tableIndex++
            }
            while (true) {
                out[i] = value.toByte()
                if (i == last) {
                    // ISO_8859_1 maps each byte to the char with the same unsigned value.
                    return String(out, Charsets.ISO_8859_1)
                }
                i++
                val step = table!![tableIndex]
                tableIndex++
                value += step
            }
        }
    }
}
