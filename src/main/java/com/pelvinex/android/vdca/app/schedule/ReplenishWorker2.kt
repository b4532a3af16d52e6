/*
 * A background worker step that logs a message and posts a replenish scheduler analytics event. It
 * then reads a provision token and a PAN GUID from the worker's input data and returns whatever
 * TokenProvisioner reports for them. None of the input keys or the log text are literals; each is
 * built by the companion's decode, which writes its result into a one-slot array. decode maps
 * characters through charTable using static helper methods that it finds by reflection and keeps
 * in ReflectionCache. The companion's init block sets the flags before any decode call, and those
 * flags choose which of decode's three loops runs.
 */
package com.pelvinex.android.vdca.app.schedule

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.work.WorkerParameters

import com.pelvinex.android.vdca.app.analytics.LabeledEvent2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.events.ReplenishEvent
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.provisioning8.TokenProvisioner
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName

import java.lang.reflect.Method

class ReplenishWorker2 (context: Context, parameters: WorkerParameters) : ProfileSyncWorker(context, parameters) {

    /**
     * Returns false as soon as either input key is missing, so the provisioner is called only when
     * both values are present; otherwise the provisioner's result becomes the check's result.
     */
    override suspend fun performCheck() : Boolean {

        // Each decode call writes to slot 0 of a fresh one-element array, which is then cast to
        // String; the modifier argument comes from a shifted platform value plus an offset and
        // shifts every table index decode reads.
        val message = arrayOfNulls<Any>(1)
        decode("", null, null, (ViewConfiguration.getScrollDefaultDelay() shr 16) + 127, message)
        LogUtil.printInfo(EMPTY, (message[0] as String).intern())
        // The event is posted before any input is read, so it is sent even when the check later
        // returns false.
        dispatchSchedulerRequest()

        // Read the provision token and the PAN GUID from the input data
        val tokenKey = arrayOfNulls<Any>(1)
        decode("", null, null, (android.os.Process.myPid() shr 22) + 127, tokenKey)
        val newProvisionToken = inputData.getString((tokenKey[0] as String).intern()) ?: return false
        val panGuidKey = arrayOfNulls<Any>(1)
        decode("", null, null, ImageFormat.getBitsPerPixel(0) + 128, panGuidKey)
        val panGuid = inputData.getString((panGuidKey[0] as String).intern()) ?: return false
        // Only the GUID value goes into the log; the token is mentioned without its value.
        LogUtil.printWarning(EMPTY, "panGuid inputData: $panGuid \n newProvisionToken inputData received")

        return TokenProvisioner().provisionToken(newProvisionToken, panGuid)
    }

    /**
     * Inside run the property assignments target the builder, and the built event is wrapped in a
     * ReplenishEvent and posted through the shared SessionManager instance.
     */
    private fun dispatchSchedulerRequest(){
        LabeledEvent2.Builder().run {
            flowName = FlowName.REPLENISH
            eventLabel = EventLabel.REPLENISH_SCHEDULER_REQUEST
            SessionManager.instance.post(ReplenishEvent(build()))
        }
    }

    companion object {

        /**
         * decodeMethodName reads this array as a sequence of differences, one subtracted per
         * output byte after the first.
         */
        @JvmField
        val encodedBytes: ByteArray? = byteArrayOf()
        @JvmField
        val encodedLength: Int = 178

        /**
         * When null, decode skips remapping the table and indexes it directly.
         */
        private var charTable: CharArray? = null
        private var seed: Int = 0
        private var useAlternate: Boolean = false
        private var reversed: Boolean = false

        /**
         * Runs initFlags when the companion is first initialized, so every decode call sees these
         * flags already set.
         */
        init {
            initFlags()
        }

        private val EMPTY: String = ""

        @JvmStatic
        fun getEmpty(): String {
            return EMPTY
        }

        private fun initFlags() {
            reversed = true
            useAlternate = true
            seed = 904479359
            charTable = charArrayOf()
        }

        // Decodes a string through the character table and the reflectively loaded helpers
        private fun decode(pooledState: String?, flags: IntArray?, input: String?, modifier: Int, result: Array<Any?>) {

            // Each branch walks its source from last element to first, offsets the value by
            // modifier to index the table, and subtracts key from the table character; which
            // source is read depends on reversed and useAlternate.
            val toCharArray = input?.toCharArray()
            val bytes: ByteArray? = pooledState?.toByteArray(Charsets.ISO_8859_1)
            val stateHolder = DecodeState6()

            // Each table character is passed through a reflectively loaded static method taking an
            // Int; the results fill a local copy, and the shared charTable is left unchanged.
            var table = charTable
            if (table != null) {
                val length = table.size
                val temp = CharArray(length)
                var i = 0
                while (i < length) {
                    val charValue = try {
                        // Lookups are cached under fixed integer keys, so loadClass and getMethod
                        // run only on the first call; the method name comes from decodeMethodName.
                        var method: Any? = ReflectionCache.cache[759987564]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(36 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                    1570 - TextUtils.indexOf("", "", 0),
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, methodName)
                            method = cls.getMethod(methodName[0] as String, Int::class.java)
                            ReflectionCache.cache[759987564] = method
                        }
                        (method as Method).invoke(null, table[i].code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target; rethrowing the
                        // cause lets callers see the original exception.
                        throw e.cause ?: e
                    }
                    temp[i] = charValue
                    i++
                }

                table = temp
            }

            // key is obtained once per call by invoking another cached static method with seed,
            // and it is subtracted from every output character.
            val key = try {
                var method: Any? = ReflectionCache.cache[-395127224]
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    method = (ReflectionCache.loadClass(34
                            - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            TextUtils.lastIndexOf("", '0', 0) + 1784,
                            (android.os.Process.myPid() shr 22).toChar()) as Class<*>)
                            .getMethod("", Int::class.java)
                    ReflectionCache.cache[-395127224] = method
                }
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            if (reversed) {
                // This branch requires pooledState to be non-null; bytes!! throws otherwise.
                stateHolder.length = bytes!!.size
                val buffer = CharArray(stateHolder.length)
                stateHolder.index = 0

                while (stateHolder.index < stateHolder.length) {
                    // For length 3, index 0 reads bytes[2] and index 2 reads bytes[0], so the
                    // output is the source reversed; here modifier is added to the byte.
                    buffer[stateHolder.index] = (table!![bytes[stateHolder.length - 1 - stateHolder.index] + modifier].code - key).toChar()
                    try {
                        // Nothing in this loop increments stateHolder.index, so the loop ends only
                        // if the reflective call, given stateHolder twice, moves it forward.
                        var method: Any? = ReflectionCache.cache[864139522]
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            method = (ReflectionCache.loadClass(36
                                    - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                    1852 - Gravity.getAbsoluteGravity(0, 0),
                                    Color.argb(0, 0, 0, 0).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache[864139522] = method
                        }
                        (method as Method).invoke(null, stateHolder, stateHolder)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                // Returning here keeps the later branches from overwriting result.
                result[0] = String(buffer)
                return
            } else if (!useAlternate) {
                // This branch requires flags to be non-null, and the loop advances its own index
                // through next without any reflective call.
                stateHolder.length = flags!!.size
                val buffer2 = CharArray(stateHolder.length)
                var next = 0

                while (true) {
                    stateHolder.index = next
                    if (stateHolder.index >= stateHolder.length) {
                        break
                    }
                    // Unlike the byte branch, modifier is subtracted from the source value here.
                    buffer2[stateHolder.index] = (table!![flags[stateHolder.length - 1 - stateHolder.index] - modifier].code - key).toChar()
                    next = stateHolder.index + 1
                }

                result[0] = String(buffer2)
                return
            }

            // Reached only when reversed is false and useAlternate is true; input must then be
            // non-null.
            stateHolder.length = toCharArray!!.size
            val buffer3 = CharArray(stateHolder.length)
            stateHolder.index = 0

            while (stateHolder.index < stateHolder.length) {
                buffer3[stateHolder.index] = (table!![toCharArray[stateHolder.length - 1 - stateHolder.index].code - modifier].code - key).toChar()
                try {
                    // Shares cache key 864139522 with the byte branch, so whichever branch loads
                    // it first supplies the method to both.
                    var method: Any? = ReflectionCache.cache[864139522]
                    if (method == null) {
                        val first = TextUtils.getOffsetBefore("", 0) + 35
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(first,
                                1852 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[864139522] = method
                    }
                    (method as Method).invoke(null, stateHolder, stateHolder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            result[0] = String(buffer3)
        }

        /**
         * Writes count*3+1 bytes: the first is 71 - 2*start, and each later byte is the previous
         * one minus the next entry of source, read from index 4 - 4*offset onward.
         */
        private fun decodeMethodName(start: Int, offset: Int, count: Short, result: Array<Any?>) {
            val source = encodedBytes
            // With the call's count of 0, length is 1, so only the starting value is written and
            // source is never read.
            val length = count * 3 + 1
            var index = 3 - offset * 4
            var value = 71 - start * 2
            val out = ByteArray(length)
            var position = 0
            // If source is null the starting value becomes length - index, and source!! would
            // throw as soon as a second byte is needed.
            if (source == null) {
                value = -index + length
            }
            while (true) {
                index++
                val next = position + 1
                out[position] = value.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to exactly one character, so the string has length
                    // characters.
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                val b = source!![index]
                position = next
                value = -b + value
            }
        }

    }
}
