/*
 * Builds a deep link intent to DeepLinkActivity and posts it as a notification. Two extra keys and
 * one extra value are produced at run time by decodeString, and a random id serves as both the
 * notification id and the third extra. decodeString maps keyWords through a reflected int-to-int
 * method, copies the result into a working buffer, then runs each pair of source ints through
 * sixteen rounds with that buffer, writing four chars per pair. Reflected methods are looked up
 * once and kept in ReflectionCache.methodCache, and their names come from decodeName. The init
 * block fills nameTable and keyWords before either decoder can run.
 */
package com.pelvinex.android.vdca.offline

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.framework.NotificationHelper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.deeplink.DeepLinkActivity
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import kotlin.random.Random

/**
 * ThreeDsNotifier shows the 3DS notification. Tapping it opens [DeepLinkActivity].
 */
object ThreeDsNotifier {

    /**
     * Byte table that decodeName reads step values from; decodeString also reads its first byte as
     * the start seed for the name of the int-to-int method.
     */
    @JvmField
    var nameTable: ByteArray? = null

    const val encodedSeed = 85

    /**
     * Words fed through the reflected int-to-int method in decodeString; resetKeyWords sets them
     * to an empty array.
     */
    private var keyWords: IntArray? = null
    /**
     * These four counters stay in 0..127 because every update takes a sum modulo 128, and each
     * counter of a pair is updated from its partner.
     */
    private var decodeCounter = 0
    private var decodeParity = 1
    private var notifyCounter = 0
    private var notifyParity = 1

    /**
     * Tables must exist before decodeString or decodeName runs. With notifyCounter at 0, next is
     * 85, which is odd, so no exception is thrown and notifyParity becomes 85.
     */
    init {
        initTables()
        resetKeyWords()
        val next = notifyCounter + 85
        notifyParity = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Shows the 3DS notification and takes the user back into the app.
     *
     * @param context The context the deep link intent is built with.
     * @param activity The activity that shows the notification.
     */
    fun showThreeDsNotification(context: Context?, activity: FragmentActivity) {
        // The same value becomes the notification id and the third extra, which ties each
        // notification to the intent it opens.
        val nextInt = Random.nextInt()
        val intent = Intent(context, DeepLinkActivity::class.java)
        // NEW_TASK lets a plain Context start the activity; together with CLEAR_TASK the existing
        // task is cleared before DeepLinkActivity starts.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        val length = PointF.length(0.0f, 0.0f)
        val extraKey = arrayOfNulls<Any>(1)
        // PointF.length(0, 0) is 0, so the sign term is 0 and the requested key length is 21.
        decodeString(intArrayOf(), (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 21, extraKey)
        val key = (extraKey[0] as String).intern()
        val extraValue = arrayOfNulls<Any>(1)
        // Two source ints make one block and decode to four chars; the requested length is 2 minus
        // the gid lookup result.
        decodeString(intArrayOf(1065035733, -565578405), 2 - Process.getGidForName(""), extraValue)
        intent.putExtra(key, (extraValue[0] as String).intern())
        val idExtraKey = arrayOfNulls<Any>(1)
        // getOffsetBefore on an empty string at offset 0 returns 0, so the requested length is 24.
        decodeString(intArrayOf(), 24 - TextUtils.getOffsetBefore("", 0), idExtraKey)
        intent.putExtra((idExtraKey[0] as String).intern(), nextInt.toString())

        // A notification tap will trigger a deep link with the data also attached
        val message: String = activity.getString(R.string.notification_3ds_message)
        NotificationHelper.showNotificationWithIntent(
            activity,
            nextInt,
            message,
            activity.getString(R.string.notification_3ds_title),
            intent,
        )
        // After init notifyParity is 85, so next is 86, which is even; notifyCounter becomes 86
        // and nothing is thrown.
        val next = notifyParity + 1
        notifyCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Writes a String of the first length chars decoded from source into destination[0], with each
     * source int yielding two chars.
     */
    private fun decodeString(
        source: IntArray,
        length: Int,
        destination: Array<Any?>,
    ) {
        val blockCipher = BlockCipher()
        val key = CharArray(4)
        val chars = CharArray(source.size * 2)

        var words = keyWords
        if (words != null) {
            // With decodeCounter at 0, next is 75, which is odd, so the loop starts at index 0 and
            // maps every word.
            val next = decodeCounter + 75
            decodeParity = next % 128
            val size = words.size
            val decoded = IntArray(size)
            var index = if (next % 2 == 0) 1 else 0
            while (index < size) {
                val word = words[index]
                val value: Int
                try {
                    // The method is resolved by reflection only on a cache miss and is stored
                    // under the same key, so later words and calls reuse it.
                    var method = ReflectionCache.methodCache[-880962513]
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val owner = ReflectionCache.resolveClass(
                            36 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            1534 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar(),
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, nameTable!![0], 0, name)
                        method = owner.getMethod(name[0] as String, Int::class.java)
                        ReflectionCache.methodCache[-880962513] = method
                    }
                    value = (method as Method).invoke(null, word) as Int
                } catch (e: Throwable) {
                    // Reflection wraps a thrown exception in InvocationTargetException; rethrowing
                    // the cause surfaces the original error.
                    throw e.cause ?: e
                }
                decoded[index] = value
                index++
            }
            words = decoded
        }

        // Here we copy the code buffer temporarily over, so that it can be unpacked later.
        val size = words!!.size
        val tmpBuf = IntArray(size)
        var current = keyWords
        if (current != null) {
            val next = decodeParity + 33
            decodeCounter = next % 128
            val count = current.size
            val decoded = IntArray(count)
            var index = 0
            while (index < count) {
                val step = decodeParity + 53
                decodeCounter = step % 128
                val word = current[index]
                val value: Int
                try {
                    var method = ReflectionCache.methodCache[-880962513]
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val owner = ReflectionCache.resolveClass(
                            36 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1533,
                            View.resolveSize(0, 0).toChar(),
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, nameTable!![0], 0, name)
                        method = owner.getMethod(name[0] as String, Int::class.java)
                        ReflectionCache.methodCache[-880962513] = method
                    }
                    value = (method as Method).invoke(null, word) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = value
                index++
            }
            current = decoded
        }

        // Copies only the first size words, so tmpBuf holds the mapped keyWords that the rounds
        // below use as their words.
        System.arraycopy(current, 0, tmpBuf, 0, size)

        // Decrypt the frame; the loop ends once the reflected step has moved blockCipher.index past the source
        blockCipher.index = 0
        while (blockCipher.index < source.size) {
            // Each pair of source ints is one 64-bit block, split into four 16-bit chars and then
            // rejoined into the left and right halves.
            key[0] = (source[blockCipher.index] shr 16).toChar()
            key[1] = source[blockCipher.index].toChar()
            key[2] = (source[blockCipher.index + 1] shr 16).toChar()
            key[3] = source[blockCipher.index + 1].toChar()

            blockCipher.left = (key[0].code shl 16) + key[1].code
            blockCipher.right = (key[2].code shl 16) + key[3].code
            BlockCipher.expandKey(tmpBuf)

            // Sixteen rounds: left is XORed with the round word, passed through BlockCipher.round,
            // and the reflected step combines that output with the cipher state to form the new
            // right half, while the old right half becomes left.
            for (round in 0..15) {
                blockCipher.left = blockCipher.left xor (tmpBuf[round])
                val reference = BlockCipher.round(blockCipher.left)
                val mixed: Int
                try {
                    var method = ReflectionCache.methodCache[1896977270]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            Color.blue(0) + 35,
                            1009 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (Color.rgb(0, 0, 0) + 16777216).toChar(),
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 5, 0, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.java,
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methodCache[1896977270] = method
                    }
                    mixed = (method as Method).invoke(null, blockCipher, reference, blockCipher, blockCipher) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                blockCipher.left = blockCipher.right
                blockCipher.right = mixed
            }

            // Swapping back undoes the last round's exchange, and tmpBuf[16] and tmpBuf[17] are
            // XORed in last, so the rounds use 18 buffer words in all.
            val temporary = blockCipher.left
            blockCipher.left = blockCipher.right
            blockCipher.right = temporary
            blockCipher.right = blockCipher.right xor (tmpBuf[16])
            blockCipher.left = blockCipher.left xor (tmpBuf[17])

            key[0] = (blockCipher.left ushr 16).toChar()
            key[1] = blockCipher.left.toChar()
            key[2] = (blockCipher.right ushr 16).toChar()
            key[3] = blockCipher.right.toChar()

            BlockCipher.expandKey(tmpBuf)
            // Offsets use index * 2 because each source int gives two chars; index 0 fills chars 0
            // to 3 and index 2 fills chars 4 to 7.
            chars[blockCipher.index * 2] = key[0]
            chars[blockCipher.index * 2 + 1] = key[1]
            chars[blockCipher.index * 2 + 2] = key[2]
            chars[blockCipher.index * 2 + 3] = key[3]

            try {
                var method = ReflectionCache.methodCache[-2086988084]
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(
                        Color.argb(0, 0, 0, 0) + 35,
                        1219 - KeyEvent.keyCodeFromString(""),
                        (17291 - TextUtils.indexOf("", '0')).toChar(),
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-2086988084] = method
                }
                (method as Method).invoke(null, blockCipher, blockCipher)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Only the first length chars are kept, so a caller can ask for fewer chars than
        // source.size * 2.
        destination[0] = String(chars, 0, length)
    }

    @JvmStatic
    internal fun resetKeyWords() {
        keyWords = intArrayOf()
    }

    /**
     * Builds a name of lengthSeed * 3 + 1 bytes, read as ISO-8859-1; the first byte is 111 minus
     * startSeed, and each later byte adds the next table entry, starting at offsetSeed * 2 + 4.
     */
    private fun decodeName(lengthSeed: Byte, startSeed: Byte, offsetSeed: Byte, destination: Array<Any?>) {
        val size = lengthSeed * 3 + 1
        val table = nameTable
        var index = offsetSeed * 2 + 4
        var value = 111 - startSeed
        val nameBytes = ByteArray(size)
        val last = size - 1
        var position: Int
        // Without a table the first byte also adds the start index and the index moves forward one
        // step. With lengthSeed 0 the name is a single byte, and the loop returns before it reads
        // the table at all.
        if (table == null) {
            value += index
            index++
            position = 0
        } else {
            position = 0
        }
        while (true) {
            nameBytes[position] = value.toByte()
            // The check comes before the increment, so exactly size bytes are written and the
            // table is read size - 1 times.
            if (position == last) {
                destination[0] = String(nameBytes, Charsets.ISO_8859_1)
                return
            }
            position++
            value += table!![index]
            index++
        }
    }

    @JvmStatic
    internal fun initTables() {
        nameTable = byteArrayOf()
    }
}
