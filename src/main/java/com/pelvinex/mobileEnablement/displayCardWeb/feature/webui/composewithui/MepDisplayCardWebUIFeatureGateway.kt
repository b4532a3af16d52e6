/*
 * Defines a FeatureLauncher whose constant strings are stored enciphered and rebuilt while the
 * class loads. The companion init fills the method-name data and key table first, then runs
 * decryptString once per public input constant; the instance init does the same for the launcher
 * name and then sets the activity class. decryptString turns each key through a helper method
 * found by reflection, runs a sixteen-round Feistel network over pairs of ints and relies on
 * decodeMethodName to spell each helper's name. Resolved Method objects are kept in
 * ReflectionCache.methodCache under fixed int keys and reused after the first lookup.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import com.pelvinex.mobileEnablement.featureGateway.FeatureLauncher
import java.lang.reflect.Method

/**
 * Context and callbacks pass straight to FeatureLauncher; the init block at the end sets the
 * inherited name and mainFeatureActivityClass.
 */
class MepDisplayCardWebUIFeatureGateway (context: FeatureGatewayContext, callbacks: FeatureGatewayCallbacks) : FeatureLauncher(context, callbacks) {

    /**
     * Shared by all instances and filled during class initialization; the properties above init
     * are declared first, so their initializers run before init uses them, and moving them below
     * init would reset them afterwards.
     */
    companion object {
        /**
         * Exposed to Java as a static field; decodeMethodName reads it as the increments between
         * consecutive name bytes.
         */
        @JvmField var methodNameBytes: ByteArray? = null
        /**
         * Masked with 0x2d to give the first-byte offset for helper names; 91 and 0x2d is 9.
         */
        @JvmField var methodNameSeed: Int = 0
        /**
         * Set by initKeyTable before any decryptString call; its entries are the raw keys that
         * become round keys.
         */
        private var keyTable: IntArray? = null
        /**
         * Stepped by decryptString; every update takes a value modulo 128, keeping these counters
         * in 0..127.
         */
        private var decodeCounter = 0
        private var decodeAltCounter = 1
        private var initCounter = 0
        private var initAltCounter = 1

        /**
         * Declared without initializers, so Kotlin requires each of these to be assigned exactly
         * once in the init block below.
         */
        @JvmField val INPUT_WEB_SDK_BASE_URL : String
        @JvmField val INPUT_PAN_GUID : String
        @JvmField val INPUT_USER_GUID : String
        @JvmField val NAME : String

        init {
            // Must precede the decryptString calls, because decryptString reads keyTable and its
            // helper-name lookups read methodNameBytes and methodNameSeed.
            initMethodNameData()
            initKeyTable()

            // Each constant follows one pattern: compute a length, let decryptString fill slot 0
            // of a one-element array, then intern the string so equal values share one instance.
            val webSdkBaseUrlLength = TextUtils.getOffsetBefore("", 0) + 22
            val webSdkBaseUrl = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), webSdkBaseUrlLength, webSdkBaseUrl)
            INPUT_WEB_SDK_BASE_URL = (webSdkBaseUrl[0] as String).intern()

            val panGuidLength = Gravity.getAbsoluteGravity(0, 0) + 14
            val panGuid = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), panGuidLength, panGuid)
            INPUT_PAN_GUID = (panGuid[0] as String).intern()

            val userGuidLength = 15 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
            val userGuid = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), userGuidLength, userGuid)
            INPUT_USER_GUID = (userGuid[0] as String).intern()

            val nameLength = 24 - (ViewConfiguration.getScrollBarSize() shr 8)
            val name = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), nameLength, name)
            NAME = (name[0] as String).intern()

            val step = initAltCounter + 45
            initCounter = step % 128
            val parity = step % 2
        }

        // Decrypts a block-enciphered string of the given length and stores it in result[0].
        private fun decryptString(encrypted: IntArray, length: Int, result: Array<Any?>) {
            // cipher carries left, right and position between this method and the reflected
            // helpers, which receive it as an argument.
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Each input int yields two 16-bit chars, so output holds twice as many chars as
            // encrypted has ints; a length above that makes the final String constructor throw.
            val output = CharArray(encrypted.size * 2)
            var keys = keyTable
            // First pass runs every key through a reflected int-to-int helper; the transformed
            // array is used below only for its size.
            if (keys != null) {
                val source: IntArray = keys
                val keyCount = source.size
                val transformed = IntArray(keyCount)
                var index = 0
                while (true) {
                    // Same as index >= keyCount: 26 is chosen while keys remain, so the loop stops
                    // once every key is processed.
                    if ((if (index < keyCount) 26 else 71) != 26) {
                        keys = transformed
                        break
                    }
                    val key = source[index]
                    val keyValue = try {
                        val args = arrayOf<Any?>(key)
                        // The Method is resolved only on a cache miss, so the class loading and
                        // name building below happen once for this key.
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                MotionEvent.axisFromString("") + 37,
                                TextUtils.indexOf("", "", 0) + 1534,
                                (android.os.Process.getGidForName("") + 1).toChar()
                            ) as Class<*>
                            // 91 and 0x2d is 9, used as the offset; a count byte of 0 makes
                            // decodeMethodName build a one-byte name.
                            val nameOffset = (methodNameSeed and 0x2d).toByte()
                            val nameCount = 0.toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeMethodName(nameOffset.toShort(), nameCount, nameCount, methodName)
                            method = owner.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (thrown: Throwable) {
                        // Reflective invocation wraps the helper's own exception, so its cause is
                        // rethrown to surface the original error; a failure without a cause is
                        // rethrown unchanged.
                        val cause = thrown.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw thrown
                    }
                    transformed[index] = keyValue
                    index++
                }
            }
            // keyTable is set before any call, so keys is non-null here; its size fixes how many
            // round keys are copied.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            var sourceKeys = keyTable
            // Same as sourceKeys != null; the table is transformed again, and this copy becomes
            // the round-key source.
            if ((if (sourceKeys != null) 4 else 16) != 16) {
                val original: IntArray = sourceKeys!!
                val step = decodeCounter + 81
                decodeAltCounter = step % 128
                val copy: IntArray
                val copyLength: Int
                if (step % 2 == 0) {
                    copyLength = original.size
                    copy = IntArray(copyLength)
                } else {
                    copyLength = original.size
                    copy = IntArray(copyLength)
                }
                for (index in 0 until copyLength) {
                    val key = original[index]
                    val keyValue = try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - TextUtils.lastIndexOf("", '0'),
                                TextUtils.indexOf("", "", 0, 0) + 1534,
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                            ) as Class<*>
                            val nameOffset = (methodNameSeed and 0x2d).toByte()
                            val nameCount = 0.toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeMethodName(nameOffset.toShort(), nameCount, nameCount, methodName)
                            method = owner.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (thrown: Throwable) {
                        val cause = thrown.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw thrown
                    }
                    copy[index] = keyValue
                }
                sourceKeys = copy
            }
            // roundKeys gets keyCount entries; rounds read indexes 0 to 15 and the finish reads 16
            // and 17, so at least 18 keys are needed whenever there is input.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
            // Position counts ints of encrypted and starts at the first pair.
            cipher.position = 0
            val step = decodeAltCounter + 85
            decodeCounter = step % 128
            val parity = step % 2
            // Same as cipher.position < encrypted.size; each pass deciphers two ints, reading
            // encrypted[position] and encrypted[position + 1].
            while ((if (cipher.position < encrypted.size) 0 else 1) != 1) {
                // Each int is split into high and low 16 bits: 0x00410042 gives block[0] 0x0041
                // and block[1] 0x0042, and the shift-and-add below rejoins them into the same
                // 32-bit value.
                block[0] = (encrypted[cipher.position] shr 16).toChar()
                block[1] = encrypted[cipher.position].toChar()
                block[2] = (encrypted[cipher.position + 1] shr 16).toChar()
                block[3] = encrypted[cipher.position + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                BlockCipher.prepareRoundKeys(roundKeys)
                var round = 0
                while (true) {
                    // Same as round >= 16: the final swap is undone, keys 16 and 17 are XORed in,
                    // and the block's four chars are written out.
                    if ((if (round < 16) 1 else 0) != 1) {
                        val swapped = cipher.left
                        cipher.left = cipher.right
                        cipher.right = swapped
                        cipher.right = cipher.right xor roundKeys[16]
                        cipher.left = cipher.left xor roundKeys[17]
                        val leftCopy = cipher.left
                        val rightCopy = cipher.right
                        block[0] = (cipher.left ushr 16).toChar()
                        block[1] = cipher.left.toChar()
                        block[2] = (cipher.right ushr 16).toChar()
                        block[3] = cipher.right.toChar()
                        BlockCipher.prepareRoundKeys(roundKeys)
                        // Position p maps to output chars 2p through 2p + 3, matching two chars
                        // per int.
                        output[cipher.position * 2] = block[0]
                        output[cipher.position * 2 + 1] = block[1]
                        output[cipher.position * 2 + 2] = block[2]
                        output[cipher.position * 2 + 3] = block[3]
                        // Nothing in this method changes cipher.position after it is reset, so the
                        // outer loop relies on this helper, given cipher twice, to move to the
                        // next pair; break then leaves the round loop.
                        try {
                            val args = arrayOf<Any?>(cipher, cipher)
                            var method = ReflectionCache.methodCache.get(-2086988084)
                            if (method == null) {
                                val classIndex = 35 - Color.alpha(0)
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val owner = ReflectionCache.loadClass(
                                    classIndex,
                                    1220 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                    (17292 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                                ) as Class<*>
                                val nameOffset = 0.toByte()
                                val nameCount = nameOffset
                                val methodName = arrayOfNulls<Any>(1)
                                decodeMethodName(nameOffset.toShort(), nameCount, nameCount, methodName)
                                method = owner.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(-2086988084, method)
                            }
                            (method as Method).invoke(null, *args)
                            break
                        } catch (thrown: Throwable) {
                            val cause = thrown.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw thrown
                        }
                    }
                    // One round: mix the round key into left, pass it through roundFunction,
                    // combine via the reflected helper into next, then move right into left and
                    // next into right.
                    cipher.left = cipher.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val next = try {
                        // Slots are filled from last to first but follow the resolved signature:
                        // cipher, mixed as the int, cipher, cipher.
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = mixed
                        args[0] = cipher
                        var method = ReflectionCache.methodCache.get(1896977270)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                1009 - (KeyEvent.getMaxKeyCode() shr 16),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            ) as Class<*>
                            val nameOffset = 5.toByte()
                            // An offset of 5 with a count byte of 5 - 5 = 0, so this helper name
                            // is also one byte long.
                            val nameCount = (nameOffset - 5).toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeMethodName(nameOffset.toShort(), nameCount, nameCount, methodName)
                            method = owner.getMethod(
                                methodName[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(1896977270, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (thrown: Throwable) {
                        val cause = thrown.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw thrown
                    }
                    cipher.left = cipher.right
                    cipher.right = next
                    round++
                }
            }
            // Only the first length chars are kept; with two input ints and length 3, the fourth
            // output char is dropped.
            val text = String(output, 0, length)
            val finalStep = decodeCounter + 7
            decodeAltCounter = finalStep % 128
            val finalParity = finalStep % 2
            // The string is returned through the array slot, which is why every caller allocates a
            // one-element array.
            result[0] = text
        }

        private fun initKeyTable() {
            keyTable = intArrayOf()
        }

        // Rebuilds a reflective method name from the byte table and stores it in result[0].
        private fun decodeMethodName(offset: Short, countByte: Byte, indexByte: Byte, result: Array<Any?>) {
            // count = 1 - countByte * 4, so a count byte of 0 gives a one-byte name and -1 gives
            // five bytes.
            val count = 1 - countByte * 4
            // The first name byte is 111 minus offset.
            var value = 111 - offset
            val source = methodNameBytes
            var index = 3 - indexByte * 4
            val decoded = ByteArray(count)
            var position: Int
            // With no byte table the first value is raised by count; position starts at 0 either
            // way.
            if (source == null) {
                value += count
                position = 0
            } else {
                position = 0
            }
            // Each step stores the current value and then adds the next table byte, so table
            // entries are differences between name bytes; index grows before each read, so with
            // indexByte 0 the first byte read is at 4.
            while (true) {
                val next = position + 1
                decoded[position] = value.toByte()
                index++
                if (next == count) {
                    // The hibyte constructor with 0 maps each byte to the char of its unsigned
                    // value, 0 to 255.
                    result[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                value = source!![index] + value
                position = next
            }
        }

        private fun initMethodNameData() {
            // Installs the increment table and the seed used for every helper-name lookup.
            methodNameBytes = byteArrayOf()
            methodNameSeed = 91
        }
    }

    init {
        // Runs after the companion init, so keyTable and the counters are already set; the
        // decrypted name becomes the inherited name, and ShowCardDetailWithUIActivity becomes
        // mainFeatureActivityClass.
        val nameLength = 24 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
        val name = arrayOfNulls<Any>(1)
        decryptString(intArrayOf(), nameLength, name)
        this.name = (name[0] as String).intern()

        mainFeatureActivityClass = ShowCardDetailWithUIActivity::class
    }
}
