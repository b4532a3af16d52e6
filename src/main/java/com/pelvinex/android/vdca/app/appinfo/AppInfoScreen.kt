/*
 * Shows the app info screen: appInfoRoute gets an AppInfoSceneState, by default an
 * AppInfoViewModel built from the Koin root scope for the current ViewModelStoreOwner. It collects
 * that view model's config flow, passes its navigation actions to NavigationResultFlows, and pops
 * the back stack on system back. Once a config arrives, appInfoContent draws it under a top app
 * bar. decodeString builds the error text used when no owner exists, stepping through its data
 * with a DecodeState7 index and mixing key and lookup arrays with the results of reflectively
 * loaded methods. Those methods are cached in ReflectionCache.methodCache, and decodeMethodName
 * produces some of their names.
 */
package com.pelvinex.android.vdca.app.appinfo

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.activity.compose.BackHandler
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.appinfo.AppInfoNavigation.AppInfoSceneState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.loginUi.LocalKoinApplication
import com.pelvinex.mobileEnablement.scenes.AppInfoSceneConfig
import com.pelvinex.mobileEnablement.scenes.AppInfoScene
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarScaffold
import com.pelvinex.mobileEnablement.uiComponents.topAppBar.component.TopAppBarStyle
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import java.lang.reflect.Method
import kotlin.math.sign
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.scope.Scope

private val methodNameBytes = byteArrayOf()
private val cipherLong = 5467871839742809528L
private val cipherInt = -583313992
private val cipherChar = '\uec3d'
private const val CIPHER_MASK = 0x4be1c877dd3b55b8L

@Composable
fun appInfoRoute(
  navigator: DestinationsNavigator,
  viewModel: AppInfoSceneState = run {
    // The !! throws NullPointerException when no Koin application is provided to the composition,
    // so this route must be hosted under LocalKoinApplication.
    val rootScope: Scope = LocalKoinApplication.current?.koin?.scopeRegistry?.rootScope!!
    // Without a ViewModelStoreOwner the default cannot be built, so error throws
    // IllegalStateException with the decoded message.
    val owner = LocalViewModelStoreOwner.current
      ?: error(
        decodeString(
          "",
          KeyEvent.getDeadChar(0, 0).toChar(),
          KeyEvent.getDeadChar(0, 0),
          "\u0000\u0000\u0000\u0000",
          ""
        ).intern()
      )

    // With constant keys the factory and lookup run once for this composition slot, and
    // ViewModelProvider hands back the owner's existing instance on any later lookup.
    remember(null, null) {
      val factory = getViewModelFactory(owner, AppInfoViewModel::class, null, null, scope = rootScope)
      ViewModelProvider(owner, factory)[AppInfoViewModel::class.java]
    }
  }
) {
  // The initial value is null, so nothing is drawn until the flow emits its first config.
  val appInfoConfig by viewModel.appInfoConfig.collectAsState(null)

  // The navigator goes in as a remembered supplier keyed on navigator, so recomposition keeps the
  // same lambda until the navigator itself changes.
  NavigationResultFlows.collectAndInvoke(
    viewModel.navigationAction,
    remember(navigator) { { navigator } }
  )

  // System back pops the back stack, the same as the top bar's back button below.
  BackHandler(onBack = remember(navigator) { { navigator.popBackStack() } })
  appInfoConfig?.let { config ->
    appInfoContent(
      appInfoConfig = config,
      onNavigateBack = remember(navigator) {
        {
          navigator.popBackStack()
        }
      }
    )
  }
}

/**
 * Wraps AppInfoScene in a scaffold with the app-info title and a back button. When onNavigateBack
 * is omitted, the default NoOpCallback makes that button do nothing.
 */
@Composable
private fun appInfoContent(
  appInfoConfig: AppInfoSceneConfig,
  onNavigateBack: () -> Unit = NoOpCallback
) {
  TopAppBarScaffold(
    scaffoldState = rememberScaffoldState(),
    topAppBarStyle = TopAppBarStyle.createBaseStyle(
      title = StringValue(R.string.mep_signin_mep_title_appinfo),
      onBackClick = onNavigateBack
    ),
  ) { contentPadding ->
    AppInfoScene(
      state = appInfoConfig,
    )
  }
}

// Rebuilds an obfuscated string through reflectively resolved table operations.
private fun decodeString(seed: String, salt: Char, offset: Int, table: String, data: String): String {
  // seed and table are copied into mutable arrays because key and lookup are overwritten on every
  // pass of the loop.
  val dataChars = data.toCharArray()
  val tableChars = table.toCharArray()
  val seedChars = seed.toCharArray()
  val state = DecodeState7()
  val key = CharArray(seedChars.size)
  val lookup = CharArray(tableChars.size)
  System.arraycopy(seedChars, 0, key, 0, seedChars.size)
  System.arraycopy(tableChars, 0, lookup, 0, tableChars.size)
  // Only key[0] is mixed with salt and only lookup[2] is shifted by offset. seed therefore needs
  // at least one char and table at least three.
  key[0] = (key[0].code xor salt.code).toChar()
  lookup[2] = (lookup[2].code + offset.toChar().code).toChar()
  val out = CharArray(dataChars.size)
  state.index = 0
  // state.index is the loop counter and also the position in data and out, so the result has one
  // char per data char. Empty data returns an empty string.
  while (state.index < dataChars.size) {
    val firstIndex = try {
      // Each reflective method is looked up once and stored under a fixed key, and later
      // characters reuse the cached Method.
      val method = ReflectionCache.methodCache[604072804] ?: run {
        val type = ReflectionCache.loadClass(
          (android.os.Process.myTid() shr 22) + 35,
          Color.rgb(0, 0, 0) + 16777756,
          Color.alpha(0).toChar()
        ) as Class<*>
        val first: Byte = 0
        val second = (first - 1).toByte()
        type.getMethod(
          decodeMethodName(first.toInt(), second.toInt(), (-second).toByte().toInt()),
          Any::class.java
        ).also { ReflectionCache.methodCache[604072804] = it }
      }
      (method as Method).invoke(null, state) as Int
    } catch (e: Throwable) {
      // Method.invoke wraps exceptions from the target in InvocationTargetException. Rethrowing
      // the cause surfaces the real error.
      throw e.cause ?: e
    }
    val secondIndex = try {
      val method = ReflectionCache.methodCache[-848850641] ?: run {
        (ReflectionCache.loadClass(
          36 - SystemClock.elapsedRealtimeNanos().sign,
          Color.blue(0) + 1852,
          (ViewConfiguration.getTapTimeout() shr 16).toChar()
        ) as Class<*>)
          .getMethod("", Any::class.java)
          .also { ReflectionCache.methodCache[-848850641] = it }
      }
      (method as Method).invoke(null, state) as Int
    } catch (e: Throwable) {
      throw e.cause ?: e
    }
    // The index state.index % 4 reads only the first four key chars here.
    val keyProduct = key[state.index % 4].code * 32718
    val lookupChar = lookup[firstIndex]
    try {
      val method = ReflectionCache.methodCache[615826438] ?: run {
        val type = ReflectionCache.loadClass(
          (ViewConfiguration.getTouchSlop() shr 8) + 35,
          SystemClock.uptimeMillis().sign + 1008,
          View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
        ) as Class<*>
        val first: Byte = 0
        val second = (first - 1).toByte()
        type.getMethod(
          decodeMethodName(first.toInt(), second.toInt(), (second + 1).toByte().toInt()),
          Any::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType
        ).also { ReflectionCache.methodCache[615826438] = it }
      }
      (method as Method).invoke(null, state, keyProduct, lookupChar.code)
    } catch (e: Throwable) {
      throw e.cause ?: e
    }
    val secondProduct = key[secondIndex].code * 32718
    val secondLookupChar = lookup[firstIndex]
    val nextChar = try {
      val method = ReflectionCache.methodCache[-180882360] ?: run {
        (ReflectionCache.loadClass(
          34 - TextUtils.getOffsetBefore("", 0),
          TypedValue.complexToFraction(0, 0.0f, 0.0f).sign.toInt() + 69,
          (54457 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
        ) as Class<*>)
          .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
          .also { ReflectionCache.methodCache[-180882360] = it }
      }
      (method as Method).invoke(null, secondProduct, secondLookupChar.code) as Char
    } catch (e: Throwable) {
      throw e.cause ?: e
    }
    // Overwriting lookup and key at secondIndex makes each later character depend on every earlier
    // one.
    lookup[secondIndex] = nextChar
    key[secondIndex] = state.current
    // Each output char is key XOR data XOR three constants, each unmasked with CIPHER_MASK. The
    // int constant is cut to 32 bits, the char constant to 16, and the total to a Char.
    out[state.index] = (key[secondIndex].code.toLong() xor
      dataChars[state.index].code.toLong() xor
      (cipherLong xor CIPHER_MASK) xor
      (cipherInt.toLong() xor CIPHER_MASK).toInt().toLong() xor
      (cipherChar.code.toLong() xor CIPHER_MASK).toInt().toChar().code.toLong()).toInt().toChar()
    state.index++
  }
  return String(out)
}

/**
 * Builds a string of count * 3 + 1 chars. The first char is seed + 97, and each later char
 * subtracts the next methodNameBytes entry from the one before. For example, count 0 gives length
 * 1, so it returns after one byte without reading the table.
 */
private fun decodeMethodName(count: Int, start: Int, seed: Int): String {
  var value = seed + 97
  var position = start + 4
  val length = count * 3 + 1
  val bytes = ByteArray(length)
  var index = 0
  while (true) {
    val next = index + 1
    position++
    bytes[index] = value.toByte()
    if (next == length) {
      // The 0xff mask maps each byte to a char from 0 to 255 instead of sign-extending negative
      // bytes.
      return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
    }
    // position was incremented before this read, so the first table entry read is at start + 5.
    val step = methodNameBytes[position]
    index = next
    value = -step + value
  }
}
