/*
 * Shows the card-added screen in Compose: a view model resolved through Koin's root scope emits
 * scene configs, dialog values and navigation actions, and the route draws the scene once a config
 * has arrived. A private routine rebuilds strings from the char array through helper methods found
 * by reflection; here it only supplies the failure message when no view model store owner exists.
 * Each helper Method is looked up once and kept in ReflectionCache under a fixed integer key.
 */
package com.pelvinex.android.vdca.app.cardadded

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.dialog2.AlertDialogScreen
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.cardadded.model.SimInfo
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.CardAddedScene
import com.pelvinex.mobileEnablement.scenes.CardAddedSceneConfig
import java.lang.reflect.Method
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.KoinApplication
import org.koin.core.parameter.parametersOf

/**
 * Per-position subtraction table for decodeMethodName; it may be null, which that function handles
 * on its first step.
 */
private var decodeTable: ByteArray? = byteArrayOf()
/**
 * Source characters for decodeString, read at offset plus index.
 */
private var encodedChars: CharArray = charArrayOf()
/**
 * Constant passed to the mixing helper for every character.
 */
private var keySeed: Long = -9167311037017109929L

// Rebuilds a string from encodedChars through reflectively loaded helper methods.
private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
    val state = DecodeState()
    val values = LongArray(length)
    state.index = 0
    while (state.index < length) {
        // The slot is saved before the helper calls so the result lands at the position that was
        // read.
        val position = state.index
        val encoded = encodedChars[offset + state.index]
        val expanded: Long = try {
            // The lookup runs only on a cache miss; later calls reuse the stored Method.
            var method: Any? = ReflectionCache.cache[999228525]
            if (method == null) {
                val helperClass = ReflectionCache.loadClass(
                    (ViewConfiguration.getEdgeSlop() shr 16) + 35,
                    Color.blue(0) + 1499,
                    (17037 - TextUtils.getCapsMode("", 0, 0)).toChar()
                ) as Class<*>
                val nameSize: Byte = 0
                val nameSeed = (nameSize + 1).toByte()
                val name = arrayOfNulls<Any>(1)
                decodeMethodName(nameSize, nameSeed.toShort(), (nameSeed - 1).toByte(), name)
                method = helperClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.cache[999228525] = method
            }
            (method as Method).invoke(null, encoded.code) as Long
        } catch (e: Throwable) {
            // Method.invoke wraps a helper's exception in InvocationTargetException, so the cause
            // is rethrown to surface the helper's own error, or the throwable itself when there is
            // no cause.
            throw e.cause ?: e
        }
        // The second helper combines the expanded value with the index, keySeed and key, so the
        // same encoded char yields different output at different positions.
        val mixed: Long = try {
            var method: Any? = ReflectionCache.cache[-527659451]
            if (method == null) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val helperClass = ReflectionCache.loadClass(
                    (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 138,
                    TextUtils.indexOf("", "", 0).toChar()
                ) as Class<*>
                val nameSize: Byte = 0
                val nameSeed: Byte = nameSize
                val name = arrayOfNulls<Any>(1)
                decodeMethodName(nameSize, nameSeed.toShort(), nameSeed, name)
                method = helperClass.getMethod(
                    name[0] as String,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.cache[-527659451] = method
            }
            (method as Method).invoke(null, expanded, state.index.toLong(), keySeed, key.code) as Long
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        values[position] = mixed
        // Nothing in this function increments state.index, so both loops depend on this call,
        // given state twice, to move forward.
        try {
            var method: Any? = ReflectionCache.cache[-1155208053]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                    KeyEvent.getDeadChar(0, 0) + 1817,
                    (View.getDefaultSize(0, 0) + 53294).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.cache[-1155208053] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    val chars = CharArray(length)
    state.index = 0
    while (state.index < length) {
        // Each mixed Long is cut to Int and then to Char, keeping only its low 16 bits.
        chars[state.index] = values[state.index].toInt().toChar()
        try {
            var method: Any? = ReflectionCache.cache[-1155208053]
            if (method == null) {
                val first = KeyEvent.getDeadChar(0, 0) + 35
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                method = (ReflectionCache.loadClass(
                    first,
                    1818 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                    (53294 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.cache[-1155208053] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    out[0] = String(chars)
}

// Builds the name of a reflectively called helper method from decodeTable.
private fun decodeMethodName(size: Byte, seed: Short, start: Byte, out: Array<Any?>) {
    // position starts at start * 4 + 4 and walks forward one table byte per output byte after the
    // first.
    var position = start * 4 + 4
    val table = decodeTable
    var current = 122 - seed * 5
    // Output length is size * 4 + 1, so size 0 gives one byte and size 2 gives nine.
    val length = size * 4 + 1
    val bytes = ByteArray(length)
    var index = -1
    val last = length - 1
    // With no table, the first value is folded with position and one slot is skipped before the
    // loop.
    if (table == null) {
        current = -current + position++
        index = -1
    }
    // The first byte is the starting value; each later byte is the previous one minus the next
    // table byte. With size 0 the loop returns after one byte and never reads the table.
    while (true) {
        index++
        bytes[index] = current.toByte()
        if (index == last) {
            // ISO-8859-1 maps each byte to one char, so the name has exactly length characters.
            out[0] = String(bytes, Charsets.ISO_8859_1)
            return
        }
        val next = table!![position]
        position++
        current = -next + current
    }
}

/**
 * Binds a CardAddedContract.SceneViewModel to this screen and routes its dialog, navigation and
 * back events. The default view model is created through Koin with params as the constructor
 * parameter.
 */
@Composable
fun CardAddedSceneRoute(
    params: SimInfo,
    navigator: DestinationsNavigator,
    viewModel: CardAddedContract.SceneViewModel = run {
        // The parameter lambda is rebuilt only when params changes, which in turn re-keys the view
        // model lookup below.
        val parameters = remember(params) { { parametersOf(params) } }
        val application: KoinApplication? = LocalKoinApplication.current
        // The !! makes composition fail when no Koin application or root scope is available.
        val rootScope = (application?.koin?.scopeRegistry?.rootScope)!!
        // The message block runs only when there is no owner, so the string is built only on that
        // failure path.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            val key = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val message = arrayOfNulls<Any>(1)
            decodeString(
                key,
                65 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                133 - View.combineMeasuredStates(0, 0),
                message
            )
            (message[0] as String).intern()
        }
        // ViewModelProvider returns the instance already stored for this owner and class, so
        // recomposition does not create a second view model.
        remember(null, parameters) {
            val viewModelClass = CardAddedViewModel::class
            val factory = getViewModelFactory(owner, viewModelClass, null, parameters, scope = rootScope)
            ViewModelProvider(owner, factory).get(viewModelClass.java)
        }
    }
) {
    // The initial null means nothing is drawn until the flow emits its first config.
    val state = viewModel.sceneFlow.collectAsState(initial = null)
    AlertDialogScreen(viewModel.alertDialogValues)
    NavigationResultFlows.collectAndInvoke(viewModel.navigationActions, remember(navigator) { { navigator } })
    // Back presses are taken over to dismiss the dialog instead of leaving the screen.
    BackHandler {
        viewModel.dismissDialog()
    }

    val sceneConfig = extractConfig(state)
    if (sceneConfig != null) {
        CardAddedSceneContent(config = sceneConfig)
    }
}

@Composable
private fun CardAddedSceneContent(config: CardAddedSceneConfig) {
    CardAddedScene(config)
}

/**
 * Reading value here during composition makes the route recompose whenever a new config is
 * emitted.
 */
private fun extractConfig(state: State<CardAddedSceneConfig?>): CardAddedSceneConfig? = state.value
