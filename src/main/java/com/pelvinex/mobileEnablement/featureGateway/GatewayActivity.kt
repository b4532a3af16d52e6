/*
 * Links a caller to an optional feature. It reads a feature id from its launch extras, looks up a
 * FeatureLauncher in FeatureRegistry, starts that launcher's main Activity for a result, and on
 * return passes the result extras to the launcher and finishes. The extra key and the error
 * messages are built at runtime by decodeString. decodeString calls helper methods through
 * reflection, caching them in ReflectionCache, and uses decodeBytes, which reads decodeTable. The
 * companion's init block fills both tables before any decode call can run.
 */
package com.pelvinex.mobileEnablement.featureGateway

import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * This Activity is launched with an Intent extra containing the FeatureId of the optional feature being
 * requested. This class uses the FeatureId to request a registered handler from the FeatureRegistry,
 * launches the feature's main Activity and reports its result back to the handler.
 */
class GatewayActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate from the registry lookup. onCreate throws when no handler is found, so
     * every later read in onActivityResult finds it set.
     */
    lateinit var featureGateway: FeatureLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // retrieve the featureId passed to this Activity
        val featureId: String? = intent.extras?.getString(run {
            // The key of the extra is rebuilt by decodeString into out[0], and intern returns the
            // canonical String instance for it.
            val out = arrayOfNulls<Any>(1)
            decodeString(
                (Process.myTid() shr 22) + 27,
                (99 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte(),
                "",
                out
            )
            (out[0] as String).intern()
        })

        // A missing extra and an id the registry does not know both end onCreate with an
        // exception, and no feature Activity is started in either case.
        if (featureId != null) {
            val handler = FeatureRegistry.getHandler(featureId)
            if (handler != null) {
                featureGateway = handler
            } else {
                throw Exception(run {
                    val out = arrayOfNulls<Any>(1)
                    decodeString(
                        23 - ImageFormat.getBitsPerPixel(0),
                        (60 - TextUtils.getOffsetBefore("", 0)).toByte(),
                        "",
                        out
                    )
                    (out[0] as String).intern()
                })
            }
        } else {
            throw Exception(run {
                // The if chain reduces the float length to -1, 0 or 1, like Int.sign does for the
                // timeout, so each value adds only its sign to the length and offset passed to
                // decodeString.
                val length = PointF.length(0.0f, 0.0f)
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val out = arrayOfNulls<Any>(1)
                decodeString(
                    (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 51,
                    (zoomControlsTimeout.sign + 74).toByte(),
                    "",
                    out
                )
                (out[0] as String).intern()
            })
        }

        // Runs only on a fresh start. After a restore, the feature Activity was already launched
        // by the earlier instance, and launching again would open a second copy.
        if (savedInstanceState == null) {
            // extract the main Activity class of the feature from the handler
            val featureActivityClass = featureGateway.mainFeatureActivityClass

            // launch the feature's main Activity, forwarding the extras of this Activity
            val intent = Intent(this, featureActivityClass?.java)
            // All extras of this Activity, including the feature id, are copied so the feature
            // screen receives the same inputs.
            val extras = this.intent.extras
            if (extras != null) {
                intent.putExtras(extras)
            }
            // The request code lets onActivityResult pick out the result of this launch.
            startActivityForResult(intent, REQUEST_CODE_LAUNCHED_FEATURE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code are not passed to the handler, but the gateway still
        // finishes below.
        if (requestCode == REQUEST_CODE_LAUNCHED_FEATURE) {
            var extras: Bundle? = null
            if (data != null) {
                extras = data.extras
            }
            // The handler always receives a Bundle. For example, a feature that finishes with no
            // data Intent gives featureCompleted an empty Bundle. resultCode is not passed on.
            featureGateway.featureCompleted(extras ?: Bundle())
        }
        // finish runs for every result, so the gateway closes as soon as the feature it started
        // returns.
        finish()
    }

    companion object {
        const val REQUEST_CODE_LAUNCHED_FEATURE = 1

        // byte table read by decodeBytes
        @JvmField
        var decodeTable: ByteArray? = null

        const val decodeSeed = 250

        // key table and pad character read by decodeString
        private var keyChars: CharArray? = null
        private var keyPad = '\u0000'

        /**
         * Companion init runs once when the class is first loaded, so both tables are set before
         * onCreate calls decodeString.
         */
        init {
            initDecodeTable()
            initKeyTables()
        }

        private fun initDecodeTable() {
            decodeTable = byteArrayOf()
        }

        private fun initKeyTables() {
            keyChars = charArrayOf()
            keyPad = '\uf195'
        }

        // Restores the encoded string literal in cs and stores it in out[0].
        private fun decodeString(len: Int, offset: Byte, cs: String, out: Array<Any?>) {
            // Works on pairs of characters of cs using a key grid. table holds the grid row by
            // row, width is the row length, and keyStatus carries the current pair index, its
            // characters, and their rows and columns.
            val source = cs.toCharArray()
            val keyStatus = CipherState()
            // When keyChars is set, each of its characters is passed through a reflected static
            // method that takes an int and returns a char, and the grid used below is that result.
            // keyChars itself is left unchanged.
            var table = keyChars
            if (table != null) {
                val decodedTable = CharArray(table.size)
                var index = 0
                while (index < table.size) {
                    val tableChar = try {
                        val args = arrayOf<Any?>(table[index].code)
                        // Methods are cached under a fixed integer key in ReflectionCache.methods.
                        // The first call resolves the class and the method name and stores the
                        // Method, and later calls reuse it.
                        var method = ReflectionCache.methods.get(724723540)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 42,
                                932 - Color.green(0),
                                (19644 - ViewConfiguration.getGlobalActionKeyTimeout().sign).toChar()
                            ) as Class<*>
                            val nameLength: Byte = 0
                            val nameOffset = (nameLength + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(nameLength.toShort(), nameOffset, (nameOffset - 1).toByte().toInt(), name)
                            // The method name comes from decodeBytes, and the single parameter
                            // type is primitive int.
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException. Rethrowing the cause raises the helper's own
                        // exception instead.
                        throw e.cause ?: e
                    }
                    decodedTable[index] = tableChar
                    index++
                }
                table = decodedTable
            }

            // The pad character goes through the same cached method, under the same key as above,
            // and its code becomes the grid width used for every row and column to index
            // conversion below.
            val padChar = try {
                val args = arrayOf<Any?>(keyPad.code)
                var method = ReflectionCache.methods.get(724723540)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 42,
                        (ViewConfiguration.getTapTimeout() shr 16) + 932,
                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19642).toChar()
                    ) as Class<*>
                    val nameLength: Byte = 0
                    val nameOffset = (nameLength + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(nameLength.toShort(), nameOffset, (nameOffset - 1).toByte().toInt(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // width of the key grid
            val width = padChar.code

            // An odd length leaves one unpaired last character, which is only shifted back by
            // offset. For example, len 5 gives pairs at 0-1 and 2-3, and index 4 is handled alone.
            val ret = CharArray(len)
            val end: Int
            if (len % 2 != 0) {
                end = len - 1
                ret[end] = (source[end].code - offset).toChar()
            } else {
                end = len
            }
            // end is always even, so index + 1 stays in range. With end of 0 there are no pairs
            // and the loop is skipped.
            if (end > 1) {
                keyStatus.index = 0
                while (keyStatus.index < end) {
                    keyStatus.firstChar = source[keyStatus.index]
                    keyStatus.secondChar = source[keyStatus.index + 1]
                    // When both characters of a pair are the same, they are not looked up in the
                    // grid. Each is just shifted back by offset.
                    if (keyStatus.firstChar == keyStatus.secondChar) {
                        ret[keyStatus.index] = (keyStatus.firstChar.code - offset).toChar()
                        ret[keyStatus.index + 1] = (keyStatus.secondChar.code - offset).toChar()
                    } else {
                        // The reflected helper receives keyStatus and width and returns a column.
                        // Comparing that column with keyStatus.secondColumn chooses one of the
                        // three cases below.
                        val foundColumn = try {
                            val args = arrayOf<Any?>(
                                keyStatus, keyStatus, width, keyStatus, keyStatus, width, keyStatus,
                                keyStatus, width, keyStatus, keyStatus, width, keyStatus
                            )
                            var method = ReflectionCache.methods.get(1623842502)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - TextUtils.getOffsetAfter("", 0),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 653,
                                    (4392 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
                                ) as Class<*>
                                val nameLength: Byte = 0
                                val nameOffset = (nameLength + 2).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(nameLength.toShort(), nameOffset, (nameOffset - 2).toByte().toInt(), name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }

                        // When the columns match, a second reflected helper gives the grid index
                        // for the first output character. The second comes straight from secondRow
                        // * width + secondColumn: for example, width 5, row 2 and column 3 give
                        // index 13.
                        if (foundColumn == keyStatus.secondColumn) {
                            val shiftedIndex = try {
                                val args = arrayOf<Any?>(
                                    keyStatus, keyStatus, width, width, keyStatus, keyStatus, width,
                                    width, keyStatus, width, keyStatus
                                )
                                var method = ReflectionCache.methods.get(582223352)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        43 - Gravity.getAbsoluteGravity(0, 0),
                                        (ViewConfiguration.getPressedStateDuration() shr 16) + 420,
                                        (8634 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar()
                                    ) as Class<*>
                                    val nameLength: Byte = 0
                                    val nameOffset = nameLength
                                    val name = arrayOfNulls<Any>(1)
                                    decodeBytes(nameLength.toShort(), nameOffset, nameOffset.toInt(), name)
                                    method = owner.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methods.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = keyStatus.secondRow * width + keyStatus.secondColumn
                            ret[keyStatus.index] = table!![shiftedIndex]
                            ret[keyStatus.index + 1] = table[secondIndex]
                        } else if (keyStatus.firstRow == keyStatus.secondRow) {
                            // same row: step both columns back by one
                            keyStatus.firstColumn = (keyStatus.firstColumn + width - 1) % width
                            // Adding width before the modulo keeps the column non-negative. With
                            // width 5, column 0 becomes (0 + 5 - 1) % 5 = 4, the last cell of the
                            // row.
                            keyStatus.secondColumn = (keyStatus.secondColumn + width - 1) % width
                            val firstIndex = keyStatus.firstRow * width + keyStatus.firstColumn
                            val secondIndex = keyStatus.secondRow * width + keyStatus.secondColumn
                            ret[keyStatus.index] = table!![firstIndex]
                            ret[keyStatus.index + 1] = table[secondIndex]
                        } else {
                            // different row and column: swap the columns
                            val firstIndex = keyStatus.firstRow * width + keyStatus.secondColumn
                            // Each character keeps its own row but takes the other character's
                            // column. With width 5, (row 1, column 0) and (row 3, column 2) give
                            // indices 1*5+2 = 7 and 3*5+0 = 15.
                            val secondIndex = keyStatus.secondRow * width + keyStatus.firstColumn
                            ret[keyStatus.index] = table!![firstIndex]
                            ret[keyStatus.index + 1] = table[secondIndex]
                        }
                    }
                    // Moves forward by a whole pair.
                    keyStatus.index += 2
                }
            }

            // Every character, paired or not, is finally XORed with one fixed 16-bit mask before
            // the String is built.
            for (i in 0 until len) { ret.set(i, (ret[i].code xor 0x359a).toChar()) }
            out[0] = String(ret)
        }

        // Builds a string from decodeTable and stores it in out[0].
        private fun decodeBytes(len: Short, offset: Byte, start: Int, out: Array<Any?>) {
            // Starts the running value at 68 minus offset and writes it as the first byte. Each
            // later byte adds the next table entry, read from index start * 3 + 4 onward.
            var value = 68 - offset
            var index = start * 3 + 4
            val table = decodeTable
            // The result size grows as len falls: len 0 gives 1 byte, and len -2 gives 5 bytes.
            val size = 1 - len * 2
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            // With no table, the start value is raised by last and the first index is moved by
            // one. For a size of 1, the loop returns before any table read.
            if (table == null) {
                index++
                value = last + value
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so bytes
                    // above 127 still give one char each.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Table entries are signed bytes, so values from -128 to 127 step the running
                // value down or up. toByte keeps only its low 8 bits when it is stored.
                value += table!![index]
                index++
            }
        }
    }

}
