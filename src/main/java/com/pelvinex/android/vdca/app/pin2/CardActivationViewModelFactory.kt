/*
 * Creates the card activation screens' view models for one named feature, and produces a decoded
 * message when the requested class is not supported. Each branch of create resolves the feature
 * through RouteRegistry, narrows it to CardActivationFeature and wraps its
 * cardActivationFeatureRepository in API adapter objects. It then hands those adapters to the view
 * model's own constructor, found by reflection. The companion decoder turns a char array into text
 * in pairs, using round and advance methods that are resolved reflectively once and then reused
 * from ReflectionCache.
 */
package com.pelvinex.android.vdca.app.pin2

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.activation.AuthenticationQuestionService
import com.pelvinex.android.vdca.app.activation.CardActivationService
import com.pelvinex.android.vdca.app.activation.CardDetailsService
import com.pelvinex.android.vdca.app.activation.CardSubmissionService
import com.pelvinex.android.vdca.app.activation.PreferenceStore
import com.pelvinex.android.vdca.app.activation.SecurityAnswerService
import com.pelvinex.android.vdca.app.activation.SessionStatusService
import com.pelvinex.android.vdca.app.activation.VerificationService
import com.pelvinex.android.vdca.app.activation3.AccessTokenApi
import com.pelvinex.android.vdca.app.activation3.ActivateCardApi
import com.pelvinex.android.vdca.app.activation3.AuthenticationQuestionApi
import com.pelvinex.android.vdca.app.activation3.CardDetailsProvider
import com.pelvinex.android.vdca.app.activation3.CreatePinApi
import com.pelvinex.android.vdca.app.activation3.UpdatePinApi
import com.pelvinex.android.vdca.app.activation3.VerificationStatusApi
import com.pelvinex.android.vdca.app.activation3.VerifyCardApi
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.feature2.Feature
import com.pelvinex.android.vdca.app.feature2.RouteRegistry
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardactivationfeature.CardActivationFeature
import java.lang.reflect.Method

/**
 * featureName is the key for both the route map and the config lookup in every branch, so one
 * factory instance only ever builds view models backed by that single feature.
 */
class CardActivationViewModelFactory(private val featureName: String, application: Application) : ViewModelProvider.AndroidViewModelFactory(
    application
) {

    /**
     * A separate copy of the application is kept because the constructor parameter goes to the
     * superclass and is not otherwise reachable here; every created view model gets it as its last
     * constructor argument.
     */
    private val application: Application

    init {
        this.application = application
    }

    /**
     * Branches are tested in order and the first match wins, so a requested class that is a
     * supertype of several supported view models is handled by the earliest branch.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts the supported class itself or any supertype of it, but
        // getConstructor is then called on modelClass, so the requested class must declare a
        // public constructor with exactly these parameter types or NoSuchMethodException is
        // thrown.
        if (modelClass.isAssignableFrom(AuthQuestionViewModel::class.java)) {
            // The registered routes are checked first, and the config is searched by name only
            // when no route exists.
            var feature: Feature? =RouteRegistry.getRoutes()[featureName]
            if (feature == null) {
                val config = RouteRegistry.config
                feature = config?.findByName(featureName)
                if (feature == null) {
                    feature = null
                    val message = "can not create $featureName instance!"
                }
            }
            // as? leaves null when the found feature is not a CardActivationFeature, so a wrong
            // type and a missing feature end the same way.
            feature = feature as? CardActivationFeature
            // The !! throws NullPointerException unless a CardActivationFeature was found, and it
            // smart-casts feature so the repository can be read below.
            feature!!
            // Arguments are matched to parameters by position, so each adapter must be an instance
            // of the parameter type listed at the same index, otherwise newInstance throws
            // IllegalArgumentException.
            @Suppress("UNCHECKED_CAST")
            return (modelClass.getConstructor(
                PreferenceStore::class.java,
                SessionStatusService::class.java,
                VerificationService::class.java,
                AuthenticationQuestionService::class.java,
                Application::class.java
            ).newInstance(
                CardDetailsProvider(feature.cardActivationFeatureRepository),
                VerificationStatusApi(feature.cardActivationFeatureRepository),
                VerifyCardApi(feature.cardActivationFeatureRepository),
                AuthenticationQuestionApi(feature.cardActivationFeatureRepository),
                application
            )) as T
        } else if (modelClass.isAssignableFrom(VerificationViewModel::class.java)) {
            // Same resolution as the first branch; only the adapters and the constructor signature
            // differ.
            var feature: Feature? =  RouteRegistry.getRoutes()[featureName]
            if (feature == null) {
                val config = RouteRegistry.config
                feature = config?.findByName(featureName)
                if (feature == null) {
                    feature = null
                    val message = "can not create $featureName instance!"
                }
            }
            feature = feature as? CardActivationFeature
            feature!!
            @Suppress("UNCHECKED_CAST")
            return (modelClass.getConstructor(
                CardActivationService::class.java,
                SessionStatusService::class.java,
                CardDetailsService::class.java,
                Application::class.java
            ).newInstance(
                ActivateCardApi(feature.cardActivationFeatureRepository),
                VerificationStatusApi(feature.cardActivationFeatureRepository),
                AccessTokenApi(feature.cardActivationFeatureRepository),
                application
            )) as T
        } else if (modelClass.isAssignableFrom(CreatePinViewModel::class.java)) {
            // This branch and the next need just one adapter besides the application.
            var feature: Feature? = RouteRegistry.getRoutes()[featureName]
            if (feature == null) {
                val config = RouteRegistry.config
                feature = config?.findByName(featureName)
                if (feature == null) {
                    feature = null
                    val message = "can not create $featureName instance!"
                }
            }
            feature = feature as? CardActivationFeature
            feature!!
            @Suppress("UNCHECKED_CAST")
            return (modelClass.getConstructor(
                CardSubmissionService::class.java,
                Application::class.java
            ).newInstance(
                CreatePinApi(feature.cardActivationFeatureRepository),
                application
            )) as T
        } else if (modelClass.isAssignableFrom(CreatePinViewModel2::class.java)) {
            var feature:Feature? = RouteRegistry.getRoutes()[featureName]
            if (feature == null) {
                val config = RouteRegistry.config
                feature = config?.findByName(featureName)
                if (feature == null) {
                    feature = null
                    val message = "can not create $featureName instance!"
                }
            }
            feature = feature as? CardActivationFeature
            feature!!
            @Suppress("UNCHECKED_CAST")
            return (modelClass.getConstructor(
                SecurityAnswerService::class.java,
                Application::class.java
            ).newInstance(
                UpdatePinApi(feature.cardActivationFeatureRepository),
                application
            )) as T
        }

        // Reached only when no branch matched, so an unsupported class always ends in
        // IllegalArgumentException.
        val uptimeMillis = SystemClock.uptimeMillis()
        // The length is 17 minus the sign of the uptime: 16 when uptime is positive, 17 when it is
        // zero, 18 if it were negative.
        val length = 17 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
        val objects = arrayOfNulls<Any>(1)
        decodeChars("", length, objects)
        // The decoded text is interned before becoming the exception message.
        throw IllegalArgumentException((objects[0] as String).intern())
    }

    companion object {
        /**
         * Read by buildString as a running table of increments; with the zero-length name requests
         * in decodeChars it is never indexed.
         */
        private val lookupBytes: ByteArray? = byteArrayOf()
        private val lookupSeed: Int = 139
        /**
         * These four chars are round keys: keyLow and keyHigh go straight to the round method,
         * while keyMid and keyTail are XORed with a fixed 64-bit constant and truncated to a char
         * before mixing.
         */
        private var keyHigh: Char = '\ufadb'
        private var keyMid: Char = '\u6ec3'
        private var keyLow: Char = '\u9ac8'
        private var keyTail: Char = '\u459b'

        // Decodes an obfuscated string two chars at a time through round functions resolved by reflection.
        private fun decodeChars(s: String, i: Int, objects: Array<Any?>) {
            // Input is read two chars at a time, so it must have even length; an odd length makes
            // cs[index + 1] throw.
            val cs: CharArray = s.toCharArray()
            val stateHolder = DecodeState5()
            // Output is built pair by pair at the same positions as the input.
            val result = CharArray(cs.size)
            stateHolder.index = 0
            val currentPair = CharArray(2)
            // Nothing in this function changes stateHolder.index itself; the loop ends only
            // because the reflective advance call below moves it.
            while (stateHolder.index < cs.size) {
                currentPair[0] = cs[stateHolder.index]
                currentPair[1] = cs[stateHolder.index + 1]

                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so the
                // second round uses 17721 and later rounds go negative.
                var sum = 58224
                for (step in 0 until 16) {
                    val second = currentPair[1]
                    val first = currentPair[0]
                    // The first char is mixed with sum and with its left shift plus the derived
                    // key, and its right shift by 5 is passed separately to the round method.
                    val firstMix =
                        (first.code + sum) xor ((first.code shl 4) + (keyMid.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val firstShift = first.code ushr 5
                    val roundKey = keyLow
                    val newSecond = try {
                        val args = arrayOf<Any?>(second.code, firstMix, firstShift, roundKey.code)
                        // Both round calls share cache key 430886635, so the method is resolved on
                        // the first miss and every later round reuses it.
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val roundClass = ReflectionCache.resolveClass(
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                                1499 - TextUtils.getOffsetBefore("", 0),
                                (View.getDefaultSize(0, 0) + 17037).toChar()
                            ) as Class<*>
                            // With base, offset and length seed all 0, buildString starts at 104,
                            // reads index 4 and allocates one byte, so the name is a single char
                            // built without reading lookupBytes.
                            val nameBase: Byte = 0
                            val nameOffset: Byte = nameBase
                            val name = arrayOfNulls<Any>(1)
                            buildString(nameBase.toInt(), nameOffset.toInt(), nameOffset.toShort(), name)
                            method = roundClass.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // error instead of the wrapper.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The second char is replaced before the first is processed, so the first
                    // char's update below is computed from the new second char.
                    currentPair[1] = newSecond

                    val original = currentPair[0]
                    // Mirrors the first half with roles swapped, using keyTail for the mix and
                    // keyHigh as the round key.
                    val secondMix =
                        (newSecond.code + sum) xor ((newSecond.code shl 4) + (keyTail.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val secondShift = newSecond.code ushr 5
                    val finalKey = keyHigh
                    val newFirst = try {
                        val args = arrayOf<Any?>(original.code, secondMix, secondShift, finalKey.code)
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val roundClass = ReflectionCache.resolveClass(
                                35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1499,
                                (17037 - View.combineMeasuredStates(0, 0)).toChar()
                            ) as Class<*>
                            val nameBase: Byte = 0
                            val nameOffset: Byte = nameBase
                            val name = arrayOfNulls<Any>(1)
                            buildString(nameBase.toInt(), nameOffset.toInt(), nameOffset.toShort(), name)
                            method = roundClass.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    currentPair[0] = newFirst

                    // Changing sum after both halves means each round mixes a different value into
                    // both chars.
                    sum -= 40503
                }
                // The pair is written out only after all 16 rounds have finished.
                result[stateHolder.index] = currentPair[0]
                result[stateHolder.index + 1] = currentPair[1]

                // Moves the state holder on to the next pair
                try {
                    // The same holder object is passed as both arguments to the advance method,
                    // which is resolved and cached under its own key 665901706.
                    val args = arrayOf<Any?>(stateHolder, stateHolder)
                    var method = ReflectionCache.cache.get(665901706)
                    if (method == null) {
                        val advanceClass = ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            1499 - View.getDefaultSize(0, 0),
                            (17037 - View.combineMeasuredStates(0, 0)).toChar()
                        ) as Class<*>
                        // lookupSeed is 139, and 139 and 5 gives 1, so nameBase is 1 and
                        // nameOffset 0; buildString then starts at 103 with index 4 and a size of
                        // 1.
                        val nameBase = (lookupSeed and 5).toByte()
                        val nameOffset = (nameBase - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildString(nameBase.toInt(), nameOffset.toInt(), nameOffset.toShort(), name)
                        method = advanceClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }

            // Only the first i chars are kept, so i must not exceed the input length or the String
            // constructor throws StringIndexOutOfBoundsException.
            objects[0] = String(result, 0, i)
        }

        // Builds a member name for the reflective lookups from the lookup bytes.
        private fun buildString(base: Int, offsetSeed: Int, lengthSeed: Short, objects: Array<Any?>) {
            // Each output byte is the running total of the start value plus the lookup increments
            // read so far.
            var runningValue = 104 - base
            var lookupIndex = 4 - offsetSeed * 3
            val tempLookup = lookupBytes
            // lengthSeed 0 gives one byte and each unit of lengthSeed changes the size by 3; the
            // size must be at least 1, since the first write goes to position 0.
            val size = 1 - lengthSeed * 3
            val result = ByteArray(size)
            val last = size - 1
            // A null table shifts the start value by lookupIndex and moves the index on by one.
            if (tempLookup == null) {
                runningValue += lookupIndex
                lookupIndex++
            }
            var position = 0

            while (true) {
                // Bytes are truncated to 8 bits and decoded as ISO-8859-1, so each byte maps to
                // exactly one char.
                result[position] = runningValue.toByte()
                if (position == last) {
                    objects[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // The table is indexed only after the last check, so a one-byte name returns
                // before any lookup.
                runningValue += tempLookup!![lookupIndex]
                lookupIndex++
                position++
            }
        }

    }
}
