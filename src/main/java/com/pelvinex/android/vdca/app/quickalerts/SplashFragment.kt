/*
 * A splash fragment that reads one string argument, asks AccountViewModel to refresh with it, and
 * passes the model's three live-data results to the host through SplashCallback. onAttach sets the
 * callback before the view is built. The observers use viewLifecycleOwner, so they are removed
 * when the view is destroyed. The bundle key and a log message are rebuilt at run time by three
 * decoders in the companion. Each decoder calls helper methods found by reflection and cached in
 * ReflectionCache under int keys. newInstance and onCreateView must produce equal key text, or the
 * argument is not found.
 */
package com.pelvinex.android.vdca.app.quickalerts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.app.vbaagent.R
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging.FeatureFlags as CollectionHelper
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.model.Account
import com.pelvinex.android.vdca.app.model.AccountItem
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.unloadfunds.AccountViewModel
import java.lang.reflect.Method

class SplashFragment : BaseFragment() {
    /**
     * The host context must implement this; onAttach throws ClassCastException otherwise.
     */
    interface SplashCallback {
        fun onUpdateTermsConditions(items: List<AccountItem>)

        fun onInitRdcSession(account: Account)

        fun onRdcError()
    }

    /**
     * Set in onAttach; the observers use null-safe calls, so nothing is delivered while it is
     * null.
     */
    private var callback: SplashCallback? = null
    /**
     * Scoped to this fragment by ViewModelProviders.of(this); each new view calls refresh again.
     */
    private var viewModel11: AccountViewModel? = null
    /**
     * Null when newInstance was given null, in which case no refresh is requested.
     */
    private var argValue: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ingo_splash, container, false)
        argValue = arguments?.getString(decodeBlocks(intArrayOf(), 12).intern())
        viewModel11 = ViewModelProviders.of(this).get(AccountViewModel::class.java).apply {
            if (argValue != null) {
                // argValue is a mutable property, so Kotlin cannot smart-cast it after the null
                // check and !! is needed.
                refresh(argValue!!)
            }
            // Any emission counts as a failure: the event value is ignored, an error is logged and
            // onRdcError is called.
            completionEvent.observe(viewLifecycleOwner, Observer {
                DebugLog.printError(emptyLabel, decodeLogText("", 1).intern())
                callback?.onRdcError()
            })

            accountLiveData.observe(viewLifecycleOwner, Observer { account ->
                callback?.onInitRdcSession(account)

            })

            itemsLiveData.observe(viewLifecycleOwner, Observer { items ->
                if (CollectionHelper.isNotEmpty(items)) {
                    callback?.onUpdateTermsConditions(items)
                }
            })
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null for a non-implementing host, and the elvis operator turns that
        // into an exception naming the interface.
        callback = context as? SplashCallback
            ?: throw ClassCastException(context.toString() + " must implement " + SplashCallback::class.java.simpleName)
    }

    /**
     * Tag passed to DebugLog.printError; the getter just returns the field.
     */
    private val emptyLabel:String=""
        get() = field

    companion object {
        // Encrypted material that the decoders below turn back into text at run time.
        private val keySchedule = intArrayOf()
        private val keyNameData = byteArrayOf()
        private val logNameData = byteArrayOf()
        private val argNameData = byteArrayOf()
        private val argBytes = byteArrayOf()

        /**
         * XORed with LOG_KEY_MASK to seed DecodeState4.expand, and also passed unmasked to the
         * per-character helper.
         */
        private const val LOG_KEY = 3256740250741185322L
        private const val LOG_KEY_MASK = -0x5b7ba18f802ed9b9L
        /**
         * Each argBytes byte, ARG_LENGTH_KEY and ARG_OFFSET_KEY is XORed with this mask before it
         * is used in arithmetic.
         */
        private const val ARG_MASK = -0x490619db371c50b6L
        private const val ARG_LENGTH_KEY = -924602598
        private const val ARG_OFFSET_KEY = -159981232
        private const val ARG_BUILDER_KEY = 391270403

        @JvmStatic
        fun newInstance(arg: String?): SplashFragment =
            SplashFragment().apply {
                arguments = Bundle().apply {
                    putString(decodeArgText(-68, -120, 0, 541982978, -1049972250).intern(), arg)
                }
            }

        // Rethrows the real cause of a failed reflective call.
        private inline fun <T> unwrapped(call: () -> T): T =
            try {
                call()
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException;
                // rethrowing the cause surfaces the helper's own exception, or the original if
                // there is no cause.
                throw e.cause ?: e
            }

        // Looks a decoder method up once and keeps it in the shared cache.
        private inline fun cachedMethod(key: Int, lookup: () -> Method): Method {
            // On a miss the lookup runs and its result is stored, so later calls with the same key
            // reuse the Method.
            var method = ReflectionCache.methods.get(key)
            if (method == null) {
                method = lookup()
                ReflectionCache.methods.put(key, method)
            }
            return method as Method
        }

        /**
         * Maps one keySchedule entry through a static int-to-int helper; invoke(null, ...)
         * requires the method to be static.
         */
        private fun unmaskKey(key: Int): Int = unwrapped {
            cachedMethod(-880962513) {
                (ReflectionCache.loadClass(36, 1534, 0.toChar()) as Class<*>)
                    .getMethod(keyMethodName(0, -1, 9), Int::class.javaPrimitiveType)
            }.invoke(null, key) as Int
        }

        // Feistel-style block decoding of the packed int pairs.
        private fun decodeBlocks(blocks: IntArray, length: Int): String {
            val cipher = BlockCipher()
            val half = CharArray(4)
            val chars = CharArray(blocks.size * 2)
            // Round keys are unmasked afresh on every call; at least 18 entries are needed, since
            // rounds use 0..15 and whitening uses 16 and 17.
            val keys = IntArray(keySchedule.size) { unmaskKey(keySchedule[it]) }
            cipher.index = 0
            // The loop body never assigns cipher.index itself, so the reflective call at the end
            // of each block must advance it or the loop never ends.
            while (cipher.index < blocks.size) {
                // Splitting into 16-bit halves and rejoining gives back the same ints, e.g.
                // 0x12345678 becomes 0x1234 and 0x5678, then 0x12345678 again.
                half[0] = (blocks[cipher.index] shr 16).toChar()
                half[1] = blocks[cipher.index].toChar()
                half[2] = (blocks[cipher.index + 1] shr 16).toChar()
                half[3] = blocks[cipher.index + 1].toChar()
                cipher.left = (half[0].code shl 16) + half[1].code
                cipher.right = (half[2].code shl 16) + half[3].code
                // Applied once before and once after each block, so every block starts from the
                // same key order if reverse undoes itself.
                BlockCipher.reverse(keys)
                // Each round XORs left with a round key and runs feistel on it; the helper
                // combines the result into the new right half, and the old right becomes left.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor keys[round]
                    val mixed = BlockCipher.feistel(cipher.left)
                    val next = unwrapped {
                        cachedMethod(1896977270) {
                            (ReflectionCache.loadClass(35, 1009, 0.toChar()) as Class<*>)
                                .getMethod(
                                    keyMethodName(0, -1, 5),
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                        }.invoke(null, cipher, mixed, cipher, cipher) as Int
                    }
                    cipher.left = cipher.right
                    cipher.right = next
                }
                // Undoes the last round's swap, then XORs both halves with the two final keys.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor keys[16]
                cipher.left = cipher.left xor keys[17]
                half[0] = (cipher.left ushr 16).toChar()
                half[1] = cipher.left.toChar()
                half[2] = (cipher.right ushr 16).toChar()
                half[3] = cipher.right.toChar()
                BlockCipher.reverse(keys)
                // A block starting at index i fills chars 2i..2i+3; for i = 2 that is 4..7, so
                // blocks tile without gaps when index steps by 2.
                chars[cipher.index * 2] = half[0]
                chars[cipher.index * 2 + 1] = half[1]
                chars[cipher.index * 2 + 2] = half[2]
                chars[cipher.index * 2 + 3] = half[3]
                unwrapped {
                    cachedMethod(-2086988084) {
                        (ReflectionCache.loadClass(35, 1219, 17292.toChar()) as Class<*>)
                            .getMethod(keyMethodName(0, -1, 0), Any::class.java, Any::class.java)
                    }.invoke(null, cipher, cipher)
                }
            }
            // Only the first length characters are kept, which trims padding in the last block.
            return String(chars, 0, length)
        }

        // Character-wise decoding keyed by LOG_KEY; the first four chars are a prefix.
        private fun decodeLogText(text: String?, length: Int): String {
            val state = DecodeState4()
            // The first four characters of the result act as a key prefix; decoding starts at
            // index 4.
            val chars = DecodeState4.expand(LOG_KEY xor LOG_KEY_MASK, text?.toCharArray(), length)
            state.index = 4
            while (state.index < chars.size) {
                state.offset = state.index - 4
                val position = state.index
                // Each character is mixed with one prefix character; at index 6 it uses chars[2]
                // with offset 2.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val decoded = unwrapped {
                    cachedMethod(95825501) {
                        (ReflectionCache.loadClass(36, 1534, 0.toChar()) as Class<*>)
                            .getMethod(
                                logMethodName(0, 0, 0),
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType
                            )
                    }.invoke(null, mixed, offset, LOG_KEY) as Char
                }
                // Writing back in place is harmless because the mixing only reads the unchanged
                // prefix slots 0..3.
                chars[position] = decoded
                // state.index is not advanced in this loop body, so this helper must advance it.
                unwrapped {
                    cachedMethod(184394216) {
                        (ReflectionCache.loadClass(35, 540, 0.toChar()) as Class<*>)
                            .getMethod(logMethodName(1, 0, 0), Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            // Drops the four-character prefix.
            return String(chars, 4, chars.size - 4)
        }

        private fun argIndex(value: Int, key: Int): Int = unwrapped {
            cachedMethod(-1761808452) {
                (ReflectionCache.loadClass(35, 1713, 12249.toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            }.invoke(null, value, key) as Int
        }

        // Delta decoding of argBytes, walked backwards from a computed position.
        private fun decodeArgText(seed: Int, shift: Short, mask: Byte, builderSeed: Int, offset: Int): String {
            val decoder = StringDecoder()
            val builder = StringBuilder()
            // A result of -1 means the length is stored in argBytes instead of being computed.
            var length = argIndex(seed, ARG_LENGTH_KEY)
            val fromData = length == -1
            if (fromData) {
                // Reads one masked byte, unmasks it, adds the unmasked length key and truncates to
                // a byte, so the length lies in -128..127.
                length = ((argBytes[argIndex(offset, ARG_OFFSET_KEY)].toLong() xor ARG_MASK).toInt().toByte() +
                        (ARG_LENGTH_KEY.toLong() xor ARG_MASK).toInt()).toByte().toInt()
            }
            // A zero or negative length returns an empty string.
            if (length > 0) {
                // Decoding walks argBytes backwards from this position, one byte further on when
                // the length came from the data.
                decoder.position = offset + length - 2 + (ARG_OFFSET_KEY.toLong() xor ARG_MASK).toInt() +
                        if (fromData) 1 else 0
                // The helper seeds decoder.current. The first character goes to the returned
                // builder and the rest to builder, so the result is complete only if both are the
                // same object.
                val started = unwrapped {
                    cachedMethod(-2088176149) {
                        (ReflectionCache.loadClass(35, 1114, 0.toChar()) as Class<*>)
                            .getMethod(
                                argMethodName(0, 1, 0),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                    }.invoke(null, decoder, builderSeed, ARG_BUILDER_KEY, builder)
                } as StringBuilder
                started.append(decoder.current)
                decoder.previous = decoder.current
                decoder.count = 1
                while (decoder.count < length) {
                    // Reads the current byte, unmasks it and then moves one position back.
                    val value = (argBytes[decoder.position--].toLong() xor ARG_MASK).toInt().toByte()
                    // Each character is the previous one plus a delta, e.g. previous 97, value 3,
                    // shift 0, mask 0 gives 100.
                    decoder.current = (decoder.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    builder.append(decoder.current)
                    decoder.previous = decoder.current
                    decoder.count++
                }
            }
            return builder.toString()
        }

        // The three helpers below rebuild reflective method names from their data arrays.
        private fun keyMethodName(start: Int, offset: Int, seed: Int): String {
            // Each output byte is the previous one minus a keyNameData byte; with start 0 the
            // output is one byte, so only the initial value is emitted.
            var value = 111 - seed
            var index = offset + 4
            val out = ByteArray(1 - start * 3)
            var pos = 0
            while (true) {
                // Incremented before any read, so the first data byte used is at offset + 5.
                index++
                out[pos] = value.toByte()
                if (pos == out.size - 1) {
                    // ISO_8859_1 maps each byte to the char with the same code 0..255.
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                value -= keyNameData[index]
            }
        }

        /**
         * Same scheme, with count * 4 + 1 output bytes; count 0 gives a single byte.
         */
        private fun logMethodName(start: Int, count: Int, offset: Int): String {
            var value = 119 - start
            var index = offset * 3 + 4
            val out = ByteArray(count * 4 + 1)
            var pos = 0
            while (true) {
                out[pos] = value.toByte()
                if (pos == out.size - 1) {
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                value -= logNameData[index]
                index++
            }
        }

        /**
         * Same scheme again; the output size is 1 - start * 2 bytes.
         */
        private fun argMethodName(start: Int, seed: Int, offset: Int): String {
            var value = seed + 108
            var index = offset * 4 + 4
            val out = ByteArray(1 - start * 2)
            var pos = 0
            while (true) {
                out[pos] = value.toByte()
                if (pos == out.size - 1) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val step = argNameData[index]
                pos++
                value -= step
                index++
            }
        }
    }
}
