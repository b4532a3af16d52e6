/*
 * Holds one backend environment's settings (URLs, versions, key material, paths, ids) and fills
 * several unset ones with strings decoded at construction time by the private companion decoders.
 * decryptString and decryptStringWithKey walk their input one character at a time. They keep their
 * progress in a DecodeState object and call static methods found by reflection. Each Method is
 * resolved once under an integer id in ReflectionCache.methodCache, and later calls reuse it. The
 * device-fingerprint session id is not stored: it is fetched from dfpSessionProvider on every
 * read, and the default provider block-decrypts packed words with BlockCipher.
 */
package com.pelvinex.android.vdca.app.callback

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Equality and hashing cover all nineteen constructor properties, but appVersion and
 * dfpSessionProvider are var, so changing either after the instance is placed in a hash-based
 * collection changes its hashCode. Defaults that call the companion decoders are evaluated in
 * parameter order during construction. The correlationId default passes a decoded string to
 * DynamicRegistrationRequest.createToken.
 */
class EnvironmentConfiguration(
    @get:JvmName("baseUrlValue") val baseUrl: String,
    var appVersion: String,
    val appBuild: String,
    @get:JvmName("externalAppIdValue") val externalAppId: String = decryptString("", KeyEvent.keyCodeFromString("") + 22853).intern(),
    val packageName: String,
    val sbox: String,
    val keyAgreementJson: String,
    val keyAuthenticityJson: String,
    val softwareId: String = decryptString("", (android.os.Process.getThreadPriority(0) + 20 shr 6) + 55579).intern(),
    val softwareVersion: String = decryptStringWithKey("", (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(), android.os.Process.myPid() shr 22, "", "").intern(),
    val productCode: String = decryptString("", 5737 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).intern(),
    val apiProductPath: String = decryptString("", (ViewConfiguration.getLongPressTimeout() shr 16) + 3877).intern(),
    val apiAuthPath: String = decryptString("", 54665 - AndroidCharacter.getMirror('0').code).intern(),
    val correlationId: String = DynamicRegistrationRequest.createToken(decryptStringWithKey("", (33957 - TextUtils.getTrimmedLength("")).toChar(), TextUtils.indexOf("", "", 0, 0), "", "").intern()),
    @JvmField var dfpSessionProvider: () -> String = DefaultDfpSessionProvider,
    val cryptoClientId: String = decryptString("", Color.rgb(0, 0, 0) + 16800069).intern(),
    val contextPath: String? = null,
    val testHeaderInterceptor: (() -> Map<String, String>)? = null,
    val channel: String = decryptStringWithKey("", (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(), (android.os.Process.myPid() shr 22) - 1527845285, "", "").intern())
{
    // Kotlin allows this function next to the property of the same name because the function has a
    // different JVM signature from the property getter.
    fun baseUrl(): String = baseUrl

    // apiPath, basePath and servicePath all return the same apiProductPath value. They are
    // separate entry points for callers, not separate settings.
    fun apiPath(): String = apiProductPath

    fun basePath(): String = apiProductPath

    // appId, externalAppId, apiKey, getExternalAppId and resourcePath all return externalAppId
    // unchanged.
    fun appId(): String = externalAppId

    fun externalAppId(): String = externalAppId

    fun apiKey(): String = externalAppId

    // The baseUrl property getter is renamed to baseUrlValue by @get:JvmName, which is what lets
    // this explicit getBaseUrl() compile without a JVM signature clash.
    fun getBaseUrl(): String = baseUrl

    // Works only because the externalAppId getter is emitted as externalAppIdValue; without that
    // rename both would be getExternalAppId().
    fun getExternalAppId(): String = externalAppId

    fun servicePath(): String = apiProductPath

    fun resourcePath(): String = externalAppId

    /** The current device-fingerprint session id, read from [dfpSessionProvider]. */
    fun getDfpSessionProvider(): String = dfpSessionProvider.invoke()

    // A singleton function object, so every configuration that keeps the default provider holds
    // the same instance, and those instances compare equal in equals.
    private object DefaultDfpSessionProvider
        : () -> String
    {

        @JvmField
        val decodeMask = 0x00CC

        // Read by decodeWord to build reflective method names. It is a public mutable field, so
        // assigning it changes the names resolved by later lookups, though not the Methods already
        // cached.
        @JvmField
        var decodeTable: ByteArray? = byteArrayOf()

        // Key schedule words, converted again through a reflective method on each decoder call;
        // the stored array is never modified in place.
        private var keyWords: IntArray? = null

        init
        {
            // Object initialisers run in textual order, so this call must come after the keyWords
            // declaration; placed earlier, the null initialiser would overwrite the array it
            // assigns.
            initKeyWords()
        }

        // Nothing is cached here, so each read of dfpSessionId repeats the full block decryption.
        override fun invoke(): String
        {
            return readSessionId()
        }

        fun readSessionId(): String
        {
            // Only the sign of the timeout is used, to vary the length handed to decoder.
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // The requested length is 10 minus the sign: a positive timeout gives 9 chars, zero
            // gives 10 and a negative one gives 11. The result is interned so equal ids share one
            // String instance.
            return decoder(intArrayOf(), 10 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).intern()
        }

        // Block-decrypts the packed words with the key schedule and keeps the first `param` chars.
        private fun decoder(y: IntArray, param: Int): String
        {
            if (y.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
            // The cipher object is both the per-block state (left, right, index) and the argument
            // handed to every reflective step.
            val blockCipher = BlockCipher()
            val cArr = CharArray(4)
            val cArr2 = CharArray(y.size * 2)
            // First pass over the key schedule: each word is replaced by the Int returned from a
            // static reflective method taking one int, producing a new array.
            var intArray = keyWords
            if (intArray != null)
            {
                val length = intArray.size
                val intArray3 = IntArray(length)
                for (i2 in 0..<length)
                {
                    val word = intArray[i2]
                    val converted: Int
                    try
                    {
                        // The Method is resolved only on the first miss and then reused from the
                        // cache under this id, here and in the second pass below.
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null)
                        {
                            val type = ReflectionCache.loadClass(36 - View.MeasureSpec.getSize(0),
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 1534,
                                ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                            val seed: Byte = 0
                            // lengthSeed 0 makes decodeWord return a one-character name; the
                            // method is looked up with a single primitive int parameter.
                            method = type.getMethod(decodeWord(seed, seed.toInt() or 9, seed.toInt()), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        // Invoked as static (null receiver); the returned boxed Integer is unboxed
                        // by the cast.
                        converted = (method as Method).invoke(null, word) as Int
                    }
                    catch (e: Throwable)
                    {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException. Rethrowing its cause surfaces the original
                        // exception, and lookup errors without a cause are rethrown as they are.
                        throw e.cause ?: e
                    }
                    intArray3[i2] = converted
                }
                intArray = intArray3
            }
            // The array from the first pass is used only for its length; the schedule copied into
            // intArray5 comes from the second pass.
            val length2 = intArray!!.size
            val intArray5 = IntArray(length2)
            // Repeats the same word conversion on keyWords, using the same cached Method, to
            // produce the words that will be copied into the working schedule.
            var intArray4 = keyWords
            if (intArray4 != null)
            {
                val length = intArray4.size
                val intArray6 = IntArray(length)
                for (i2 in 0..<length)
                {
                    val word = intArray4[i2]
                    val converted: Int
                    try
                    {
                        var method = ReflectionCache.methodCache.get(-880962513)
                        if (method == null)
                        {
                            val type = ReflectionCache.loadClass(36 - ExpandableListView.getPackedPositionGroup(0L),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1534,
                                Drawable.resolveOpacity(0, 0).toChar()) as Class<*>
                            val seed: Byte = 0
                            method = type.getMethod(decodeWord(seed, seed.toInt() or 9, seed.toInt()), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-880962513, method)
                        }
                        converted = (method as Method).invoke(null, word) as Int
                    }
                    catch (e: Throwable)
                    {
                        throw e.cause ?: e
                    }
                    intArray6[i2] = converted
                }
                intArray4 = intArray6
            }
            // Copies length2 words, so the second pass must yield at least as many words as the
            // first; both come from the same keyWords, so their sizes match.
            System.arraycopy(intArray4, 0, intArray5, 0, length2)
            // Each block consumes two ints of y, so y must hold an even count. The loop body
            // itself never changes blockCipher.index; the reflective call made after the final
            // round is the only step that receives the state at that point.
            blockCipher.index = 0
            while (blockCipher.index < y.size)
            {
                // Each int is split into its high and low 16-bit halves as chars, for example
                // 0x00410042 into 0x0041 and 0x0042.
                cArr[0] = (y[blockCipher.index] shr 16).toChar()
                cArr[1] = y[blockCipher.index].toChar()
                cArr[2] = (y[blockCipher.index + 1] shr 16).toChar()
                cArr[3] = y[blockCipher.index + 1].toChar()
                // Recombining the unsigned char codes restores each original 32-bit word,
                // including negative ones, since 0xFFFF shl 16 plus the low half wraps to the same
                // bits.
                blockCipher.left = (cArr[0].code shl 16) + cArr[1].code
                blockCipher.right = (cArr[2].code shl 16) + cArr[3].code
                // The schedule goes through BlockCipher.reverseKeys before the rounds and again
                // after the output words are read. Every block therefore starts from the schedule
                // in the state the previous block left it.
                BlockCipher.reverseKeys(intArray5)
                // Sixteen Feistel rounds use schedule words 0 to 15, and the finishing step then
                // reads words 16 and 17, so the schedule needs at least 18 entries.
                var round = 0
                while (true)
                {
                    // After round 16 the last left/right swap is undone before the final whitening
                    // XORs.
                    if (round >= 16)
                    {
                        val previousLeft = blockCipher.left
                        blockCipher.left = blockCipher.right
                        blockCipher.right = previousLeft
                        // Word 16 goes into right and word 17 into left, after the swap.
                        blockCipher.right = blockCipher.right xor intArray5[16]
                        blockCipher.left = blockCipher.left xor intArray5[17]
                        // ushr keeps the high half unsigned, so a negative word still yields its
                        // exact top 16 bits as a char.
                        cArr[0] = (blockCipher.left ushr 16).toChar()
                        cArr[1] = blockCipher.left.toChar()
                        cArr[2] = (blockCipher.right ushr 16).toChar()
                        cArr[3] = blockCipher.right.toChar()
                        BlockCipher.reverseKeys(intArray5)
                        // Two input ints give four chars, so block output starts at index times 2;
                        // the block at index 2 fills positions 4 to 7 of cArr2, which is sized
                        // y.size * 2.
                        cArr2[blockCipher.index * 2] = cArr[0]
                        cArr2[blockCipher.index * 2 + 1] = cArr[1]
                        cArr2[blockCipher.index * 2 + 2] = cArr[2]
                        cArr2[blockCipher.index * 2 + 3] = cArr[3]
                        try
                        {
                            // Cached under its own id and invoked with the cipher state twice; it
                            // is the last step of each block before the loop condition is checked
                            // again.
                            var method = ReflectionCache.methodCache.get(-2086988084)
                            if (method == null)
                            {
                                val first = TextUtils.indexOf("", "", 0, 0) + 35
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val type = ReflectionCache.loadClass(first,
                                    (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 1218,
                                    (KeyEvent.getDeadChar(0, 0) + 17292).toChar()) as Class<*>
                                val seed: Byte = 0
                                method = type.getMethod(decodeWord(seed, seed.toInt(), seed.toInt()), Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(-2086988084, method)
                            }
                            (method as Method).invoke(null, blockCipher, blockCipher)
                        }
                        catch (e: Throwable)
                        {
                            throw e.cause ?: e
                        }
                        // Leaves the round loop only; the outer loop then tests blockCipher.index
                        // again.
                        break
                    }
                    // Round key mixed into left before the round function, so the order XOR, then
                    // roundFunction, then reflective combine is fixed.
                    blockCipher.left = blockCipher.left xor intArray5[round]
                    // Only the mixed left half goes into BlockCipher.roundFunction; right enters
                    // through the reflective call that follows.
                    val mixed = BlockCipher.roundFunction(blockCipher.left)
                    val next: Int
                    try
                    {
                        // Resolved once with a four-argument signature (Object, int, Object,
                        // Object), and its Int result becomes the new right half.
                        var method = ReflectionCache.methodCache.get(1896977270)
                        if (method == null)
                        {
                            val first = 35 - Color.alpha(0)
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val type = ReflectionCache.loadClass(first,
                                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1008,
                                View.getDefaultSize(0, 0).toChar()) as Class<*>
                            val seed: Byte = 0
                            val offset = (seed + 5).toByte()
                            method = type.getMethod(decodeWord(seed, offset.toInt(), (offset - 5).toByte().toInt()),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1896977270, method)
                        }
                        // The state is passed three times alongside the round-function output;
                        // what it combines is decided by the reflective target.
                        next = (method as Method).invoke(null, blockCipher, mixed, blockCipher, blockCipher) as Int
                    }
                    catch (e: Throwable)
                    {
                        throw e.cause ?: e
                    }
                    // Standard Feistel step: the old right becomes left and the combined value
                    // becomes right.
                    blockCipher.left = blockCipher.right
                    blockCipher.right = next
                    round++
                }
            }
            // Only the first param chars are returned, so chars decoded past that point are
            // dropped. param must not exceed y.size * 2.
            return String(cArr2, 0, param)
        }

        private fun initKeyWords()
        {
            // Called only from the init block, before any session id is read.
            keyWords = intArrayOf()
        }

        // Builds a reflective method name from the decode table.
        private fun decodeWord(seed: Byte, valueOffset: Int, lengthSeed: Int): String
        {
            // tableIndex is incremented before the first table read, so with seed 0 the bytes come
            // from table entries 4, 5, 6 and onward.
            var tableIndex = 3 - seed * 2
            val dTable = decodeTable
            // The first character's code is 111 minus valueOffset; each later one adds the next
            // signed table byte to the previous value.
            var value = 111 - valueOffset
            // lengthSeed 0 gives a one-character name and lengthSeed 2 a seven-character one.
            val newLength = lengthSeed * 3 + 1
            val word = ByteArray(newLength)
            val lastIndex = newLength - 1
            var count = 0
            // With no table the starting value is shifted by lastIndex instead.
            if (dTable == null)
            {
                value += lastIndex
            }
            while (true)
            {
                // Only the low 8 bits of value are kept per character.
                word[count] = value.toByte()
                val next = count + 1
                // The check after writing means a name of length n reads exactly n minus 1 table
                // bytes.
                tableIndex++
                if (count == lastIndex)
                {
                    // The legacy String(byte[], hibyte) constructor maps each byte to a char with
                    // high byte 0, giving codes 0 to 255.
                    return java.lang.String(word, 0).toString()
                }
                // Table bytes are signed, so a byte of -3 lowers the next character code by 3.
                value = dTable!![tableIndex] + value
                count = next
            }
        }
    }

    // Computed on every access from the current provider, so reassigning dfpSessionProvider
    // changes the value seen by later reads.
    val dfpSessionId: String
        get() = dfpSessionProvider.invoke()

    // Callers get null rather than the default decoded id, which lets them tell an unset id from a
    // configured one.
    fun getExternalAppIdOrNull(): String?
    {
        return if (hasDefaultExternalAppId())
        {
            null
        }
        else
        {
            externalAppId
        }
    }

    // A fresh decode on each call, using a key built around the same base constant as the
    // externalAppId default.
    fun hasDefaultExternalAppId(): Boolean =
        externalAppId == decryptString("", 22853 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern()

    // Invokes the provider through dfpSessionId each time and compares against a decode built on
    // the same base constant.
    fun isDfpSessionDefault(): Boolean =
        dfpSessionId == decryptString("", 22853 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern()

    // The function-typed properties are compared with their own equals, which for lambdas is
    // normally identity. Two configurations with separately created but identical lambdas are
    // therefore unequal.
    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        else
        {
            val obj = other
            // A type check rather than a class check, so any subclass instance with matching
            // values compares equal.
            return if (obj !is EnvironmentConfiguration) false else baseUrl == obj.baseUrl
                    && appVersion == obj.appVersion
                    && appBuild == obj.appBuild
                    && externalAppId == obj.externalAppId
                    && packageName == obj.packageName
                    && sbox == obj.sbox
                    && keyAgreementJson == obj.keyAgreementJson
                    && keyAuthenticityJson == obj.keyAuthenticityJson
                    && softwareId == obj.softwareId
                    && softwareVersion == obj.softwareVersion
                    && productCode == obj.productCode
                    && apiProductPath == obj.apiProductPath
                    && apiAuthPath == obj.apiAuthPath
                    && correlationId == obj.correlationId
                    && dfpSessionProvider == obj.dfpSessionProvider
                    && cryptoClientId == obj.cryptoClientId
                    && (contextPath == obj.contextPath)
                    && testHeaderInterceptor == obj.testHeaderInterceptor
                    && channel == obj.channel
        }
    }

    // Polynomial hash with multiplier 31 over the same properties, in the same order as equals, so
    // equal instances hash alike.
    override fun hashCode(): Int
    {
        var success = baseUrl.hashCode()
        success = success * 31 + appVersion.hashCode()
        success = success * 31 + appBuild.hashCode()
        success = success * 31 + externalAppId.hashCode()
        success = success * 31 + packageName.hashCode()
        success = success * 31 + sbox.hashCode()
        success = success * 31 + keyAgreementJson.hashCode()
        success = success * 31 + keyAuthenticityJson.hashCode()
        success = success * 31 + softwareId.hashCode()
        success = success * 31 + softwareVersion.hashCode()
        success = success * 31 + productCode.hashCode()
        success = success * 31 + apiProductPath.hashCode()
        success = success * 31 + apiAuthPath.hashCode()
        success = success * 31 + correlationId.hashCode()
        success = success * 31 + dfpSessionProvider.hashCode()
        success = success * 31 + cryptoClientId.hashCode()
        // Nullable properties contribute 0 when null, so a null contextPath leaves the running
        // value times 31.
        val i = success * 31 + (contextPath?.hashCode() ?: 0)
        val i2 = i * 31 + (testHeaderInterceptor?.hashCode() ?: 0)
        success = i2 * 31 + channel.hashCode()
        return success
    }

    // Renders each property through its own toString; the function-typed ones print whatever their
    // objects report.
    override fun toString(): String
    {
        return "EnvironmentConfiguration(baseUrl=${baseUrl}, appVersion=${appVersion}${""}${appBuild}, externalAppId=${externalAppId}, packageName=${packageName}, sbox=${sbox}, keyAgreementJson=${keyAgreementJson}, keyAuthenticityJson=${keyAuthenticityJson}, softwareId=${softwareId}, softwareVersion=${softwareVersion}, productCode=${productCode}, apiProductPath=${apiProductPath}, apiAuthPath=${apiAuthPath}, correlationId=${correlationId}, dfpSessionProvider=${dfpSessionProvider}, cryptoClientId=${cryptoClientId}, contextPath=${contextPath}, testHeaderInterceptor=${testHeaderInterceptor}, channel=${channel}${""}"
    }

    // Its members are needed by the constructor's default arguments, so they are initialised when
    // the class is first used.
    companion object
    {

        // keyChar, keyInt and the two longs feed only the fixed XOR masks in the two decoders.
        private val keyChar = '\u183c'

        private val keyInt = -583313992

        // keyLongA is used only by decryptString, keyLongB only by decryptStringWithKey.
        private val keyLongA = -3087430194238748801L
        private val keyLongB = 5467871839742809528L

        @JvmField
        val decodeMask = 0xFB

        @JvmField
        var decodeTable: ByteArray? = byteArrayOf()

        // Two passes over the input: the first turns each char into a masked Long, the second
        // keeps the low 16 bits of each as the output char.
        private fun decryptString(string: String, key: Int): String
        {
            if (string.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
            val chars = string.toCharArray()
            // The shared state carries the caller's key and the position; the reflective steps
            // receive it in place of separate arguments.
            val dec = DecodeState8()
            dec.key = key
            val length = chars.size
            val charsl = LongArray(length)
            // Neither loop changes dec.index itself; the reflective call made after each char is
            // the only step that receives dec there.
            dec.index = 0
            while (dec.index < chars.size)
            {
                val dec2 = dec.index
                val l1 = chars[dec.index]
                val value: Long
                try
                {
                    // Resolved once with the signature (int, Object, Object); its Long result is
                    // the raw value for this char.
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null)
                    {
                        val type = ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                            1289 - KeyEvent.normalizeMetaState(0),
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 61007).toChar()) as Class<*>
                        // 0xFB and 0x15 gives 0x11, the base passed to methodName; with both seeds
                        // 0 the name has one character.
                        val base = (decodeMask and 0x15).toByte()
                        val seed: Byte = 0
                        method = type.getMethod(methodName(base.toInt(), seed, seed),
                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    // The char code is passed as an int together with the state twice.
                    value = (method as Method).invoke(null, l1.code, dec, dec) as Long
                }
                catch (e: Throwable)
                {
                    // Same unwrapping of InvocationTargetException as in the other reflective
                    // steps.
                    throw e.cause ?: e
                }
                // The mask is fixed per class, and only its low 16 bits matter because the second
                // pass truncates to Char.
                charsl[dec2] = value xor (keyLongA xor 0x8cdfb8acae1b65aL)
                try
                {
                    // Both loops share this cache id, so whichever resolves the Method first
                    // supplies it to the other.
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null)
                    {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.loadClass((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 34,
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1887,
                            Drawable.resolveOpacity(0, 0).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, dec, dec)
                }
                catch (e: Throwable)
                {
                    throw e.cause ?: e
                }
            }
            // Output has the same length as the input, one char per position.
            val returnChars = CharArray(length)
            dec.index = 0
            while (dec.index < chars.size)
            {
                // toInt().toChar() keeps the low 16 bits of the masked Long.
                returnChars[dec.index] = charsl[dec.index].toInt().toChar()
                try
                {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null)
                    {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        method = (ReflectionCache.loadClass(36 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                            1887 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, dec, dec)
                }
                catch (e: Throwable)
                {
                    throw e.cause ?: e
                }
            }
            // Unlike the provider and property defaults, this result is not interned here; callers
            // intern it themselves.
            return String(returnChars)
        }

        private fun decryptStringWithKey(
            string: String,
            key1: Char,
            key2: Int,
            letters: String,
            data: String): String
        {
            // All three inputs are required to be non-empty before anything is indexed.
            if (string.isEmpty() || letters.isEmpty() || data.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
            val input = data.toCharArray()
            val mapSource = letters.toCharArray()
            val keySource = string.toCharArray()
            // Tracks the output position and exposes nextChar, which is read after the reflective
            // update for each char.
            val stateflow = DecodeState7()
            val headLength = keySource.size
            val cHead = CharArray(headLength)
            val mapLength = mapSource.size
            val mapChars = CharArray(mapLength)
            System.arraycopy(keySource, 0, cHead, 0, headLength)
            System.arraycopy(mapSource, 0, mapChars, 0, mapLength)
            // The first key char is XORed with key1, so string must hold at least one char.
            cHead[0] = (cHead[0].code xor key1.code).toChar()
            // letters must hold at least three chars, because position 2 is offset by key2 with
            // 16-bit wraparound on toChar.
            mapChars[2] = (mapChars[2].code + key2).toChar()
            val out2 = CharArray(input.size)
            stateflow.index = 0
            // Unlike decryptString, this loop advances the index itself at its end.
            while (stateflow.index < input.size)
            {
                val mapIndex: Int
                try
                {
                    // The first lookup picks which map char to use; the second picks which head
                    // slot will be rewritten.
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null)
                    {
                        val type = ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0').code,
                            540 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()) as Class<*>
                        // 0xFB and 5 gives 1, and seed is then 0, so the name has one character
                        // and the method takes a single Object.
                        val base = (decodeMask and 5).toByte()
                        val seed = (base - 1).toByte()
                        method = type.getMethod(methodName(base.toInt(), seed, seed), Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    // mapIndex must fall inside mapChars and headIndex inside cHead, which the
                    // reflective results are relied on to respect.
                    mapIndex = (method as Method).invoke(null, stateflow) as Int
                }
                catch (e: Throwable)
                {
                    throw e.cause ?: e
                }
                val headIndex: Int
                try
                {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null)
                    {
                        method = (ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                            1852 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            View.getDefaultSize(0, 0).toChar()) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    headIndex = (method as Method).invoke(null, stateflow) as Int
                }
                catch (e: Throwable)
                {
                    throw e.cause ?: e
                }
                // The head char cycles through positions 0 to 3, so string needs at least four
                // chars; a code of 2 gives 2 times 32718 = 65436.
                val one = cHead[stateflow.index % 4].code * 32718
                val er = mapChars[mapIndex]
                try
                {
                    // Updates the state from the scaled head char and the selected map char; it
                    // returns nothing used here.
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null)
                    {
                        val type = ReflectionCache.loadClass(35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1009,
                            Color.green(0).toChar()) as Class<*>
                        val seed: Byte = 0
                        method = type.getMethod(methodName(seed.toInt(), seed, seed),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, stateflow, one, er.code)
                }
                catch (e: Throwable)
                {
                    throw e.cause ?: e
                }
                // The slot chosen by headIndex is scaled by the same factor before mixing.
                val two = cHead[headIndex].code * 32718
                val er2 = mapChars[mapIndex]
                val mixed: Char
                try
                {
                    // Takes two ints and returns a Char that replaces a map entry, so later
                    // positions see a changed map.
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null)
                    {
                        val first = View.MeasureSpec.getSize(0) + 34
                        val second = 69 - TextUtils.getCapsMode("", 0, 0)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(first, second,
                            ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 54457).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    // The boxed Character is unboxed by the cast.
                    mixed = (method as Method).invoke(null, two, er2.code) as Char
                }
                catch (e: Throwable)
                {
                    throw e.cause ?: e
                }
                // Writing back into mapChars and cHead makes each output char depend on every
                // earlier step, so positions cannot be decoded out of order.
                mapChars[headIndex] = mixed
                // nextChar is read after the update call, so it reflects that call's changes to
                // the state.
                cHead[headIndex] = stateflow.nextChar
                val position = stateflow.index
                val dataChar = input[stateflow.index]
                // The data char is XORed with the updated head char and three constant masks;
                // after toInt().toChar() only the low 16 bits of the combined value remain.
                out2[position] = (cHead[headIndex].code.toLong() xor dataChar.code.toLong() xor
                        (keyLongB xor 0x4be1c877dd3b55b8L) xor
                        (keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                        (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                // Advanced last, after the output char for the current position is stored.
                stateflow.index++
            }
            return String(out2)
        }

        // Builds a reflective method name from the decode table.
        private fun methodName(base: Int, offsetSeed: Byte, lengthSeed: Byte): String
        {
            // offsetSeed 0 starts at table entry 4, and each step advances one entry.
            var tableIndex = offsetSeed * 2 + 4
            // lengthSeed 1 gives four characters, reading three table bytes.
            val length = lengthSeed * 3 + 1
            // base shifts the first character code up from 97.
            var value = base + 97
            val table = decodeTable
            val bytes = ByteArray(length)
            var position = 0
            // With no table, the start value and index are both shifted before the loop.
            if (table == null)
            {
                value += tableIndex
                tableIndex++
            }
            while (true)
            {
                val next = position + 1
                // Written before the length check, so the last character never reads the table.
                bytes[position] = value.toByte()
                // A length-1 name returns immediately without touching the table.
                if (next == length)
                {
                    return java.lang.String(bytes, 0).toString()
                }
                // Signed table bytes make the step between neighbouring characters anywhere from
                // -128 to 127.
                value += table!![tableIndex]
                tableIndex++
                position = next
            }
        }

    }
}
