/*
 * Builds the state of the app-information screen once, in the constructor, from an AppInfoData.
 * Each value becomes a title/subtitle pair whose title is a string resource, and the version and
 * email entries stay null when the data has none. The state sits in a MutableStateFlow returned by
 * getAppInfoConfig, and getNavigationAction returns the flow from NavigationResultFlows unchanged.
 * The build-type subtitle comes from decodeString in the companion, which rebuilds text from
 * charTable by calling static methods found through reflection. invokeCached keeps those Method
 * objects in ReflectionCache.methodCache under integer keys, and decodeName rebuilds their names
 * from nameTable.
 */
package com.pelvinex.android.vdca.app.appinfo

import android.graphics.Color
import android.os.Process
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.auth.AppInfoData
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.appinfo.AppInfoNavigation.AppInfoSceneState as AppInfoContract
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.scenes.AppInfoSceneConfig
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleSubtitleTextUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import java.lang.reflect.Method
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * ViewModel for the AppInfo screen.
 */
class AppInfoViewModel(appInfoData: AppInfoData) : ViewModel(), AppInfoContract {

    /**
     * Exposed as mutable, so collectors see any value later set on it, though the shown class
     * assigns only the initial value in init.
     */
    val appInfoState: MutableStateFlow<AppInfoSceneConfig>
    /**
     * Holds a function that performs navigation when given a navigator; the flow comes from
     * NavigationResultFlows and is not created here.
     */
    private val navigatorState: MutableStateFlow<(DestinationsNavigator) -> Unit>

    /**
     * The presentation logic.
     */
    init {
        // The AppInfoData fields are read once here, so later changes to that object never reach
        // the screen state.
        appInfoState = MutableStateFlow (
            value = AppInfoSceneConfig(
                appName = appInfoData.title.asStringValue(),
                version = appInfoData.version?.let { version ->
                    TitleSubtitleTextUiState(
                        title = StringValue(R.string.mep_signin_mep_appinfo_version),
                        subtitle = version.asStringValue(),
                    )
                },
                deviceMode = TitleSubtitleTextUiState(
                    title = StringValue(R.string.mep_signin_mep_appinfo_device_model),
                    subtitle = appInfoData.deviceModel.asStringValue(),
                ),
                osVersion = TitleSubtitleTextUiState(
                    title = StringValue(R.string.mep_signin_mep_appinfo_os_version),
                    subtitle = appInfoData.osVersion.asStringValue(),
                ),
                enrolledEmailAddress = appInfoData.email?.let { email ->
                    TitleSubtitleTextUiState(
                        title = StringValue(R.string.mep_signin_mep_appinfo_enrolled_email_address),
                        subtitle = email.asStringValue(),
                    )
                },
                isDebug = TitleSubtitleTextUiState(
                    title = StringValue(R.string.mep_signin_mep_appinfo_build_type),
                    subtitle = when {
                        // Only isDebug picks the branch, and the two branches differ only in the
                        // reverse flag passed to decodeString.
                        appInfoData.isDebug -> decodeString("", true, intArrayOf()).intern().asStringValue()

                        else -> decodeString("", false, intArrayOf()).intern().asStringValue()
                    }
                ),
                appBranch = TitleSubtitleTextUiState(
                    title = StringValue(R.string.mep_signin_mep_appinfo_app_branch),
                    subtitle = appInfoData.branch.asStringValue(),
                ),
                appGitHash = TitleSubtitleTextUiState(
                    title = StringValue(R.string.mep_signin_mep_appinfo_app_git_hash),
                    subtitle = appInfoData.gitHash.asStringValue(),
                ),
                issuerConfigGitHash = TitleSubtitleTextUiState(
                    title = StringValue(R.string.mep_signin_mep_appinfo_issuer_config_git_hash),
                    subtitle = appInfoData.issuerConfigGitHash.asStringValue(),
                ),
                correlationId = TitleSubtitleTextUiState(
                    title = StringValue(R.string.mep_signin_mep_appinfo_correlation_id),
                    subtitle = appInfoData.correlationId.asStringValue(),
                ),
            )
        )
        /**
         * Navigation logic for this screen.
         */
        navigatorState = NavigationResultFlows.navigationActionFlow()
    }

    /**
     * Provides [AppInfoSceneConfig] as a [Flow].
     */
    override fun getAppInfoConfig(): Flow<AppInfoSceneConfig> = appInfoState

    /**
     * Provides navigation logic for this screen.
     */
    override fun getNavigationAction(): MutableStateFlow<(DestinationsNavigator) -> Unit> = navigatorState

    companion object {
        /**
         * Byte table from which the names of the reflectively called methods are rebuilt.
         */
        @JvmField
        var nameTable: ByteArray? = byteArrayOf()

        const val NAME_TABLE_MARKER = 125

        /**
         * Source characters that decodeString maps and slices; when it is null the per-character
         * mapping step is skipped.
         */
        private val charTable: CharArray? = charArrayOf()

        /**
         * Rebuilds an encoded string from [charTable] using the given parameters.
         */
        private fun decodeString(input: String?, reverse: Boolean, params: IntArray): String {
            // Each byte of input acts as a per-position flag for the combining pass below, and a
            // null input skips that pass entirely.
            val bytes: ByteArray? = input?.toByteArray(charset(""))
            val state = DecodeState2()
            // params holds, in order, the offset into the table, the result length, the shift
            // subtracted from each char and the rotation amount, so it needs at least four
            // elements.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table: CharArray? = charTable
            if (table != null) {
                val source: CharArray = table
                // Every table character is first passed through a reflected static method that
                // takes one Int, and the result is cast back to Char.
                table = CharArray(source.size) { i ->
                    invokeCached(423229220, source[i].code) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getTapTimeout() shr 16) + 35,
                            -16776641 - Color.rgb(0, 0, 0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        ) as Class<*>
                        owner.getMethod(decodeName(0, 0, -1), Int::class.javaPrimitiveType)
                    } as Char
                }
            }
            // Copies length chars starting at offset, so offset plus length must fit within the
            // table or arraycopy throws.
            var chars = CharArray(length)
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                // previous carries the char decoded at the prior position, so each output char
                // depends on its predecessor; it starts as the zero char.
                var previous = '\u0000'
                while (state.index < length) {
                    val index = state.index
                    val current = chars[state.index]
                    // A flag byte equal to 1 selects one two-argument reflected method, and any
                    // other value selects the other, cached under a different key.
                    if (bytes[state.index].toInt() == 1) {
                        decoded[index] = invokeCached(-1905454141, current.code, previous.code) {
                            val owner = ReflectionCache.loadClass(
                                42 - ((Process.getThreadPriority(0) + 20) shr 6),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 463,
                                View.resolveSizeAndState(0, 0, 0).toChar()
                            ) as Class<*>
                            owner.getMethod(
                                decodeName(0, nameTable!![1].toInt(), -1),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        } as Char
                    } else {
                        decoded[index] = invokeCached(-1406121603, current.code, previous.code) {
                            val first = floatSign(TypedValue.complexToFloat(0)) + 35
                            val second = 137 - ExpandableListView.getPackedPositionChild(0L)
                            val third = (1 - floatSign(ViewConfiguration.getScrollFriction())).toChar()
                            val owner = ReflectionCache.loadClass(first, second, third) as Class<*>
                            owner.getMethod(
                                decodeName(0, 5, -1),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        } as Char
                    }
                    // The char just produced becomes the second argument at the next position,
                    // which chains the positions together.
                    previous = decoded[state.index]
                    // Advances the decode position held in the state.
                    invokeCached(1119696765, state, state) {
                        val owner = ReflectionCache.loadClass(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 35,
                            505 - View.getDefaultSize(0, 0),
                            (63367 - Color.red(0)).toChar()
                        ) as Class<*>
                        owner.getMethod(decodeName(0, 2, -1), Any::class.java, Any::class.java)
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation: with length 5 and rotation 2, split is 3 and "abcde"
            // becomes "cdeab"; rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses the chars in place of the working array, so "abc" becomes "cba"; it runs
            // after rotation, so the order of steps matters.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index = state.index + 1
                }
                chars = reversed
            }
            // Subtracts shift from each char code; with shift 3, 'd' (100) becomes 'a' (97).
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = (chars[state.index].code - shift).toChar()
                    state.index = state.index + 1
                }
            }
            return String(chars)
        }

        /**
         * Looks up a cached static method, resolving and caching it on first use, and invokes it.
         */
        private fun invokeCached(key: Int, vararg args: Any, lookup: () -> Method): Any? {
            // The first call for a key runs lookup and stores the Method, and later calls reuse
            // it; invoking with a null receiver requires the method to be static.
            try {
                var method = ReflectionCache.methodCache.get(key)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache.put(key, method)
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Rethrows the cause of any caught throwable that has one, so an exception raised
                // inside the invoked method surfaces itself rather than its reflection wrapper.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }

        /**
         * Returns 1, 0 or -1 by sign; NaN fails both comparisons and yields -1.
         */
        private fun floatSign(value: Float): Int =
            if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Rebuilds a method name from [nameTable].
         */
        private fun decodeName(count: Int, start: Int, offset: Int): String {
            // Produces count*2+1 bytes: the first is start+110, and each later byte adds
            // nameTable[position] to the running value, with position starting at offset+5 because
            // it is incremented before use.
            var value = start + 110
            val length = count * 2 + 1
            val table = nameTable
            var position = offset + 4
            val result = ByteArray(length)
            // With no table, the starting value is replaced by length plus position.
            if (table == null) {
                value = length + position
            }
            var written = 0
            while (true) {
                position++
                result[written++] = value.toByte()
                // With count 0, as every caller here passes, length is 1 and the name returns
                // after the first byte without reading the table.
                if (written == length) {
                    // Masking with 0xff maps negative bytes to chars 128 to 255 instead of
                    // sign-extended values.
                    return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                }
                value += table!![position]
            }
        }
    }
}
