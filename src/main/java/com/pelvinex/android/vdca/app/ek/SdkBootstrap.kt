/*
 * Starts the in-app SDK and supplies its configuration, look and callback. initSdk builds a
 * VisaInAppConfig from resolveEnvironment, the app id and the buildContactInfo map, starts the
 * launcher, then applies the primary colour and registers SdkCallback. Map keys and comparison
 * strings are produced at runtime by two decoders: tableString (a character table) and shiftString
 * (offset, rotation, optional reversal). Their helper steps are reflective calls stored by integer
 * key in ReflectionCache through cachedMethod. The object's init block fills the decoder tables
 * and seeds through initCipherTables before any public method can run, and every method shares the
 * step counters declared below.
 */
package com.pelvinex.android.vdca.app.ek

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.logging.AppConstants
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decoding.LongDecodeState
import com.pelvinex.android.vdca.app.cipher.ShiftDecodeState
import com.pelvinex.android.vdca.app.c.TableDecodeState
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.sdk.Environment
import com.pelvinex.android.vdca.app.sdk.SdkCallbackHolder
import com.pelvinex.android.vdca.app.sdk.VisaInAppConfig
import com.pelvinex.android.vdca.app.sdk.VisaInAppLauncher
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import java.lang.reflect.Method

object SdkBootstrap {

    @JvmField
    val nameBytes: ByteArray? = byteArrayOf()

    @JvmField
    val nameSeed: Int = 2

    /**
     * When true and useByteSource is false, decodeTableString reads its input from the char-source
     * argument.
     */
    private var useCharSource = false
    /**
     * Seed passed to a reflective method in decodeTableString to get the shift subtracted from
     * every table character.
     */
    private var charOffsetSeed = 0
    /**
     * When true, decodeTableString takes the byte path, which runs before the char and code-array
     * paths.
     */
    private var useByteSource = false
    /**
     * Optional character table; when non-null, decodeTableString maps each entry reflectively into
     * a fresh table on every call, leaving this field unchanged.
     */
    private var charTable: CharArray? = null
    /**
     * Second integer passed with each character to the reflective shift method in
     * decodeShiftString.
     */
    private var shiftKey = 0

    // Step counters for the decoders and for the flow checks in the public methods.
    private var decodeStepA = 0
    private var decodeStepB = 1
    private var flowStepA = 0
    private var flowStepB = 1

    /**
     * initCipherTables runs first so the decoder fields hold their values before
     * resolveEnvironment or buildContactInfo call tableString or shiftString.
     */
    init {
        initCipherTables()
        // Results of these calls are unused.
        TypedValue.complexToFraction(0, 0.0F, 0.0F)
        Process.getThreadPriority(0)
        SystemClock.elapsedRealtime()
        KeyEvent.keyCodeFromString("")
        ViewConfiguration.getWindowTouchSlop()
        ViewConfiguration.getMaximumDrawingCacheSize()
        ExpandableListView.getPackedPositionType(0L)
        ViewConfiguration.getScrollBarFadeDuration()
        View.MeasureSpec.getSize(0)
        SystemClock.currentThreadTimeMillis()
        Process.getElapsedCpuTime()
        TypedValue.complexToFraction(0, 0.0F, 0.0F)
        val step = flowStepA + 91
        flowStepB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Call order: config is built first, the launcher is started with the application context from
     * AppInitializer, and only then are the colour style and callback applied.
     */
    fun initSdk() {
        val context = AppInitializer.getContext()

        // resolveEnvironment and buildContactInfo each read the environment name separately, so
        // both see whatever DeviceInfo2 reports at this moment.
        val config = VisaInAppConfig(
            environment = resolveEnvironment(),
            appId = AppConstants.APP_ID,
            otherInfo = buildContactInfo()
        )
        VisaInAppLauncher.start(context, config)
        configureColors()
        registerCallback()
        val step = flowStepB + 69
        flowStepA = step % 128
        if (step % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 95 / 0
        }
    }

    /**
     * Reads the primary colour through the application context and sets it on the default style of
     * VisaInAppUIConfig, which affects every screen using that default style.
     */
    private fun configureColors() {
        val step = flowStepA + 11
        flowStepB = step % 128
        val colorPrimary = AppInitializer.getContext().getColor(R.color.primary_color)
        val config = VisaInAppUIConfig

        config.defaultStyle()
            .setColor(colorPrimary)
        val endStep = flowStepA + 65
        flowStepB = endStep % 128
        if (endStep % 2 == 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 51 / 0
        }
    }

    /**
     * Both branches make the same setCallback call with the SDK manager instance and SdkCallback,
     * so the callback is registered on either parity of the step.
     */
    private fun registerCallback() {
        val step = flowStepA + 23
        flowStepB = step % 128
        if (step % 2 == 0) {
            SdkCallbackHolder.setCallback(VisaSdkManager.getInstance(), SdkCallback)
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 72 / 0
        } else {
            SdkCallbackHolder.setCallback(VisaSdkManager.getInstance(), SdkCallback)
        }
    }

    /**
     * Resolves the SDK environment from the configured environment name.
     */
    fun resolveEnvironment(): Environment {
        // Returns Sandbox only when the name differs (ignoring case) from the first decoded string
        // and then matches the branch's decoded string; every other case, including a match on the
        // first string, falls through to Production.
        val environmentName = DeviceInfo2.getEnvironmentName()
        if (!environmentName.equals(tableString(signOf(SystemClock.elapsedRealtimeNanos()) + 126), ignoreCase = true)) {
            val step = flowStepB + 51
            flowStepA = step % 128
            if (step % 2 != 0) {
                val candidate = DeviceInfo2.getEnvironmentName()
                // Offset, length and rotation for shiftString are computed from platform calls;
                // shiftString needs rotation no larger than length, or the array copies in
                // decodeShiftString throw.
                val offset = 27511 shl View.MeasureSpec.makeMeasureSpec(1, 1)
                val length = 38 ushr signOf(ExpandableListView.getPackedPositionForGroup(0))
                val scale = TypedValue.complexToFloat(1)
                val rotation = 3 % (if (scale > 1.0F) 1 else if (scale == 1.0F) 0 else -1)
                // This branch compares case-sensitively, while the other branch ignores case.
                if (candidate.equals(shiftString(offset, length, rotation, false), ignoreCase = false)) {
                    return Environment.Sandbox
                }
            } else {
                val candidate = DeviceInfo2.getEnvironmentName()
                val offset = 256 - View.MeasureSpec.makeMeasureSpec(0, 0)
                val length = 7 - signOf(ExpandableListView.getPackedPositionForGroup(0))
                val rotation = 5 - signOf(TypedValue.complexToFloat(0))
                if (candidate.equals(shiftString(offset, length, rotation, false), ignoreCase = true)) {
                    return Environment.Sandbox
                }
            }
        }
        // Production is the default for any name not matched above.
        val environment = Environment.Production
        val endStep = flowStepA + 75
        flowStepB = endStep % 128
        return environment
    }

    /**
     * Builds the key/value data passed to the SDK at initialization.
     */
    fun buildContactInfo(): Map<String, String> {
        val step = flowStepA + 103
        flowStepB = step % 128
        // appId comes from the launch config in AppContainer, while config in initSdk uses the
        // constant AppConstants.APP_ID; the map below carries this launch-config value.
        val appId = AppContainer.getInstance().getLaunchConfig().getAppId()
        val environment = DeviceInfo2.getEnvironmentName()
        val locale: String = LocaleManager.getSystemLocale().toString()
        val issuerAgreement: String = LocaleManager.getStringRes(R.string.issuer_agreement_text)
        val nonPrepaidIssuerAgreement: String = LocaleManager.getStringRes(R.string.non_prepaid_issuer_agreement_text)
        val customerSupport: String = LocaleManager.getStringRes(R.string.customer_support)
        // Concatenates the six values with nothing between them and logs the result through
        // HttpLogger.e before the map is built.
        var log = "" +
                appId + "" +
                environment + "" +
                locale + "" +
                issuerAgreement + "" +
                nonPrepaidIssuerAgreement + "" +
                customerSupport

        HttpLogger.e(log)

        val environmentName = DeviceInfo2.getEnvironmentName()
        // Same two-stage test as resolveEnvironment: only a name that differs from the first
        // decoded string and also fails the branch's comparison gets the map that includes the raw
        // environment name.
        if (!environmentName.equals(tableString(View.combineMeasuredStates(0, 0) + 127), ignoreCase = true)) {
            val branchStep = flowStepB + 107
            flowStepA = branchStep % 128
            val isSandbox = if (branchStep % 2 == 0) {
                val candidate = DeviceInfo2.getEnvironmentName()
                candidate.equals(
                    shiftString(
                        256 - KeyEvent.getDeadChar(0, 0),
                        TextUtils.indexOf("", "") + 7,
                        View.resolveSizeAndState(0, 0, 0) + 5,
                        false
                    ),
                    ignoreCase = true
                )
            } else {
                val candidate = DeviceInfo2.getEnvironmentName()
                candidate.equals(
                    shiftString(
                        KeyEvent.getDeadChar(1, 1) + 12269,
                        102 - TextUtils.indexOf("", ""),
                        View.resolveSizeAndState(0, 1, 0) + 3,
                        false
                    ),
                    ignoreCase = true
                )
            }
            // Non-sandbox result; the fallback map below has no pair whose value is the raw
            // environment name, otherwise the value sets are the same.
            if (!isSandbox) {
                // mapOf keeps the last value when a key repeats, so any two keys that decode to
                // the same string leave only the later pair.
                val map = mapOf(
                    shiftString(
                        263 - ExpandableListView.getPackedPositionGroup(0L),
                        11 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        2 - signOf(AudioTrack.getMinVolume()),
                        true
                    ) to DeviceInfo2.getEnvironmentName(),

                    shiftString(
                        Color.alpha(0) + 258,
                        signOf(AudioTrack.getMaxVolume()) + 12,
                        signOf(AudioTrack.getMaxVolume()) + 5,
                        true
                    ) to getSessionId(),

                    tableString(127 - View.MeasureSpec.getSize(0)) to getAccountNumber(),

                    tableString(126 - MotionEvent.axisFromString("")) to locale,

                    tableString((ViewConfiguration.getFadingEdgeLength() shr 16) + 127) to appId,

                    tableString(Color.red(0) + 127) to environment,

                    tableString(Color.red(0) + 127) to nonPrepaidIssuerAgreement,

                    shiftString(
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 232,
                        9 - Color.green(0),
                        TextUtils.indexOf("", '0', 0) + 4,
                        true
                    ) to issuerAgreement,

                    tableString(126 - TextUtils.indexOf("", '0', 0)) to customerSupport,

                    shiftString(
                        232 - ExpandableListView.getPackedPositionGroup(0L),
                        11 - View.getDefaultSize(0, 0),
                        TextUtils.indexOf("", '0') + 5,
                        true
                    ) to shiftString(
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 266,
                        Color.blue(0) + 4,
                        TextUtils.getOffsetBefore("", 0) + 4,
                        false
                    ),

                    tableString(128 - signOf(ViewConfiguration.getScrollFriction())) to AppContainer.getInstance().getSession().getProfile().getProfileId()
                )
                val endStep = flowStepA + 7
                flowStepB = endStep % 128
                if (endStep % 2 == 0) {
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val trap = 65 / 0
                }
                return map
            }
        }
        // Reached when the first comparison matches or the branch comparison finds the sandbox
        // name.
        return mapOf(
            shiftString(
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 258,
                13 - View.getDefaultSize(0, 0),
                (ViewConfiguration.getTapTimeout() shr 16) + 6,
                true
            ) to getSessionId(),

            tableString(signOf(ExpandableListView.getPackedPositionForGroup(0)) + 127) to getAccountNumber(),

            tableString(Drawable.resolveOpacity(0, 0) + 127) to locale,

            tableString(KeyEvent.getModifierMetaStateMask().toByte() + 128) to appId,

            tableString((ViewConfiguration.getFadingEdgeLength() shr 16) + 127) to environment,

            tableString(126 - TextUtils.indexOf("", '0')) to nonPrepaidIssuerAgreement,

            shiftString(
                232 - ExpandableListView.getPackedPositionType(0L),
                9 - signOf(AudioTrack.getMinVolume()),
                3 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                true
            ) to issuerAgreement,

            tableString(127 - ((Process.getThreadPriority(0) + 20) shr 6)) to customerSupport,

            shiftString(
                View.MeasureSpec.makeMeasureSpec(0, 0) + 232,
                11 - Gravity.getAbsoluteGravity(0, 0),
                Gravity.getAbsoluteGravity(0, 0) + 4,
                true
            ) to shiftString(
                266 - (ViewConfiguration.getTapTimeout() shr 16),
                Color.argb(0, 0, 0, 0) + 4,
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 4,
                false
            ),

            tableString(signOf(SystemClock.elapsedRealtimeNanos()) + 126) to AppContainer.getInstance().getSession().getProfile().getProfileId()
        )
    }

    /**
     * Returns the session id from the shared app container, or an empty string when none is set.
     */
    fun getSessionId(): String {
        // Reads the session id from the shared AppContainer session on every call; nothing is
        // cached here.
        val step = flowStepA + 17
        flowStepB = step % 128
        var sessionId: String? = AppContainer.getInstance().getSession().getSessionId()
        // Null becomes an empty string, so map values built from this call are never null.
        if (sessionId == null) {
            val nullStep = flowStepA + 49
            flowStepB = nullStep % 128
            sessionId = ""
        }
        return sessionId
    }

    /**
     * Returns the account number from the shared app container, or an empty string when none is set.
     */
    fun getAccountNumber(): String {
        val step = flowStepB + 3
        flowStepA = step % 128
        // The account id is read from the session profile and, like getSessionId, a null result
        // becomes an empty string.
        var accountNumber: String? = AppContainer.getInstance().getSession().getProfile().getAccountId()
        if (accountNumber == null) {
            val nullStep = flowStepA + 21
            flowStepB = nullStep % 128
            if (nullStep % 2 == 0) {
                throw NullPointerException()
            }
            accountNumber = ""
        }
        val endStep = flowStepA + 57
        flowStepB = endStep % 128
        return accountNumber
    }

    /**
     * Passes a non-null source and no code array or char source, so with useByteSource set by
     * initCipherTables the byte path does the work; intern makes repeated results share one String
     * instance.
     */
    private fun tableString(offset: Int): String {
        val out = arrayOfNulls<Any>(1)
        decodeTableString("", null, null, offset, out)
        return (out[0] as String).intern()
    }

    /**
     * Wraps decodeShiftString with a non-null source; the result is interned like tableString's.
     */
    private fun shiftString(offset: Int, length: Int, rotation: Int, reverse: Boolean): String {
        val out = arrayOfNulls<Any>(1)
        decodeShiftString(offset, length, rotation, reverse, "", out)
        return (out[0] as String).intern()
    }

    /**
     * Produces one string into out[0] from one of three inputs, chosen in order: bytes of source
     * when useByteSource is set, chars of charSource when useCharSource is set, otherwise codes.
     * Each path walks its input from the end, looks up table at an index built from the input
     * value and offset, and applies charShift.
     */
    private fun decodeTableString(source: String?, codes: IntArray?, charSource: String?, offset: Int, out: Array<Any?>) {
        var sourceData: Any? = source
        val chars = charSource?.toCharArray()
        if (source != null) {
            val step = decodeStepB + 61
            decodeStepA = step % 128
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            sourceData = (source as java.lang.String).getBytes("")
        }
        // bytes stays null when source is null; the byte path then fails on the non-null assertion
        // below.
        val bytes = sourceData as ByteArray?
        val state = TableDecodeState()
        val storedTable = charTable
        var table: CharArray? = storedTable
        // Each call remaps the stored table into decodedTable with a reflective char-to-char
        // method; the field itself keeps its original content.
        if (storedTable != null) {
            val step = decodeStepB + 91
            decodeStepA = step % 128
            val length = storedTable.size
            val decodedTable = CharArray(length)
            var i = 0
            while (i < length) {
                val loopStep = decodeStepB + 115
                decodeStepA = loopStep % 128
                if (loopStep % 2 != 0) {
                    val current = storedTable[i]
                    val mapped = unwrapped {
                        cachedMethod(759987564) {
                            val owner = ReflectionCache.loadClass(
                                Drawable.resolveOpacity(0, 0) + 36,
                                View.combineMeasuredStates(0, 0) + 1570,
                                View.resolveSize(0, 0).toChar()
                            ) as Class<*>
                            val nameCode = (nameSeed - 2).toByte()
                            owner.getMethod(nameOf(nameCode, nameCode.toInt(), nameCode.toInt()), Int::class.javaPrimitiveType)
                        }.invoke(null, current.code) as Char
                    }
                    decodedTable[i] = mapped
                    i *= 0
                    continue
                }
                val current = storedTable[i]
                val mapped = unwrapped {
                    cachedMethod(759987564) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 36,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1570,
                            Color.blue(0).toChar()
                        ) as Class<*>
                        val nameCode = (nameSeed - 2).toByte()
                        owner.getMethod(nameOf(nameCode, nameCode.toInt(), nameCode.toInt()), Int::class.javaPrimitiveType)
                    }.invoke(null, current.code) as Char
                }
                decodedTable[i] = mapped
                i++
            }
            val endStep = decodeStepB + 33
            decodeStepA = endStep % 128
            table = decodedTable
        }
        // The seed is read once per call, and a reflective int-to-int method turns it into
        // charShift, which applies to every output character.
        val seed = charOffsetSeed
        val charShift = unwrapped {
            cachedMethod(-395127224) {
                val owner = ReflectionCache.loadClass(
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 34,
                    ExpandableListView.getPackedPositionGroup(0L) + 1783,
                    (signOf(Process.getElapsedCpuTime()) - 1).toChar()
                ) as Class<*>
                owner.getMethod("", Int::class.javaPrimitiveType)
            }.invoke(null, seed) as Int
        }
        // Byte path: index = byte + offset. Example with bytes [3, 5, 7] and offset 2: output 0
        // reads table[9], output 1 reads table[7], output 2 reads table[5], each minus charShift.
        if (useByteSource) {
            state.length = bytes!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                val step = decodeStepA + 9
                decodeStepB = step % 128
                if (step % 2 == 0) {
                    decoded[state.index] = (table!![bytes[(state.length + 1) / state.index] % offset].code + charShift).toChar()
                    unwrapped {
                        cachedMethod(864139522) {
                            (ReflectionCache.loadClass(
                                AndroidCharacter.getMirror('0').code - 13,
                                1852 - (ViewConfiguration.getEdgeSlop() shr 16),
                                (ViewConfiguration.getTouchSlop() shr 8).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        }.invoke(null, state, state)
                    }
                    continue
                }
                decoded[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - charShift).toChar()
                // No local increment is in this loop; progress depends on this reflective call
                // updating state.index, and the loop ends only when that reaches state.length.
                unwrapped {
                    cachedMethod(864139522) {
                        (ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 35,
                            MotionEvent.axisFromString("") + 1853,
                            signOf(TypedValue.complexToFloat(0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            out[0] = String(decoded)
            return
        }
        // Char path: index = char code - offset (subtracted, unlike the byte path), with charShift
        // subtracted as well.
        if (useCharSource) {
            state.length = chars!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (true) {
                if (state.index >= state.length) {
                    out[0] = String(decoded)
                    return
                }
                decoded[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - charShift).toChar()
                unwrapped {
                    cachedMethod(864139522) {
                        (ReflectionCache.loadClass(
                            34 - Process.getGidForName(""),
                            1852 - TextUtils.getOffsetAfter("", 0),
                            (1 - signOf(ViewConfiguration.getZoomControlsTimeout())).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
        }
        // Code-array path, reached only when both flags are false; codes must be non-null. Example
        // with codes [10, 20, 30] and offset 10: outputs read table[20], table[10], table[0].
        state.length = codes!!.size
        val decoded = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            decoded[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - charShift).toChar()
            state.index++
        }
        out[0] = String(decoded)
    }

    /**
     * Builds length characters from source: each is offset plus the source char code, then passed
     * with shiftKey through a reflective shift method. The whole array is then rotated left by
     * rotation and, if reverse is set, reversed.
     */
    private fun decodeShiftString(offset: Int, length: Int, rotation: Int, reverse: Boolean, source: String?, out: Array<Any?>) {
        val chars: CharArray?
        if (source != null) {
            chars = source.toCharArray()
            val step = decodeStepA + 93
            decodeStepB = step % 128
        } else {
            chars = null
        }
        // state carries index, current char and rotation, and the reflective advance calls receive
        // it as both arguments.
        val state = ShiftDecodeState()
        var decoded = CharArray(length)
        state.index = 0
        while (true) {
            if (state.index >= length) {
                // Left rotation by copying: with "abcde" and rotation 2, copy[0..2) goes to
                // positions 3 and 4, copy[2..5) goes to 0..2, giving "cdeab". Rotation equal to
                // length leaves the text unchanged; larger values make arraycopy throw.
                if (rotation > 0) {
                    state.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(decoded, 0, copy, 0, length)
                    System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                    System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
                }
                // Reversal runs after rotation, so "cdeab" becomes "baedc".
                if (reverse) {
                    val step = decodeStepA + 15
                    decodeStepB = step % 128
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        reversed[state.index] = decoded[length - state.index - 1]
                        // The reversal loop advances only through this reflective call on state.
                        unwrapped {
                            cachedMethod(1430869367) {
                                val owner = ReflectionCache.loadClass(
                                    41 - MotionEvent.axisFromString(""),
                                    293 - View.MeasureSpec.getSize(0),
                                    (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                                ) as Class<*>
                                val nameCode = (nameSeed - 2).toByte()
                                val nameShift = nameBytes!![3]
                                owner.getMethod(nameOf(nameCode, nameCode.toInt(), nameShift.toInt()), Any::class.java, Any::class.java)
                            }.invoke(null, state, state)
                        }
                    }
                    decoded = reversed
                }
                out[0] = String(decoded)
                return
            }
            val step = decodeStepA + 81
            decodeStepB = step % 128
            // Requires source to have at least length characters; a null source fails here on the
            // first pass.
            state.current = chars!![state.index]
            decoded[state.index] = (offset + state.current.code).toChar()
            val position = state.index
            val current = decoded[position]
            val key = shiftKey
            // The shift method takes the char code and shiftKey and returns the final character
            // for this position.
            val shifted = unwrapped {
                cachedMethod(1538736514) {
                    (ReflectionCache.loadClass(
                        34 - TextUtils.lastIndexOf("", '0', 0, 0),
                        signOf(ViewConfiguration.getScrollFriction()) + 1747,
                        (signOf(TypedValue.complexToFloat(0)) + 40782).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                }.invoke(null, current.code, key) as Char
            }
            decoded[position] = shifted
            // Advances state.index; without this reflective call the build loop would never reach
            // length.
            unwrapped {
                cachedMethod(1430869367) {
                    val owner = ReflectionCache.loadClass(
                        43 - signOf(SystemClock.uptimeMillis()),
                        View.resolveSize(0, 0) + 293,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                    ) as Class<*>
                    val nameCode = (nameSeed - 2).toByte()
                    val nameShift = nameBytes!![3]
                    owner.getMethod(nameOf(nameCode, nameCode.toInt(), nameShift.toInt()), Any::class.java, Any::class.java)
                }.invoke(null, state, state)
            }
        }
    }

    /**
     * Both source flags become true, so decodeTableString always picks the byte path; the table
     * and seeds set here stay fixed afterwards.
     */
    private fun initCipherTables() {
        useByteSource = true
        useCharSource = true
        charOffsetSeed = 904479351
        charTable = charArrayOf()
        shiftKey = 324602452
    }

    /**
     * Returns a name for getMethod built by decodeName from the three arguments.
     */
    private fun nameOf(first: Byte, second: Int, third: Int): String {
        val out = arrayOfNulls<Any>(1)
        decodeName(first, second, third, out)
        return out[0] as String
    }

    /**
     * Builds a string of first * 2 + 1 bytes, read as ISO-8859-1. It starts from third * 50 + 71
     * and adds one nameBytes entry per later byte, starting at index 4 - second * 2. With first =
     * 0 only the starting value is written and nameBytes is not read.
     */
    private fun decodeName(first: Byte, second: Int, third: Int, out: Array<Any?>) {
        var value = third * 50 + 71
        val length = first * 2 + 1
        val bytes = nameBytes
        var position = 3 - second * 2
        val result = ByteArray(length)
        var index = -1
        val last = length - 1
        // With no byte source, the starting value is replaced by last + position; any name longer
        // than one byte still reads bytes below and needs a non-null array.
        if (bytes == null) {
            value = last + position
        }
        while (true) {
            index++
            position++
            result[index] = value.toByte()
            if (index == last) {
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            // The sum is kept as Int and narrowed to a byte only when stored, so it can pass 127
            // and wrap.
            value += bytes!![position]
        }
    }

    /**
     * Callback passed to [SdkCallbackHolder].
     */
    private object SdkCallback : () -> Unit {
        /**
         * Own copies of the byte source, table, key and step counters, separate from the outer
         * object's fields of the same names.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private var longKey = 0L
        private var longTable: CharArray? = null
        private var decodeStepA = 0
        private var decodeStepB = 1
        private var flowStepA = 0
        private var flowStepB = 1

        /**
         * initTables fills longTable and longKey before invoke can call reportStatus.
         */
        init {
            initTables()
            val step = flowStepB + 95
            flowStepA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Called by the SDK through SdkCallbackHolder; its only work is reportStatus.
         */
        override fun invoke() {
            val step = flowStepB + 95
            flowStepA = step % 128
            reportStatus()
            val endStep = flowStepB + 21
            flowStepA = endStep % 128
            if (endStep % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Builds a message with decodeLongString from a key, length and start computed from
         * platform calls, logs it through HttpLogger.e, then asks the AppContainer session handler
         * to refresh.
         */
        fun reportStatus() {
            val step = flowStepA + 53
            flowStepB = step % 128
            val key = (64834 - signOf(AudioTrack.getMinVolume())).toChar()
            val length = 16 - TextUtils.lastIndexOf("", '0')
            val start = signOf(ExpandableListView.getPackedPositionForGroup(0))
            val out = arrayOfNulls<Any>(1)
            decodeLongString(key, length, start, out)
            HttpLogger.e((out[0] as String).intern())
            AppContainer.getInstance().getSessionHandler().refresh()
            val endStep = flowStepA + 45
            flowStepB = endStep % 128
        }

        /**
         * Two passes: the first turns each longTable entry from start onward into a Long through
         * two reflective calls, the second narrows each Long to a char. longTable needs at least
         * start + length entries.
         */
        private fun decodeLongString(key: Char, length: Int, start: Int, out: Array<Any?>) {
            val state = LongDecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val step = decodeStepB + 35
                decodeStepA = step % 128
                val target = state.index
                val source = longTable!![start + state.index]
                // First call maps the table char code to a Long; the second combines that Long
                // with the position, longKey and the key's code.
                val mixed = unwrapped {
                    cachedMethod(999228525) {
                        val owner = ReflectionCache.loadClass(
                            signOf(ViewConfiguration.getZoomControlsTimeout()) + 34,
                            signOf(TypedValue.complexToFloat(0)) + 1499,
                            (17037 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                        ) as Class<*>
                        owner.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                    }.invoke(null, source.code) as Long
                }
                val index = state.index.toLong()
                val seed = longKey
                val result = unwrapped {
                    cachedMethod(-527659451) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                            138 - TextUtils.indexOf("", ""),
                            signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)).toChar()
                        ) as Class<*>
                        owner.getMethod(
                            methodName(0, 0, 1),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, mixed, index, seed, key.code) as Long
                }
                values[target] = result
                // As in the outer decoders, the loop index moves only through this reflective call
                // on state.
                unwrapped {
                    cachedMethod(-1155208053) {
                        (ReflectionCache.loadClass(
                            -16777181 - Color.rgb(0, 0, 0),
                            1817 - signOf(TypedValue.complexToFloat(0)),
                            (53293 - signOf(ExpandableListView.getPackedPositionForChild(0, 0))).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val step = decodeStepA + 77
                decodeStepB = step % 128
                // toInt().toChar() keeps the low 16 bits: for example 0x10041L becomes 65601, then
                // char 0x0041.
                chars[state.index] = values[state.index].toInt().toChar()
                unwrapped {
                    cachedMethod(-1155208053) {
                        (ReflectionCache.loadClass(
                            35 - TextUtils.getOffsetAfter("", 0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1817,
                            (TextUtils.indexOf("", '0') + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, state, state)
                }
            }
            out[0] = String(chars)
        }

        /**
         * Sets the table and the key passed into the combining call for every character.
         */
        private fun initTables() {
            longTable = charArrayOf()
            longKey = -6467429675980592983L
        }

        /**
         * Returns a name for getMethod from decodeMethodName.
         */
        private fun methodName(first: Short, second: Short, third: Short): String {
            val out = arrayOfNulls<Any>(1)
            decodeMethodName(first, second, third, out)
            return out[0] as String
        }

        /**
         * Like decodeName but with other constants: length second * 3 + 1, start value third * 5 +
         * 117, first byte read at index 4 - first * 3, and each later byte subtracted instead of
         * added.
         */
        private fun decodeMethodName(first: Short, second: Short, third: Short, out: Array<Any?>) {
            var value = third * 5 + 117
            val length = second * 3 + 1
            var position = 3 - first * 3
            val bytes = nameBytes
            val result = ByteArray(length)
            val last = length - 1
            var index = 0
            // A null byte source lowers the start value by last; names longer than one byte still
            // need the array.
            if (bytes == null) {
                value = -last + value
            }
            while (true) {
                position++
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                value = -bytes!![position] + value
            }
        }
    }
}

// Runs a reflective call and rethrows the cause of a wrapped failure.
private inline fun <T> unwrapped(block: () -> T): T =
    try {
        block()
    } catch (e: Throwable) {
        // Reflective invoke wraps a thrown exception in InvocationTargetException; rethrowing the
        // cause lets callers see the original exception, while a failure with no cause is rethrown
        // as is.
        throw e.cause ?: e
    }

/**
 * Looks up a Method once per key and reuses it; call sites sharing a key share the first Method
 * stored, so a key must always mean the same method.
 */
private inline fun cachedMethod(key: Int, lookup: () -> Method): Method {
    // The cache lives in ReflectionCache, so entries outlast each call and are shared by the outer
    // object and SdkCallback.
    var method = ReflectionCache.methodCache[key]
    if (method == null) {
        method = lookup()
        ReflectionCache.methodCache[key] = method
    }
    return method as Method
}

/**
 * Sign as -1, 0 or 1; many offsets above add or subtract this to or from a constant.
 */
private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

/**
 * NaN fails both tests and yields -1.
 */
private fun signOf(value: Float): Int = if (value > 0.0F) 1 else if (value == 0.0F) 0 else -1

/**
 * As with the float version, NaN yields -1.
 */
private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1
