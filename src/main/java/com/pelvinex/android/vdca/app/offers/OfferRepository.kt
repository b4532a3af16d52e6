/*
 * Loads validation rules for form fields and serves them by field key. Construction launches a
 * coroutine that asks ResourceValidatorRepository for validators. On a Failure response it parses
 * the constructor's json string instead, and it calls onComplete after either branch. storeItems
 * flattens each validator's acceptance entries into ValidationItem lists keyed by the validator's
 * field, rewriting each pattern through transformPattern. The companion builds those pattern
 * strings with a 16-round left/right block loop whose key words and round steps come from static
 * methods found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.offers

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.Gson
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.mv.AcceptanceItem
import com.pelvinex.android.vdca.app.mv.ResourceValidator
import com.pelvinex.android.vdca.app.mv.ResourceValidatorsResponse
import com.pelvinex.android.vdca.app.mv.ValidationItem
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.validators.ResourceValidatorRepository
import java.lang.reflect.Method
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OfferRepository(client: EnvironmentConfiguration,
                      config: HttpConfiguration,
                      json: String?,
                      onComplete: (() -> Unit)?) : ConfigSource, CoroutineScope {
    /**
     * Work runs on Dispatchers.IO, so the fetch in init does not block the thread that constructs
     * the repository.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    /**
     * Written by storeItems from the background coroutine and read by getItems; any key not stored
     * here reads as an empty list.
     */
    private val itemsByKey: MutableMap<String, List<ValidationItem>> = mutableMapOf()

    init {
        // The constructor returns before loading finishes, so getItems called before onComplete
        // sees empty lists.
        launch {
            val response = ResourceValidatorRepository(client, config).fetchResourceValidators()
            if (response is ApiResponse.Success) {
                storeItems(response.body.resourceValidators)
            }
            // A response that is neither Success nor Failure stores nothing but still reaches
            // onComplete.
            if (response is ApiResponse.Failure) {
                // Fall back to the bundled JSON when the request fails
                try {
                    // A null or unparsable json string ends in an exception that is swallowed, so
                    // the map keeps its previous, initially empty, contents.
                    storeItems(Gson().fromJson(json, ResourceValidatorsResponse::class.java).resourceValidators)
                } catch (ignored: Exception) {}
            }
            // Runs whether or not rules were stored, so the callback alone does not tell the
            // caller that loading succeeded.
            onComplete?.invoke()
        }
    }

    override fun getItems(key: String): List<ValidationItem> {
        return itemsByKey[key] ?: emptyList()
    }

    /**
     * Replaces the whole map on each call. A validator that repeats a field key overwrites the
     * earlier one, so the last entry wins.
     */
    private fun storeItems(resourceValidators: List<ResourceValidator>?) {
        itemsByKey.clear()
        resourceValidators?.forEach { resourceValidator ->
            val validator = resourceValidator.validator
            val items = mutableListOf<ValidationItem>()
            // Items keep source order: two acceptance entries holding 2 and 1 items give a 3-item
            // list. Each item uses its name, or its constraint when the name is null. map is used
            // only for its side effect.
            validator?.acceptance?.forEach { acceptance ->
                acceptance.items?.map { acceptanceItem ->
                    items.add(ValidationItem(acceptance.type,
                                                         acceptanceItem.name
                                                             ?: acceptanceItem.constraint,
                                                         transformPattern(acceptanceItem),
                                                         acceptanceItem.errorCode))
                }
            }
            // Lists built for a validator with a null validator or a null field are discarded.
            val key = validator?.field
            if (key != null) {
                itemsByKey.put(key, items)
            }
        }
    }

    /**
     * Applies three literal replacements to the pattern in sequence, each search and replacement
     * string produced by decryptString with a length computed from platform calls. When the
     * pattern is null, the item's value is returned unchanged instead.
     */
    private fun transformPattern(item: AcceptanceItem) =
        item.pattern?.replace(decryptString(intArrayOf(),
                                            Process.getGidForName("") + 10).intern(),
                              decryptString(intArrayOf(),
                                            AudioTrack.getMaxVolume().compareTo(0.0f) + 10).intern())
            ?.replace(decryptString(intArrayOf(),
                                    10 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).intern(),
                      decryptString(intArrayOf(),
                                    Drawable.resolveOpacity(0, 0) + 11).intern())
            ?.replace(decryptString(intArrayOf(1426000932, -1951439213),
                                    1 - View.getDefaultSize(0, 0)).intern(),
                      decryptString(intArrayOf(-166919238, -929257902),
                                    2 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)).intern())
            ?: item.value

    companion object {
        // Words from which the cipher key schedule is derived
        private val keySchedule = intArrayOf()

        // Bytes from which reflective method names are decoded
        private var nameBytes: ByteArray? = byteArrayOf()

        // Looks up a cached static method (or creates it), invokes it and rethrows the underlying cause on failure
        private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            try {
                // The int key picks the cache slot. Only the first call for a key runs lookup, and
                // later calls reuse the stored Method.
                var method = ReflectionCache.methodCache[key]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache[key] = method
                }
                // The null receiver means every cached method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Unwraps the reflective wrapper so callers see the invoked method's own
                // exception. A throwable with no cause is rethrown as is.
                throw e.cause ?: e
            }
        }

        /**
         * Maps each word through a cached static method that takes an int, keeping order and
         * length. decryptString calls it twice per string.
         */
        private fun transformWords(words: IntArray): IntArray {
            val result = IntArray(words.size)
            for (index in words.indices) {
                result[index] = invokeCached(-880962513, arrayOf<Any?>(words[index])) {
                    (ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 36,
                        1534 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        Color.green(0).toChar()) as Class<*>)
                        .getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                } as Int
            }
            return result
        }

        // Decodes an obfuscated string; every two words form one 16-round cipher block
        private fun decryptString(keyWords: IntArray, length: Int): String {
            val blockCipher = BlockCipher()
            val blockBuffer = CharArray(4)
            // Holds two chars per input word. Each pass reads position and position + 1, so
            // keyWords needs an even size.
            val out = CharArray(2 * keyWords.size)
            val scheduleLength = transformWords(keySchedule).size
            val expandedKey = IntArray(scheduleLength)
            System.arraycopy(transformWords(keySchedule), 0, expandedKey, 0, scheduleLength)
            blockCipher.position = 0
            // No line in the loop body assigns position; the loop ends only if the reflective call
            // at the end of each pass advances it.
            while (blockCipher.position < keyWords.size) {
                blockBuffer[0] = (keyWords[blockCipher.position] shr 0x10).toChar()
                blockBuffer[1] = keyWords[blockCipher.position].toChar()
                blockBuffer[2] = (keyWords[blockCipher.position + 1] shr 0x10).toChar()
                blockBuffer[3] = keyWords[blockCipher.position + 1].toChar()
                blockCipher.left = (blockBuffer[0].code shl 0x10) + blockBuffer[1].code
                blockCipher.right = (blockBuffer[2].code shl 0x10) + blockBuffer[3].code
                // reverseKey is applied here and again after the output chars, twice per block.
                // expandedKey must hold at least 18 words because indexes 0 to 17 are read.
                BlockCipher.reverseKey(expandedKey)
                // Each round XORs left with its round word, mixes it, and lets the reflective call
                // compute the new right half. Then old right moves to left.
                for (round in 0 until 16) {
                    blockCipher.left = blockCipher.left xor expandedKey[round]
                    val mixed = BlockCipher.mix(blockCipher.left)
                    val next = invokeCached(1896977270,
                        arrayOf<Any?>(blockCipher, mixed, blockCipher, blockCipher)) {
                        (ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 35,
                            1009 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0),
                            TypedValue.complexToFloat(0).compareTo(0.0f).toChar()) as Class<*>)
                            .getMethod(decodeName(0, 0, nameBytes!!.size.toByte()),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java)
                    } as Int
                    blockCipher.left = blockCipher.right
                    blockCipher.right = next
                }
                // Undoes the last round's swap, then XORs in words 16 and 17 as final whitening.
                val left = blockCipher.left
                blockCipher.left = blockCipher.right
                blockCipher.right = left
                blockCipher.right = blockCipher.right xor expandedKey[16]
                blockCipher.left = blockCipher.left xor expandedKey[17]
                // ushr keeps the sign bit from spreading into the high char.
                blockBuffer[0] = (blockCipher.left ushr 0x10).toChar()
                blockBuffer[1] = blockCipher.left.toChar()
                blockBuffer[2] = (blockCipher.right ushr 0x10).toChar()
                blockBuffer[3] = blockCipher.right.toChar()
                BlockCipher.reverseKey(expandedKey)
                // A block starting at position 2 writes chars 4 to 7 of out.
                val base = blockCipher.position * 2
                out[base] = blockBuffer[0]
                out[base + 1] = blockBuffer[1]
                out[base + 2] = blockBuffer[2]
                out[base + 3] = blockBuffer[3]

                invokeCached(-2086988084, arrayOf<Any?>(blockCipher, blockCipher)) {
                    (ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                        View.getDefaultSize(0, 0) + 1219,
                        (17293 - ViewConfiguration.getScrollFriction().compareTo(0.0f)).toChar()) as Class<*>)
                        .getMethod(decodeName(0, 0, 9), Any::class.java, Any::class.java)
                }
            }
            // A length greater than out's size throws. A smaller one drops trailing chars.
            return String(out, 0, length)
        }

        // Builds a method name from the name bytes
        private fun decodeName(start: Byte, count: Short, base: Byte): String {
            // With start 0 and count 0, index starts at 3 and size is 1, so the loop stores one
            // byte and returns before reading source.
            var index = 3 - start * 2
            var value = base + 102
            val source = nameBytes
            val size = 1 - count * 4
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            // A null source only shifts the first value by index. Any later step would fail on
            // source!!, but it is reached only when size exceeds 1.
            if (source == null) {
                value = -index + value
            }
            while (true) {
                index++
                result[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name length equals
                    // size.
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                value = -source!![index] + value
            }
        }
    }
}
