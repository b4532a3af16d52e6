/*
 * Defines the navigation destination for the login web view screen. It declares the route and four
 * arguments, rebuilds a SimWebViewType from a Bundle or a SavedStateHandle, and turns a
 * SimWebViewType back into a Direction. Every route piece, argument key and error message is
 * produced at runtime by decode. decode shifts each character, passes it through a transform found
 * by reflection, then optionally rotates and reverses the array. decode and advance work on one
 * CipherState per call and cache their Method lookups in MethodRegistry.methodCache, while
 * methodName reads methodNameBytes.
 */
package com.pelvinex.android.vdca.app.destinations3

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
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
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.backnav.WebViewScreen
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.navtype.EnumNavTypes
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodRegistry
import com.pelvinex.loginUi.LoginMode
import com.pelvinex.loginUi.SimWebViewType
import java.lang.reflect.Method

/**
 * Singleton destination typed on SimWebViewType, so navArgs in Content and both argsFrom overloads
 * yield that type.
 */
object LoginDestination : AppDestination<SimWebViewType> {

    /**
     * Passed unchanged as the second int argument to the per-character transform in decode, so
     * every character of every string is transformed with the same key.
     */
    private const val CHAR_KEY = 324602564

    // Must be initialized before any string below is decoded.
    private val methodNameBytes: ByteArray? = byteArrayOf()

    /**
     * Computed once, when the object is initialized; intern returns the canonical instance for
     * equal text.
     */
    override val baseRoute: String = decode(
        (Process.myTid() shr 22) + 116,
        TextUtils.indexOf("", '0') + 20,
        2 - (ViewConfiguration.getLongPressTimeout() shr 16),
        false,
        "",
    ).intern()

    /**
     * Same text as baseRoute; no argument placeholders are appended here.
     */
    override val route: String = baseRoute + ""

    @Composable
    override fun DestinationScope<SimWebViewType>.Content() {
        // Shows the web view screen, handing it the destinations navigator and the parsed
        // SimWebViewType held in navArgs.
        WebViewScreen(
            navigator = destinationsNavigator,
            simWebViewType = navArgs
        )
    }

    /**
     * A getter, so the list and its four decoded keys are rebuilt on every access. The first
     * argument uses the login enum nav type and sets no nullable flag. The other three share
     * loginStringArgument, which makes them nullable strings that default to null.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(
                decode(
                    TextUtils.lastIndexOf("", '0', 0) + 118,
                    (KeyEvent.getMaxKeyCode() shr 16) + 13,
                    Gravity.getAbsoluteGravity(0, 0) + 2,
                    false,
                    "",
                ).intern()
            ) { type = EnumNavTypes.getLoginEnumNavType() },
            navArgument(
                decode(
                    118 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    8 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                    TextUtils.getTrimmedLength("") + 2,
                    true,
                    "",
                ).intern(),
                loginStringArgument
            ),
            navArgument(
                decode(
                    103 - TextUtils.getTrimmedLength(""),
                    8 - Color.blue(0),
                    5 - TextUtils.getTrimmedLength(""),
                    true,
                    "",
                ).intern(),
                loginStringArgument
            ),
            navArgument(
                decode(
                    121 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                    View.MeasureSpec.getMode(0) + 8,
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1,
                    true,
                    "",
                ).intern(),
                loginStringArgument
            ),
        )

    /**
     * Reads the four values out of a Bundle with safeGet. operationType is mandatory: if safeGet
     * yields null, a RuntimeException with a decoded message is thrown. username, password and
     * userGUID are passed through as they come and may be null.
     */
    override fun argsFrom(bundle: Bundle?): SimWebViewType =
        SimWebViewType(
            operationType = EnumNavTypes.getLoginEnumNavType().safeGet(
                bundle,
                decode(
                    116 - TextUtils.lastIndexOf("", '0', 0, 0),
                    13 - ExpandableListView.getPackedPositionType(0L),
                    2 - (ViewConfiguration.getScrollBarSize() shr 8),
                    false,
                    "",
                ).intern()
            ) ?: throw RuntimeException(
                decode(
                    SystemClock.uptimeMillis().compareTo(0L) + 103,
                    58 - MotionEvent.axisFromString(""),
                    21 - (KeyEvent.getMaxKeyCode() shr 16),
                    true,
                    "",
                ).intern()
            ),
            username = DestinationsStringNavType.safeGet(
                bundle,
                decode(
                    119 - Process.getElapsedCpuTime().compareTo(0L),
                    SystemClock.currentThreadTimeMillis().compareTo(-1L) + 7,
                    2 - Color.red(0),
                    true,
                    "",
                ).intern()
            ),
            password = DestinationsStringNavType.safeGet(
                bundle,
                decode(
                    103 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    (Process.myPid() shr 22) + 8,
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 5,
                    true,
                    "",
                ).intern()
            ),
            userGUID = DestinationsStringNavType.safeGet(
                bundle,
                decode(
                    121 - Process.getElapsedCpuTime().compareTo(0L),
                    TextUtils.indexOf("", '0', 0) + 9,
                    View.resolveSize(0, 0) + 1,
                    true,
                    "",
                ).intern()
            ),
        )

    /**
     * Same mapping as the Bundle overload, but it reads from a SavedStateHandle through get and
     * throws the same kind of RuntimeException when operationType is null.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): SimWebViewType {
        // Evaluated once, then reduced to its sign further down to form part of the last key's
        // rotation argument.
        val complexToFloat = TypedValue.complexToFloat(0)
        return SimWebViewType(
            operationType = EnumNavTypes.getLoginEnumNavType().get(
                savedStateHandle,
                decode(
                    Drawable.resolveOpacity(0, 0) + 117,
                    ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 14,
                    1 - ExpandableListView.getPackedPositionChild(0L),
                    false,
                    "",
                ).intern()
            ) ?: throw RuntimeException(
                decode(
                    104 - View.combineMeasuredStates(0, 0),
                    Color.rgb(0, 0, 0) + 16777275,
                    21 - KeyEvent.keyCodeFromString(""),
                    true,
                    "",
                ).intern()
            ),
            username = DestinationsStringNavType.get(
                savedStateHandle,
                decode(
                    118 - TextUtils.indexOf("", ""),
                    8 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    SystemClock.currentThreadTimeMillis().compareTo(-1L) + 1,
                    true,
                    "",
                ).intern()
            ),
            password = DestinationsStringNavType.get(
                savedStateHandle,
                decode(
                    103 - Color.blue(0),
                    8 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    5 - TextUtils.getOffsetBefore("", 0),
                    true,
                    "",
                ).intern()
            ),
            userGUID = DestinationsStringNavType.get(
                savedStateHandle,
                decode(
                    SystemClock.uptimeMillis().compareTo(0L) + 119,
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 8,
                    1 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                    true,
                    "",
                ).intern()
            ),
        )
    }

    /**
     * Public alias that delegates straight to invoke.
     */
    fun toDirection(navArgs: SimWebViewType): Direction = invoke(navArgs)

    /**
     * Unpacks the SimWebViewType fields into buildDirection in declaration order.
     */
    override fun invoke(navArgs: SimWebViewType): Direction =
        buildDirection(
            operationType = navArgs.operationType,
            username = navArgs.username,
            password = navArgs.password,
            userGUID = navArgs.userGUID,
        )

    /**
     * Serializes each argument with its nav type and appends the results to baseRoute. The three
     * string values are serialized together with their decoded keys, while operationType is
     * serialized on its own.
     */
    fun buildDirection(
        operationType: LoginMode,
        username: String?,
        password: String?,
        userGUID: String?,
    ): Direction {
        val route = baseRoute
        val operationTypeValue = EnumNavTypes.getLoginEnumNavType().serializeValue(operationType)

        val usernameValue = DestinationsStringNavType.serializeValue(
            decode(
                118 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                TextUtils.getTrimmedLength("") + 8,
                2 - TextUtils.indexOf("", ""),
                true,
                "",
            ).intern(),
            username
        )

        val passwordValue = DestinationsStringNavType.serializeValue(
            decode(
                104 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                SystemClock.elapsedRealtime().compareTo(0L) + 7,
                TextUtils.lastIndexOf("", '0', 0, 0) + 6,
                true,
                "",
            ).intern(),
            password
        )

        val userGUIDValue = DestinationsStringNavType.serializeValue(
            decode(
                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 120,
                9 - SystemClock.uptimeMillis().compareTo(0L),
                TextUtils.getCapsMode("", 0, 0) + 1,
                true,
                "",
            ).intern(),
            userGUID
        )

        // Joins the base route, operation type, username, password and GUID in that fixed order;
        // the empty strings add nothing, so the serialized parts sit back to back.
        return Direction(route + "" + operationTypeValue + "" + usernameValue + "" + passwordValue + "" + userGUIDValue)
    }

    // Decodes an obfuscated string literal: shifts each char, maps it through a
    // reflectively resolved transform, then optionally rotates and reverses the result.
    private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
        if (encoded.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        // Only the first length characters of encoded are read, so encoded must be at least that
        // long or source[state.index] throws.
        val source = encoded.toCharArray()
        val state = CipherState()
        var chars = CharArray(length)
        state.index = 0
        // The loop body never increments state.index itself; it relies on advance to move the
        // index forward, and without that call the loop would not end.
        while (state.index < length) {
            state.current = source[state.index]
            // Char plus Int shifts the code point by offset; for example, 'a' (97) with offset 2
            // becomes 'c' (99) before the transform runs.
            chars[state.index] = state.current + offset
            val position = state.index
            val current = chars[position]
            val charValue = try {
                // The transform is resolved by reflection only on a cache miss; later characters
                // and later decode calls reuse the Method stored under this key.
                var method = MethodRegistry.methodCache.get(1538736514)
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    method = (MethodRegistry.resolveClass(
                        35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        1748 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 40782).toChar(),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    MethodRegistry.methodCache.put(1538736514, method)
                }
                (method as Method).invoke(null, current.code, CHAR_KEY) as Char
            } catch (e: Throwable) {
                // Reflection wraps an exception thrown inside the invoked method in an
                // InvocationTargetException; rethrowing the cause surfaces the original exception,
                // or the caught one when it has no cause.
                throw e.cause ?: e
            }
            // Overwrites the shifted character with the transformed one, so chars ends up holding
            // only transformed values.
            chars[position] = charValue
            advance(
                state,
                41 - ExpandableListView.getPackedPositionChild(0L),
                293 - (ViewConfiguration.getScrollBarSize() shr 8),
                TextUtils.getCapsMode("", 0, 0).toChar(),
            )
        }
        // Rotates left by rotation places through a scratch copy. With length 5, rotation 2 and
        // "abcde", copy[0..1] lands at 3..4 and copy[2..4] at 0..2, giving "cdeab". rotation must
        // stay within length for the copy ranges to be valid.
        if (rotation > 0) {
            state.shift = rotation
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
            System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
        }
        // Builds a reversed array, e.g. "abc" becomes "cba"; as in the first loop, advance is what
        // moves state.index.
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = chars[length - state.index - 1]
                advance(
                    state,
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 42,
                    292 - MotionEvent.axisFromString(""),
                    (48 - AndroidCharacter.getMirror('0').code).toChar(),
                )
            }
            chars = reversed
        }
        // Creates the result from the rotated and possibly reversed characters.
        return String(chars)
    }

    // Moves the decoder state to the next character through a reflectively resolved method.
    private fun advance(state: CipherState, classFirst: Int, classSecond: Int, classThird: Char) {
        // Resolves a static method taking two Object parameters on the class returned by
        // resolveClass, caches it, and calls it with the same CipherState as both arguments; the
        // loops in decode rely on this call to progress.
        try {
            var method = MethodRegistry.methodCache.get(1430869367)
            if (method == null) {
                val owner = MethodRegistry.resolveClass(classFirst, classSecond, classThird) as Class<*>
                val zero: Byte = 0
                // Byte arithmetic gives -1 here, used as the start offset for methodName, and
                // minusOne + 1 gives a base of 0.
                val minusOne = (zero - 1).toByte()
                method = owner.getMethod(
                    methodName(zero.toShort(), minusOne, (minusOne + 1).toByte().toInt()),
                    Any::class.java,
                    Any::class.java
                )
                MethodRegistry.methodCache.put(1430869367, method)
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            // Unwraps reflection errors the same way as decode, so callers see the invoked
            // method's own exception.
            throw e.cause ?: e
        }
    }

    // Builds a method name from the byte table.
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
    private fun methodName(seed: Short, start: Byte, base: Int): String {
        // Each output byte is a running sum: the first is base * 4 + 121, and each later byte adds
        // the next methodNameBytes entry, with reading starting at start + 5.
        var value = base * 4 + 121
        val table = methodNameBytes
        var position = start + 4
        // size is 1 - 4 * seed, so a seed of -1 gives 5 bytes and a seed of 0 gives 1.
        val size = 1 - seed * 4
        val out = ByteArray(size)
        val last = size - 1
        if (table == null) {
            value = position + last
        }
        var index = 0
        while (true) {
            position++
            out[index] = value.toByte()
            if (index == last) {
                // The hibyte constructor with 0 makes each char the unsigned byte value, giving
                // one char per byte.
                return java.lang.String(out, 0).toString()
            }
            index++
            value += table!![position]
        }
    }
}
