/*
 * Defines a single destination object that shows CardEligibilityScreen and whose route is computed
 * once, when the object initializes, by decrypt. decrypt builds a key schedule by passing each
 * keyData word through a helper method found by reflection. It then runs 16 rounds per two-word
 * block, swapping halves in the manner of a Feistel network and calling further reflected helpers,
 * with every Method cached in ReflectionCache.methodCache under a fixed integer key. Declaration
 * order matters: nameTable and keyData are initialized before baseRoute's initializer calls
 * decrypt, which reads both.
 */
package com.pelvinex.android.vdca.app.destination

import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.input.CardEligibilityScreen
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

object SingletonScreenDestination : ScreenDestinationSpec {

    /**
     * Differences that decodeName subtracts in turn; as a JvmField on an object it is exposed to
     * Java as a static field.
     */
    @JvmField
    var nameTable: ByteArray = byteArrayOf()

    /**
     * Source words for the key schedule; decrypt transforms copies of them and never writes this
     * array.
     */
    private val keyData: IntArray = intArrayOf()

    /**
     * The length argument trims decrypt's output, and intern() returns the canonical String
     * instance for that text.
     */
    override val baseRoute: String = decrypt(intArrayOf(), (ViewConfiguration.getEdgeSlop() shr 16) + 28).intern()

    /**
     * With no arguments the route is just the base route.
     */
    override val route: String = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The navigator comes from the DestinationScope receiver.
        CardEligibilityScreen(destinationsNavigator)
    }

    // Decodes a string stored as pairs of 32-bit words with a 16-round block cipher.
    private fun decrypt(data: IntArray, length: Int): String {
        // The cipher object holds the two halves and the block index, and is passed to the
        // reflected helpers.
        val cipher = BlockCipher()
        val block = CharArray(4)
        // Two chars per input word, since each 32-bit word splits into two 16-bit chars; 4 words
        // give 8 chars.
        val output = CharArray(data.size * 2)

        // Each key word is passed through a helper method looked up by reflection.
        val sizingSource = keyData
        val sizingCopy = IntArray(sizingSource.size)
        for (position in sizingSource.indices) {
            val word = sizingSource[position]
            val transformed = try {
                // On a cache miss the class is loaded and the Method stored, so later words skip
                // the lookup; both key loops share this cache key.
                var method = ReflectionCache.methodCache.get(-880962513)
                if (method == null) {
                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val helperClass = ReflectionCache.loadClass(
                        37 - timeout.sign,
                        1534 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        TextUtils.indexOf("", "", 0, 0).toChar()
                    ) as Class<*>
                    method = helperClass.getMethod(decodeName(0, 0, 9), Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-880962513, method)
                }
                (method as Method).invoke(null, word) as Int
            } catch (e: Throwable) {
                // Rethrows the helper's own exception instead of the reflection wrapper, or the
                // original if there is no cause.
                throw e.cause ?: e
            }
            sizingCopy[position] = transformed
        }

        // Equals keyData's size, since sizingCopy is sized from it.
        val keyLength = sizingCopy.size
        val schedule = IntArray(keyLength)
        var source = keyData
        val sourceCopy = IntArray(source.size)
        for (position in source.indices) {
            val word = source[position]
            val transformed = try {
                var method = ReflectionCache.methodCache.get(-880962513)
                if (method == null) {
                    val helperClass = ReflectionCache.loadClass(
                        36 - (ViewConfiguration.getScrollBarSize() shr 8),
                        1534 - TextUtils.getTrimmedLength(""),
                        (-1 - MotionEvent.axisFromString("")).toChar()
                    ) as Class<*>
                    method = helperClass.getMethod(decodeName(0, 0, 9), Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-880962513, method)
                }
                (method as Method).invoke(null, word) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            sourceCopy[position] = transformed
        }
        source = sourceCopy
        System.arraycopy(source, 0, schedule, 0, keyLength)

        cipher.index = 0
        // Each pass reads data[index] and data[index + 1], so index + 1 must stay within data.
        while (cipher.index < data.size) {
            // The high and low 16 bits become two chars; the word 0x12345678 gives 0x1234 and
            // 0x5678.
            block[0] = (data[cipher.index] shr 16).toChar()
            block[1] = data[cipher.index].toChar()
            block[2] = (data[cipher.index + 1] shr 16).toChar()
            block[3] = data[cipher.index + 1].toChar()
            // Rebuilds the word: 0x1234 shl 16 plus 0x5678 gives 0x12345678 again, and negative
            // words come back too because toChar keeps exactly the low 16 bits.
            cipher.left = (block[0].code shl 16) + block[1].code
            cipher.right = (block[2].code shl 16) + block[3].code
            // Called here and again once the block is written, so every block sees the schedule in
            // the same state, provided two calls cancel.
            BlockCipher.reverseKey(schedule)
            // Rounds use schedule[0] through schedule[15]; each round the old right half becomes
            // left and the helper's result becomes right.
            for (round in 0 until 16) {
                cipher.left = cipher.left xor schedule[round]
                val mixed = BlockCipher.roundFunction(cipher.left)
                val result = try {
                    var method = ReflectionCache.methodCache.get(1896977270)
                    if (method == null) {
                        val helperClass = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getTouchSlop() shr 8),
                            TextUtils.indexOf("", '0') + 1010,
                            (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        method = helperClass.getMethod(
                            decodeName(0, 0, 5),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(1896977270, method)
                    }
                    (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cipher.left = cipher.right
                cipher.right = result
            }
            // Undoes the last round's swap before whitening with schedule[16] and schedule[17], so
            // the schedule needs at least 18 entries.
            val swap = cipher.left
            cipher.left = cipher.right
            cipher.right = swap
            cipher.right = cipher.right xor schedule[16]
            cipher.left = cipher.left xor schedule[17]
            // ushr and shr give the same chars here, as toChar drops the upper bits.
            block[0] = (cipher.left ushr 16).toChar()
            block[1] = cipher.left.toChar()
            block[2] = (cipher.right ushr 16).toChar()
            block[3] = cipher.right.toChar()
            BlockCipher.reverseKey(schedule)
            // If index rises by 2 per block, blocks fill output without gaps: index 0 writes 0 to
            // 3, index 2 writes 4 to 7.
            output[cipher.index * 2] = block[0]
            output[cipher.index * 2 + 1] = block[1]
            output[cipher.index * 2 + 2] = block[2]
            output[cipher.index * 2 + 3] = block[3]
            // Advances the cipher to the next block.
            try {
                var method = ReflectionCache.methodCache.get(-2086988084)
                if (method == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val helperClass = ReflectionCache.loadClass(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                        1218 - packedPosition.sign,
                        (KeyEvent.getDeadChar(0, 0) + 17292).toChar()
                    ) as Class<*>
                    method = helperClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-2086988084, method)
                }
                (method as Method).invoke(null, cipher, cipher)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Drops trailing chars of the last block; length larger than output would make the String
        // constructor throw.
        return String(output, 0, length)
    }

    // Builds a reflected method name from the name table.
    private fun decodeName(start: Short, offset: Int, seed: Short): String {
        // With offset 0 reading starts at table position 4; size is 1 - 3 * start, so start 0
        // yields one char and reads no table entry, while start -1 yields four.
        var position = 4 - offset * 3
        val size = 1 - start * 3
        val table = nameTable
        // The first char code is 111 - seed; each later one is the previous minus the next table
        // byte, so seed 11 with entries 2 and -3 gives 100, 98, 101.
        var value = 111 - seed
        val bytes = ByteArray(size)
        var index = 0
        while (true) {
            val next = index + 1
            bytes[index] = value.toByte()
            if (next == size) {
                // Each byte becomes the character with the same low 8 bits.
                return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
            }
            // Table bytes are signed and value is an Int, so it keeps accumulating and is only cut
            // to 8 bits when stored.
            value += -table[position]
            position++
            index = next
        }
    }
}
