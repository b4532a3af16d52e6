// The column is emitted through Compose UI internals (ColumnScopeInstance, ComposeUiNode, ...).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.DefaultColumnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.checkout.PaymentInstrument2
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantTransactionsResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFTransaction
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Scaffold body of the merchant transactions screen: a centered title above the transaction list.
 */
internal class MerchantTransactionsContent(
    private val theme: ScreenState,
    private val merchantName: String,
    private val listState: LazyListState,
    private val transactions: List<VCFTransaction>,
    private val merchantHandler: PaymentInstrument2,
    private val response: VCFMerchantTransactionsResponse,
    private val title: String,
    private val formatter: PaymentDetailsViewModel,
    private val navController: NavController,
    private val merchantId: String,
) : Lambda<Unit>(3), Function3<PaddingValues, Composer, Int, Unit> {
  @OptIn(androidx.compose.runtime.InternalComposeApi::class)
  public fun Content(innerPadding: PaddingValues, composer: Composer, changed: Int) {
    run body@{
      // The mask 0x51 keeps three bits of the Compose change flags, and 16 means the padding is
      // known unchanged and recomposition is not forced. For example, changed = 16 gives 16, so
      // the group may be skipped, while changed = 17 gives 17 and the body runs.
      if ((changed and 0x51) == 16) {
        // The counter pair preference/quality is updated modulo 128, so both stay within 0..127.
        val tick = preference + 27
        quality = tick % 128
        val parity = tick % 2
        if (composer.skipping) {
          composer.skipToGroupEnd()
          return@body
        }
      }
      // The trace section name comes from preferenceConfigMessage through the one-slot out array,
      // and is computed only while a trace is being recorded.
      if (isTraceInProgress()) {
        val seed = (TextUtils.indexOf("", '0', 0) + 46196).toChar()
        val shift = TextUtils.indexOf("", '0', 0) + 1
        val out = arrayOfNulls<Any>(1)
        preferenceConfigMessage("", seed, shift, "",
          "",
          out)
        traceEventStart(367385912, changed, -1, (out[0] as String).intern())
      }
      val theme = this.theme
      val merchantName = this.merchantName
      val listState = this.listState
      val transactions = this.transactions
      val merchantHandler = this.merchantHandler
      val response = this.response
      val title = this.title
      val formatter = this.formatter
      val navController = this.navController
      val merchantId = this.merchantId
      // The three replaceable groups opened here and at 119 and 175 must close in reverse order at
      // 228, 230 and 231, with endNode between the inner two, or the slot table is left
      // unbalanced.
      composer.startReplaceableGroup(-483455358)
      val groupSeed = (TextUtils.getTrimmedLength("") + 25969).toChar()
      val groupShift = Color.rgb(0, 0, 0) + 2057773839
      val groupInfo = arrayOfNulls<Any>(1)
      preferenceConfigMessage("", groupSeed, groupShift, "",
        "",
        groupInfo)
      // sourceInformation attaches tooling text to the group that was just started, so it must
      // follow startReplaceableGroup directly.
      sourceInformation(composer, (groupInfo[0] as String).intern())
      val modifier: Modifier = Modifier
      val policy: MeasurePolicy = DefaultColumnMeasurePolicy
      composer.startReplaceableGroup(-1323940314)
      val layoutSeed = (16212 - (Process.myPid() shr 22)).toChar()
      val layoutFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
      val layoutShift = if (layoutFraction > 0.0f) 1 else if (layoutFraction == 0.0f) 0 else -1
      val layoutInfo = arrayOfNulls<Any>(1)
      preferenceConfigMessage("", layoutSeed, layoutShift, "",
        "",
        layoutInfo)
      sourceInformation(composer, (layoutInfo[0] as String).intern())
      // The key hash and the composition locals are read before the node is created or reused, so
      // they describe this call site rather than the new node.
      val compositeKeyHash: Int = composer.compoundKeyHash
      val currentCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
      val nodeFactory = ComposeUiNode.Constructor
      // The materializer applies the modifier to the emitted node. Casting it to a plain Function3
      // lets it be called directly with this composer.
      @Suppress("UNCHECKED_CAST")
      val materializer = materializerOf(modifier) as Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit>
      if (composer.applier !is Applier<*>) {
        val tick = quality + 13
        preference = tick % 128
        val parity = tick % 2
        invalidApplier()
      }
      // When inserting, a new ComposeUiNode is built from the constructor factory. Otherwise
      // useNode reattaches the node composed earlier at this position.
      composer.startReusableNode()
      if (composer.inserting) {
        val tick = preference + 97
        quality = tick % 128
        val marker = if (tick % 2 == 0) 6 else 57
        composer.createNode(nodeFactory)
        if (marker != 57) {
          throw NullPointerException()
        }
      } else {
        composer.useNode()
      }
      // The updater writes through the same composer instance.
      val updater = Updater<ComposeUiNode>(composer)
      // The measure policy and composition locals are written to the node through the updater on
      // every pass.
      updater.set(policy, ComposeUiNode.SetMeasurePolicy)
      updater.set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
      val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
      // The key hash is remembered in the slot table, so the setter is applied on insertion, or
      // later only when the remembered hash differs from the current one.
      if (!composer.inserting) {
        val tick = quality + 89
        preference = tick % 128
        if (tick % 2 != 0) {
          val areEqual = composer.rememberedValue() == compositeKeyHash
          val trap = 81 / 0
          if (!areEqual) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
          }
        } else if (composer.rememberedValue() != compositeKeyHash) {
          composer.updateRememberedValue(compositeKeyHash)
          composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
      } else {
        composer.updateRememberedValue(compositeKeyHash)
        composer.apply(compositeKeyHash, setCompositeKeyHash)
      }
      // The materializer runs after the node's policy, locals and key hash are set, and it starts
      // from the bare Modifier.
      materializer(SkippableUpdater(composer), composer, 0)
      composer.startReplaceableGroup(2058660585)
      val markerSeed = ((ViewConfiguration.getJumpTapTimeout() shr 16) + 12726).toChar()
      val markerShift = 1194616257 - View.MeasureSpec.makeMeasureSpec(0, 0)
      val markerInfo = arrayOfNulls<Any>(1)
      preferenceConfigMessage("", markerSeed, markerShift, "",
        "",
        markerInfo)
      // This marker is closed by sourceInformationMarkerEnd just before the inner group ends.
      sourceInformationMarkerStart(composer, 276693570, (markerInfo[0] as String).intern())
      val columnScopeInstance: ColumnScope = ColumnScopeInstance
      // The title modifier chain starts from a semantics modifier whose properties block is
      // TestTagsEnabler.
      val semanticsModifier = Modifier.semantics(properties = TestTagsEnabler)
      val tagFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
      val tagSeed = (if (tagFraction > 0.0f) 1 else if (tagFraction == 0.0f) 0 else -1).toChar()
      val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
      val tagShift = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1
      val tag = arrayOfNulls<Any>(1)
      preferenceConfigMessage("", tagSeed, tagShift, "",
        "",
        tag)
      // align comes from ColumnScope, so the chain is built inside with(columnScopeInstance). The
      // title gets 40 dp of padding above, 10 dp below, and is centered horizontally.
      val align = with(columnScopeInstance) {
        semanticsModifier.testTag((tag[0] as String).intern())
          .padding(top = Dp(40.0f), bottom = Dp(10.0f))
          .align(Alignment.CenterHorizontally)
      }
      val defaultWeight = FontWeight.Normal
      val fontSize = 24.sp
      val letterSpacing = 0.sp
      val weightSynthesis = FontSynthesis.Weight
      // The base style is 24 sp with normal weight and weight synthesis allowed. The Text call
      // overrides the weight to Bold, so a bold face can be synthesized if the theme's family
      // lacks one.
      val fontFamily: FontFamily = theme.fontFamily()
      val textStyle = TextStyle(
        fontSize = fontSize,
        fontWeight = defaultWeight,
        fontSynthesis = weightSynthesis,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
      )
      // The title and the list are drawn by a composable lambda run with this composer.
      val columnContent: @Composable () -> Unit = {
      Text(
        text = merchantName,
        modifier = align,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = textStyle,
      )
      LazyColumn(
        modifier = with(columnScopeInstance) { Modifier.weight(1.0f) },
        state = listState,
        content = TransactionListContent(transactions, merchantHandler, response, theme, title, formatter, navController, merchantId),
      )
      }
      // The composable lambda is invoked with this composer and a change mask of 0, so its Text
      // and LazyColumn become children of the node above. Because the list has weight 1, it takes
      // all the height left below the title.
      @Suppress("UNCHECKED_CAST")
      (columnContent as (Composer, Int) -> Unit).invoke(composer, 0)
      sourceInformationMarkerEnd(composer)
      composer.endReplaceableGroup()
      composer.endNode()
      composer.endReplaceableGroup()
      composer.endReplaceableGroup()
      // When tracing, the section is closed and the method returns here. The counter update below
      // runs only on the untraced path or after a skip.
      if (isTraceInProgress()) {
        traceEventEnd()
        return
      }
    }
    // quality is derived from preference modulo 128, as in the other counter updates.
    val tick = preference + 55
    quality = tick % 128
    if (tick % 2 == 0) {
      val trap = 90 / 0
    }
  }

  /**
   * This entry point is used when the instance is called as a three-argument content lambda. It
   * updates the counter pair and passes the padding, composer and change flags unchanged to
   * Content.
   */
  public override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
    val tick = quality + 125
    preference = tick % 128
    val marker = if (tick % 2 != 0) 71 else 91
    this.Content(p1, p2, p3)
    if (marker != 91) {
      throw NullPointerException()
    }
  }

  public companion object {
    /**
     * This is the byte table that JobAggregator reads while building method names. initTables
     * resets it.
     */
    @JvmField
    var preferenceLabelValue: ByteArray? = null

    @JvmField
    var byteSeed: Int = 0

    /**
     * cipherCounter and cipherTick are stepped alternately by preferenceConfigMessage, each kept
     * below 128.
     */
    private var cipherCounter: Int = 0

    private var cipherTick: Int = 1

    /**
     * preference and quality are the counter pair shared by Content and invoke.
     */
    private var preference: Int = 0

    private var quality: Int = 1

    /**
     * Each of these three constants is XORed with the same 64-bit mask before it takes part in a
     * decoded character.
     */
    private val userPrefs: Long = 4266778048540230964L

    private val preferenceDefault: Int = -583313992

    private val preferenceLabel: Char = '\u55b8'

    /**
     * Running initTables at class initialization sets the byte table and seed before any method of
     * the companion reads them.
     */
    init {
      initTables()
    }

    /**
     * Sets the table to an empty array and byteSeed to 42, replacing any earlier table.
     */
    internal fun initTables() {
      preferenceLabelValue = byteArrayOf()
      byteSeed = 42
    }

    // Decodes an obfuscated string into input[0], resolving its helper methods by reflection.
    private fun preferenceConfigMessage(keyText: String?, cachePref: Char, shift: Int, tableText: String?, userPref: String?, input: Array<Any?>) {
      val entry = cipherCounter + 11
      cipherTick = entry % 128
      if (entry % 2 == 0) {
        throw NullPointerException()
      }
      // userPref holds the encoded characters. The output has exactly one character per input
      // character.
      val encoded = userPref?.toCharArray()
      val tableChars: CharArray?
      if (tableText != null) {
        val branch = cipherTick + 61
        cipherCounter = branch % 128
        if (branch % 2 != 0) {
          tableText.toCharArray()
          throw NullPointerException()
        }
        tableChars = tableText.toCharArray()
      } else {
        tableChars = null
      }
      // keyText, tableText and userPref are unwrapped with !!, so a null for any of them ends in a
      // NullPointerException.
      val keySource = keyText?.toCharArray()
      val state = CipherState()
      val keyLength = keySource!!.size
      val keyChars = CharArray(keyLength)
      val tableLength = tableChars!!.size
      val inputChars = CharArray(tableLength)
      // The key and the table are copied into working arrays, so the loop can rewrite entries
      // without touching the caller's strings.
      System.arraycopy(keySource, 0, keyChars, 0, keyLength)
      System.arraycopy(tableChars, 0, inputChars, 0, tableLength)
      // The first key character is XORed with cachePref, and shift is added to the third table
      // character. So the key needs at least one character and the table at least three.
      keyChars[0] = (keyChars[0].code xor cachePref.code).toChar()
      inputChars[2] = inputChars[2] + shift.toChar().code
      val length = encoded!!.size
      val decoded = CharArray(length)
      state.index = 0
      // state.index is both the loop counter and the position written in decoded. It is passed to
      // each reflective helper through state.
      while (state.index < length) {
        // The helper method is resolved once, cached in ReflectionCache under a fixed key, and
        // reused on every later iteration. Its name comes from JobAggregator.
        val tableIndex: Int = try {
          val args = arrayOf<Any?>(state)
          var method: Any? = ReflectionCache.cache.get(604072804)
          if (method == null) {
            val type = ReflectionCache.resolveClass(ImageFormat.getBitsPerPixel(0) + 36,
              TextUtils.getOffsetAfter("", 0) + 540,
              (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()) as Class<*>
            val b1: Byte = 0
            val b2: Byte = b1
            val name = arrayOfNulls<Any>(1)
            JobAggregator(b1.toInt(), b2.toShort(), (b2 - 1).toByte().toInt(), name)
            method = type.getMethod(name[0] as String, Any::class.java)
            ReflectionCache.cache.put(604072804, method)
          }
          (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        val keyIndex: Int = try {
          val args = arrayOf<Any?>(state)
          var method: Any? = ReflectionCache.cache.get(-848850641)
          if (method == null) {
            method = (ReflectionCache.resolveClass(35 - KeyEvent.getDeadChar(0, 0),
              1852 - TextUtils.getOffsetAfter("", 0), View.MeasureSpec.getSize(0).toChar()) as Class<*>)
              .getMethod("", Any::class.java)
            ReflectionCache.cache.put(-848850641, method)
          }
          (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        // The key character is chosen by index mod 4, so the key needs at least four characters. A
        // key character with code 2, for example, gives 2 * 32718 = 65436.
        val keyProduct = keyChars[state.index % 4].code * 32718
        val tableChar = inputChars[tableIndex]
        try {
          val args = arrayOfNulls<Any>(3)
          args[2] = tableChar.code
          args[1] = keyProduct
          args[0] = state
          var method: Any? = ReflectionCache.cache.get(615826438)
          if (method == null) {
            val type = ReflectionCache.resolveClass(34 - TextUtils.indexOf("", '0', 0, 0),
              TextUtils.lastIndexOf("", '0') + 1010, View.resolveSizeAndState(0, 0, 0).toChar()) as Class<*>
            val b1: Byte = 0
            val b2: Byte = (b1 + 1).toByte()
            val name = arrayOfNulls<Any>(1)
            JobAggregator(b1.toInt(), b2.toShort(), (-b2).toByte().toInt(), name)
            method = type.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.cache.put(615826438, method)
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        val mixProduct = keyChars[keyIndex].code * 32718
        val mixChar = inputChars[tableIndex]
        val mixed: Char = try {
          val args = arrayOfNulls<Any>(2)
          args[1] = mixChar.code
          args[0] = mixProduct
          var method: Any? = ReflectionCache.cache.get(-180882360)
          if (method == null) {
            val gravityBase = 34 - Gravity.getAbsoluteGravity(0, 0)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            method = (ReflectionCache.resolveClass(gravityBase,
              (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 69,
              (54458 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()) as Class<*>)
              .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.cache.put(-180882360, method)
          }
          (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
          val cause = e.cause
          if (cause != null) {
            throw cause
          }
          throw e
        }
        // The mixed character is written back into the table, and state.current into the key at
        // keyIndex. So each later iteration reads the updated arrays.
        inputChars[keyIndex] = mixed
        keyChars[keyIndex] = state.current
        val position = state.index
        val encodedChar = encoded[state.index]
        // The key character is XORed with the encoded character, then with the three masked
        // constants. The 64-bit result is narrowed to Int and then to Char.
        val partial = (keyChars[keyIndex].code xor encodedChar.code).toLong() xor (userPrefs xor 0x4be1c877dd3b55b8L)
        decoded[position] = ((preferenceDefault.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor partial xor
          (preferenceLabel.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
        state.index++
      }
      // The result goes back through the caller's one-slot array.
      input[0] = String(decoded)
    }

    // Builds a reflective method name from the byte table into format[0].
    private fun JobAggregator(key: Int, timestamp: Short, company: Int, format: Array<Any?>) {
      // The output length is 1 - 3 * key, so key must be 0 or negative: 0 gives one byte and -1
      // gives four. position starts at company + 4 and advances before each table read.
      var value = 98 - timestamp
      val len = 1 - key * 3
      var position = company + 4
      val srcBytes = preferenceLabelValue
      val dest = ByteArray(len)
      val lastIndex = len - 1
      var i: Int
      // With no table, the starting value is offset by position. With a table present, the start
      // value is left as is.
      if (srcBytes == null) {
        value += position
        i = 0
      } else {
        i = 0
      }
      while (true) {
        dest[i] = value.toByte()
        position++
        val next = i + 1
        if (i == lastIndex) {
          // This deprecated hibyte String constructor makes each char the unsigned byte with a
          // zero high byte.
          format[0] = java.lang.String(dest, 0).toString()
          return
        }
        // Each following byte is the previous value plus the next table byte, so a table that is
        // null or too short fails once more than one byte is needed.
        value += srcBytes!![position]
        i = next
      }
    }
  }
}
