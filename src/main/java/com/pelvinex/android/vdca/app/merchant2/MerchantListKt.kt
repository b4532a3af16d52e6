/*
 * Renders the merchant screen: a back button, a title, an optional paused-payments banner and a
 * scrolling list of merchant rows, with a scrim while content loads. The screen-level
 * MerchantScreen starts loading on entry, then draws ShowPausedPayments and one row per visible
 * merchant through the single-merchant MerchantScreen and MerchantRowContent. All of these read
 * their data, fonts and formatting from the shared ScreenState. Test tags for the banner and the
 * rows are computed at runtime: decodeTag runs a grid substitution over character pairs,
 * decodePairs a sixteen-round pair transform, and decodeChars a keyed per-character step. Their
 * helper methods are found by reflection from computed class ids and method names, cached under
 * integer ids and invoked statically.
 */
package com.pelvinex.android.vdca.app.merchant2

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionRegistry
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaSubscriptionSDK.view.StringDecoder
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import java.lang.reflect.Method
import com.pelvinex.android.vdca.app.navigation3.currentLocale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.unit.sp
import androidx.core.graphics.ColorUtils
import com.pelvinex.android.vdca.app.cipher.CharCursor
import com.pelvinex.android.vdca.app.cipher.PairCursor
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.theme.boldClippedText
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchant
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaGrey40
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import com.pelvinex.android.vdca.app.decode.MetricSource
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.components.BackgroundScrim
import com.pelvinex.android.vdca.app.components.TitleSurface
import com.pelvinex.android.vdca.app.navigation3.BackButtonScreen
import com.pelvinex.android.vdca.app.theme.VisaThemeContent

// Substitution table, grid key and name bytes used to decode the test tags below.
private val tagCipherAlphabet: CharArray? = charArrayOf()
/**
 * Never used as a character itself; its code is passed through a reflective helper in decodeTag,
 * and the returned character's code becomes the grid width.
 */
private val tagCipherKey: Char = '\uf198'
private val tagNameBytes: ByteArray? = byteArrayOf()
/**
 * Only the low three bits are used (58 and 7 = 2), as the name offset when decodeTag resolves its
 * column-lookup helper.
 */
private val tagNameSeed: Int = 58

/**
 * Draws nothing when there are no paused payments; otherwise draws a rounded, bordered, clickable
 * banner that navigates to the "paused_payments" route.
 */
@Composable
fun ShowPausedPayments(
  navController: NavController,
  screenState: ScreenState,
) {
  // observeAsState starts out null until the LiveData emits, so on the first frames the banner is
  // skipped and appears on a later recomposition.
  val pausedPayments = screenState.pausedPayments.observeAsState().value

  if (pausedPayments.isNullOrEmpty()) {
    return
  } else {
    val context = LocalContext.current
    // Bottom padding is zero, so the banner sits directly above whatever the caller places next.
    Surface(
      modifier = Modifier
        .fillMaxWidth()
        .padding(12.dp, 12.dp, 12.dp, 0.dp),
      content = {
        Row(
          modifier = Modifier
            .background(Color(0xFFF2F2F2), RoundedCornerShape(8.dp))
            .border(1.dp, Color.Gray, RoundedCornerShape(8.dp))
            .padding(16.dp, 12.dp, 16.dp, 12.dp)
            .clickable(onClick = { navController.navigate("paused_payments") }),
          content = {
            Icon(
              painter = painterResource(R.drawable.ic_paused_payments),
              contentDescription = StringValue(R.string.vcf_paused_payments_icon).get(),
              modifier = Modifier.scale(1.0f).align(Alignment.CenterVertically),
            )
            Column(
              modifier = Modifier.weight(8.0f),
              content = {
                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val titleTag = arrayOfNulls<Any>(1)
                decodeTag(
                  android.graphics.Color.green(0) + 26,
                  (68 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)).toByte(),
                  "",
                  titleTag
                )
                Text(
                  text = StringDecoder.withLocale(
                    context,
                    screenState.locale.language
                  ).getString(R.string.vcf_paused_payments_title),
                  modifier = Modifier.testTag((titleTag[0] as String).intern()).padding(12.dp, 0.dp, 0.dp, 6.dp),
                  fontWeight = FontWeight.Companion.Bold
                )
                val descriptionTag = arrayOfNulls<Any>(1)
                decodeTag(
                  TextUtils.getTrimmedLength("") + 32,
                  (116 - View.combineMeasuredStates(0, 0)).toByte(),
                  "",
                  descriptionTag
                )
                Text(
                  text = StringDecoder.withLocale(context,
                    screenState.locale.language
                  ).getString(R.string.vcf_paused_payments_description),
                  modifier = Modifier.testTag((descriptionTag[0] as String).intern()).padding(12.dp, 0.dp, 0.dp, 0.dp),
                )
              })
            val arrowTag = arrayOfNulls<Any>(1)
            decodeTag(
              28 - (ViewConfiguration.getScrollBarSize() shr 8),
              ((ViewConfiguration.getPressedStateDuration() shr 16) + 93).toByte(),
              "",
              arrowTag
            )
            Icon(
              painter = painterResource(R.drawable.ic_baseline_arrow_forward),
              contentDescription = StringValue(R.string.vcf_paused_payments_forward_icon).get(),
              modifier = Modifier
                .size(14.dp)
                .align(Alignment.CenterVertically)
                .semantics { }
                .testTag((arrowTag[0] as String).intern()),
            )
          })
      })
  }
}

// Decodes a test tag: pairs of characters are mapped through the substitution grid,
// then every character is XOR-ed with a fixed mask.
private fun decodeTag(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
  // A null encoded string leaves source null, and the non-null assertions in the pair loop then
  // throw.
  val source = encoded?.toCharArray()
  val state = PairCipherState()
  // The alphabet is remapped character by character on every call, and the remapped copy is used
  // only by this call.
  var alphabet = tagCipherAlphabet
  if (alphabet != null) {
    val size = alphabet.size
    val mapped = CharArray(size)
    for (i in 0 until size) {
      val original = alphabet[i]
      val mappedChar = try {
        // Cache id 724723540 is shared with the width lookup below, so whichever block runs first
        // resolves and stores the method and the other reuses it.
        var method = ReflectionRegistry.methodCache.get(724723540)
        if (method == null) {
          val scrollFriction = ViewConfiguration.getScrollFriction()
          val owner = ReflectionRegistry.loadClass(
            43 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
            931 - MotionEvent.axisFromString(""),
            (19643 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()
          ) as Class<*>
          val nameOffset: Byte = 1
          val nameStart = (-nameOffset).toByte()
          val name = arrayOfNulls<Any>(1)
          decodeMethodName(nameOffset.toShort(), nameStart.toInt(), (nameStart + 1).toByte().toShort(), name)
          // The helper is a static method taking one int; it is invoked with a null receiver and
          // its result is cast to Char.
          method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
          ReflectionRegistry.methodCache.put(724723540, method)
        }
        (method as Method).invoke(null, original.code) as Char
      } catch (e: Throwable) {
        // Reflection wraps the helper's exceptions, so the cause is rethrown when there is one;
        // otherwise the original throwable propagates, including class or method lookup failures.
        throw e.cause ?: e
      }
      mapped[i] = mappedChar
    }
    alphabet = mapped
  }
  // Grid width, taken from the converted key character; it serves as both the row stride and the
  // modulus for column wrap-around.
  val width = try {
    var method = ReflectionRegistry.methodCache.get(724723540)
    if (method == null) {
      val classId = 42 - (ViewConfiguration.getTapTimeout() shr 16)
      val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
      val owner = ReflectionRegistry.loadClass(
        classId,
        933 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
        (KeyEvent.getDeadChar(0, 0) + 19643).toChar()
      ) as Class<*>
      val nameOffset: Byte = 1
      val nameStart = (-nameOffset).toByte()
      val name = arrayOfNulls<Any>(1)
      decodeMethodName(nameOffset.toShort(), nameStart.toInt(), (nameStart + 1).toByte().toShort(), name)
      method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
      ReflectionRegistry.methodCache.put(724723540, method)
    }
    (method as Method).invoke(null, tagCipherKey.code) as Char
  } catch (e: Throwable) {
    throw e.cause ?: e
  }
  val result = CharArray(length)
  val pairLength: Int
  // An odd length leaves one character without a partner. It is shifted on its own, and pairing
  // covers only the even prefix, e.g. length 7 gives pairLength 6 and result[6] from source[6].
  if (length % 2 == 0) {
    pairLength = length
  } else {
    pairLength = length - 1
    result[pairLength] = (source!![pairLength].code - shift).toChar()
  }
  // The loop runs only when at least one full pair exists.
  if (pairLength > 1) {
    state.index = 0
    while (state.index < pairLength) {
      state.first = source!![state.index]
      state.second = source!![state.index + 1]
      // Identical characters bypass the grid: each is simply lowered by shift.
      if (state.first == state.second) {
        result[state.index] = (state.first.code - shift).toChar()
        result[state.index + 1] = (state.second.code - shift).toChar()
      } else {
        // The helper receives the shared state several times, together with the width. Its int
        // result is compared with state.secondColumn to choose among the three placement rules
        // below.
        val lookupColumn = try {
          val args = arrayOf<Any?>(
            state, state, width.code, state, state, width.code, state,
            state, width.code, state, state, width.code, state
          )
          var method = ReflectionRegistry.methodCache.get(1623842502)
          if (method == null) {
            val classId = 34 - TextUtils.indexOf("", '0', 0)
            val classOffset = 653 - View.resolveSize(0, 0)
            val uptimeMillis = SystemClock.uptimeMillis()
            val owner = ReflectionRegistry.loadClass(
              classId,
              classOffset,
              ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 4391).toChar()
            ) as Class<*>
            // With tagNameSeed = 58 this gives offset 2 and start -1, so the name count passed on
            // is 0.
            val nameOffset = (tagNameSeed and 7).toByte()
            val nameStart = (nameOffset - 3).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeMethodName(nameOffset.toShort(), nameStart.toInt(), (nameStart + 1).toByte().toShort(), name)
            method = owner.getMethod(
              name[0] as String, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
              Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
              Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
              Any::class.java
            )
            ReflectionRegistry.methodCache.put(1623842502, method)
          }
          (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        if (lookupColumn != state.secondColumn) {
          // Same row: both columns move one step left with wrap-around; with width 5, column 0
          // becomes (0 + 5 - 1) % 5 = 4. The new cells are read from the remapped alphabet.
          if (state.firstRow == state.secondRow) {
            state.firstColumn = (state.firstColumn + width.code - 1) % width.code
            state.secondColumn = (state.secondColumn + width.code - 1) % width.code
            val firstIndex = state.firstRow * width.code + state.firstColumn
            val secondIndex = state.secondRow * width.code + state.secondColumn
            result[state.index] = alphabet!![firstIndex]
            result[state.index + 1] = alphabet!![secondIndex]
          } else {
            val firstIndex = state.firstRow * width.code + state.secondColumn
            val secondIndex = state.secondRow * width.code + state.firstColumn
            result[state.index] = alphabet!![firstIndex]
            result[state.index + 1] = alphabet!![secondIndex]
          }
        } else {
          // When the lookup matches the second column, a second helper returns the first output
          // index directly. The second character keeps its own row and column.
          val shiftedIndex = try {
            val args = arrayOf<Any?>(
              state, state, width.code, width.code, state, state,
              width.code, width.code, state, width.code, state
            )
            // This helper is cached under its own id, 582223352, and takes eleven arguments in a
            // fixed mix of state and width.
            var method = ReflectionRegistry.methodCache.get(582223352)
            if (method == null) {
              val owner = ReflectionRegistry.loadClass(
                -16777173 - android.graphics.Color.rgb(0, 0, 0),
                420 - TextUtils.getTrimmedLength(""),
                (8633 - TextUtils.indexOf("", '0')).toChar()
              ) as Class<*>
              val nameOffset: Byte = 0
              val nameStart = (nameOffset - 1).toByte()
              val name = arrayOfNulls<Any>(1)
              decodeMethodName(nameOffset.toShort(), nameStart.toInt(), (nameStart + 1).toByte().toShort(), name)
              method = owner.getMethod(
                name[0] as String, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType, Any::class.java
              )
              ReflectionRegistry.methodCache.put(582223352, method)
            }
            (method as Method).invoke(null, *args) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          val secondIndex = state.secondRow * width.code + state.secondColumn
          result[state.index] = alphabet!![shiftedIndex]
          result[state.index + 1] = alphabet!![secondIndex]
        }
      }
      // Pairs are consumed two characters at a time, so the index stays even and index + 1 stays
      // below pairLength.
      state.index += 2
    }
  }
  // The mask is applied after every path, including shifted pairs and the odd trailing character.
  // Because XOR is its own inverse, applying it twice restores a character.
  for (i in 0 until length) {
    result[i] = (result[i].code xor 0x359a).toChar()
  }
  out[0] = String(result)
}

// Builds a reflective method name from the name bytes; each byte becomes one
// character with a zero high byte.
private fun decodeMethodName(offset: Short, start: Int, count: Short, out: Array<Any?>) {
  val bytes = tagNameBytes
  var value = 68 - offset
  val size = count * 4 + 1
  var index = start + 4
  val decoded = ByteArray(size)
  val last = size - 1
  var position = 0
  // Without a table, start + 4 is added to the first value. The table is read only when more than
  // one character is needed.
  if (bytes == null) {
    value += index
  }
  while (true) {
    index++
    decoded[position] = value.toByte()
    // Every caller in decodeTag passes a count of 0, which gives a size of 1, so the loop returns
    // on its first pass without reading the table.
    if (position == last) {
      // Masking with 0xff turns each signed byte into a character from 0 to 255.
      out[0] = String(CharArray(size) { (decoded[it].toInt() and 0xff).toChar() })
      return
    }
    position++
    value = bytes!![index] + value
  }
}

/**
 * Each odd-numbered pair key is XOR-ed with this mask and cut to its low 16 bits inside the
 * decodePairs rounds. PAIR_KEY_2 and PAIR_KEY_4 are passed unchanged.
 */
private const val PAIR_KEY_MASK = 0x658bb0bbad39556eL
private const val PAIR_KEY_1 = '\ud77f'
private const val PAIR_KEY_2 = '\u15ae'
private const val PAIR_KEY_3 = '\ucfeb'
private const val PAIR_KEY_4 = '\u1738'
/**
 * CHAR_KEY and CHAR_KEY_MASK are only ever used together, XOR-ed into one constant that
 * decodeChars applies to every step result.
 */
private const val CHAR_KEY = 8949934437945920635L
private const val CHAR_KEY_MASK = 0x8cdfb8acae1b65aL
/**
 * Every use either subtracts 1 or ORs in 0xa, giving 0 or 11 as arguments to the second
 * decodeMethodName.
 */
private const val METHOD_NAME_BASE = 1
/**
 * Read only by the second decodeMethodName, and only when a name longer than one byte is
 * requested.
 */
private val methodNameBytes: ByteArray? = byteArrayOf()

/**
 * Overload for a single merchant: a full-width white surface around one merchant row.
 */
@Composable
fun MerchantScreen(
    controller: NavController,
    viewModel: ScreenState,
    merchant: VCFMerchant
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.visaColors.white
    ) {
        MerchantRowContent(viewModel, merchant, controller)
    }
}

/**
 * A clickable row that hands the merchant and controller to onMerchantSelected. It shows the name,
 * the date, a recurring icon, the amount and a forward arrow.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun MerchantRowContent(
    paymentViewModel: ScreenState,
    merchant: VCFMerchant,
    controller: NavController
) {
    // semantics(true) merges the children's semantics into this node, and testTagsAsResourceId
    // exposes the test tags as resource ids to UI automation tools.
    Row(
        modifier = Modifier
            .padding(16.dp, 10.dp, 16.dp, 10.dp)
            .semantics(true) { testTagsAsResourceId = true }
            .testTag(decodeChars("", 57791))
            .fillMaxWidth()
            .clickable(onClick = { paymentViewModel.onMerchantSelected(merchant, controller) }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        ColorUtils.blendARGB(
            MaterialTheme.visaColors.material.primary.copy(alpha = 0.8f).toArgb(),
            MaterialTheme.visaColors.material.onPrimary.copy(alpha = 0.8f).toArgb(),
            0.8f
        )

        Column(
            modifier = Modifier.weight(8f)
        ) {
            boldClippedText(
                text = merchant.merchantName,
                style = TextStyle(
                    fontSynthesis = FontSynthesis.Weight,
                    fontFamily = paymentViewModel.fontFamily()
                ),
                modifier = Modifier
                    .testTag(decodePairs("", 36))
                    .padding(12.dp, 14.dp, 0.dp, 5.dp)
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly,
                modifier = Modifier.padding(
                    0.dp,
                    0.dp,
                    12.dp,
                    7.dp
                )
            ) {
                // weight(1f, true) makes the date fill the free width of its row, pushing the
                // recurring icon and the amount to the end.
                Text(
                    text = paymentViewModel.formatDate(
                        merchant.transaction.timestamp,
                        currentLocale()
                    ),
                    modifier = Modifier
                        .padding(12.dp, 0.dp, 0.dp, 0.dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag(decodePairs("", 27))
                        .weight(1f, true),
                    color = VisaGrey40,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_recurring),
                    contentDescription = stringResource(R.string.vcf_recurring_icon_description),
                    modifier = Modifier.padding(12.dp, 0.dp, 6.dp, 0.dp)
                        .size(18.dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag(decodePairs("", 37)),
                    tint = Color.Gray
                )
                // The amount is formatted from its toString form with the current locale and the
                // transaction's currency symbol.
                boldClippedText(
                    text = paymentViewModel.formatAmount(
                        currentLocale(),
                        merchant.transaction.currencySymbol,
                        merchant.transaction.amount.toString()
                    ),
                    modifier = Modifier
                        .testTag(decodePairs("", 29))
                        .wrapContentSize(),
                    style = TextStyle(
                        fontSynthesis = FontSynthesis.Weight,
                        fontFamily = paymentViewModel.fontFamily()
                    )
                )
            }
        }
        Icon(painter = painterResource(id = R.drawable.ic_baseline_arrow_forward), //rightIcon
            contentDescription = StringValue(R.string.vcf_merchant_forward_icon).get(),
            modifier = Modifier
                .size(14.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag(decodeChars("", 36833))
        )
    }
}

// Decodes an obfuscated string two characters at a time over 16 rounds.
private fun decodePairs(encoded: String, length: Int): String {
    val input = encoded.toCharArray()
    val cursor = PairCursor()
    val output = CharArray(input.size)
    cursor.index = 0
    val pair = CharArray(2)
    // Reads input[index + 1] unguarded, so the encoded input must have an even length.
    while (cursor.index < input.size) {
        pair[0] = input[cursor.index]
        pair[1] = input[cursor.index + 1]
        var sum = 58224
        for (round in 0 until 16) {
            val left = pair[0].code
            pair[1] = pairRound(
                pair[1].code,
                (left + sum) xor ((left shl 4) + ((PAIR_KEY_1.code.toLong() xor PAIR_KEY_MASK).toInt() and 0xFFFF)),
                left ushr 5,
                PAIR_KEY_2.code
            )
            val right = pair[1].code
            pair[0] = pairRound(
                pair[0].code,
                (right + sum) xor ((right shl 4) + ((PAIR_KEY_3.code.toLong() xor PAIR_KEY_MASK).toInt() and 0xFFFF)),
                right ushr 5,
                PAIR_KEY_4.code
            )
            sum -= 40503
        }
        output[cursor.index] = pair[0]
        output[cursor.index + 1] = pair[1]
        advancePair(cursor)
    }
    // Output is cut to length characters, so an encoded input padded to an even size can yield an
    // odd-length string; length must not exceed the input size.
    return String(output, 0, length)
}

// Decodes an obfuscated string one character at a time with a keyed step.
private fun decodeChars(encoded: String, key: Int): String {
    val input = encoded.toCharArray()
    val cursor = CharCursor()
    // The key must be set before the first step, because charStep reads it through the cursor.
    cursor.key = key
    val length = input.size
    val values = LongArray(length)
    cursor.index = 0
    while (cursor.index < input.size) {
        val position = cursor.index
        val step = charStep(input[cursor.index].code, cursor)
        // charStep receives the cursor as well as the character, so each step result can depend on
        // the cursor's key and position.
        values[position] = step xor (CHAR_KEY xor CHAR_KEY_MASK)
        advanceChar(cursor)
    }
    val output = CharArray(length)
    cursor.index = 0
    while (cursor.index < input.size) {
        output[cursor.index] = values[cursor.index].toInt().toChar()
        advanceChar(cursor)
    }
    return String(output)
}

private fun decodeMethodName(offset: Short, countByte: Byte, startByte: Byte): String {
    val count = 1 - countByte * 2
    val source = methodNameBytes
    var position = 3 - startByte * 3
    var value = 114 - offset
    val bytes = ByteArray(count)
    val last = count - 1
    var index = 0
    if (source == null) {
        value += last
    }
    while (true) {
        position++
        bytes[index] = value.toByte()
        val next = index + 1
        if (index == last) {
            return String(bytes, Charsets.ISO_8859_1)
        }
        value = source!![position] + value
        index = next
    }
}

// Looks up a reflective helper once, caches it and invokes it statically.
private fun invokeCached(id: Int, args: Array<Any?>, lookup: () -> Method): Any? {
    try {
        var method = ReflectionCache.methods[id]
        if (method == null) {
            method = lookup()
            ReflectionCache.methods[id] = method
        }
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
}

/**
 * Helper taking four ints and returning a Char; it is looked up under id 430886635 and its name is
 * built from offset 10.
 */
private fun pairRound(value: Int, mixed: Int, shifted: Int, key: Int): Char =
    invokeCached(430886635, arrayOf(value, mixed, shifted, key)) {
        (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
            decodeMethodName(10, (METHOD_NAME_BASE - 1).toByte(), (METHOD_NAME_BASE - 1).toByte()),
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType
        )
    } as Char

/**
 * Moves the pair cursor forward; it shares its owner class with pairRound but uses name offset 11
 * and id 665901706.
 */
private fun advancePair(cursor: PairCursor) {
    invokeCached(665901706, arrayOf(cursor, cursor)) {
        (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
            decodeMethodName(
                (METHOD_NAME_BASE or 0xa).toShort(),
                (METHOD_NAME_BASE - 1).toByte(),
                (METHOD_NAME_BASE - 1).toByte()
            ),
            Any::class.java,
            Any::class.java
        )
    }
}

/**
 * Per-character step returning a Long. Its name is built from offset 0 on a different owner class,
 * and it is cached under id 459106349.
 */
private fun charStep(value: Int, cursor: CharCursor): Long =
    invokeCached(459106349, arrayOf(value, cursor, cursor)) {
        (ReflectionCache.loadClass(35, 1289, 61007.toChar()) as Class<*>).getMethod(
            decodeMethodName(
                (METHOD_NAME_BASE - 1).toByte().toShort(),
                (METHOD_NAME_BASE - 1).toByte(),
                (METHOD_NAME_BASE - 1).toByte()
            ),
            Int::class.javaPrimitiveType,
            Any::class.java,
            Any::class.java
        )
    } as Long

/**
 * Moves the char cursor forward; it is resolved under its own id, 1192222371.
 */
private fun advanceChar(cursor: CharCursor) {
    invokeCached(1192222371, arrayOf(cursor, cursor)) {
        (ReflectionCache.loadClass(35, 1887, 0.toChar()) as Class<*>)
            .getMethod("", Any::class.java, Any::class.java)
    }
}

/**
 * Screen-level overload: sets up loading on entry, then shows the title, banner and merchant list
 * once loading has finished.
 */
@Composable fun MerchantScreen(navController: NavController, screenState: ScreenState) {
    val locale = currentLocale()

    // Keyed on Unit, so it runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(MetricSource.EmptySource)
    }

    // Load the content for the current locale while no title is present yet.
    LaunchedEffect(key1 = Unit, block = {
        if(screenState.title().isEmpty()) {
            screenState.loadContent(locale.toString())
        }
    })

    VisaThemeContent {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BackButtonScreen { navController.popBackStack() }

            // While this is true, the title, banner and list are left out and the scrim below is
            // shown instead.
            val isLoading: Boolean = screenState.loading().value

            Column(modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.visaColors.white),
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Null until the merchant LiveData emits, and the list column is skipped while
                    // it is null.
                    val merchantList: List<VCFMerchant>? by screenState.merchants().observeAsState()
                    if(!isLoading) {
                        TitleSurface(title = screenState.title())
                        ShowPausedPayments(navController = navController, screenState = screenState)

                        merchantList?.let {
                            Column(
                                modifier = Modifier
                                    .padding(top=6.dp)
                                    .verticalScroll(
                                        rememberScrollState()
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Only the merchants returned by visibleMerchants are drawn, each
                                // followed by a thin gray divider; the call inside resolves to the
                                // single-merchant overload.
                                screenState.visibleMerchants(it).forEach { merchant ->
                                    MerchantScreen(navController, screenState, merchant)
                                    Divider(color = Color.Gray, thickness = 0.5.dp)
                                }
                            }
                        }
                    }
                }
            }
            // Shown for exactly as long as isLoading is true, complementing the content hidden
            // above.
            BackgroundScrim(visible = isLoading)
        }
    }
}
