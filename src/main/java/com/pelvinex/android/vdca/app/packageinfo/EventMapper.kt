/*
 * Turns a map of string keys and arbitrary values into a new map of bounded strings. encodeEntries
 * passes every key through encodeString (substring replacement, a leading-character check, a
 * 40-char cap). Values are capped at 100 chars, encoded like keys, or swapped for a fixed
 * placeholder, depending on the key and the value. truncateEntries is a separate, simpler path
 * that clips keys to 24 and values to 36 chars. Every literal string compared or inserted comes
 * from decode, which runs a 16-round block routine over int pairs with a key table resolved
 * through reflected methods cached in ReflectionCache, or from unpack, which builds bytes from
 * data. Top-level counters are rewritten on every call, so these functions share mutable state.
 */
package com.pelvinex.android.vdca.app.packageinfo

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

const val seed: Int = 232

/**
 * Byte source read by unpack; each byte after the first is the previous byte plus the next entry
 * of this array.
 */
@JvmField
val data: ByteArray? = byteArrayOf()

// Rolling counters updated on every call; their parity picks the branch taken.
private var stateIndexA: Int = 0
private var stateIndexB: Int = 1
private var stateIndexC: Int = 0
private var stateIndexD: Int = 1
/**
 * Key table read twice by decode, each time resolved element by element through a reflected
 * int-to-int method; decode requires it to be non-null.
 */
private var keys: IntArray? = intArrayOf()

/**
 * Builds the result in a LinkedHashMap, so input order is kept; two keys that encode to the same
 * string collapse, and the later value wins.
 */
fun encodeEntries(map: Map<String, Any>): Map<String, Any> {
    val encoded: MutableMap<String, Any> = LinkedHashMap()
    for (entry in map.entries) {
        val encodedKey = encodeString(entry.key)
        val keyOut = arrayOfNulls<Any>(1)
        // The length argument is how many decoded chars make up the string; here it is 5 while
        // myPid() shr 22 is 0.
        decode(intArrayOf(), 5 - (Process.myPid() shr 22), keyOut)
        // The special key is matched against the raw key, before replacement and truncation, so
        // only an exact match takes this branch.
        val encodedValue: String = if (entry.key == (keyOut[0] as String).intern()) {
            val value = encodeString(entry.value.toString())
            stateIndexC = (stateIndexD + 27) % 128
            value
        } else run {
            val isEmpty = entry.value.toString().isEmpty()
            if (isEmpty) {
                stateIndexD = (stateIndexC + 119) % 128
            }
            if (!isEmpty) {
                stateIndexD = (stateIndexC + 45) % 128
                val markerOut = arrayOfNulls<Any>(1)
                decode(intArrayOf(1065619943, -257318222), 3 - TextUtils.lastIndexOf("", '0', 0), markerOut)
                // This is equals() on the value object itself, so a non-String value never matches
                // even if its toString() does.
                if (entry.value != (markerOut[0] as String).intern()) {
                    // return@run yields from the run block, not from encodeEntries; ordinary
                    // non-empty values are kept as text capped at 100 chars.
                    return@run entry.value.toString().take(100)
                }
            }
            // Empty values and the marker value are replaced by a fixed placeholder.
            val placeholderOut = arrayOfNulls<Any>(1)
            // The length is 9 while getTapTimeout() is below 65536.
            decode(intArrayOf(), (ViewConfiguration.getTapTimeout() shr 16) + 9, placeholderOut)
            (placeholderOut[0] as String).intern()
        }
        encoded[encodedKey] = encodedValue
    }
    return encoded
}

/**
 * mutableMapOf keeps insertion order; keys clipped to 24 chars can collide, and the later entry
 * then replaces the earlier one.
 */
fun truncateEntries(map: Map<String, Any>): Map<String, Any> {
    val truncated = mutableMapOf<String, Any>()

    val iter = map.entries.iterator()
    while (iter.hasNext()) {
        stateIndexC = (stateIndexD + 81) % 128
        val mapEntry: Map.Entry<String, Any> = iter.next()
        // take() returns shorter strings whole, so a 10-char key stays 10 chars and a 30-char key
        // becomes its first 24.
        val truncateKey = mapEntry.key.take(24)
        val truncateValue = mapEntry.value.toString().take(36)
        truncated[truncateKey] = truncateValue
        stateIndexD = (stateIndexC + 51) % 128
    }

    return truncated
}

/**
 * Replaces every case-sensitive occurrence of one decoded string with another, runs
 * prefixIfNeeded, then caps the result at 40 chars; a 50-char input comes out as 40 chars.
 */
fun encodeString(s: String): String {
    stateIndexC = (stateIndexD + 21) % 128
    val searchOut = arrayOfNulls<Any>(1)
    decode(intArrayOf(2095048964, -513509533), TextUtils.getOffsetAfter("", 0) + 1, searchOut)
    val search = (searchOut[0] as String).intern()
    val replacementOut = arrayOfNulls<Any>(1)
    decode(intArrayOf(1306389119, 1306457361), 1 - (ViewConfiguration.getScrollBarSize() shr 8), replacementOut)
    val result = s.
        replace(search, (replacementOut[0] as String).intern(), false).
        let { prefixIfNeeded(it) }.
        take(40)
    stateIndexD = (stateIndexC + 73) % 128
    return result
}

/**
 * Decodes the same int pair that encodeString uses for its replacement string; strings that do not
 * start with it and begin with a letter return unchanged.
 */
private fun prefixIfNeeded(s: String): String {
    val prefixOut = arrayOfNulls<Any>(1)
    decode(intArrayOf(1306389119, 1306457361), KeyEvent.getDeadChar(0, 0) + 1, prefixOut)
    if (!s.startsWith((prefixOut[0] as String).intern(), false)) {
        // s[0] needs a non-empty s, so an empty string reaching this check throws.
        if (Character.isLetter(s[0])) {
            return s
        }
        val step = stateIndexD + 25
        stateIndexC = step % 128
        val prefixed: String
        if (step % 2 != 0) {
            prefixed = "" + s
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 20 / 0
        } else {
            prefixed = "" + s
        }
        return prefixed
    }
    val step = stateIndexD + 99
    stateIndexC = step % 128
    if (step % 2 != 0) {
        throw NullPointerException()
    }
    return "" + s
}

/**
 * Decodes encoded into out[0], keeping the first length chars; each pair of ints yields four
 * chars, so encoded.size must be even and length at most encoded.size * 2.
 */
private fun decode(encoded: IntArray, length: Int, out: Array<Any?>) {
    val cipher = BlockCipher()
    val block = CharArray(4)
    val chars = CharArray(encoded.size * 2)

    // Resolve the key table through a reflected lookup.
    var resolvedKeys = keys
    if (resolvedKeys != null) {
        val step = stateIndexB + 37
        stateIndexA = step % 128
        val count = resolvedKeys.size
        val resolved = IntArray(count)
        for (i in 0 until count) {
            val key = resolvedKeys[i]
            val value = try {
                val args = arrayOf<Any?>(key)
                var method: Any? = ReflectionCache.cache.get(-880962513)
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val owner = ReflectionCache.loadClass(
                        36 - KeyEvent.keyCodeFromString(""),
                        ((Process.getThreadPriority(0) + 20) shr 6) + 1534,
                        (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    unpack(0, 0, 9, nameOut)
                    method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-880962513, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps thrown exceptions, so the underlying cause is rethrown when
                // there is one.
                throw e.cause ?: e
            }
            resolved[i] = value
        }
        resolvedKeys = resolved
    }

    // Throws here if keys is null.
    val keyCount = resolvedKeys!!.size
    val subkeys = IntArray(keyCount)
    // The table is resolved a second time from keys, and its first keyCount entries become
    // subkeys; the rounds below read indices 0 to 17, so at least 18 keys are needed.
    var source = keys
    if (source != null) {
        val step = stateIndexB + 77
        stateIndexA = step % 128
        val reloaded: IntArray
        val sourceCount: Int
        if (step % 2 != 0) {
            sourceCount = source.size
            reloaded = IntArray(sourceCount)
        } else {
            sourceCount = source.size
            reloaded = IntArray(sourceCount)
        }
        var i = 0
        while (i < sourceCount) {
            val key = source[i]
            val value = try {
                val args = arrayOf<Any?>(key)
                var method: Any? = ReflectionCache.cache.get(-880962513)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        36 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        1533 - TextUtils.indexOf("", '0'),
                        TextUtils.getCapsMode("", 0, 0).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    unpack(0, 0, 9, nameOut)
                    method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-880962513, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            reloaded[i] = value
            i++
        }
        source = reloaded
    }
    System.arraycopy(source, 0, subkeys, 0, keyCount)

    // Each pass turns two input ints into four output chars.
    cipher.index = 0
    while (cipher.index < encoded.size) {
        val step = stateIndexB + 99
        stateIndexA = step % 128
        block[0] = (encoded[cipher.index] shr 16).toChar()
        block[1] = encoded[cipher.index].toChar()
        block[2] = (encoded[cipher.index + 1] shr 16).toChar()
        block[3] = encoded[cipher.index + 1].toChar()
        // Rejoins the two 16-bit halves, so left and right equal the two input ints.
        cipher.left = (block[0].code shl 16) + block[1].code
        cipher.right = (block[2].code shl 16) + block[3].code
        // Called once before the rounds and once after them, so every block starts from the same
        // key arrangement.
        BlockCipher.reverseKeys(subkeys)
        var round = 0
        while (round < 16) {
            val roundStep = stateIndexB + 21
            stateIndexA = roundStep % 128
            if (roundStep % 2 != 0) {
                cipher.left = cipher.left or subkeys[round]
                val mixed = BlockCipher.roundInput(cipher.left)
                val result = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = cipher
                    args[2] = cipher
                    args[1] = mixed
                    args[0] = cipher
                    var method: Any? = ReflectionCache.cache.get(1896977270)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(
                            35 - ((Process.getThreadPriority(0) + 20) shr 6),
                            1008 - TextUtils.indexOf("", '0', 0),
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        unpack(0, 0, 5, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        ReflectionCache.cache.put(1896977270, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cipher.left = cipher.right
                cipher.right = result
                round += 126
                continue
            }
            // Each round xors left with the round key, hands roundInput(left) and cipher to a
            // cached reflected method, then shifts right into left and stores the method's result
            // as the new right.
            cipher.left = cipher.left xor subkeys[round]
            val mixed = BlockCipher.roundInput(cipher.left)
            val result = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = cipher
                args[2] = cipher
                args[1] = mixed
                args[0] = cipher
                var method: Any? = ReflectionCache.cache.get(1896977270)
                if (method == null) {
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val owner = ReflectionCache.loadClass(
                        34 - Process.getGidForName(""),
                        1009 - Color.blue(0),
                        (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    unpack(0, 0, 5, nameOut)
                    method = owner.getMethod(
                        nameOut[0] as String,
                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                    )
                    ReflectionCache.cache.put(1896977270, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            cipher.left = cipher.right
            cipher.right = result
            round++
        }
        // The halves are swapped back after the last round, then subkeys[16] and subkeys[17] are
        // mixed into right and left.
        val swap = cipher.left
        cipher.left = cipher.right
        cipher.right = swap
        cipher.right = cipher.right xor subkeys[16]
        cipher.left = cipher.left xor subkeys[17]
        // ushr keeps the top 16 bits free of sign extension, so each char holds exactly one half
        // of the int.
        block[0] = (cipher.left ushr 16).toChar()
        block[1] = cipher.left.toChar()
        block[2] = (cipher.right ushr 16).toChar()
        block[3] = cipher.right.toChar()
        BlockCipher.reverseKeys(subkeys)
        // Output is written at twice the current int index: the pair at index 2 fills chars 4 to
        // 7.
        chars[cipher.index * 2] = block[0]
        chars[cipher.index * 2 + 1] = block[1]
        chars[cipher.index * 2 + 2] = block[2]
        chars[cipher.index * 2 + 3] = block[3]
        try {
            val args = arrayOf<Any?>(cipher, cipher)
            var method: Any? = ReflectionCache.cache.get(-2086988084)
            if (method == null) {
                val owner = ReflectionCache.loadClass(
                    34 - ExpandableListView.getPackedPositionChild(0L),
                    1219 - KeyEvent.normalizeMetaState(0),
                    (KeyEvent.getModifierMetaStateMask().toByte() + 17293).toChar()
                ) as Class<*>
                val nameOut = arrayOfNulls<Any>(1)
                unpack(0, 0, 0, nameOut)
                method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                ReflectionCache.cache.put(-2086988084, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // Chars beyond length are dropped.
    out[0] = String(chars, 0, length)
}

/**
 * Writes index * 4 + 1 bytes as an ISO-8859-1 string. Every caller passes index 0 and offset 0, so
 * count is 1; the loop writes the single byte 111 - start and returns before reading data.
 */
private fun unpack(index: Int, offset: Int, start: Short, out: Array<Any?>) {
    val source = data
    val count = index * 4 + 1
    val position = 4 - offset * 4
    var value = 111 - start
    val bytes = ByteArray(count)
    var written = -1
    val last = count - 1
    var cursor: Int
    // With no data the start value and cursor come from count and position instead of start.
    if (source == null) {
        cursor = position + 1
        written = -1
        value = last + position
    } else {
        cursor = position
    }
    while (true) {
        written++
        bytes[written] = value.toByte()
        if (written == last) {
            out[0] = String(bytes, Charsets.ISO_8859_1)
            return
        }
        // Each further byte is the previous value plus data[cursor], starting at position 4 -
        // offset * 4.
        val next = source!![cursor]
        cursor++
        value = next + value
    }
}
